package galraLor;

import java.util.Stack;

public class Pile extends Stack<Object> {

	/**
	 * la pile du langage. Elle sert à empiler un ... quelle que soit sa nature,
	 * et à le recupérer, à un niveau quelconque par rapport au sommet de la pile.
	 * Mais, comme on met au même rang les sommets de pile des autres cadre, les
	 * valeurs des variables pourront circuler entre les cadres par cette pile
	 * Les bas de pile seront rencontrés entre les cadres. Quand on veut accéder
	 * au sommet d'un autre cadre, il faut les enlever jusqu'à atteindre le niveau
	 * adéquat dans le cadre concerné, et donc dans cette pile.
	 * 
	 */
	private static final long serialVersionUID = 7180407939044562111L;

	
	// constructeur : voir Stack
	
	/**
	 * pour la lecture de sommet : calcul de l'instruction si
	 * le sommet est un entier. C'est l'indice, le niveau, 
	 * c'est à dire le nombre d'éléments à prélever jusqu'à 
	 * atteindre l'élément désiré
	 * @return résultat : la lecture de l'indice
	 */
	public int topInt() {	return ((Integer)peek()).intValue(); }
	
	/**
	 * pour la lecture de sommet : calcul de l'instruction si
	 * le sommet est un réel
	 * @return résultat : la lecture du réel
	 */
	public float topFloat() { return ((Float)peek()).floatValue(); }
	
	/**
	 * pour la lecture de sommet : calcul de l'instruction si
	 * le sommet est un caractère
	 * @return résultat : la lecture du caractère
	 */
	public char topChar() { return ((Character)peek()).charValue(); }
	
	/**
	 * pour la lecture de sommet : calcul de l'instruction si
	 * le sommet est un booléen
	 * @return résultat : la lecture du booléen
	 */
	public boolean topBoolean() { return ((Boolean)peek()).booleanValue(); }
	
	public String topString() { return (String)peek(); }
	
	/**
	 * Le peek est un objet visuel
	 */
	public ObjetVisuel topImage() { return ((ObjetVisuel)peek()); }
	
	public Resultat topReference() { return ((Resultat)peek()); }
	
	public TypeVariable topType() { return ((TypeVariable)peek()); }
	
	public Pointeur topPointeur() { return ((Pointeur)peek()); }
	
	public Resultat topResultat() { return ((Resultat)peek()); }
	
	public Resultat[] topResultats() { return ((Resultat[])peek()); }
	
	public int[] topInts() { return ((int[])peek()); }
	

	
	/**
	 * comme top... pour la lecture, mais en regardant à un autre
	 * niveau dans la pile.
	 */
	public int getInt(int niveau) { 
		return (Integer)get(niveau); }
	
	public float getFloat(int niveau) { return (Float)get(niveau); }
	
	public char getChar(int niveau) { return (Character)get(niveau); }
	
	public boolean getBoolean(int niveau) { return (Boolean)get(niveau); }
	
	public String getString(int niveau) { return (String)get(niveau); }
	
	public ObjetVisuel getImage(int niveau) { return ((ObjetVisuel)get(niveau)); }

	public Resultat getReference(int niveau) { return ((Resultat)get(niveau)); }
	
	public TypeVariable getType(int niveau) { return ((TypeVariable)get(niveau)); }
	
	public Pointeur getPointeur(int niveau) { return (Pointeur)get(niveau); }
	
	public Resultat getResultat(int niveau) { return ((Resultat)get(niveau)); }
	
	public Resultat[] getResultats(int niveau) { return ((Resultat[])get(niveau)); }
	
	public int[] getInts(int niveau) { return ((int[])get(niveau)); }

	
	/**
	 * pour la manipulation des niveaux ultérieurs :
	 * insertion du résultat d'un calcul effectué : on remplace ce qui avait été lu
	 */
	public void note(int valeur) {
		pop();
		push(new Integer(valeur));
	}
	
	public void note(char valeur) {
		pop();
		push(new Character(valeur));
	}
	
	public void note(float valeur) {
		pop();
		push(new Float(valeur));
	}
	
	public void note(boolean valeur) {
		pop();
		push(new Boolean(valeur));
		}
	
	public void note(String valeur) {
		pop();
		push( valeur);
	}
	
	public void note(ObjetVisuel valeur) {
		pop();
		push( valeur);
	}
	
	public void note(Resultat valeur) {
		pop();
		push(valeur);
	}
		
	public void note(TypeVariable valeur) {
		pop();
		push(valeur);
		}
	
	public void note(Pointeur valeur) {
		pop();
		push( valeur);
		}

	
	public void note(Resultat[] valeur) {
		pop();
		push( valeur);
		}
	
	public void note(int[] valeur) {
		pop();
		push(valeur);
	}

}
