package galraLor;

/**
 * Actions de traduction d'un pseudo-code en Toïl et en commandes animées en ce qui concerne
 * les statuts d'encapsulation des membres de classes.
 */

public class ActionsEncapsulation extends ActionsStructures{
	// lorsque l'on rentre le statut public, 
	// on le note
	public void noterStatutPublic(Algorithme algorithmeExamine, Integer indice) {
		Resultat.statutCourant = "public";
	}

	// lorsque l'on rentre le statut protege, on le note
	public void noterStatutProtege(Algorithme algorithmeExamine, Integer indice) {
		Resultat.statutCourant = "protege";
	}

	// lorsque l'on rentre le statut prive, on le note
	public void noterStatutPrive(Algorithme algorithmeExamine, Integer indice) {
		Resultat.statutCourant = "prive";
	}

	// lorsque l'on termine l'accès à un membre de classe, on efface le statut et la classe courants
	public void effacerStatut(Algorithme algorithmeExamine, Integer indice) {
		Resultat.statutCourant = null;
		Resultat.classeCourante = null;
	}
}
