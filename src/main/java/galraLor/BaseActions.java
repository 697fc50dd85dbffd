package galraLor;

import java.util.ArrayList;
import java.util.Stack;

/** Classe de base pour les instructions primitives
 */
public class BaseActions { 

	static Pile laPile;
	/**
	 * Les arguments d'une instruction composée
	 * 
	 */
	ArrayList<Resultat> lesArguments;

	/**
	 *  Niveau d'indentation
	 */
	protected int niveauIndentation;
	/**
	 * Sauvegarde des indentations pour les structures de boucles
	 * TANTQUE, POUR et REPETER
	 */
	protected Stack<Integer> niveauxIndentation;
	/**
	 * Indice precedent : pour l'analyse lexicale
	 */
	int indicePrecedent;
	/**Liste des blocs d'instructions
	 * 
	 */
	ArrayList<Bloc> lesBlocsPour;
	ArrayList<Bloc> lesBlocsSi;
	ArrayList<Bloc> lesBlocsTantque;
	ArrayList<Bloc> lesBlocsRepeter;


	/**
	 * Constructeur
	 */
	public BaseActions(){
		laPile= new Pile();
		indicePrecedent=0;
		// creation de la pile des niveaux d'indentation
		niveauxIndentation= new Stack<Integer>();
	}
}
