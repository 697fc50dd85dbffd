/*
 * Draws one variable from a Resultat as a box. Its name sits in the top third and its value on a
 * rounded background in the type's colour below. A red slash marks a crossed-out variable, and a
 * dot marks arrays, structures and non-null pointers, with the dot's centre anchoring the arrows.
 * Painting goes through an off-screen image, and fonts are refitted only when the size or the
 * value changes. The box can shrink to a dot and be restored; it must sit inside an ObjetVisuel
 * inside a CadreObjet.
 */
package galraLor;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ObjetVisuelElementaire extends Canvas {
	private static final long serialVersionUID = 5291790221366867332L;
	/**
	 * Only the ideal size is used here: as the first size and when restoring without a neighbour.
	 */
	private static int largeurIdeale = 100, hauteurIdeale = 100,
			largeurMinimale = 40, hauteurMinimale = 60;
	private Resultat sonObjet;
	/* niveau à afficher */
	private int leNiveau;
	private Font laFonteTexte;
	private Font laFonteValeur;
	private FontMetrics laMetrique;
	private final int ecartAuBord = 5;
	private int departH, departV;
	private int ancienneLargeur = 0;
	private int ancienneHauteur = 0;
	CadreObjet leCadreTableau;
	/**
	 * Dot centre relative to this canvas; it stays (0,0) until a dot is drawn.
	 */
	private Point leCentre;
	private boolean minuscule;//au lieu de détruire les objets à ne plus afficher, on les diminue.
	
	boolean sourisPresente;

	public boolean isSourisPresente() {
		return sourisPresente;
	}

	public Point centre() {
		return leCentre;
	}

	/**
	 * Share of the height for the name; the value area starts there, at 33 pixels in a 100-pixel
	 * box.
	 */
	private final float proportion = 0.33f;

	private String ancienneValeur = null;

	public ObjetVisuelElementaire(Resultat cetObjet, CadreObjet cadreTableau) {
		leCadreTableau = cadreTableau;
		leCentre = new Point(0, 0);

		sonObjet = cetObjet;
		leNiveau = sonObjet.niveauActuel();

		/* première taille de la fente */
		setSize(largeurIdeale, hauteurIdeale);
		setVisible(false);
		minuscule=false;
		
		sourisPresente = false;
		
		addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				sourisPresente = true;
			}

			public void mouseExited(MouseEvent e) {
				sourisPresente = false;
			}
		});
	}

	public void setVisible(boolean arg) {
		super.setVisible(arg);
		// The canvas visibility always changes, but the array frame is shown only once the array
		// is allocated, and only when showing.
		if (sonObjet.estTableau() && !sonObjet.estAlloue.topBoolean())
			return;// tableau non encore alloué
		if (leCadreTableau != null && !leCadreTableau.isVisible() && arg)
			leCadreTableau.setVisible(arg);
	}

	public void setMinuscule() {
		minuscule=true;
		setSize(10,10);
	}
	public void setMajuscule() {
		minuscule=false;
		// The casts assume the parent chain ObjetVisuel, then CadreObjet.
		ObjetVisuel sonPere=(ObjetVisuel) getParent();
		CadreObjet sonCadre=(CadreObjet)sonPere.getParent();
		if(sonCadre!=null){
			// With no active component the ideal size is used; otherwise the first one's size, so
			// the restored box matches its neighbours.
			if(sonCadre.lesComposantsActifs.size()==0)
				//dimenssionnement arbitraire
				setSize(largeurIdeale,hauteurIdeale);
			else 
				//dimenessionnement sur l'objet premier. 
				setSize(sonCadre.lesComposantsActifs.get(0).getSize());
			sonCadre.setMajuscule(sonPere);
			sonCadre.validate();
		}
		ajusteFontes();
		repaint();
	}
	/**
	 * méthode gérant incrémention/décrémentation des fontes pour occuper la
	 * place demandée dans le cadre résultat.
	 */
	private void ajusteFontes() {
		// Each font shrinks one point at a time from 47 until its text fits. In a 100x100 box the
		// name must be at most 85 pixels wide with ascent plus descent at most 28. The value must
		// be at most 80 wide and 57 high. If nothing fits, the loop stops at size 0.
		int tailleFonte;
		tailleFonte = 48;
		laFonteTexte = new Font("Comic Sans MS", Font.PLAIN, tailleFonte);
		do {
			tailleFonte--;
			laMetrique = getFontMetrics(laFonteTexte.deriveFont((float) tailleFonte)); // sans setFont, qui repeint aussitôt sous X11

		} while (tailleFonte > 0
				&& (laMetrique.stringWidth(sonObjet.getNom()) > getWidth() - 3
						* ecartAuBord || laMetrique.getMaxAscent()
						+ laMetrique.getMaxDescent() + ecartAuBord > getHeight()
						* proportion));
		laFonteTexte = laMetrique.getFont();

		tailleFonte = 48;
		laFonteValeur = new Font("Comic Sans MS", Font.PLAIN, tailleFonte);
		do {
			tailleFonte--;
			laMetrique = getFontMetrics(laFonteValeur.deriveFont((float) tailleFonte)); // sans setFont, qui repeint aussitôt sous X11

		} while (tailleFonte > 0
				&& (laMetrique
						.stringWidth(sonObjet.laValeur(leNiveau)) > getWidth()
						- (4 * ecartAuBord) || laMetrique.getMaxAscent()
						+ laMetrique.getMaxDescent() > getHeight()
						* (1.f - proportion) - 2 * ecartAuBord));
		laFonteValeur = laMetrique.getFont();
	}

	/**
	 * dessin de l'objet (cadre, nom, valeur) dans une image puis affichage
	 */
	public void paint(Graphics g) {
		// bordure et fond
		if (ancienneLargeur != getWidth() || ancienneHauteur != getHeight())
			ajusteFontes();

		// Storing the size makes later paints skip refitting unless the canvas was resized.
		ancienneLargeur = getWidth();
		ancienneHauteur = getHeight();
		
		Image nouvelle = createImage(this.getWidth(), this.getHeight());
		Graphics cg = nouvelle.getGraphics();

		// An allocatable array is allocated on its first paint, and the frame showing its cells is
		// made visible.
		if (sonObjet.estTableau() && !sonObjet.estAlloue.topBoolean() && sonObjet.estAllouable()) {
			GalraLor.debugErr("utilisation de alloue du paint");
			leCadreTableau = sonObjet.alloue(leCadreTableau);
			if (leCadreTableau != null) {
				leCadreTableau.setVisible(true);
			}
		}
		
		// A shrunk box draws only a 6-pixel dot straight onto the screen and skips the name, value
		// and arrows.
		if(minuscule){
			g.fillOval(getBounds().width/2-3, getBounds().height/2-3, 6,6);
			cg.dispose();
			return;
		}

		cg.setFont(laFonteTexte);
		laMetrique = getFontMetrics(laFonteTexte);

		// dessin du décor extérieur (encadré et nom de l'objet
		cg.drawRect(ecartAuBord, ecartAuBord, getBounds().width - 2
				* ecartAuBord, getBounds().height - 2 * ecartAuBord);
		cg.drawString(sonObjet.getNom(), 2 * ecartAuBord,
				ecartAuBord + laMetrique.getMaxAscent());

		// barre rouge si l'objet est barré
		if (sonObjet.estBarre()) {
			Color ancienne = cg.getColor();
			cg.setColor(Color.red);
			int epaisseur = 3;
			// The slash is a quadrilateral from lower left to upper right; in 100x100 its corners
			// are (5,92), (92,5), (95,11) and (11,95).
			Point p1 = new Point(ecartAuBord, getBounds().height - ecartAuBord
					- epaisseur);
			Point p2 = new Point(getBounds().width - ecartAuBord - epaisseur,
					ecartAuBord);
			Point p3 = new Point(getBounds().width - ecartAuBord, ecartAuBord
					+ 2 * epaisseur);
			Point p4 = new Point(ecartAuBord + 2 * epaisseur, getBounds().height
					- ecartAuBord);
			Polygon lePolygone = new Polygon();
			lePolygone.addPoint(p1.x, p1.y);
			lePolygone.addPoint(p2.x, p2.y);
			lePolygone.addPoint(p3.x, p3.y);
			lePolygone.addPoint(p4.x, p4.y);

			cg.fillPolygon(lePolygone);
			cg.setColor(ancienne);
		}

		// fond de la valeur dans la couleur du type
		departH = 2 * ecartAuBord;
		departV = (int) (getHeight() * proportion);
		cg.setColor(sonObjet.getType().getColor());
		cg.fillRoundRect(departH, departV, getWidth() - 4 * ecartAuBord,
				getHeight() - ecartAuBord - departV, 5, 5);
		cg.setColor(Color.WHITE);

		// rond bleu pour tableau ou structure, rouge pour pointeur non NULL
		if ((sonObjet.getType().estPointeur
				&& !sonObjet.laValeur(leNiveau).equals("NULL") && !sonObjet
				.laValeur(leNiveau).equals("????"))
				|| sonObjet.estTableau() || sonObjet.getType().estStructure()) {
			// Blue for arrays and structures, red for pointers whose value is neither NULL nor
			// ????.
			cg.setColor((sonObjet.estTableau() || sonObjet.getType()
					.estStructure()) ? Color.blue : Color.red);
			cg.fillOval(getBounds().width / 2 - getBounds().width / 20,
					departV + (getBounds().height - 3 * ecartAuBord - departV)
							/ 2 - getBounds().height / 20,
					getBounds().width / 10, getBounds().height / 10);
			// sauvegarde de l'origine des fléches indiquant le pointeur et le
			// tableau
			leCentre.x = getBounds().width / 2;
			// For 100x100 the centre is (50, 33 + (100 - 15 - 33) / 2) = (50, 59), the middle of
			// the 10x10 dot.
			leCentre.y = departV
					+ (getBounds().height - 3 * ecartAuBord - departV) / 2;
		}
		/* si ce n'est ni un tableau ni une structure, on affiche la valeur */
		if (!sonObjet.estTableau() && sonObjet.sesComposants == null) {
			// The first paint only records the value; a later change of text refits the fonts
			// before drawing.
			if (ancienneValeur == null)
				ancienneValeur = sonObjet.laValeur(leNiveau);
			else if (!ancienneValeur.equals(sonObjet.laValeur(leNiveau))) {
				ajusteFontes();
				ancienneValeur = sonObjet.laValeur(leNiveau);
			}
			cg.setFont(laFonteValeur);
			laMetrique = getFontMetrics(laFonteValeur);
			cg.drawString(sonObjet.laValeur(leNiveau), departH
					+ (getWidth() - 3 * ecartAuBord - laMetrique
							.stringWidth(sonObjet.laValeur(leNiveau))) / 2,
					departV + ecartAuBord + laMetrique.getMaxAscent());
		}

		// Arrows are drawn on this image, given the box's location summed through its ObjetVisuel
		// and CadreObjet parents.
		ObjetVisuel monObjetVisuel = (ObjetVisuel) this.getParent();
		CadreObjet monCadre = (CadreObjet) monObjetVisuel.getParent();
		GalraLorBase.laFenetreDeDessin.dessineFleches(cg,
				monCadre.getLocation().x + monObjetVisuel.getLocation().x
						+ this.getLocation().x, monCadre.getLocation().y
						+ monObjetVisuel.getLocation().y + this.getLocation().y);
		g.drawImage(nouvelle, 0, 0, null);
		cg.dispose();
	}

	public static int getHauteurIdeale() {
		return hauteurIdeale;
	}

	public static int getHauteurMinimale() {
		return hauteurMinimale;
	}

	public static int getLargeurIdeale() {
		return largeurIdeale;
	}

	public static int getLargeurMinimale() {
		return largeurMinimale;
	}

	public Resultat getSonObjet() {
		return sonObjet;
	}
}
