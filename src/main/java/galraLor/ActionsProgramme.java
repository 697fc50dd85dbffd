package galraLor;

import java.util.ArrayList;

/**
 * Actions de l'automate associées à la gestion des programmes.
 */

public class ActionsProgramme extends BaseActions {

  /**
   * Cette fonction permet d'inscrire le programme (qui vient juste d'être reconnu).
   * @param algorithmeExamine algorithme à examiner
		* @param indice indice de l'action
   */
	@SuppressWarnings("unused")
	public void inscritProgramme(Algorithme algorithmeExamine, Integer indice) throws AnalyseurException {
		algorithmeExamine.nouveauProgramme(algorithmeExamine.valeur.get(indice)) ;
		if (algorithmeExamine.monAnalyseur.cheminIdealInverse == null)
			return ;

		// This call is left open; noterNomProgramme appends the program name and ");" to close it.
		algorithmeExamine.sonAnimation.append("montreDsaVide(") ;

	}


  
  /**
   * Cette fonction permet d'inscrire le nom du programme.
   * @param algorithmeExamine algorithme à examiner
		* @param indice indice de l'action
   */
  
  public void noterNomProgramme(Algorithme algorithmeExamine, Integer indice){
	  algorithmeExamine.programmeCourant().inscritNom(algorithmeExamine.valeur.get(indice)) ;
	  // The last entry of lesSousProgrammes is taken as the program just inscribed.
	  Programme leProgrammeAjoute = algorithmeExamine.lesSousProgrammes.get(algorithmeExamine.lesSousProgrammes.size()-1) ;
	  // The search scans proceduresConnues from the end, so this newest entry wins over older ones
	  // with the same name.
	  AnalyseurAlgorithme.proceduresConnues.add(leProgrammeAjoute) ;
	  if (algorithmeExamine.monAnalyseur.cheminIdealInverse == null) return ;
	  // phase2 is set only when an animation is built; marquerFinProgramme uses it to choose
	  // between dropping and merging an earlier entry.
	  leProgrammeAjoute.phase2 = true ;
	  algorithmeExamine.sonAnimation.append(algorithmeExamine.valeur.get(indice.intValue()) + ");") ;
	  algorithmeExamine.sonAnimation.finDeTexte() ;
  }

  /**
   * Cette fonction permet d'enregistrer l'argument courant.
   * @param algorithmeExamine algorithme à examiner
		* @param indice indice de l'action
   */
  
  public void inscritArgument(Algorithme algorithmeExamine, Integer indice) throws AnalyseurException{
	  algorithmeExamine.programmeCourant().inscritNomVariable(algorithmeExamine.valeur.get(indice)) ;
	  algorithmeExamine.programmeCourant().inscritParametre() ;
  }

  /**
   * Cette fonction permet de montrer un paramètre
   * @param algorithmeExamine algorithme à examiner
		* @param indice indice de l'action
   */

	public void montrerParametre(Algorithme algorithmeExamine, Integer indice){
		if (algorithmeExamine.monAnalyseur.cheminIdealInverse == null) return ;
		algorithmeExamine.sonAnimation.append("montreVariable(") ;
		algorithmeExamine.sonAnimation.append(algorithmeExamine.valeur.get(indice.intValue()) + ");") ;
		algorithmeExamine.sonAnimation.finDeTexte() ;
	}

  /**
   * Cette fonction permet de vérifier le type de la fonction rencontrée.
   * @param algorithmeExamine algorithme à examiner
		* @param indice indice de l'action
   */

  public void verifierTypeFonction(Algorithme algorithmeExamine, Integer indice) throws AnalyseurException {
	  if (laPile.isEmpty())
		  throw new AnalyseurException("erreur_014") ;
	  Resultat leResultat = (Resultat) laPile.pop() ;
	  // Only getType() texts are compared, so structure or class names are not checked here.
	  if (!(leResultat.getType().getType().equals(algorithmeExamine.programmeCourant().getType().getType())))
		  throw new AnalyseurException("erreur_004") ;
	  if (algorithmeExamine.monAnalyseur.cheminIdealInverse == null) return ;
		algorithmeExamine.sonAnimation.append("retourneVariable(") ;
		algorithmeExamine.sonAnimation.append(leResultat.getNom() + ");") ;
		algorithmeExamine.sonAnimation.finDeTexte() ;
  }


  /**
   * Cette fonction permet de gérer le retour simple.
   * @param algorithmeExamine algorithme à examiner
	* @param indice indice de l'action
   */

  public void retourSimple(Algorithme algorithmeExamine, Integer indice) {
	  if (algorithmeExamine.monAnalyseur.cheminIdealInverse == null) return ;
		algorithmeExamine.sonAnimation.append("retourneVariable();") ;
		algorithmeExamine.sonAnimation.finDeTexte() ;
  }

  /**
   * Cette fonction permet de marquer la fin d'un programme.
   * @param algorithmeExamine algorithme à examiner
		* @param indice indice de l'action
   */

  public void marquerFinProgramme(Algorithme algorithmeExamine, Integer indice){
	  Programme leProgrammeActuel = algorithmeExamine.programmeCourant() ;
	  leProgrammeActuel.setLigneFin(algorithmeExamine.numLigne) ;
	  String sonNom = leProgrammeActuel.getName() ;
	  leProgrammeActuel.setProgrammeFini() ;
	  ArrayList<Programme> procedures = AnalyseurAlgorithme.proceduresConnues ;
	  // The last entry of proceduresConnues is not examined.
	  for (int i = 0 ; i < procedures.size() - 1 ; i++){
		  Programme uneProcedure = procedures.get(i) ;
		  // Entries match on name, parameter count and parameter names; parameter types are not
		  // compared.
		  if (uneProcedure.getName().equals(sonNom) && (leProgrammeActuel.getParametres().size() == uneProcedure.getParametres().size())){
			  boolean continuer = true ;
			  for (int j = 0 ; j < leProgrammeActuel.getParametres().size() && continuer ; j++){
				  Resultat unParametre = leProgrammeActuel.getParametreAt(j) ;
				  Resultat autreParametre = uneProcedure.getParametreAt(j) ;
				  if (!unParametre.getNom().equals(autreParametre.getNom()))
					  continuer = false ; }
			  if (continuer){
				  // The i-- keeps the index on the next entry after a removal. A bodiless phase2
				  // entry is replaced by the current program. Its result variable becomes a local
				  // linked to the current result, and its class and status carry over.
				  if (uneProcedure.phase2 == false)
					  procedures.remove(i--) ;
				  else if (uneProcedure.corpsPresent == false) {
					  Resultat saVariable = uneProcedure.leResultatDeLaFonction ;
					  Classe saClasse = uneProcedure.getClasse() ;
					  String sonStatut = uneProcedure.getStatut() ;
					  procedures.remove(i--) ;
					  leProgrammeActuel.inscritVariableLocale(saVariable) ;
					  saVariable.variableLiee = leProgrammeActuel.leResultatDeLaFonction ;
					  leProgrammeActuel.setClasse(saClasse) ;
					  leProgrammeActuel.setStatut(sonStatut) ; } } } }
	  if (algorithmeExamine.monAnalyseur.cheminIdealInverse == null) return ;
	  algorithmeExamine.sonAnimation.append("cacheDsa("+ sonNom + ");" ) ;
	  algorithmeExamine.sonAnimation.finDeTexte() ;
  }

  /**
   * Cette fonction permet de noter la présence du corps d'un programme.
    * @param algorithmeExamine algorithme à examiner
		* @param indice indice de l'action
   */
  
  public void noterPresenceCorps(Algorithme algorithmeExamine, Integer indice){
	  algorithmeExamine.programmeCourant().corpsPresent = true ;
  }

  /**
   * Cette fonction permet de noter le type retourné par le programme courant.
   * @param algorithmeExamine algorithme à examiner
		* @param indice indice de l'action
   */

  public void noterTypeRetourne(Algorithme algorithmeExamine, Integer indice){
	  Resultat unResultat = (Resultat) laPile.pop() ;
	  algorithmeExamine.programmeCourant().leResultatDeLaFonction.setType(unResultat) ;
	  // Non-elementary return types are returned by reference.
	  if (!unResultat.estElementaire())
		  algorithmeExamine.programmeCourant().leResultatDeLaFonction.setReference() ;
  }

  /**
   * Cette fonction permet de chercher la liste des procédures associées aux arguments et au nom.
   * @param unNom nom recherché
   * @param lesArguments liste d'arguments recherchés (null si le test ne les vérifie pas)
   * @param avecLeDernier s'il est vrai on compare aussi le dernier argument de la liste
   * @param procedureVoulue vrai si on ne cherche que des procédures d'un point de vue fonctionnel
   */

  static Programme chercherProcedureConnueAvecArguments(String unNom, ArrayList<Resultat> lesArguments, boolean avecLeDernier, boolean procedureVoulue){
      // Scanning backwards makes the most recently added procedure win. Names are compared
      // ignoring case.
      for (int i = AnalyseurAlgorithme.proceduresConnues.size()-1 ; i >=0 ; i--){
          Programme laProcedure = AnalyseurAlgorithme.proceduresConnues.get(i) ;
          if ((!procedureVoulue || laProcedure.getType().estVraieProcedure()) && (unNom.compareToIgnoreCase(laProcedure.getName())==0)){
              // With no argument list, the first name match is returned without any type check.
              if (lesArguments == null) return laProcedure ;
              boolean correct = true ;
              int limite = lesArguments.size() ;
              // With avecLeDernier, a function expects one extra argument that is not
              // type-checked. For example, a function with 2 parameters needs a list of 3, and
              // only the first 2 are compared.
              int valeurAjoutee = (avecLeDernier && !(laProcedure.getType().estVraieProcedure())) ?1 : 0 ;
              if (limite == laProcedure.getNombreParametres() + valeurAjoutee){
                  for (int j = 0 ; j < limite-valeurAjoutee && correct; j++){
                      Resultat leResultat = lesArguments.get(j) ;
                      String  premierType = laProcedure.getParametreAt(j).getType().getType() ;
                      String secondType = leResultat.getType().getType() ;
                      if (premierType.equals("STRUCTURE") && secondType.equals("STRUCTURE")) { premierType = laProcedure.getParametreAt(j).getType().getNomType() ; secondType = leResultat.getType().getNomType() ; } // deux structures : on compare leurs noms
                      correct = (premierType.equals(secondType)) ;
                      if (!correct){
                          // If the types differ, the argument is still accepted when both are
                          // classes and the argument's class derives from the parameter's class.
                          if (Algorithme.getClasse(secondType)!=null && Algorithme.getClasse(premierType)!= null){
                            correct = Algorithme.getClasse(secondType).deriveDe(Algorithme.getClasse(premierType)) ; } } }
                  if (correct) return laProcedure ; } } }
      return null ;
  }

  /**
   * Cette fonction permet de rechercher si un nom de procédure est connu, et d'empiler le résultat correspondant.
   * @param algorithmeExamine algorithme à examiner
	* @param indice indice de l'action
   */

  public void verifierProcedureConnue(Algorithme algorithmeExamine, Integer indice) throws AnalyseurException {
      String leNom = algorithmeExamine.valeur.get(indice) ;
      // True procedures are searched first. A name found only as a function leads to erreur_016.
      Programme laProcedure = chercherProcedureConnueAvecArguments(leNom, null, false, true) ;
      if (laProcedure == null) // une fonction de ce nom ?
    	  laProcedure = chercherProcedureConnueAvecArguments(leNom, null, false, false) ;
      if (laProcedure == null)
    	  throw new AnalyseurException("erreur_015$"+leNom) ;
      if (!(laProcedure.getType().estVraieProcedure()))
    	  throw new AnalyseurException("erreur_016") ;
      Resultat ceResultat = new Resultat(laProcedure.getType(), laProcedure.getName() ) ;
      // The pushed entry carries the procedure itself for the later call.
      ceResultat.fonctionAssociee = laProcedure ;
      laPile.push(ceResultat) ;
  }
}
