package galraLor;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Classe d'instance de type de variable. Chaque instance de la variable
 * est typée. C'est utile, et indispensable si elle sert de fonction, procedure, 
 * on peut ainsi l'appeler comme n'importe quelle variable, mais avec inscription
 * d'un opérateur, et parmi les opérandes du calcul courant.
 * Utilisée pour lire ce qui a été enregistré (des données au départ), et pour 
 * enregistrer ainsi des fonctions, ou des sous-programmes.
 * Utiliser TypeVariable plutôt que String permet éventuellement, pour le cas du
 * tableau, d'enregistrer plus d'informations (taille du tableau, par exemple).
 * Elle peut aussi s'appeler composant
 * @see Resultat
 *
 *
 * Un quatrième test est introduit pour la notion d'operation, qui est aussi un sous-programme.
 */
public class TypeVariable 
{ 
  public boolean estTableau  =  false;
  public boolean estSousProgramme = false;
  public boolean estProcedure = false;
  public boolean estConstante;
  public boolean estPointeur;
  public int nbDimensions; 		// à ne prendre en compte que s'il s'agit d'un tableau
  private String nomType; 	// entier, caractère, tableau, operation, ....
  private String typeNomme;	// Nom de la structure donné à l'ensemble (utile que pour les structure, et seulement connu à posteriori)
  public ArrayList<Resultat> lesComposants;
  
  private TypeVariable typeElements;		// type des éléments pointés

  public TypeVariable( String type, String leNom )
  {
    estTableau	= false;
    estPointeur	= false;
    // With a null type, every flag stays false and nomType stays null, so estStructure,
    // estPointeur(), getColor and estVraieProcedure then fail.
    nomType 	= type;
    typeNomme	= leNom;			// pour les types prédéfinis : pas encore de nom associé. Pour les structures, si
    									// on l'a donné, on le garde.
    if ( type == null) return;
    	
    // "tableau" and "structure" are kept uppercase, so getType, estStructure and getColor must
    // compare against "TABLEAU" and "STRUCTURE".
    if (type.equals("tableau") ) { estTableau = true; nomType = type.toUpperCase(); nbDimensions = 0; }
    if (type.equals("procedure")) estProcedure = true;
    // A procedure counts as both a procedure and a sub-program.
    if (type.equals("procedure") || type.equals("fonction") || type.equals("operation")) estSousProgramme = true;
    if (type.equals("constante")) estConstante = true;
    if (type.equals("structure")){
      // The list exists only for structures, so inscritComposant works only on them, and toString
      // treats a non-null list as a structure.
      lesComposants = new ArrayList<Resultat>();
      nomType = type.toUpperCase();
    }
    if (type.equals("pointeur")) estPointeur=true;

  }
  
  public String getType() { return nomType; }
  
  public String getNomType() {
	  // A given name takes precedence over the base type.
	  if (typeNomme != null) return typeNomme;
	  else return nomType;
  }
  
  // une vraie procedure a le type void
  public boolean estVraieProcedure() {
	  return getNomType().equals("void");
  }
  
  public void setNomType(String leNom) { typeNomme = leNom; }
  
  public boolean estStructure(){ return nomType.equals("STRUCTURE"); }
  
  public boolean estPointeur() { return nomType.equals("pointeur"); }	// ... on peut demander à ce qu'il soit en construction, aussi
  
  public boolean estPointeurEnConstruction() {
	  // A pointer stays under construction until setTypeElements gives it a non-null target type.
	  if (estPointeur && typeElements == null) return true; 
	  else return false;
  }
  
  public void inscritComposant(Resultat leType) {
	  GalraLor.debugOut("on inscrit comme composant " + leType);
	  lesComposants.add(leType);				// on inscrit ...
  }
  
  void setTypeElements(TypeVariable leType) {typeElements = leType;}
  
  
  public String toString(){
    String resu = new String();
    if ( estConstante ) resu += " c'est une constante.";
    if ( estTableau ) resu  +=" un tableau " ;
    	else resu +=  nomType;
    if (lesComposants != null) {
      resu +="C'est une structure...";
      for ( int i = 0 ; i < lesComposants.size() ; i++) resu += lesComposants.get(i) + "---------------------------" + GalraLorBase.separateur;
    }
    if ( estSousProgramme ) resu +=" c'est un sous-programme.";
    if (estPointeur) resu+=" c'est un pointeur.";
    // Only the base type of the target is printed, not its full description.
    if (estPointeur && typeElements != null) resu += "il pointe sur " + typeElements.nomType + "=====" + GalraLorBase.separateur; 
    return resu;
  }
  
  Color getColor() {
  	if (nomType.equals("entier")) return Color.BLUE;
	if (nomType.equals("reel")) return Color.RED;
	if (nomType.equals("caractere")) return Color.GREEN.darker();
	if (nomType.equals("booleen")) return Color.CYAN.darker().darker();
	if (nomType.equals("TABLEAU")) return Color.MAGENTA.darker();
  	// Any other type gets this colour, including structures and pointers.
  	return Color.YELLOW.darker().darker();
  }
  
  public TypeVariable getTypeElements() { return typeElements; }
  
}
