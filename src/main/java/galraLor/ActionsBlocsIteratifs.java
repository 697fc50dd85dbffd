package galraLor;

import java.util.ArrayList;

/**
 * Actions de traduction d'un pseudo-code en Toïl et en commandes animées en ce qui concerne
 * les expressions portant sur les blocs itératifs : répéter, tant que et pour.
 */

public class ActionsBlocsIteratifs extends ActionsBlocsSi {
	// cette action est associée à la fin d'une expression de fin pour.
	// elle note dans le bloc PourCourant son expression de fin.
	public void noterValeurFinPour(Algorithme algorithmeExamine, Integer indice) {
		// Both branches pop exactly one entry, so the stack stays balanced. In the translation
		// pass the entry is discarded instead of being stored as the final value.
		if	(	algorithmeExamine.monAnalyseur.cheminIdealInverse == null )
		{ // si l'on est en phase de traduction de l'expression en Toïl, l'action
			// consiste simplement à dépiler l'objet qui aurait pu avoir été empilé
			// si une expression de fin pour valide a été trouvée
			laPile.pop();
			return;
		}
		((BlocPour)lesBlocsPour.get(lesBlocsPour.size()-1)).valeurFinale = (Resultat)laPile.pop();
	}


	// cette action est associée à la fin d'une expression pour.
	// elle insère dans la chaîne d'animation l'instruction d'exécution de la première étape
	// du bloc pour.
	public void sauterSiTermine(Algorithme algorithmeExamine, Integer indice) {
		if	(	algorithmeExamine.monAnalyseur.cheminIdealInverse == null )
			return;

		// Refers to the most recently created for block. creerBlocPour must already have run on
		// this pass, or get(size - 1) fails.
		algorithmeExamine.sonAnimation.append("sauterSiTermine(" + ((BlocPour)lesBlocsPour.get(lesBlocsPour.size() - 1)).nomDuBloc + ");");
		algorithmeExamine.sonAnimation.finDeTexte();
	}


	// cette action est associée à une expression de début de bloc tant que.
	// elle crée un nouveau bloc sur la pile des blocs tant que.
	// Ce nouveau bloc représente le début du bloc en question.
	public void creerBlocIteratif(Algorithme algorithmeExamine, Integer indice) {
		if	(	algorithmeExamine.monAnalyseur.cheminIdealInverse == null )
			return;
		if	( lesBlocsTantque == null )
			lesBlocsTantque = new ArrayList<Bloc>();
		// Blocks are only created when cheminIdealInverse is non-null, so the later accesses to
		// lesBlocsTantque rely on the same condition.
		lesBlocsTantque.add(new Bloc());
		Bloc leBloc = lesBlocsTantque.get(lesBlocsTantque.size() - 1);
		// The start is the index of the next macro to be written. For example, with 5 macros
		// already present, debutBlocM is 5.
		leBloc.debutBlocM = algorithmeExamine.sonAnimation.lesMacroInstructions.size();
		leBloc.debutBlocI = -1;

	}

	// cette action est associée à la reconnaissance du début d'un bloc répéter jusqu'à.
	// elle crée un bloc sur la pile des blocs répéter, et note que c'est un répéter.
	public void creerBlocRepeter(Algorithme algorithmeExamine, Integer indice) {
		if	(	algorithmeExamine.monAnalyseur.cheminIdealInverse == null )
			return;
		if	( lesBlocsRepeter == null )
			lesBlocsRepeter = new ArrayList<Bloc>();
		lesBlocsRepeter.add(new Bloc());
		Bloc leBloc = lesBlocsRepeter.get(lesBlocsRepeter.size() - 1);
		leBloc.repeter = true;
		leBloc.debutBlocM = algorithmeExamine.sonAnimation.lesMacroInstructions.size();
		leBloc.debutBlocI = -1;
		// on ajoute à la suite pour ne pas avoir un macro vide
		algorithmeExamine.sonAnimation.append("nil();");
		algorithmeExamine.sonAnimation.finDeTexte();
	}


	// cette action est associée à la fin prévisible d'un bloc répéter. On y note que
	// l'on a trouvé une expression tant que.
	public void noterRepeterTantque(Algorithme algorithmeExamine, Integer indice) {
		if	( algorithmeExamine.monAnalyseur.cheminIdealInverse == null )
			return;
		// This assumes creerBlocRepeter has already created the block. A null or empty
		// lesBlocsRepeter fails here.
		Bloc leBloc = lesBlocsRepeter.get(lesBlocsRepeter.size() - 1);
		leBloc.repeterTantque = true;
	}

	// cette action est associée à la fin d'un bloc itératif, tel que repéré par la
	// fin d'une indentation, tout comme la fin d'un bloc si. Elle note la fin du bloc
	// le plus récent non terminé. Dans le cas d'un bloc pour ou tant que, il faut ajouter
	// l'instruction de passage à l'itération suivante ; un bloc répéter n'en demande pas.
	public void noterFinBlocIteratif(Algorithme algorithmeExamine, Integer indice) throws AnalyseurException {
		if	( algorithmeExamine.monAnalyseur.cheminIdealInverse == null )
			return;
		Bloc leBlocPour = null;
		Bloc leBlocTantque = null;
		Bloc leBlocRepeter = null;
		Bloc leBonBloc  = null;
		boolean trouve1 = false, trouve2 = false, trouve3 = false;
		// Each scan goes from newest to oldest and stops at the first block still open (finBlocM
		// == -1). If none is open, leBlocPour ends on the oldest block, so only trouve1 decides
		// whether it counts.
		for	(	int i = lesBlocsPour!=null?lesBlocsPour.size() - 1:-1; ( i >= 0 ) && !trouve1; i--	)
		{
			leBlocPour = lesBlocsPour.get(i);
			if	(	leBlocPour.finBlocM == -1 )
				trouve1 = true;
		}
		// on retient temporairement comme le bon bloc, celui qui a été trouvé à l'étape précédente
		leBonBloc = trouve1?leBlocPour:null;

		for	(	int i = lesBlocsTantque!=null?lesBlocsTantque.size() - 1:-1; ( i >= 0 ) && !trouve2; i--	)
		{
			leBlocTantque = lesBlocsTantque.get(i);
			if	(	leBlocTantque.finBlocM == -1 )
			{
				trouve2 = true;
				// si on doit, de toute façon, comme c'est le cas ici, balayer notre pile de blocs itératifs,
				// il faudra déterminer le bloc qui est le plus loin dans le macro. S'il s'agit d'un bloc tant_que,
				// et d'un bloc répéter, il faudra déterminer le plus récent des deux.
				if	( leBonBloc != null )
				{
					// The block that starts latest is the one being closed. For example, a for
					// block starting at macro 3 and a while block starting at macro 7 gives the
					// while block. debutBlocI breaks ties, but every creator sets it to -1, so on
					// a tie the earlier candidate is kept: for, then while, then repeat.
					if	(  ( leBlocTantque.debutBlocM > leBonBloc.debutBlocM )
							||
							(  ( leBlocTantque.debutBlocM == leBonBloc.debutBlocM )
									&&
									( leBlocTantque.debutBlocI > leBonBloc.debutBlocI )
							)
					)
						leBonBloc = leBlocTantque;
				}
				else
					leBonBloc = leBlocTantque;
			}
		}

		for	(	int i = lesBlocsRepeter!=null?lesBlocsRepeter.size() - 1:-1; ( i >= 0 ) && !trouve3; i--	)
		{
			leBlocRepeter = lesBlocsRepeter.get(i);
			if	(	leBlocRepeter.finBlocM == -1 )
			{
				trouve3 = true;
				if	( leBonBloc != null )
				{
					if	(  ( leBlocRepeter.debutBlocM > leBonBloc.debutBlocM )
							||
							(  ( leBlocRepeter.debutBlocM == leBonBloc.debutBlocM )
									&&
									( leBlocRepeter.debutBlocI > leBonBloc.debutBlocI )
							)
					)
						leBonBloc = leBlocRepeter;
				}
				else
					leBonBloc = leBlocRepeter;
			}
		}

		// If no block of any kind is open, erreur_006 is raised. Past this point leBonBloc is
		// never null.
		if	( !trouve1 && !trouve2 && !trouve3 )
			throw new AnalyseurException("erreur_006");
		// Setting finBlocM to a value other than -1 marks the block as closed, so later scans skip
		// it.
		leBonBloc.finBlocM = algorithmeExamine.sonAnimation.lesMacroInstructions.size();
		leBonBloc.finBlocI = algorithmeExamine.sonAnimation.lesInstructions.size();
		// leBlocRepeter is the last repeat block examined. It matches leBonBloc only when an open
		// repeat block won the comparison.
		if(	leBonBloc.equals(leBlocRepeter) )
			// si le bloc courant est un bloc répéter, il n'y a pas d'instruction de boucle à ajouter
			return;

		boolean trouve = false;
		// allerInstructionSuivante is emitted only if a recorded block ends on the current line.
		// The scan stops at the first match, so at most one instruction is added.
		for	(	int i = algorithmeExamine.finsBlocs.size() - 1; ( i >=0 ) && !trouve; i--	)
		{
			if	( algorithmeExamine.finsBlocs.get(i).intValue() == algorithmeExamine.numLigne )
			{
				trouve = true;
				algorithmeExamine.sonAnimation.append("allerInstructionSuivante(");
				algorithmeExamine.sonAnimation.append(leBonBloc.nomDuBloc + ");");
				algorithmeExamine.sonAnimation.finDeTexte();
			}
		}
	}

	// cette action est associée au repérage d'un bloc pour. Il y a création d'un bloc de ce type
	// sur la pile des blocs pour, et l'on inscrit le début du bloc dans l'animation.
	public void creerBlocPour(Algorithme algorithmeExamine, Integer indice) {
		if	( algorithmeExamine.monAnalyseur.cheminIdealInverse == null )
			return;
		if	( lesBlocsPour == null )
			lesBlocsPour = new ArrayList<Bloc>();
		lesBlocsPour.add(new BlocPour());
		lesBlocsPour.get(lesBlocsPour.size() - 1).debutBlocM = algorithmeExamine.sonAnimation.lesMacroInstructions.size();
		lesBlocsPour.get(lesBlocsPour.size() - 1).debutBlocI = -1;
		algorithmeExamine.sonAnimation.append("debutePour(" + lesBlocsPour.get(lesBlocsPour.size() - 1).nomDuBloc + ");");
		algorithmeExamine.sonAnimation.finDeTexte();
	}


	// cette action est associée à l'absence d'une expression de pas lors d'une
	// expression pour. Dans ce cas, le pas est réputé positif et vaut un. On fabrique
	// donc une constante qui servira de pas associé au bloc pour courant.
	public void noterPas1(Algorithme algorithmeExamine, Integer indice) {
		if	(	algorithmeExamine.monAnalyseur.cheminIdealInverse == null )
			return;
		// With no explicit step, the step is an entier constant of value 1.
		Resultat unResultat = new Resultat(null, "entier", null);
		unResultat.setIntValue(1, -1);
		((BlocPour)lesBlocsPour.get(lesBlocsPour.size() - 1)).valeurPas = unResultat;
	}

	// cette action se produit lors de la lecture du nom de la variable qui est associée à un
	// bloc pour. Elle consiste à associer le nom de cette variable au bloc pour qui vient
	// d'être créé.
	public void noterVariablePour(Algorithme algorithmeExamine, Integer indice) {

		if( algorithmeExamine.monAnalyseur.cheminIdealInverse == null)
			return;
		// If a variable name is already set, it is kept. Only the first call records the name,
		// read from the top of laPile without popping it.
		if	( lesBlocsPour == null )
			return;
		if	( ((BlocPour)lesBlocsPour.get(lesBlocsPour.size() - 1)).nomVariable != null )
			return;
		((BlocPour)lesBlocsPour.get(lesBlocsPour.size() - 1)).nomVariable = ((Resultat)laPile.elementAt(laPile.size() - 1)).getNom();
	}

	// cette action est associée à la valeur valide d'un pas dans une expression pour.
	// elle consiste à associer cette expression au bloc pour courant.
	public void noterPas(Algorithme algorithmeExamine, Integer indice) {
		if	( algorithmeExamine.monAnalyseur.cheminIdealInverse == null )
		{ // si l'on est en phase de traduction de l'expression en Toïl, l'action
			// consiste simplement à dépiler l'objet qui a pu avoir été empilé si
			// l'expression du pas était valide
			laPile.pop();
			return;
		}
		((BlocPour)lesBlocsPour.get(lesBlocsPour.size() - 1)).valeurPas = (Resultat)laPile.pop();
	}

	// cette action est associée à la fin d'une expression de début de tant que.
	// son objectif est d'ajouter une instruction d'évaluation de l'expression de continuation
	public void verifierTypeBooleen(Algorithme algorithmeExamine, Integer indice) throws AnalyseurException {
		// The pop and the type check happen in both passes, so the stack stays balanced and a
		// non-boolean condition is reported even during translation.
		Resultat leResultat = (Resultat)laPile.pop();
		if	(	!leResultat.getType().getNomType().equals("booleen") )
			throw new AnalyseurException("erreur_007");
		if	( algorithmeExamine.monAnalyseur.cheminIdealInverse == null )
			return;
		Bloc leBloc = lesBlocsTantque.get(lesBlocsTantque.size() - 1);
		leBloc.nomVariable = leResultat.getNom();
		algorithmeExamine.sonAnimation.append("sauterSiTermine(" + leBloc.nomDeBloc() + ");");
		algorithmeExamine.sonAnimation.finDeTexte();
	}

	// cette action est associée à la reconnaissance d'une expression de fin de bloc
	// répéter. Son objectif est d'ajouter à la suite du dernier macro existant, une
	// instruction d'évaluation de l'expression de continuation.
	public void verifierTypeBooleenJusqua(Algorithme algorithmeExamine, Integer indice) throws AnalyseurException {
		Resultat leResultat = (Resultat)laPile.pop();
		if	(	!leResultat.getType().getNomType().equals("booleen") )
			throw new AnalyseurException("erreur_008");
		if	( algorithmeExamine.monAnalyseur.cheminIdealInverse == null )
			return;
		// This works like verifierTypeBooleen, but on the most recent repeat block, which
		// creerBlocRepeter must have created.
		Bloc leBloc = lesBlocsRepeter.get(lesBlocsRepeter.size() - 1);
		leBloc.nomVariable = leResultat.getNom();
		algorithmeExamine.sonAnimation.append("sauterSiTermine(" + leBloc.nomDeBloc() + ");");
		algorithmeExamine.sonAnimation.finDeTexte();
	}
}
