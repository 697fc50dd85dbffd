/*
 * Keeps arrows from a visual object to a pointer's array frame in the shared FondEcran.lesFleches
 * list; ajoute returns an arrow's index, which supprime takes to hide it.
 */
package galraLor;

import java.util.ArrayList;

public class FlechePointeur
{
	public ObjetVisuel p1;
	public CadreObjet p2;
	public boolean visible;
	public FlechePointeur(ObjetVisuel depart, Pointeur arrivee)
	{
		p1 = depart;
		p2 = arrivee.sonObjetVisuel.getCadreTableau();
		visible = true;
	}

	public static void supprime(int indiceFleche)
	{
		ArrayList<FlechePointeur> lesFleches = FondEcran.lesFleches;
		FlechePointeur laFleche = lesFleches.get(indiceFleche);
		// Hiding rather than removing leaves the list's size unchanged, so indices returned by
		// ajoute stay valid.
		laFleche.visible = false;
	}

	public static int ajoute(ObjetVisuel depart, Pointeur arrivee)
	{
		ArrayList<FlechePointeur> lesFleches = FondEcran.lesFleches;
		lesFleches.add(new FlechePointeur(depart, arrivee));
		return lesFleches.size() - 1;
	}
}
