package galraLor;

import java.util.Date;

/**
 * Mémorise un certain nombre d'informations sur divers évènements de la
 * session : chargement d'un fichier, animation d'un fichier ou action.
 * 
 *
 */
public class Evenement  {

	/**
	 * Les deux variables suivantes signalent un cas de chargement ou un cas
	 * d'animation.
	 */
	private boolean chargement = false;

	private boolean animation = false;

	/**
	 * Signale un évènement d'action, dont le type est donné par le champ
	 * action.
	 */
	private boolean actionSouris = false;

	/**
	 * Date de début (valable dans tous les cas).
	 */
	private Date debut = new Date();

	/**
	 * Date de fin (valable seulement en cas d'animation).
	 */
	private Date fin;

	/**
	 * Fichier concerné (utile dans les cas chargement et animation).
	 */
	private String fichier;

	/**
	 * Type du fichier chargé.
	 */
	private String typeFichier;

	/**
	 * Texte éventuel dont peut être muni l'évènement.
	 */
	private String texte;

	/**
	 * Types d'action.
	 */
	static final int FP_H = 0;

	/**
	 * Action codes are written as bare numbers in the type attribute.
	 */
	static final int FP_M = 1;

	static final int FP_R = 2;

	static final int FP_S = 3;

	static final int CO_M = 4;

	static final int CO_R = 5;

	private int action;

	/**
	 * Constructeur d'un évènement d'action muni d'un texte.
	 */
	public Evenement(int uneAction, String texte) {
		// The call chains through this(), so debut is always the construction time.
		this(uneAction);
		this.texte = texte;
	}

	/**
	 * Constructeur d'un évènement d'action, préservant l'action spécifiée.
	 */
	public Evenement(int uneAction) {
		this();
		actionSouris = true;
		action = uneAction;
	}

	/**
	 * Constructeur d'un évènement de chargement de fichier.
	 */
	public Evenement(String unFichier, String type) {
		this();
		chargement = true;
		fichier = unFichier;
		typeFichier = type;
	}

	/**
	 * Constructeur d'un évènement d'animation de fichier.
	 */
	public Evenement(String unFichier) {
		this();
		animation = true;
		fichier = unFichier;
	}

	public Evenement() {
		super();
	} // Fin du constructeur par défaut.

	/**
	 * Fournit une image littérale utilisée pour la sauvegarde dans un document
	 * log.
	 * 
	 * @return Description succincte de l'évènement!
	 */
	public String toString() {
		// Each constructor sets at most one flag. An event built with the default constructor sets
		// none, so toString returns null.
		if (chargement) {
			return "\t\t<charge date=\"" + debut + "\" fichier=\"" + fichier
					+ "\" type=\"" + typeFichier + "\" />";
		} else if (animation) {
			// fin stays null until terminer() is called, and is then printed as "null".
			return "\t\t<anime debut=\"" + debut + "\" fichier=\"" + fichier
					+ "\" fin=\"" + fin + "\" />";
		} else if (actionSouris) {
			return "\t\t<evenement type=\"" + action + "\">"
					+ ((texte != null) ? texte : "") + "</evenement>";
		} else
			return null;
	}

	/**
	 * Mémorise la date de fin de l'évènement.
	 */
	public void terminer() {
		fin = new Date();
	}
} // Fin de la classe Evenement.
