package galraLor;

/**
 * C'est une classe décrivant un bloc SI ALORS SINON. La ligne du sinon vaut
 * -1 s'il n'existe pas.
 *         
 */
public class BlocSi extends Bloc {
	/*
	 * On indique la ligne où se produit le sinon si besoin (à donner en Modele)
	 */
	int debutSinonM;
	/*
	 * Pour indiquer la ligne où commence le sinon (au lieu de l'instruction
	 * comme on le fait pour les autres blocs d'instruction) (à donner en
	 * Instruction)
	 */
	int debutSinonI;
	/*
	 * Compteur servant à nommer les blocs Si
	 */
	static int numBlocSi = 0;

	String nomBloc = new String("Bloc_Si_no_" + numBlocSi++);
	/*
	 * Le nom de la variable n'apparaît que si la comparaison contient une
	 * variable simple
	 */
	String unNomVariable;

	BlocSi() {
		/*
		 * -1 : il n'existe encore ni sinon ni fin
		 */
		debutSinonM = -1;
		finBlocM = -1;
	}

	public String toString() {
		return "Un bloc Si avec le alors en " + debutBlocM + ", " + debutBlocI
				+ " et le sinon en " + debutSinonM + ", " + debutSinonI
				+ " et la fin en " + finBlocM + ", " + finBlocI;
	}
}
