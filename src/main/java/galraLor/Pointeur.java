/*
 * Holds a Resultat instance with its level, window and visual object; toString prints "null" as
 * the name when no instance is set.
 */
package galraLor;

import java.awt.Frame;

public class Pointeur {
	
	Resultat sonInstance = null;
	int sonNiveau;
	Frame saFenetre;
	ObjetVisuel sonObjetVisuel;
	
	public Pointeur() { sonObjetVisuel = null;}
	
	public Pointeur(ObjetVisuel unObjetVisuel){ sonObjetVisuel = unObjetVisuel; }
	
	public String toString() {
		return "pointeur sur " + (sonInstance == null ? null : sonInstance.getNom()) + " au niveau " + sonNiveau;
	}

}
