/*
 * Grammar actions for declaring arrays, indexing arrays and calling subprograms, all working on
 * the stack laPile inherited from the ancestor classes. For a declaration, creeNouveauTypeTableau
 * pushes an array type, noterFirstEtLast or noterLast set its bounds, and inscritTypeElements
 * attaches the element type popped from above it. For access and calls, empilerPouv pushes a "("
 * marker above the array or function entry. verifierArguments then replaces that entry, the marker
 * and the arguments above it with a single result. Animation text is produced only when the
 * analyser's cheminIdealInverse is set.
 */
package galraLor;

import java.util.ArrayList;

/**
 * classe qui regroupe les actions spécifiques aux objets classes et tableaux
 * en construction
 * les actions communes aux variables et constantes sont factorisees dans leur
 * classe ancêtre
 */

public class ActionsTableaux extends ActionsVariablesEtConstantes {

  public ActionsTableaux() {
  }

  /**
   * Pops the element type and attaches it to the array result now on top. For a nested array, the
   * whole popped result becomes the result-level element type. For any other element type, the
   * result-level element type is cleared and the type is stored on the result's TypeVariable,
   * which is where verifierArguments falls back to reading it.
   */
  public void inscritTypeElements(Algorithme algorithmeExamine, Integer indice) throws AnalyseurException {
    Resultat leTypeDesElements = (Resultat) laPile.pop();
    if (algorithmeExamine.typeExiste(leTypeDesElements.getType().getType())) {
      if (leTypeDesElements.getType().getNomType().equals("TABLEAU")) {
        laPile.topResultat().setTypeElements(leTypeDesElements);
      } else {
        laPile.topResultat().setTypeElements(null);
        laPile.topResultat().getType().setTypeElements(leTypeDesElements.getType());
      }
      // chemin ideal inverse non null : on exécute le code associé
      if (algorithmeExamine.monAnalyseur.cheminIdealInverse == null) return;

      // description de l'animation
      algorithmeExamine.sonAnimation.append("rafraichitDsa();");
      algorithmeExamine.sonAnimation.finDeTexte();

    } else {
      throw new AnalyseurException("erreur_023");
    }
  }

  /**
   * Checks the second entry from the top. It passes if it already carries an element type, if its
   * type is an array or subprogram, or if a function is bound to it; otherwise it raises
   * erreur_025.
   */
  public void descendre1NiveauTypeRequis(Algorithme algorithmeExamine, Integer indice) throws AnalyseurException {
    if (this.laPile.isEmpty()) {
      throw new AnalyseurException("erreur_024");
    } else {
      Resultat laVariable = (Resultat) laPile.get(laPile.size()-2);
      if (laVariable.getTypeElements() != null) return;

      TypeVariable sonType = laVariable.getType();
      if (!sonType.estTableau && !sonType.estSousProgramme && laVariable.fonctionAssociee == null) {
        throw new AnalyseurException("erreur_025");
      }
    }
  }

  public void verifierArguments(Algorithme algorithmeExamine, Integer indice) throws AnalyseurException {
    boolean trouve = false;
    Resultat laVariable = null;
    int unIndiceNom;
    // Scans downward for the "(" marker. The decrement still runs after the match, so the loop
    // exits with unIndiceNom one below the marker, on the array or function entry.
    for (unIndiceNom = laPile.size()-1; (unIndiceNom > -1) && !trouve;unIndiceNom--) {
      if (((Resultat) laPile.get(unIndiceNom)).getType().getNomType().equals("(")) {
        trouve = true;
      }
    }
    if (!trouve) {
      throw new AnalyseurException("erreur_026");
    } else {
      laVariable = (Resultat) laPile.get(unIndiceNom);
      // Counts the entries above the marker: with the array at 3, the marker at 4 and indices at 5
      // and 6, the size is 7, so 7 - 3 - 2 = 2 arguments.
      int nbArguments = laPile.size() - unIndiceNom - 2;

      if (laVariable.estTableau()) {

        // création variable d'indice adressée par le contenu d'une ou plusieurs vraies
        // variables

        // dépilage des expressions correspondant aux arguments pour la création des
        // nouvelles
        // variables ainsi adressées
        Resultat[] lesIndices = new Resultat[nbArguments];
        // Fills from the end so that lesIndices[0] is the first index in source order.
        for (int k = nbArguments - 1; k >= 0; k--) {
          lesIndices[k] = (Resultat) laPile.pop();
        }

        laPile.pop(); // dépile caractère [
        laPile.pop(); // dépile le tableau actif

        // ajoute une variable singulière référant à la référence adressée par les
        // arguments

        Resultat laReference;
        // Reads the element type from the result for nested arrays, else from its TypeVariable,
        // matching the two branches of inscritTypeElements.
        if (laVariable.getTypeElements() == null) {
          laReference = new Resultat(laVariable.getType().getTypeElements(), null);
        } else {
          laReference = new Resultat(laVariable.getTypeElements(), null);
        }
        laPile.push(laReference);
        laReference.setReference();
        laReference.setReference(laVariable, laVariable.niveauActuel());
        laReference.variableIndice = new Resultat[lesIndices.length];

        // A non-constant index gets its own reference to the index expression, so the element
        // follows that expression's value; a constant index is stored as is.
        for (int i = 0; i < lesIndices.length; i++) {
          if (!lesIndices[i].getType().estConstante) {
            laReference.variableIndice[i] = new Resultat(lesIndices[i].getType(), null);
            laReference.variableIndice[i].setReference();
            laReference.variableIndice[i].setReference(lesIndices[i], 0);
          } else {
            laReference.variableIndice[i] = lesIndices[i];
          }
        }

        // chemin ideal inverse non null : on exécute le code associé
        if (algorithmeExamine.monAnalyseur.cheminIdealInverse == null) return;
        algorithmeExamine.programmeCourant().inscritVariableLocale(laReference);

      } else {
        if (laVariable.fonctionAssociee != null) {
          // recherche du sous programme correspondant aux arguments
          ArrayList<Resultat> sesArguments = new ArrayList<Resultat>();
          // Reads the arguments in source order without popping them, for the lookup of the
          // subprogram by name and arguments.
          for (int i = 0; i < laPile.size() - unIndiceNom - 2; i++) {
            sesArguments.add((Resultat) laPile.get(unIndiceNom+2+i));
          }
          Programme laProcedure = chercherProcedureConnueAvecArguments(laVariable.fonctionAssociee.getName(), sesArguments,false,false);
          if (laProcedure == null) {
            throw new AnalyseurException("erreur_027");
          }
          laPile.set(unIndiceNom, laProcedure.leResultatDeLaFonction);

          laVariable = laProcedure.leResultatDeLaFonction;
          Resultat[] cesArguments = new Resultat[nbArguments];
          // Pops the arguments, so cesArguments[0] holds the last one; the animation loop walks
          // the array backwards to restore source order.
          for (int k = 0; k < nbArguments; k++) {
            cesArguments[k] = (Resultat) laPile.pop();
          }

          // Removes the marker. A true procedure also loses the entry below it, while a function
          // leaves its result there as the value of the call.
          laPile.pop();
          if (laVariable.getType().estVraieProcedure()) laPile.pop();

          // chemin ideal inverse non null : on exécute le code associé
          if (algorithmeExamine.monAnalyseur.cheminIdealInverse == null) return;
          algorithmeExamine.programmeCourant().inscritVariableLocale(laVariable);

          // description de l'animation
          algorithmeExamine.sonAnimation.append("nil();");
          algorithmeExamine.sonAnimation.finDeTexte();
          algorithmeExamine.sonAnimation.append("appelSousProgramme(");
          algorithmeExamine.sonAnimation.append(laProcedure.getName());
          for (int k = nbArguments-1; k >= 0; k--) {
            algorithmeExamine.sonAnimation.append(", "+cesArguments[k].getNom());
          }
          if (!laVariable.getType().estVraieProcedure()) algorithmeExamine.sonAnimation.append(", "+laVariable.getNom());
          algorithmeExamine.sonAnimation.append(");");
          algorithmeExamine.sonAnimation.finDeTexte();

        }
      }
    }
  }
  public void creeNouveauTypeTableau(Algorithme algorithmeExamine, Integer indice) {
    laPile.push(new Resultat(new TypeVariable("tableau", null), null));
  }

  /**
   * Pushes the "(" marker that verifierArguments searches for.
   */
  public void empilerPouv(Algorithme algorithmeExamine, Integer indice) {
    laPile.push(new Resultat(null, "(", null));
  }

  /**
   * The upper bound was pushed last, so it is popped first. Both bounds are replaced by the
   * current program's unique instance before being noted on the array type below them.
   */
  public void noterFirstEtLast(Algorithme algorithmeExamine, Integer indice) {
    Resultat last = algorithmeExamine.programmeCourant().donneResultatUnique((Resultat) laPile.pop());
    Resultat first = algorithmeExamine.programmeCourant().donneResultatUnique((Resultat) laPile.pop());
    laPile.topResultat().noterLast(last, algorithmeExamine.programmeCourant());
    laPile.topResultat().noterFirst(first, algorithmeExamine.programmeCourant());
  }

  public void noterLast(Algorithme algorithmeExamine, Integer indice) {
    Resultat last = algorithmeExamine.programmeCourant().donneResultatUnique((Resultat) laPile.pop());
    laPile.topResultat().noterLast(last, algorithmeExamine.programmeCourant());
  }
}
