/*
 * Grammar actions for declaring variables, parameters and constants, and for pushing literals,
 * types and identifiers onto the stack laPile. Type actions push a Resultat describing a type.
 * Declaration actions then pop that type together with the names below it and apply it to each
 * name. noterConstante, affecterType and viderPile all leave the stack empty. Literal actions
 * build a constant value and push it; only when cheminIdealInverse is set do they swap it for the
 * current program's unique instance and register it as a local.
 */
package galraLor;

/**
 * classe regroupant les actions utilisateur rattachees aux feuilles de la
 * grammaire, pour les variables, les types et les constantes
 */
public class ActionsVariablesEtConstantes extends ActionsClasses {
  public ActionsVariablesEtConstantes() {
  }

  /**
   * Pops the constant, then pops every entry below it as a name being declared. Each name becomes
   * an internal reference to that constant at level 0 and takes the constant's type, leaving the
   * stack empty.
   */
  public void noterConstante(Algorithme algorithmeExamine, Integer indice) {

    Resultat laConstante = (Resultat) laPile.pop();
    while (!laPile.isEmpty()) {
      Resultat laVariable = (Resultat) laPile.pop();
      laVariable.setReference();
      laVariable.setReference(laConstante, 0);
      laVariable.estInterne = true;
      laVariable.setType(laConstante);
    }
  }

  /**
   * Registers the popped type with the current program only if its name is known; otherwise it
   * raises erreur_023.
   */
  public void inscritTypeVariable(Algorithme algorithmeExamine, Integer indice) throws AnalyseurException {
    Resultat leType = (Resultat) laPile.pop();
    if (algorithmeExamine.typeExiste(leType.getType().getNomType())) {
      algorithmeExamine.programmeCourant().inscritTypeVariable(leType);
    } else {
      throw new AnalyseurException("erreur_023");
    }
  }

  public void viderPile(Algorithme algorithmeExamine, Integer indice) {
    while (!laPile.isEmpty()) {
      laPile.pop();
    }
  }

  /**
   * Takes the type name from the lexeme at indice; the error text for an unknown type carries that
   * name after the code.
   */
  public void noterType(Algorithme algorithmeExamine, Integer indice) throws AnalyseurException {
    String leLibelle = algorithmeExamine.valeur.get(indice);
    if (!algorithmeExamine.typeExiste(leLibelle)) {
      throw new AnalyseurException("erreur_023" + "$ : " + leLibelle);
    } else {
      Classe laClasse = Algorithme.getClasse(leLibelle);
      // A known class supplies the type of its objetAssocie, and any other name gets a fresh
      // TypeVariable. If a pointer under construction is on top, it receives this type as its
      // target and nothing is pushed.
      TypeVariable leType = (laClasse == null) ? new TypeVariable(leLibelle, null)
          : laClasse.objetAssocie.getType();
      // un pointeur en construction au sommet de la pile recoit le type pointe
      if (!laPile.isEmpty() && (laPile.peek() != null) && (((Resultat) laPile.peek()).getType() != null)
          && ((Resultat) laPile.peek()).getType().estPointeurEnConstruction()) {
        ((Resultat) laPile.peek()).getType().setTypeElements(leType);
      } else {
        // For a class, the class's own objetAssocie is pushed, not a new result.
        Resultat nouveauResultat = (laClasse == null) ? new Resultat(leType, null) : laClasse.objetAssocie;
        laPile.push(nouveauResultat);
      }
    }
  }

  public void noterTypeEntier(Algorithme algorithmeExamine, Integer indice) {
    laPile.push(new Resultat(null, "entier", null));
  }

  public void noterTypeCaractere(Algorithme algorithmeExamine, Integer indice) {
    laPile.push(new Resultat(null, "caractere", null));
  }

  public void noterTypeBooleen(Algorithme algorithmeExamine, Integer indice) {
    laPile.push(new Resultat(null, "booleen", null));
  }

  public void noterTypeChaine(Algorithme algorithmeExamine, Integer indice) {
    laPile.push(new Resultat(null, "chaine", null));
  }

  public void noterTypeReel(Algorithme algorithmeExamine, Integer indice) {
    laPile.push(new Resultat(null, "reel", null));
  }

  /**
   * Pushes a pointer type; a following noterType fills in its target while it is still under
   * construction.
   */
  public void noterPointeur(Algorithme algorithmeExamine, Integer indice) {
    laPile.push(new Resultat(new TypeVariable("pointeur", null), null));
  }

  public void empilerIdentificateur(Algorithme algorithmeExamine, Integer indice) {
    // Pushes whatever the lookup returns, without the check made by empilerIdentificateurConnu.
    laPile.push(algorithmeExamine.programmeCourant().chercheVariable(algorithmeExamine.valeur.get(indice)));
  }

  public void empilerIdentificateurConnu(Algorithme algorithmeExamine, Integer indice) throws AnalyseurException {
    // Unknown names raise erreur_043; the lookup runs a second time to get the value to push.
    if (algorithmeExamine.programmeCourant().chercheVariable(algorithmeExamine.valeur.get(indice)) != null) {
      laPile.push(algorithmeExamine.programmeCourant().chercheVariable(algorithmeExamine.valeur.get(indice)));
    } else {
      throw new AnalyseurException("erreur_043");
    }
  }

  public void empilerMode(Algorithme algorithmeExamine, Integer indice) {
    // Pushes the raw mode lexeme as a String, the entry affecterType later picks out by its class.
    laPile.push(algorithmeExamine.valeur.get(indice));
  }

  public void affecterType(Algorithme algorithmeExamine, Integer indice) {
    String leMode = null;
    // Removes the first String on the stack, taken as the mode, so only the type and the parameter
    // names remain.
    for (int i = 0; i < laPile.size(); i++) {
      if (laPile.get(i).getClass().toString().equals("class java.lang.String")) {
        leMode = (String) laPile.get(i);
        laPile.remove(i);
        break;
      }
    }
    // A missing mode is only logged, and the parameters are then typed with a null mode.
    if (leMode == null) GalraLor.debugErr("attention, le mode est null");
    // The type is on top; every entry below it is a parameter that receives it, so the stack ends
    // empty.
    Resultat leResultatType = (Resultat) laPile.pop();
    while (!laPile.isEmpty()) {
      Resultat leParametre = (Resultat) laPile.pop();

      leParametre.setType(leResultatType);
      // Only an elementary parameter in ENTREE mode is made a non-reference; every other case
      // leaves its reference status unchanged.
      if ("ENTREE".equals(leMode) && leParametre.estElementaire()) {
        leParametre.setNotReference();
      }
      // Parameters take the index bounds and multipliers of the type result.
      leParametre.indice1 = leResultatType.indice1;
      leParametre.indice2 = leResultatType.indice2;
      leParametre.multiplieurs = leResultatType.multiplieurs;
      leParametre.mode = leMode;
    }
  }

  /**
   * Registers the constant on top as a local of the current program and leaves it on the stack.
   */
  public void inscrireConstante(Algorithme algorithmeExamine, Integer indice) {
    // chemin ideal inverse non null : on exécute le code associé
    if (algorithmeExamine.monAnalyseur.cheminIdealInverse == null) return;
    algorithmeExamine.programmeCourant().inscritVariableLocale(laPile.topResultat());
  }

  public void noterResultatEntier(Algorithme algorithmeExamine, Integer indice) {
    Resultat operande = new Resultat("constante", "entier", null);
    // Parses the lexeme as a double, then truncates toward zero: "12" gives 12, "3.7" gives 3, and
    // values outside the int range clamp to Integer.MAX_VALUE or MIN_VALUE.
    operande.setIntValue((int) Double.parseDouble(algorithmeExamine.valeur.get(indice)), -1);
    // chemin ideal inverse non null : on exécute le code associé
    if (algorithmeExamine.monAnalyseur.cheminIdealInverse != null) operande = algorithmeExamine.programmeCourant()
        .donneResultatUnique(operande);

    // When cheminIdealInverse is set, the unique instance is pushed, and inscrireConstante
    // registers that same object.
    laPile.push(operande);
    inscrireConstante(algorithmeExamine, indice);
  }

  public void noterResultatInfini(Algorithme algorithmeExamine, Integer indice) {
    Resultat operande = new Resultat("constante", "entier", null);
    // Integer.MAX_VALUE is the value used for the infinite literal.
    operande.setIntValue(Integer.MAX_VALUE, -1);
    // chemin ideal inverse non null : on exécute le code associé
    if (algorithmeExamine.monAnalyseur.cheminIdealInverse != null) operande = algorithmeExamine.programmeCourant()
        .donneResultatUnique(operande);

    laPile.push(operande);
    inscrireConstante(algorithmeExamine, indice);
  }

  public void noterResultatBooleen(Algorithme algorithmeExamine, Integer indice) {
    Resultat operande = new Resultat("constante", "booleen", null);
    // Only the exact lexeme "VRAI" gives true; any other text, including other letter cases, gives
    // false.
    operande.setBooleanValue(algorithmeExamine.valeur.get(indice).equals("VRAI"), -1);
    // chemin ideal inverse non null : on exécute le code associé
    if (algorithmeExamine.monAnalyseur.cheminIdealInverse != null) operande = algorithmeExamine.programmeCourant()
        .donneResultatUnique(operande);

    laPile.push(operande);
    inscrireConstante(algorithmeExamine, indice);
  }

  public void noterResultatReel(Algorithme algorithmeExamine, Integer indice) {
    Resultat operande = new Resultat("constante", "reel", null);
    // Parses as a double, then narrows to float, so precision beyond float is lost.
    operande.setFloatValue((float) Double.parseDouble(algorithmeExamine.valeur.get(indice)), -1);
    // chemin ideal inverse non null : on exécute le code associé
    if (algorithmeExamine.monAnalyseur.cheminIdealInverse != null) operande = algorithmeExamine.programmeCourant()
        .donneResultatUnique(operande);

    laPile.push(operande);
    inscrireConstante(algorithmeExamine, indice);
  }

  public void noterResultatCaractere(Algorithme algorithmeExamine, Integer indice) {
    Resultat operande = new Resultat("constante", "caractere", null);
    // Keeps only the first character of the lexeme; an empty lexeme throws
    // StringIndexOutOfBoundsException.
    operande.setCharValue(algorithmeExamine.valeur.get(indice).charAt(0), -1);
    // chemin ideal inverse non null : on exécute le code associé
    if (algorithmeExamine.monAnalyseur.cheminIdealInverse != null) operande = algorithmeExamine.programmeCourant()
        .donneResultatUnique(operande);

    laPile.push(operande);
    inscrireConstante(algorithmeExamine, indice);
  }

  public void noterResultatChaine(Algorithme algorithmeExamine, Integer indice) {
    Resultat operande = new Resultat("constante", "chaine", null);
    operande.setStringValue(algorithmeExamine.valeur.get(indice), -1);
    // chemin ideal inverse non null : on exécute le code associé
    if (algorithmeExamine.monAnalyseur.cheminIdealInverse != null) operande = algorithmeExamine.programmeCourant()
        .donneResultatUnique(operande);

    laPile.push(operande);
    inscrireConstante(algorithmeExamine, indice);
  }

  public void noterResultatPointeur(Algorithme algorithmeExamine, Integer indice) {
    Resultat operande = new Resultat("pointeur", null, null);
    // The pointer literal is a null pointer constant.
    operande.setPointeurNull();
    // chemin ideal inverse non null : on exécute le code associé
    if (algorithmeExamine.monAnalyseur.cheminIdealInverse != null) operande = algorithmeExamine.programmeCourant()
        .donneResultatUnique(operande);

    laPile.push(operande);
    inscrireConstante(algorithmeExamine, indice);

  }

  public void inscritNomVariable(Algorithme algorithmeExamine, Integer indice) throws AnalyseurException {
    // Declares the name in the current program and pushes the new variable, where later
    // declaration actions find it below the type.
    Resultat cetteVariable = algorithmeExamine.programmeCourant().inscritNomVariable(algorithmeExamine.valeur.get(indice));
    laPile.push(cetteVariable);
    // chemin ideal inverse non null : on exécute le code associé
    if (algorithmeExamine.monAnalyseur.cheminIdealInverse == null) return;
    // description de l'animation

    algorithmeExamine.sonAnimation
        .append("montreVariable(" + algorithmeExamine.valeur.get(indice) + ");");
    algorithmeExamine.sonAnimation.finDeTexte();

  }

}
