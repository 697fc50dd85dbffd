package galraLor;

/**
 * Actions de traduction d'un pseudo-code en Toïl et en commandes animées en ce qui concerne
 * les opérations sur classes.  Le but de cette classe d'actions est de permettre la déclaration
 * d'objets de classes, d'appeler des attributs de classes et d'appeler les méthodes de classes.
 */

public class ActionsClasses extends ActionsBlocsIteratifs {
	public void inscritClasseDeBase(Algorithme algorithmeExamine, Integer indice) throws AnalyseurException
	{ // l'action consiste à associer le libellé de la classe reconnue comme classe de base.
		// The base class is attached to the most recently declared class. If the name is not
		// found, null is stored first and then erreur_010 is raised.
		String leLibelle = algorithmeExamine.valeur.get(indice.intValue());
		Classe laClasseActuelle = Algorithme.lesClasses.get(Algorithme.lesClasses.size()-1);
		laClasseActuelle.setClasseDeBase(Algorithme.getClasse(leLibelle));
		if(	laClasseActuelle.getClasseDeBase() == null )
			throw new AnalyseurException("erreur_010");
	}

	// cette action note la dernière classe déclarée comme classe courante.
	// Cette information est stockée dans les informations d'identification d'un résultat.
	public void noteClasseCourante(Algorithme algorithmeExamine, Integer indice) {
		// When no class has been declared yet, classeCourante keeps its previous value.
		if( Algorithme.lesClasses.size()==0 ) return;
		Resultat.classeCourante = Algorithme.lesClasses.get(Algorithme.lesClasses.size()-1);
	}
}
