package galraLor;

import java.util.Stack;

/**
 * Actions de traduction d'un pseudo-code en Toïl et en commandes animées en ce qui concerne
 * les indentations.
 */

public class ActionsIndentations  extends ActionsEncapsulation{

	/**
	 * This resets the stack of block levels and the tab count, so that levels from an earlier
	 * analysis do not carry over.
	 */
	public void razIndentations()
	{
		niveauxIndentation = new Stack<Integer>();
		niveauIndentation = 0;
	}

	// cette action est déclenchée à la réception d'un caractère de tabulation.
	// elle a pour seul effet, de noter que l'on a reçu une autre tabulation dans le
	// niveau d'indentation courant.
	public void incrementerNiveauIndentation(Algorithme algorithmeExamine, Integer indice) {
		// Counts the tabs read so far on the current line. effacerNiveauIndentation brings the
		// count back to 0.
		niveauIndentation++;
	}


	// cette action est associée à la création d'un nouveau bloc.  Son objectif est de
	// noter si le fait d'entrer dans un nouveau bloc ne vient pas contredire le niveau
	// d'indentation précédent. Il n'en va pas ainsi tant que ce niveau d'indentation n'a pas
	// été lui-même utilisé pour un bloc. Par conséquent, il faut mémoriser le niveau d'indentation
	// antérieur, afin de vérifier la validité des tabulations lors du repérage d'un caractère
	// non blanc ou non tabulation en début de ligne.
	public void noterNiveauIndentation(Algorithme algorithmeExamine, Integer indice) {
		// on note donc le niveau d'indentation précédent
		niveauxIndentation.push(new Integer(niveauIndentation));
	}

	// Cette action est associée au repérage d'un première lettre en début de ligne.
	// Elle vérifie si le niveau d'indentation en fin de lecture des tabulations correspond
	// bien à ce qu'il devrait être, compte tenu des blocs en cours.
	public void verifierNiveauIndentation(Algorithme algorithmeExamine, Integer indice) throws AnalyseurException {
		if	(  niveauxIndentation.isEmpty()	)
		{ if(	niveauxIndentation.size() != 0	)
		{ GalraLor.debugErr("Anomalie dans les niveaux d'indentation 1...");
			System.exit(1);
		}
		}
		else
			if	( niveauxIndentation.peek().intValue() != niveauxIndentation.size() )
			{ GalraLor.debugErr("Anomalie dans les niveaux d'indentation 2..." + niveauxIndentation.peek().intValue() + ", " + niveauxIndentation.size());
				System.exit(1);
			}

		// A line needs exactly one tab per open block. For example, with two open blocks, three
		// tabs gives erreur_011 and one tab gives erreur_012.
		if	(  niveauIndentation > niveauxIndentation.size() )
			throw new AnalyseurException("erreur_011");

		if	(  niveauIndentation < niveauxIndentation.size() )
			throw new AnalyseurException("erreur_012");
	}

	// cette action est associée à l'erreur de syntaxe déclenchée lors d'une anomalie de
	// tabulation. L'objectif de l'action est de remettre à zéro le niveau d'indentation
	// de la ligne en cours.
	public void effacerNiveauIndentation(Algorithme algorithmeExamine, Integer indice) {
		niveauIndentation = 0;
	}

	// cette action est associée à la fin d'une instruction en pseudo-code.
	// elle inscrit les instructions de la ligne courante, ajoute la ligne à l'afficheur
	// et passe à la ligne suivante si l'indice a progressé.
	public void incrementerNumLigne(Algorithme algorithmeExamine, Integer indice) {
		if	( algorithmeExamine.monAnalyseur.cheminIdealInverse == null )
			return;
		algorithmeExamine.sonAnimation.inscritInstructions(algorithmeExamine.numLigne);
		algorithmeExamine.monAnalyseur.getUnAfficheur().ajouteLigne(algorithmeExamine.monAnalyseur.actions.indicePrecedent, indice);
		// The line number advances only when the indice has moved past the previous one, so a
		// repeated call at the same position does not count a line twice.
		if (indice > indicePrecedent) {
			algorithmeExamine.numLigne++;
			indicePrecedent = indice;
		}
	}


	// cette action note la ligne de début d'un bloc, dont la fin reste à déterminer (-1).
	public void noterDebutBloc(Algorithme algorithmeExamine, Integer indice) {
		if	( algorithmeExamine.monAnalyseur.cheminIdealInverse == null )
			return;
		// debutsBlocs and finsBlocs grow in parallel, one entry each per block. An end of -1 means
		// the block is still open.
		algorithmeExamine.debutsBlocs.add(new Integer(algorithmeExamine.numLigne));
		algorithmeExamine.finsBlocs.add(new Integer(-1));
	}


	// cette action est associée à la fin d'un bloc, tel que repéré par une modification
	// de l'indentation en début de ligne. L'objectif de l'action est de noter, dans le dernier
	// bloc non terminé, le numéro de la ligne à laquelle le bloc en question se termine.
	public void noterFinBloc(Algorithme algorithmeExamine, Integer indice) {
		// The level is popped in both passes, before the phase check, so indentation tracking also
		// stays consistent during translation.
		if	(  !niveauxIndentation.isEmpty()  )
			niveauxIndentation.pop();
		if	( algorithmeExamine.monAnalyseur.cheminIdealInverse == null )
			return;
		boolean trouve = false;
		// Closes the most recent open block, which is the last entry still holding -1. If none is
		// found, nothing changes.
		for	( int i = algorithmeExamine.finsBlocs.size() - 1; (i >= 0) && !trouve; i-- )
			if	( algorithmeExamine.finsBlocs.get(i).intValue() == -1 )
			{
				trouve = true;
				algorithmeExamine.finsBlocs.set(i, new Integer(algorithmeExamine.numLigne));
			}
	}

}
