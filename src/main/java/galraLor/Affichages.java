package galraLor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * fenêtre des affichages
 * elle est ouverte suite aux commandes de menu ou de
 * la barre des outils.
 * 
 */

public class Affichages extends CadreObjet {
	private static final long serialVersionUID = -236805500171614710L;
	/**
	 * zoneAffichage reçoit ou vient de recevoir
	 * le texte des affichages de l'algorithme courant
	 * 
	 */
	TextArea zoneAffichage;

	/**
	 * la fenetre des affichages est une 
	 * simple zone de texte avec la possibilité
	 * de la réinitialiser par un bouton
	 * 
	 */
	public Affichages() {
		super("tableau");
		setTitle((String) GestionMenu.lienRessources
				.handleGetObject("titreAffichages"));
		zoneAffichage = new TextArea(5, 40);
		// Read-only, so keys typed here never change the text and only drive the animation below.
		zoneAffichage.setEditable(false);
		setLayout(new BorderLayout());
		add(zoneAffichage, "Center");
		// on ajoute un bouton effacer
		Button effacer = new Button((String) GestionMenu.lienRessources
				.handleGetObject("effacement"));
		add(effacer, "South");
		effacer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				zoneAffichage.setText(null);
			}
		});
		zoneAffichage.addKeyListener(new KeyAdapter() { // une touche fait
			// avancer l'animation
			public void keyTyped(KeyEvent e) {
				// A key does nothing unless an algorithm is animated and has an animation
				// attached.
				if (LigneAlgorithme.algorithmeAnime != null
						&& LigneAlgorithme.algorithmeAnime.sonAnimation != null) {
					LigneAlgorithme.algorithmeAnime.sonAnimation.animeLigne();
				}
			}
		});
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing switches grouped printing off and sets menu item 0 checked, item 1
				// unchecked to match.
				GestionMenu.impressionsGroupees = false;
				AgentVisuCadre.libere(GestionMenu.fenetreAffichages);
				// Cleared so the next display command builds a new window.
				GestionMenu.fenetreAffichages = null;
				((CheckboxMenuItem) GestionMenu.sousMenuAffichage.getItem(0))
						.setState(!GestionMenu.impressionsGroupees);
				((CheckboxMenuItem) GestionMenu.sousMenuAffichage.getItem(1))
						.setState(GestionMenu.impressionsGroupees);
				((Affichages) e.getSource()).dispose();
			}
		});
		pack();
		setVisible(true);
	} // Affichages

	public void ajoute(String leTexte) {
		zoneAffichage.append(leTexte + "\n"); // une ligne par affichage
	}
} // Affichages
