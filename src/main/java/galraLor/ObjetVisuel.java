/*
 * Wraps one ObjetVisuelElementaire in a panel with a one-cell grid and forwards size, visibility,
 * case and painting to it. When the component holds a frame and the result is an array, it also
 * registers an arrow in FondEcran.lesLiens.
 */
package galraLor;

import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Point;

public class ObjetVisuel extends Panel {
	private static final long serialVersionUID = -9045318057025240400L;
	private ObjetVisuelElementaire sonComposant;

	public ObjetVisuelElementaire getSonComposant() {
		return sonComposant;
	}

	/**
	 * 
	 * @param cetObjet
	 * @param cadreTableau
	 *            alimenté et utilisé à priori uniquement si le resultat est un
	 *            pointeur externe
	 */
	public ObjetVisuel(Resultat cetObjet, CadreObjet cadreTableau) {
		sonComposant = new ObjetVisuelElementaire(cetObjet, cadreTableau);
		add(sonComposant);
		setLayout(new GridLayout(1,1));
        // The arrow is added only when both hold, and it points from this panel.
        if (sonComposant.leCadreTableau!=null && cetObjet.estTableau()) {
        	FondEcran.lesLiens.add(new FlechePointeur(this,new Pointeur(this)));
        }
	}

	public void setSize(int x, int y) {
		// A zero side becomes 5, so setSize(0,12) sizes the inner component 5 by 12.
		if(x==0)
			x=5;
		if(y==0)
			y=5;
		sonComposant.setSize(x,y);
	}

	public CadreObjet getCadreTableau() {
		return sonComposant.leCadreTableau;
	}

	public void setCadreTableau(CadreObjet leCadre) {
		sonComposant.leCadreTableau = leCadre;
	}
	
	
	public Point centre() {
		return sonComposant.centre();
	}

	public void setVisible(boolean visibilite) {
		sonComposant.setVisible(visibilite);
	}
	
	public void setMinuscule() {
		sonComposant.setMinuscule();
	}
	public void setMajuscule() {
		sonComposant.setMajuscule();
	}
	@Override
	public void update(Graphics cg) {
		// Calling paint directly skips the default background clear.
		paint(cg);
	}

	public void paint(Graphics cg) {
		// Drawing is delegated by asking the inner component to repaint.
		sonComposant.repaint();
	}

}
