package galraLor;

/**
* Cette classe est utilisee par des methodes recursives durant les differentes analyses
* syntaxiques ou la construction des automates. Elle est composee d'un automate, 
* d'une profondeur (entier) et d'un etat (numéro)
*
*/
class AutoProf {
	Automate unAutomate;
	int uneProfondeur;
	int etat;

	// Constructeur
	/**
	 * @param automate Automate
	 * @param profondeur profondeur dans la pile d'appel
	 * @param etatEnCours etatEnCours
	 */
	AutoProf (Automate automate, int profondeur, int etatEnCours){
		unAutomate = automate;
		uneProfondeur = profondeur;
		etat = etatEnCours;
	}

	boolean equals(AutoProf lautre){
		if (unAutomate.equals(lautre.unAutomate) &&
				uneProfondeur==lautre.uneProfondeur &&
				etat==lautre.etat){
			return true;
		}else return false;
	}

	public String toString(){
		return unAutomate.getName();
	}
}
