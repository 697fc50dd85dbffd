package galraLor;

/**
 * Actions de traduction d'un pseudo-code en Toïl et en commandes animées en ce qui concerne
 * les opérations d'affectation.
 */

public class ActionsAffectation extends ActionsTableaux {

	/**
	 * Pushes the variable's Resultat onto laPile so that verifierType can pop it later as the
	 * left-hand side. A name unknown to the current program raises erreur_002 and pushes nothing.
	 */
	public void noterTypeRequis(Algorithme algorithmeExamine, Integer indice) throws AnalyseurException
	{ // L'action de repérage d'une variable (ou d'une fonction) pour vérifier s'il est
		// compatible avec celui du résultat de l'expression à droite du signe =.
		String nomVariable = algorithmeExamine.valeur.get(indice.intValue());
		Resultat leResultat = algorithmeExamine.programmeCourant().chercheVariable(nomVariable);
		if (leResultat == null)
			throw new AnalyseurException("erreur_002");
		else
			laPile.push(leResultat);
	}

	// cette action est associée à l'observation de l'opérateur == lors de la vérification
	// du type requis à droite du signe =. Si le type requis est un pointeur et si l'on
	// connaît le type des éléments pointés, on compare par ailleurs ces éléments pointés
	// avec ceux de la variable à gauche.  S'il y a une violation de compatibilité sur
	// cette différence, on émet l'erreur d'incompatibilité de pointeurs correspondante.
	public void verifierType(Algorithme algorithmeExamine, Integer indice) throws AnalyseurException
	{
		// The stack must hold the right-hand value on top and the variable pushed by
		// noterTypeRequis just below it. With fewer than two entries, erreur_003 is raised before
		// anything is popped.
		if(	laPile.size() < 2 )
			throw new AnalyseurException("erreur_003");
		// The pop order matters: the value was pushed last, so it comes off first.
		Resultat laValeur = (Resultat)laPile.pop();
		Resultat laVariable = (Resultat)laPile.pop();
		if(	!laVariable.estCompatibleAvec(laValeur) )
			throw new AnalyseurException("erreur_004");
		else
			if(	(laVariable.getType().getType().equals("pointeur"))
					&&
					(laVariable.getType().getTypeElements() != null)
					&&
					(laValeur.getType().getTypeElements() != null)
					&&
					(laVariable.getType().getTypeElements().getNomType() != null)
					&&
					(laValeur.getType().getTypeElements().getNomType() != null)
					&&
					!(laVariable.getType().getTypeElements().getNomType().equals(laValeur.getType().getTypeElements().getNomType()))	)
				// à ce niveau, le pointeur de gauche n'est pas compatible avec le pointeur de droite
				throw new AnalyseurException("erreur_005");
		// s'il y a violation de compatibilité de pointeur, l'exception précédente l'aura déjà signalée
		if(	algorithmeExamine.monAnalyseur.cheminIdealInverse == null )
			return;
		// This is reached only when cheminIdealInverse is non-null. The Toïl translation pass
		// returns above and writes no animation text.
		algorithmeExamine.sonAnimation.append("affecteVariable(");
		algorithmeExamine.sonAnimation.append(laVariable.getNom() + ", " + laValeur.getNom() + ");");
		algorithmeExamine.sonAnimation.finDeTexte();
	}

	// cette action est associée à la reconnaissance d'un nom de variable à droite d'une affectation
	// si ce nom de variable correspond à une fonction qui retourne void... Dans ce cas, l'action
	// est en erreur. La fonction examine le sommet de la pile pour y rechercher le type VOID.
	public void verifierPasVoid(Algorithme algorithmeExamine, Integer indice) throws AnalyseurException
	{
		GalraLor.debugOut("La pile : " + laPile + ", " + laPile.isEmpty());
		if	( laPile.isEmpty() )
			throw new AnalyseurException("erreur_002");
		// peek, not pop, so the entry stays on the stack for the type check that follows. Both an
		// empty stack and a void type report erreur_002.
		Resultat leSommet = (Resultat)laPile.peek();
		if	( leSommet.getType().getType().equals("void") )
			throw new AnalyseurException("erreur_002");
		GalraLor.debugOut("Pas void...");
	}


}
