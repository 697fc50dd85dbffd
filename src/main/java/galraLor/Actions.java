package galraLor;

/**
 * Ensemble des actions de traduction d'un pseudo-code en Toïl et en commandes animées.
 * Cette classe est la classe fille des classes d'actions.
 */

public class Actions extends  ActionsOperations{


}
