package galraLor;

/**
 * Description d'une connexion graphique (fleche) entre deux bulles
 */
class Fleche
{
	/**
	 * Both ends are public and can be reassigned after construction.
	 */
	public Bulle b1; // la bulle d'origine
	public Bulle b2; // la bulle du pointeur

	// On passe les deux parametres dans le sens naturel du dessin (origine,
	// cible)
	Fleche(Bulle b1, Bulle b2)
	{
		this.b1 = b1;
		this.b2 = b2;
	}
}
