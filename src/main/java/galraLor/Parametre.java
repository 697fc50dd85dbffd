package galraLor;

/**
 * Objet qui stocke un nom et une valeur, exportés en XML.
 */
class Parametre {
	String nom;
	String valeur;
	Parametre(String unNom,String uneValeur){
		nom=unNom;
		valeur=uneValeur;
	}
	public String toXml(){
		return "\t<parametre libelle=\""+nom+"\" valeur=\""+valeur+"\" />";
	}
}
