package galraLor;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;

/**
 * Les « bulles » sont les composants Java représentant un objet. Elles
 * affichent sa valeur entière et, lors de leur dessin, les flèches des
 * pointeurs qui les concernent, lorsqu'il y en a.
 * 
 *         
 */
public class Bulle extends Canvas {

	/**
	 * Le numéro de série des bulles
	 */
	private static final long serialVersionUID = -5322131399211107296L;

	/** La valeur de l'entier associé initialement à l'objet décrit */
	private Resultat entierAssocie;
	/** Le tableau des pointeurs en direction de notre bulle */
	private Pointeur[] pointeursAssocies;
	private int niveau;
	private Font laFonte;
	private FontMetrics laMetrique;
	private String valeurEntiere;
	private int etage;
	private int ligne;
	/** Permet de décaler la zone d'impression */
	private static int top = 0;
	private final int largeurIdeale = 123;
	private final int hauteurIdeale = 153;
	/**
	 * Pour connaître le nombre d'étages déjà créés au moment d'une demande
	 * d'impression pour se situer
	 */
	private VueSynthetique laVue;

	public Bulle(Resultat objetAssocie, int niveau, VueSynthetique saVue) {
		// laVue and laFonte must be set before the setSize call below, because the overridden
		// setSize reads both.
		laVue = saVue;
		laFonte = new Font("Comic Sans MS", Font.PLAIN, 40); //$NON-NLS-1$

		setFont(laFonte);
		this.niveau = niveau;
		/*
		 * Taille ideale 123*153
		 */
		setSize(largeurIdeale, hauteurIdeale);
		/*
		 * On lui associe un objet
		 */
		entierAssocie = objetAssocie.getEntier(niveau);
		/*
		 * On récupère les pointeurs associés
		 */
		pointeursAssocies = new Pointeur[objetAssocie.getNbPointeurs()];
		for (int i = 0; i < pointeursAssocies.length; i++)
			pointeursAssocies[i] = objetAssocie.getPointeur(i, niveau);
	}

	/**
	 * Pour modifier la taille de la bulle. On lui demande un rectangle. On ne
	 * l'impose pas forcément de manière restrictive.
	 */
	public void setSize(int width, int height) {
		// Columns run right to left: with 3 étages and width 123, étage 0 sits at x = 246. The
		// font size is divided as integers before the cast, so width 150 gives 48, not 48.78.
		super.setSize(width, height);
		/*
		 * On positionne la bulle selon son étage et sa ligne
		 */
		setLocation((laVue.getNbEtages() - etage - 1) * getWidth(), getHeight()
				* ligne);
		/*
		 * On propose une fonte de 40 avec la taille idéale et
		 * proportionnellement à la taille initiale
		 */
		setFont(laFonte.deriveFont((float) (40 * getWidth() / largeurIdeale)));
	}

	/**
	 * Dessine directement, sans effacer le fond au préalable
	 */
	public void update(Graphics cg) {
		// The background is not cleared before drawing.
		paint(cg);
	}

	/**
	 * A chaque fois que je suis appelé je dessine l'objet
	 */
	public void paint(Graphics cg) {
		// top is static and shared by every bulle. It is read once from the first parent painted,
		// and read again on each paint while that inset stays 0. This needs a parent.
		if (top == 0) {
			/*
			 * On connait donc la hauteur de la barre de titre.
			 */
			top = getParent().getInsets().top;
		}
		cg.drawOval(getWidth() / 10,
				top + getHeight() / 10, (int) (getWidth() * 0.8),
				(int) ((getHeight() - top) * 0.8));
		/* La valeur entière de l'objet au départ */
		valeurEntiere = entierAssocie == null ? "!!!!" : entierAssocie //$NON-NLS-1$
				.laValeur(niveau);
		// These metrics follow the font derived in setSize, so the text stays centred at any size.
		laMetrique = cg.getFontMetrics();
		cg.drawString(valeurEntiere, (getWidth() - laMetrique
				.stringWidth(valeurEntiere)) / 2, top
				+ (int) (getHeight() * 0.2) + laMetrique.getAscent());

		/*
		 * On dessine les flèches associées à cette bulle (ce sont les mêmes que
		 * les flèches qui sont dessinées par le bloc vue synthétique)
		 */

		ArrayList<Fleche> lesFleches = ((VueSynthetique) getParent())
				.getLesFleches();

		// The parent must be a VueSynthetique, or the cast above throws.
		for (int i = 0; i < lesFleches.size(); i++) {
			Fleche uneFleche = lesFleches.get(i);
			if (uneFleche.b1.equals(this) || uneFleche.b2.equals(this)) {
				/*
				 * Cela concerne cette bulle. Je vais calculer les points
				 * extrêmes, à l'écran.
				 */
				Point depart = uneFleche.b1.getLocationOnScreen();
				// Both bulles must be showing on screen, or getLocationOnScreen throws.
				Point arrivee = uneFleche.b2.getLocationOnScreen();
				/*
				 * On ajuste les valeurs de départ et d'arrivée pour qu'il soit
				 * centré. Ils ont été positionnés par rapport à leur point
				 * supérieur gauche.
				 */
				depart.x += uneFleche.b1.getWidth() / 2;
				depart.y += uneFleche.b1.getHeight() / 2;
				arrivee.x += uneFleche.b2.getWidth() / 2;
				arrivee.y += uneFleche.b2.getHeight() / 2;
				/*
				 * Ils sont pour l'instant exprimés par rapport à l'écran : on
				 * les translate pour les exprimer par rapport à cette bulle.
				 */
				depart.x -= getParent().getLocationOnScreen().x
						+ getLocation().x;
				// Screen point minus the parent's screen origin minus this bulle's offset in the
				// parent gives coordinates local to this bulle.
				depart.y -= getParent().getLocationOnScreen().y
						+ getLocation().y;
				arrivee.x -= getParent().getLocationOnScreen().x
						+ getLocation().x;
				arrivee.y -= getParent().getLocationOnScreen().y
						+ getLocation().y;
				/*
				 * On trace une flèche à la position précisée en relatif... vue
				 * d'ici
				 */
				GalraLorBase.laFenetreDeDessin.traceUneFleche(cg, depart,
						arrivee, Color.green, true);
			}
		}
	}

	public String toString() {
		return "une bulle à l'étage " + etage;
	}

	/** Renvoie le résultat numérique associé à la bulle */
	public Resultat getEntierAssocie() {
		return entierAssocie;
	}

	/**
	 * Cette methode renvoie le tableau des pointeurs associés à cette bulle
	 */
	public Pointeur[] getPointeursAssocies() {
		// This returns the array itself, so changes made by the caller reach this bulle.
		return pointeursAssocies;
	}

	public int getEtage() {
		return etage;
	}

	/** Permet de positionner la bulle sur un étage donné */
	public void setEtage(int etage) {
		this.etage = etage;
	}

	/** Le niveau sur lequel je fais mon appel */
	public int getNiveau() {
		return niveau;
	}

	/** Pour donner une ligne à la bulle (et la positionner dans son étage) */
	public void setLigne(int ligne) {
		this.ligne = ligne;
		// setEtage does not move the bulle, so call this after setEtage for the position to follow
		// the new étage.
		setLocation((laVue.getNbEtages() - etage - 1) * getWidth(), getHeight()
				* ligne);
	}

	/**
	 * Permet de mettre un autre tableau de pointeurs associés
	 */
	public void setPointeursAssocies(Pointeur[] pointeursAssocies) {
		this.pointeursAssocies = pointeursAssocies;
	}
}
