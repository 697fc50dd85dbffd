package galraLor;

/**
 * Actions de l'automate associées aux structures.
 */

public class ActionsStructures extends  ActionsProgramme {
  /**
   * Holds the index in laPile of each structure under construction. Entries above that index are
   * its pending component names.
   */
  Pile laPileHauteurs = new Pile() ;

  /**
   * Cette fonction permet d'enregistrer un nom de composant
   * @param algorithmeExamine algorithme à examiner
		* @param indice indice de l'action
   */
	@SuppressWarnings("unused")
	public void inscritNomComposant(Algorithme algorithmeExamine, Integer indice){
    String nomComposant = algorithmeExamine.valeur.get(indice) ;
    Resultat ceComposant = new Resultat(new TypeVariable(null,null), nomComposant) ;
    // Components default to "public" when no status is current.
    ceComposant.statut = (Resultat.statutCourant==null)?"public":Resultat.statutCourant ;
    laPile.push(ceComposant) ;
  }


  /**
   * Cette fonction permet d'enregistrer le type des composants empilés
   * @param algorithmeExamine algorithme à examiner
		* @param indice indice de l'action
   */
	@SuppressWarnings("unused")
	public void inscritTypeComposant(Algorithme algorithmeExamine, Integer indice) throws AnalyseurException{
    // The component type sits on top, above the component names that share it.
    Resultat leTypeDuComposant = (Resultat) laPile.pop() ;
    if (!(algorithmeExamine.typeExiste(leTypeDuComposant.getType().getType())))
    	throw new AnalyseurException("erreur_017") ;
    // Every name above the structure is consumed. For example, with the structure at index 2 and
    // names at 3 and 4, size 5 > 3 gives two passes.
    while (laPile.size() > laPileHauteurs.topInt()+1){
      leTypeDuComposant.setNom(laPile.topResultat().getNom());
      leTypeDuComposant.statut = laPile.topResultat().statut ;
      laPile.pop() ;
      // The structure stays at the recorded index while its names are removed.
      laPile.getResultat(laPileHauteurs.topInt()).getType().inscritComposant(leTypeDuComposant) ;
    }
  }

  /**
   * Cette fonction permet d'enregistrer un nom de type (déjà connu).
   * @param algorithmeExamine algorithme à examiner
	* @param indice indice de l'action
   */

  public void inscritNomType(Algorithme algorithmeExamine, Integer indice) throws AnalyseurException {
    algorithmeExamine.inscritNomType(algorithmeExamine.valeur.get(indice)) ;
  }


  /**
   * Cette fonction permet de vérifier que un nom est effectivement un nom de classe.
   * @param algorithmeExamine algorithme à examiner
	* @param indice indice de l'action
   */

  public void verifierNomDeClasse(Algorithme algorithmeExamine, Integer indice) throws AnalyseurException {
      String leNom = algorithmeExamine.valeur.get(indice) ;
      for (int i = 0 ; i < Algorithme.lesClasses.size() ; i++){
          Classe laClasseConcernee = Algorithme.lesClasses.get(i) ;
          if (laClasseConcernee.getName().equals(leNom)){
              // When a class with this name exists, the stack top must be a TypeVariable naming
              // that same class.
              TypeVariable leTypePointe = (TypeVariable) laPile.pop() ;
              if (!((leTypePointe.getNomType().equals(laClasseConcernee.getName()))))
            	  throw new AnalyseurException("erreur_018") ;
              // Without an animation, the class object stays on the stack. Otherwise it is swapped
              // for a new reference registered as a local.
              laPile.push(laClasseConcernee.objetAssocie) ;
              if (algorithmeExamine.monAnalyseur.cheminIdealInverse == null) return ;
              Resultat laReference = new Resultat(laClasseConcernee.objetAssocie.getType(), null) ;
              laReference.setReference() ;
              algorithmeExamine.programmeCourant().inscritVariableLocale(laReference) ;
              laPile.pop() ;
              laPile.push(laReference) ;
              // Only ", name);" is appended, which completes a call already begun in sonAnimation.
              algorithmeExamine.sonAnimation.append(", "+ laReference.getNom() + ");") ;
              algorithmeExamine.sonAnimation.finDeTexte() ;
              return ; } }
      throw new AnalyseurException("erreur_019") ;

  }


  /**
   * Cette fonction cherche si la structure empilée est bien une structure ou un pointeur vers une structure.
   * @param algorithmeExamine algorithme à examiner
	* @param indice indice de l'action
   */

  public void verifierStructure(Algorithme algorithmeExamine, Integer indice) throws AnalyseurException {
      Resultat leSommet = (Resultat) laPile.peek() ;
      boolean ok = leSommet.getType().estStructure() ;
      if (!ok){
          ok = leSommet.getType().estPointeur() ;
          // A pointer is accepted only when the instance it points to is a structure. The stack is
          // left unchanged.
          if (ok)
              ok = leSommet.pointeurValue().sonInstance.getType().estStructure() ;}
      if (!ok)
    	  throw new AnalyseurException("erreur_020") ;
  }

  /**
   * Cette fonction sert à associer un type à une structure, et à enlever le résultat associé de la pile.
   * @param algorithmeExamine algorithme à examiner
	* @param indice indice de l'action
   */

  public void associerType(Algorithme algorithmeExamine, Integer indice){
    nommeStructure(algorithmeExamine, indice) ;
    laPile.pop() ;
  }

  /**
   * Cette fonction inscrit le type d'une structure et l'enregistre.
   * @param algorithmeExamine algorithme à examiner
	* @param indice indice de l'action
   */

  public void nommeStructure(Algorithme algorithmeExamine, Integer indice){
      // The class being defined is the last one in lesClasses.
      Classe laClasseConcernee = Algorithme.lesClasses.get(Algorithme.lesClasses.size()-1) ;
      // The structure on top becomes the type of the class object; associerType then pops it.
      laClasseConcernee.objetAssocie.setType(laPile.topResultat()) ;
      laClasseConcernee.inscritAllouer() ;
      laClasseConcernee.inscritLiberer() ;
      laClasseConcernee.inscritAdresse() ;
      laPile.topResultat().getType().setNomType(laClasseConcernee.getName()) ;
      algorithmeExamine.programmeCourant().inscritVariableLocale(laClasseConcernee.objetAssocie) ;
  }


  /**
   * Cette fonction permet de créer une nouvelle structure, et de la placer dans la pile.
   * @param algorithmeExamine algorithme à examiner
	* @param indice indice de l'action
   */

  public void creeNouvelleStructure(Algorithme algorithmeExamine, Integer indice){
    laPile.push(new Resultat(new TypeVariable("structure", null), null)) ;
    // Records the new structure's index; with an empty stack before the push, this is 0.
    laPileHauteurs.push(new Integer(laPile.size()-1)) ;
  }


  /**
   * Cette fonction permet de suivre le pointeur empilé et d'empiler le type de l'élément pointé.
   * @param algorithmeExamine algorithme à examiner
	* @param indice indice de l'action
   */

  public void appliquerFleche(Algorithme algorithmeExamine, Integer indice) throws AnalyseurException {
    Resultat leResultat = (Resultat) laPile.pop() ;
    if (!(leResultat.getType().estPointeur))
    	throw new AnalyseurException("erreur_021") ;
    laPile.push(leResultat.getType().getTypeElements()) ;
    if (algorithmeExamine.monAnalyseur.cheminIdealInverse == null) return ;
    // Only the call name and the pointer name are appended here, with no closing and no
    // finDeTexte.
    algorithmeExamine.sonAnimation.append("suivrePointeur(") ;
    algorithmeExamine.sonAnimation.append(leResultat.getNom()) ;
  }

  /**
   * Cette fonction vérifie que le nom lu est un composant de la structure empilée, et empile une référence vers ce composant.
   * @param algorithmeExamine algorithme à examiner
	* @param indice indice de l'action
   */

  public void verifierNomDeComposant(Algorithme algorithmeExamine, Integer indice) throws AnalyseurException {
    Resultat leResultat = (Resultat) laPile.pop() ;
    String leNom = algorithmeExamine.valeur.get(indice) ;
    for (int i = 0 ; i < leResultat.getType().lesComposants.size() ; i++){
      Resultat unComposant = leResultat.getType().lesComposants.get(i) ;
      // Components are matched by exact name. No match raises erreur_022.
      if (unComposant.getNom().equals(leNom)) {
        // A new reference to the component's type is registered as a local and pushed in place of
        // the structure.
        Resultat unResultat = new Resultat(unComposant.getType(), null) ;
        unResultat.setReference() ;
        algorithmeExamine.programmeCourant().inscritVariableLocale(unResultat) ;
        laPile.push(unResultat) ;
        if (algorithmeExamine.monAnalyseur.cheminIdealInverse == null) return ;
        algorithmeExamine.sonAnimation.append("lieObjet("+leResultat.getNom() + ", " + leNom + ", " + unResultat.getNom()+ ");") ;
        algorithmeExamine.sonAnimation.finDeTexte() ;
        return ;
      } }
      throw new AnalyseurException("erreur_022") ;
    }


}
