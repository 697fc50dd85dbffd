package galraLor;

import java.awt.Color;
import java.awt.Panel;
import java.awt.TextArea;

/**
 * Cadre où l'on écrit un texte quelconque.
 * 
 */
class CadrePopup extends Panel {

	private static final long serialVersionUID = -4061393152591455558L;

	private TextArea laZoneTexte;

	private final int NB_LIGNES_AFFICHEES = 5;

	private final int NB_COLONNES_MONTREES = 40;

	/**
	 * Agent de la ligne associée au texte.
	 */
        private AgentVisuLigne monAgent;
	
        /**
         * Hauteur visée du cadre.
         */
        private int hauteur;

        public int getHauteur() { return hauteur; }
        
        /**
         * Largeur visée du cadre.
         */
        private int largeur;

	/**
	 * L'écart minimal souhaité (en pixels) entre le texte et le cadre.
	 */
	private final int ecart = 4;

	/**
	 * Provoque l'apparition de la zone de texte.
	 */
	public CadrePopup(String leTexte, AgentVisuLigne sonAgent) {
		super();
		monAgent=sonAgent;
                laZoneTexte = new TextArea(leTexte, NB_LIGNES_AFFICHEES, NB_COLONNES_MONTREES,TextArea.SCROLLBARS_VERTICAL_ONLY);
                hauteur=monAgent.getMaLigne().getLaMetrique().getHeight() * (NB_LIGNES_AFFICHEES+1);
		largeur=monAgent.getMaLigne().getLaMetrique().getMaxAdvance() * NB_COLONNES_MONTREES;
		add(laZoneTexte);
		laZoneTexte.setLocation(ecart, ecart);
		setBackground(Color.red);
		setSize(largeur + 2*ecart, hauteur+2*ecart);
	}

} // Fin de la classe CadrePopup.
