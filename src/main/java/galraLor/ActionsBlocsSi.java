package galraLor;

import java.util.ArrayList;

/**
 * Actions de traduction d'un pseudo-code en Toïl et en commandes animées en ce qui concerne
 * les expressions portant sur les blocs conditionnels.
 */

public class ActionsBlocsSi extends ActionsIndentations {
	// cette action est associée au début d'un bloc conditionnel, repéré par l'expression
	// si XX alors.  Sa tâche est de créer le bloc en tant que tel.
	public void creerBlocSi(Algorithme algorithmeExamine, Integer indice) {
		if	( algorithmeExamine.monAnalyseur.cheminIdealInverse == null )
			return;	// on ne fait rien en phase de traduction
		if	( lesBlocsSi == null )
			lesBlocsSi = new ArrayList<Bloc>();
		lesBlocsSi.add(new BlocSi());
	}

	// cette action est associée à  l'expression alors dans une expression si. Son objectif
	// est d'associer le début de bloc avec la macro-instruction courante, qui est celle
	// du test d'une variable.  Le numéro de la macro-instruction d'entrée pour le bloc
	// est donc le numéro de la macro-instruction courante.
	public void noterAlors(Algorithme algorithmeExamine, Integer indice) {
		if	(algorithmeExamine.monAnalyseur.cheminIdealInverse == null)
			return;
		((BlocSi)lesBlocsSi.get(lesBlocsSi.size() - 1)).debutBlocM = algorithmeExamine.sonAnimation.lesMacroInstructions.size();
		((BlocSi)lesBlocsSi.get(lesBlocsSi.size() - 1)).debutBlocI = algorithmeExamine.sonAnimation.lesMacroInstructions.get(((BlocSi)lesBlocsSi.get(lesBlocsSi.size() - 1)).debutBlocM - 1).size();
	}

	// cette méthode interne permet de retrouver le bloc approprié dont
	// l'état final n'a pas encore été fixé. Elle retient le bloc non terminé
	// le plus récemment créé.
	protected BlocSi chercheLeBonBlocSi() {
		BlocSi leBlocSi;
		for(int i=lesBlocsSi.size()-1; i>=0; i--)
		{
			leBlocSi = (BlocSi) lesBlocsSi.get(i);
			if(leBlocSi.finBlocM == -1)
			{
				return leBlocSi;
			}
		}
		return null;
	}

	// cette action est associée à l'expression sinon dans un bloc si XX alors ... sinon ...
	// son objectif est de noter cette présence dans le bloc en lui-même, ce qui détermine
	// que l'état final devra avoir deux sorties : fin du texte du bloc alors et fin du texte
	// du bloc sinon.
	public void noterSinon(Algorithme algorithmeExamine, Integer indice) {
		if	( algorithmeExamine.monAnalyseur.cheminIdealInverse == null )
			return;
		BlocSi leBlocSi = chercheLeBonBlocSi();
		leBlocSi.debutSinonM = algorithmeExamine.sonAnimation.lesMacroInstructions.size();
		leBlocSi.debutSinonI = algorithmeExamine.sonAnimation.lesInstructions.size() - 1;
	}

	// cette action est associée à la fin d'un texte de bloc si XX alors sinon.
	// elle a pour effet de noter le numéro de la macro-instruction terminale du bloc.
	public void noterFinSi(Algorithme algorithmeExamine, Integer indice) {
		if	( algorithmeExamine.monAnalyseur.cheminIdealInverse == null )
			return;
		BlocSi leBlocSi = chercheLeBonBlocSi();
		leBlocSi.finBlocM = algorithmeExamine.sonAnimation.lesMacroInstructions.size();
		leBlocSi.finBlocI = algorithmeExamine.sonAnimation.lesInstructions.size() - 1;
		if (GalraLorBase.ignorerTabulations) {
			// on ajoute à la suite pour ne pas avoir un macro vide
			algorithmeExamine.sonAnimation.append("nil();");
			algorithmeExamine.sonAnimation.finDeTexte();
		}
	}

	// cette action est associée à la reconnaissance de la fin de la dernière instruction à
	// exécuter dans un bloc si XX alors ... sinon ... sans qu'il soit possible de prévoir
	// le tabulation de la ligne suivante. Dans ce cas, la ligne suivante ne doit pas se
	// voir exécutée parmi les instructions du dernier bloc, puisqu'elle n'a pas la tabulation
	// d'un bloc.  Par conséquent, on ne va pas à l'instruction suivante comme on le ferait
	// normalement, mais on va au delà du bloc si.
	public void allerSuite(Algorithme algorithmeExamine, Integer indice) {
		if	( algorithmeExamine.monAnalyseur.cheminIdealInverse == null )
			return;
		BlocSi leBlocSi = chercheLeBonBlocSi();

		algorithmeExamine.sonAnimation.append("sauteFinSi(");
		algorithmeExamine.sonAnimation.append(leBlocSi.nomBloc + ");");
		algorithmeExamine.sonAnimation.finDeTexte();
	}

	// cette action est associée à la fin de l'évaluation d'une valeur d'expression
	// dans une expression si. Elle a pour objectif de vérifier qu'il y a bien une expression
	// booléenne à la fin de l'expression si, et elle va associer cette expression booléenne
	// avec le bloc courant.
	public void noterValeurFinSi(Algorithme algorithmeExamine, Integer indice) throws AnalyseurException {
		Resultat leResultat = (Resultat)laPile.pop();
		if	(	!leResultat.getType().getType().equals("booleen") )
			throw new AnalyseurException("erreur_009");
		if	( algorithmeExamine.monAnalyseur.cheminIdealInverse == null )
			return;
		BlocSi leBlocSi = (BlocSi)lesBlocsSi.get(lesBlocsSi.size() - 1);
		leBlocSi.unNomVariable = leResultat.getNom();
		algorithmeExamine.sonAnimation.append("debuteSi(");
		algorithmeExamine.sonAnimation.append(leBlocSi.nomBloc + ");");
		algorithmeExamine.sonAnimation.finDeTexte();
	}
}
