package galraLor;

/**
 * Bloc d'instruction permettant de travailler avec un entier que l'on fait
 * varier dans une fourchette bornée avec un pas lui aussi déterminée. La
 * fourchette peut être montante ou descendante.
 * 
 * 
 */
public class BlocPour extends Bloc {
	/*
	 * Les variables qui définissent un bloc Pour ...
	 */
	/*
	 * La valeur initiale contenue dans la variable
	 */
	int valeurInitiale;
	/* De préférence une variable */
	Resultat valeurFinale;
	/*
	 * Le pas de la boucle
	 */
	Resultat valeurPas;
	/*
	 * Indique si le bloc est commencé
	 */
	boolean blocCommence = false;

	static int nombrePour;

	protected String nomBloc;

	/*
	 * A quelle ligne s'arrête l'affichage de la boucle pour
	 */
	int finAffM;
	int finAffI;

	static {
		nombrePour = 0;
	}

	BlocPour() {
		nomDuBloc = new String("Bloc_Pour_n" + nombrePour++);
		finBlocM = -1;
	}

	void setCommence() {
		blocCommence = true;
	}

	/**
	 * Renvoie le nom du bloc permettant de le définir
	 */
	String nomDeBloc() {
		return nomDuBloc;
	}

	public String toString() {
		return "Un bloc pour avec " + nomVariable + ", " + valeurInitiale
				+ ", " + valeurFinale + ", " + valeurPas;
	}
}
