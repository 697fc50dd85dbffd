package galraLor;

/**
 * Classe décrivant les caractéristique des trois types de boucles Pour, Tant
 * que, Répéter.
 * 
 * 
 */
public class Bloc {

	/*
	 * Les lignes contenant les mots-clefs "répéter" et Tant que "pour"
	 */
	protected int debutBlocM;

	/*
	 * Les lignes pour les instructions : il est possible que ce soit les mêmes
	 * si l'on écrit le mot clef répéter en début de ligne suivi de l'instruction
	 * ou que pour Tant que il y ait la condition et suivi à la ligne
	 * d'après de l'instruction alors que pour répéter on écrit la ligne
	 * "répéter" et la ligne suivante (la première) comporte l'instruction. En
	 * revanche, si l'on écrit
	 * 
	 * répéter instruction tantque condition
	 * 
	 * on décale de deux lignes pour le début du bloc des instructions.
	 */
	protected int debutBlocI;

	/* La fin des instructions est égal au tantque / jusque */
	protected int finBlocM;

	/* La ligne de fin du bloc des instructions */
	protected int finBlocI;

	/*
	 * Compteur servant à nommer les blocs
	 */

	protected static int numBloc = 0;

	/*
	 * Le nom du bloc
	 */
	protected String nomDuBloc;

	/* Un nom de variable de contrôle S'il existe ! */
	protected String nomVariable;

	/*
	 * On indique que l'on est sur un bloc Repeter ou sur un type Tant Que.
	 */
	protected boolean repeter;
	protected boolean repeterTantque;

	Bloc() {
		nomDuBloc = new String("bloc_tantque_n_" + numBloc++);
		/* -1 signifie qu'il n'existe pas encore de fin */
		finBlocM = -1;
		repeter = false;
		repeterTantque = false;
	}

	/**
	 * Renvoie le nom du bloc permettant de le définir
	 */
	String nomDeBloc() {
		return nomDuBloc;
	}

	/**
	 * Pour afficher son contenu
	 */
	public String toString() {
		return "Bloc " + (repeter ? "repeter" : "pour ou ttque") + ": "
				+ nomDuBloc + "(" + debutBlocM + ", " + debutBlocI + ", "
				+ finBlocM + ", " + finBlocI + ").";
	}
}
