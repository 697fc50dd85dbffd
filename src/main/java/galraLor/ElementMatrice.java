package galraLor;

import java.util.Vector;

/**
 * Mémorise dans une liste chaînée un numéro d'état (c'est-à-dire une ligne
 * d'algorithme) et une action possible.
 * 
 * 
 */
public class ElementMatrice {

	private int etat;

	private String action;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public int getEtat() {
		return etat;
	}

	public void setEtat(int etat) {
		this.etat = etat;
	}

	private ElementMatrice suivant;

	public ElementMatrice getSuivant() {
		return suivant;
	}

	public void setSuivant(ElementMatrice suivant) {
		this.suivant = suivant;
	}

	/**
	 * Gestionnaire de l'égalité pour deux éléments de la matrice de graphe.
	 * Deux éléments sont égaux s'ils ont même état, même action et des
	 * suivants égaux.
	 */
	public boolean equals(ElementMatrice arg) {
		// Equality is checked along the whole chain, recursively. action must not be null.
		if (arg == null)
			return false;
		if (etat != arg.etat)
			return false;
		if (!action.equals(arg.action))
			return false;
		if (suivant == null)
			return arg.suivant == null;
		return suivant.equals(arg.suivant);
	}

	/**
	 * Constructeur élémentaire: initialise les données membres à défaut.
	 * 
	 */
	public ElementMatrice() {
		super();
		etat = 0;
		// "O" is the default action, and toXml does not write it out.
		action = new String("O");
		suivant = null;
	}

	/**
	 * Construction à partir d'un vecteur de lignes (les états de l'automate)
	 * et d'un vecteur contenant les actions correspondantes. Les éléments
	 * lus sont retirés des vecteurs.
	 */
	public ElementMatrice(Vector<String> lesLignes, Vector<String> lesActions) {
		super();
		try {
			// If parsing fails, the error is logged and etat stays 0, but the line is still
			// consumed.
			etat = Integer.parseInt(lesLignes.get(0));
		} catch (NumberFormatException e) {
			GalraLor.debugErr("La valeur devrait être numérique");
			e.printStackTrace();
		}
		lesLignes.remove(0);
		action = "";
		// This drops the entry in front of this element's actions, which is the null left by the
		// previous element. Actions up to the next null are then joined with ", ". For example,
		// lines ["3","5",null] with actions [x,"a",null,"b"] give "3[a], 5[b].".
		lesActions.remove(0);
		if (lesActions.size() > 0) {
			while (lesActions.get(0) != null) {
				action += action.length() != 0 ? ", " : "";
				action += lesActions.get(0);
				lesActions.remove(0);
				// Toutes les actions sont lues : l'élément est terminé.
				if (lesActions.size() == 0)
					return;
			}
		}
		if (action.length() == 0)
			action = "O";
		// A null line ends the chain and is consumed; any other line starts the next element.
		if (lesLignes.get(0) != null)
			suivant = new ElementMatrice(lesLignes, lesActions);
		else lesLignes.remove(0);
	} // Fin du constructeur à partir des vecteurs.

	/**
	 * Illustration du contenu de la liste chaînée gérée par l'objet en cours.
	 * 
	 * @return Une chaine de caractère qui s'affichera sous la forme :
	 *         "terme[valeur]...".
	 */
	public String toString() {
		return etat + "[" + action + "]"
				+ (suivant != null ? ", " + suivant : ".");
	} // Fin de la méthode toString d'un objet ElementMatrice.

	/**
	 * Création du texte XML de l'élément, suivi de celui des éléments
	 * suivants de la liste chaînée.
	 */
	public String toXml() {
		String resultat = "<transitionElementaire><etat>" + etat + "</etat>"
				+ GalraLorBase.separateur;
		String actionLocale = new String(action);
		// Décortique l'action spécifiée en plusieurs actions au cas où il y en
		// a plusieurs.
		while (actionLocale.indexOf(',') != -1) {
			resultat += "<action>" + actionLocale.substring(0, actionLocale.indexOf(','))
					+ "</action>" + GalraLorBase.separateur;
			actionLocale = actionLocale.substring(actionLocale.indexOf(',') + 1);
			while (actionLocale.charAt(0) == ' ') {
				actionLocale = actionLocale.substring(1);
			}
		}
		// Only the last piece is compared with the default "O".
		if (! actionLocale.equals("O")) // L'action par défaut n'est pas sauvegardée.
		resultat += "<action>" + actionLocale + "</action>" + GalraLorBase.separateur;
		return resultat + "</transitionElementaire>"
		+ (suivant != null ? suivant.toXml() : "");
	} // Fin de la méthode toXml d'un objet ElementMatrice.

} // Fin de la classe ElementMatrice.
