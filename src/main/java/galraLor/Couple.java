package galraLor;

/**
* Couples de données. Mémorise une chaîne de caractères et son indice dans
* la liste d'origine. Les couples sont ordonnés selon leur texte.
*
*/
class Couple implements Comparable<Object> {
	
	/**
	* Texte selon lequel la relation d'ordre est définie.
	*/
	private String leTexte;
	
	/**
	* Indice dans la liste d'origine.
	*/
	private int indice;
	
	/**
	* Crée un couple à partir de l'indice et du texte spécifiés.
	*/
	public Couple(int i,String texte) {
		leTexte=texte;
		indice=i;
	}
	
	public int compareTo(Object autre) {
		return leTexte.compareTo(((Couple)autre).leTexte);
	}
	
	public int getIndice() { return indice; }
	
	public String getLeTexte() { return leTexte; }

} // Fin de la classe Couple.
