/*
 * Runs the animation macros that step through a program: each Instruction holds one macro line of
 * the form name(arg, arg), and anime() calls the public method with that name through reflection,
 * passing the arguments as a list of strings. The methods then act on the program being animated:
 * they open and close its frame of local variables, copy values between levels of variables, and
 * move the animation's macro and instruction positions to carry out if, for, while and repeat
 * blocks. They also run operator and subprogram calls. The static fields leProgrammeCourant and
 * pileAppels are shared by every Instruction. appelSousProgramme pushes four entries onto
 * pileAppels, and the matching retourneVariable pops them in reverse order. montreDsaVide sets the
 * current program, and cacheDsa clears it.
 */
package galraLor;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Stack;

//les instructions disponibles dans les macros pour l'animation
//une instruction est appelee par son nom
//l'instruction elle-meme est decomposee en une action (ex: rafraichitDSA)
//elle-meme associee a des arguments (ex: le nom d'un sous-programme)
//l'execution consiste donc a savoir quel programme est en execution,
//executer ses actions associees aux donnees du programme en execution.
public class Instruction {

    /**
     * Raw macro text, for example "affecteVariable(x, 3)", parsed again on every call to anime.
     */
    private String leCode;
    /**
     * Algorithm whose animation position (sonAnimation.macroCourante and instructionCourante) the
     * jump methods rewrite, and whose analyser holds the named blocks.
     */
    private Algorithme algorithmeExamine;
    /**
     * Shared by all instances; it is null between cacheDsa and the next montreDsaVide, and
     * chercheVariable then finds nothing.
     */
    public static Programme leProgrammeCourant; //programme en cours d'animation
    /**
     * Each non-predefined call pushes the current program, the animated algorithm, then the macro
     * and instruction indices as Integer; retourneVariable pops them in reverse.
     */
    public static Stack<Object> pileAppels; //pour empiler les appels de procedures.


    /**
     * The call stack is created by the first construction only; later instances reuse it.
     */
    public Instruction(String unTexte, Algorithme algorithmeExamine) {
        this.algorithmeExamine = algorithmeExamine;
        leCode = unTexte;
        if (Instruction.pileAppels == null)
            Instruction.pileAppels = new Stack();
    }

    @Override
    public String toString() {
        return leCode;
    }

    /**
     * The lock is this instance's monitor, so it serialises calls on one Instruction only.
     */
    public synchronized void anime() {
        try {
            // One parameter per comma plus one, so "nil()" still yields one parameter, the empty
            // string.
            int nbParametres = 1;
            for (int i = 0; i < leCode.length(); i++) {
                if (leCode.charAt(i) == ',')
                    nbParametres++;
            }
            // getMethod needs the erased type ArrayList, matching every instruction method's
            // single ArrayList<String> parameter.
            Class[] tab = new Class[1];
            tab[0] = new ArrayList<String>().getClass();
            Method methode = this.getClass().getMethod(leCode.substring(0, leCode.indexOf('(')), tab);

            // aide starts just after the opening parenthesis, for example "x, 3)" for
            // "affecteVariable(x, 3)".
            String aide = new String(leCode.substring(leCode.indexOf('(')+1));
            Object[] objets = new Object[1];
            ArrayList<String> leTableau = new ArrayList<String>();
            objets[0] = leTableau;
            for (int i=0; i<nbParametres; i++) {
                // Each parameter ends at the next comma, except the last, which ends at ')': "x,
                // 3)" gives "x", then "3".
                leTableau.add(aide.substring(0, aide.indexOf(i==nbParametres-1?')':',')));
                // Skips the comma and the one space after it; the macros are therefore expected to
                // separate arguments with ", ".
                aide = aide.substring(aide.indexOf(',') + 2);
            }
            // invoke wraps any exception thrown by the instruction, including
            // AnalyseurExceptionParticuliere, in InvocationTargetException, which is handled
            // below.
            methode.invoke(this, objets);
        } catch (InvocationTargetException e) {
            // The modal dialog uses the underlying exception's message both as title and as label,
            // on the main window.
            Dialog leMessage = new Dialog(GalraLorBase.laFenetrePrincipale, e.getCause().getMessage(), true);
            e.printStackTrace();
            leMessage.add(new Label(e.getCause().getMessage()));
            Button leBouton = new Button("OK");
            leMessage.add(leBouton);
            // The OK button closes the dialog by disposing of its parent.
            leBouton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evenement) {
                    ((Dialog) ((Button) evenement.getSource()).getParent()).dispose();
                }
            });
            leMessage.setLayout(new GridLayout(2, 1));
            leMessage.pack();
            leMessage.setVisible(true);
        } catch (Exception e) {
            // Any other failure, such as an unknown method name or a badly formed argument list,
            // is reported as an unknown instruction.
            GalraLor.debugErr("Animation : l'instruction " + leCode.substring(0, leCode.indexOf('(')) + " n'existe pas...");
        }
        // The position advances after every instruction, including one that has just jumped, so
        // each jump target is followed by this increment.
        algorithmeExamine.sonAnimation.instructionCourante++;
    }

    public void nil(ArrayList<String> leParametre) {
    //instruction bidon, ne fait rien
    }

    /**
     * Opens the frame of local variables for the program named by the first parameter and makes
     * that program the current one.
     */
    public void montreDsaVide(ArrayList<String> leParametre) {
        GalraLor.debugOut("montreDsaVide ");

        String unTexte = leParametre.get(0);

        ArrayList<ObjetVisuel> lesVisuels = new ArrayList<ObjetVisuel>();
        // Both locals now point to the named program; later lookups by chercheVariable go through
        // it.
        Programme leProgramme = leProgrammeCourant = algorithmeExamine.getProgramme(unTexte);

        ArrayList<Resultat> lesLocales = leProgramme.getVariablesLocales();
        int nbVariables = 0;
        // Only non-internal variables get a box, so this count sizes the grid below.
        for (int i = 0; i < lesLocales.size(); i++) {
            if (!lesLocales.get(i).estInterne)
                nbVariables++;
        }
        for (int i = 0; i < lesLocales.size(); i++) { //actuellement on parcourt toutes les variables locales...
            Resultat laVariable = lesLocales.get(i);
            if (!laVariable.estInterne) {
                Classe saClasse = Algorithme.getClasse(laVariable.getType().getNomType()); //est-ce une classe ?
                //entree dans le diagramme objet uniquement au premier usage et uniquement s'il ne s'agit pas d'une classe
                if (!laVariable.isReference() && saClasse != null && !laVariable.getNom().equals(saClasse.getName())) {
                    saClasse.objetAssocie.monte(); //cree systematiquement une instance
                    laVariable.setReference(); //la reference n'est pas necessairement afficher
                    laVariable.setReference(saClasse.objetAssocie, saClasse.objetAssocie.niveauActuel());
                    saClasse.objetAssocie.alloue(null);
                }
                // Each visible variable gets a new box; its image is stacked on sonImage so that
                // the box of each call level is kept.
                CadreObjet leCadre = laVariable.alloue(null);
                laVariable.sonImage.note(new ObjetVisuel(laVariable, leCadre));
                lesVisuels.add(laVariable.sonImage.topImage());

                if (laVariable.isReference()) {
                    // A reference is resolved through positionne at the level it was bound to;
                    // getBonNiveau then gives the level to read from the resolved object.
                    Resultat autreObjet = laVariable.objetReference.topReference();
                    int auNiveau = laVariable.niveauReference.topInt();
                    autreObjet = autreObjet.positionne(auNiveau);
                    auNiveau = Resultat.getBonNiveau();
                    // For arrays or structures, the box reuses the referenced object's table
                    // frame, and an arrow is drawn from the variable.
                    if (autreObjet.estTableau() || autreObjet.sesComposants != null) {
                        laVariable.sonImage.topImage().setCadreTableau(autreObjet.sonImage.getImage(auNiveau).getCadreTableau());
                        FondEcran.lesLiens.add(new FlechePointeur(laVariable.sonImage.topImage(), new Pointeur(laVariable.sonImage.topImage())));
                    }
                    // When the referenced pointer designates an instance, an arrow to it is added,
                    // and the pointer is recorded on this variable.
                    if (autreObjet.valeurPointeur.getPointeur(auNiveau).sonInstance != null) { //contenu direct
                        laVariable.valeurEntiere.note(FlechePointeur.ajoute(laVariable.sonImage.topImage(), autreObjet.valeurPointeur.getPointeur(auNiveau)));
                        laVariable.valeurPointeur.note(autreObjet.valeurPointeur.getPointeur(auNiveau));
                    }
                } else {
                    // A plain pointer variable already holding an instance also gets its arrow.
                    if (laVariable.getType().estPointeur && laVariable.valeurPointeur.topPointeur().sonInstance != null) { //contenu direct
                        laVariable.valeurEntiere.note(FlechePointeur.ajoute(laVariable.sonImage.topImage(), laVariable.valeurPointeur.topPointeur()));
                    }
                }
                if (saClasse!=null)
                    saClasse.montreVueSynthetique(); //si c'est une classe, on montre les attributs
            }
        }
        //creer le cadre...
        int hauteur = Math.max((int) Math.sqrt(nbVariables), 1); //au moins une colonne, meme sans variable
        // Square-ish grid: hauteur is the integer square root, at least 1, and largeur gains one
        // row unless the count is a perfect square; for 5 variables hauteur is 2 and largeur 3,
        // and for 0 it gives 2 by 1.
        int largeur = hauteur;
        if (hauteur * hauteur != nbVariables) {
            largeur++;
        }
        CadreObjet leNouveau = new CadreObjet("dsa");
        // The frame is pushed on the program's own stack, so nested calls of the same program keep
        // separate frames; cacheDsa and retourneVariable pop it.
        leProgrammeCourant.saDsa.push(leNouveau);
        leNouveau.setLayout(new GridLayout(largeur, hauteur));
        for (int i = 0; i < nbVariables; i++) {
            leNouveau.add(lesVisuels.get(i));
            // Boxes start hidden; montreVariable reveals each one when its variable is first
            // shown.
            lesVisuels.get(i).setVisible(false);
        }
        leNouveau.pack();
        // The title is a localised text followed by the program's name.
        leNouveau.setTitle((String) GestionMenu.lienRessources.handleGetObject("Instruction.6") + leProgramme.getName());
        leNouveau.setVisible(true);
    }

    /**
     * Hides then shows the current program's top frame so that it is redrawn; nothing happens when
     * no program is current.
     */
    public void rafraichitDsa(ArrayList<String> leParametre) {
        GalraLor.debugOut("dans rafraichitDsa");
        if (leProgrammeCourant == null)
            return;
        leProgrammeCourant.saDsa.peek().setVisible(false);
        leProgrammeCourant.saDsa.peek().setVisible(true);
    }

    /**
     * Reveals the box of a named variable; unknown names and constants are ignored.
     */
    public void montreVariable(ArrayList<String> leParametre) {
        String unTexte = leParametre.get(0);
        Resultat laVariable = chercheVariable(unTexte);
        if (laVariable == null)
            return;
        if (laVariable.getType().estConstante)
            return;
        if(laVariable.sonImage.topImage() != null) {
            laVariable.sonImage.topImage().setVisible(true);
        }
        // Lets the display agent act on the change.
        AgentVisuCadre.actionDemandee();
    }

    //retourne au debut du bloc nomme
    public void allerInstructionSuivante(ArrayList<String> leParametre) {
        // The block is found among the for, while and repeat blocks, and the position jumps to its
        // start.
        String unTexte = leParametre.get(0);
        Bloc leBloc = chercheBloc(unTexte);
        algorithmeExamine.sonAnimation.macroCourante = leBloc.debutBlocM;
        algorithmeExamine.sonAnimation.instructionCourante = leBloc.debutBlocI;
    }

    //sauf au premier passage, avance la variable de boucle d'un pas
    //et reprend au test de fin de boucle
    public void debutePour(ArrayList<String> leParametre) throws AnalyseurExceptionParticuliere {
        String unTexte = leParametre.get(0);
        BlocPour leBloc = (BlocPour) chercheBloc(unTexte);
        if (leBloc.blocCommence) {
            Resultat laVariable = chercheVariable(leBloc.nomVariable);
            laVariable.setIntValue(laVariable.intValue() + leBloc.valeurPas.intValue(), -1);
            algorithmeExamine.sonAnimation.macroCourante = leBloc.finAffM;
            algorithmeExamine.sonAnimation.instructionCourante = leBloc.finAffI;
        }
        // Set on every pass; sauterSiTermine clears it on exit so that re-entering the loop starts
        // again.
        leBloc.blocCommence = true; //1ere fois
    }

    /**
     * Handles the end test of a loop: for a for block it compares the variable with the final
     * value; for the other blocks the cast fails and the catch tests a boolean condition variable.
     */
    public void sauterSiTermine(ArrayList<String> leParametre) throws AnalyseurExceptionParticuliere {
        String unTexte = leParametre.get(0);
        try {
            BlocPour leBloc = (BlocPour) chercheBloc(unTexte);
            if (leBloc == null)
            {
                // No block of that name: nothing to test.
                return;
            }
            leBloc.finAffM = algorithmeExamine.sonAnimation.macroCourante; //permet de reexecuter l'instruction suivante (pour affectation)
            // Saves the position of the end test so that debutePour can come back to it after
            // stepping.
            leBloc.finAffI = algorithmeExamine.sonAnimation.instructionCourante - 1;
            Resultat laVariable = chercheVariable(leBloc.nomVariable);
            // With a positive step the loop ends once the variable passes the final value (for 1
            // to 3 step 1, at 4); with a negative step it ends once the variable falls below it; a
            // zero step never ends here.
            if ((leBloc.valeurPas.intValue() > 0 && laVariable.intValue() > leBloc.valeurFinale.intValue()) || (leBloc.valeurPas.intValue() < 0 && laVariable.intValue() < leBloc.valeurFinale.intValue())) {
                algorithmeExamine.sonAnimation.macroCourante = leBloc.finBlocM;
                algorithmeExamine.sonAnimation.instructionCourante = leBloc.finBlocI;
                // Reset so that the next entry into this loop does not step the variable on its
                // first pass.
                leBloc.blocCommence = false;
            }
        } catch (ClassCastException e) {
            Bloc leBloc = chercheBloc(unTexte);
            if (leBloc == null) {
                return;
            }
            Resultat laVariable = chercheVariable(leBloc.nomVariable);
            if (!laVariable.booleanValue() && leBloc.repeterTantque) {
                // A false condition on a repeterTantque block lets execution continue.
                return;
            }
            // A false condition on any other non-repeat block leaves the loop by jumping to its
            // end.
            if (!laVariable.booleanValue() && !leBloc.repeter) {
                algorithmeExamine.sonAnimation.macroCourante = leBloc.finBlocM;
                algorithmeExamine.sonAnimation.instructionCourante = leBloc.finBlocI;
                GalraLor.debugOut("On saute sur la macro " + algorithmeExamine.sonAnimation.macroCourante + " et l'instruction " + algorithmeExamine.sonAnimation.instructionCourante);
                return;
            }
            // A repeat block with a false condition, or a repeterTantque block with a true one,
            // loops back to its start; a true condition on any other block just continues.
            if (!laVariable.booleanValue() && leBloc.repeter || laVariable.booleanValue() && leBloc.repeterTantque) {
                algorithmeExamine.sonAnimation.macroCourante = leBloc.debutBlocM;
                algorithmeExamine.sonAnimation.instructionCourante = leBloc.debutBlocI;
            }
        }
    }

    /**
     * Searches the for, then the while, then the repeat blocks, and returns the first whose name
     * matches, or null; a name used in several lists resolves to the for block.
     */
    protected Bloc chercheBloc(String leNom) {
        if (algorithmeExamine.monAnalyseur.actions.lesBlocsPour != null) {
            for (int i = 0; i < algorithmeExamine.monAnalyseur.actions.lesBlocsPour.size(); i++) {
                BlocPour leBloc = (BlocPour) algorithmeExamine.monAnalyseur.actions.lesBlocsPour.get(i);
                if (leBloc.nomDeBloc().equals(leNom)) {
                    return (leBloc);
                }
            }
        }
        if (algorithmeExamine.monAnalyseur.actions.lesBlocsTantque != null) {
            for (int i = 0; i < algorithmeExamine.monAnalyseur.actions.lesBlocsTantque.size(); i++) {
                Bloc leBloc = algorithmeExamine.monAnalyseur.actions.lesBlocsTantque.get(i);
                if (leBloc.nomDeBloc().equals(leNom)) {
                    return (leBloc);
                }
            }
        }
        if (algorithmeExamine.monAnalyseur.actions.lesBlocsRepeter != null) {
            for (int i = 0; i < algorithmeExamine.monAnalyseur.actions.lesBlocsRepeter.size(); i++) {
                Bloc leBloc = algorithmeExamine.monAnalyseur.actions.lesBlocsRepeter.get(i);
                if (leBloc.nomDeBloc().equals(leNom)) {
                    return (leBloc);
                }
            }
        }
        return (null);
    }

    /**
     * If the condition variable is false, jumps to the else part when one exists (debutSinonM is
     * -1 otherwise) or to the end; if true, execution simply continues into the then part.
     */
    public void debuteSi(ArrayList<String> leParametre) throws AnalyseurExceptionParticuliere {
        String unTexte = leParametre.get(0);
        BlocSi leBloc = chercheBlocSi(unTexte);
        Resultat laVariable = chercheVariable(leBloc.unNomVariable);
        if (!laVariable.booleanValue()) { //on saute aux instructions du sinon si elles existent ou bien a la fin si...
            if (leBloc.debutSinonM != -1) {
                algorithmeExamine.sonAnimation.macroCourante = leBloc.debutSinonM;
                algorithmeExamine.sonAnimation.instructionCourante = leBloc.debutSinonI;
            } else {
                algorithmeExamine.sonAnimation.macroCourante = leBloc.finBlocM;
                algorithmeExamine.sonAnimation.instructionCourante = leBloc.finBlocI;
            }
        }
    }

    /**
     * Placed at the end of a then part, so that the else part is skipped.
     */
    public void sauteFinSi(ArrayList<String> leParametre) {
        String unTexte = leParametre.get(0);
        BlocSi leBloc = chercheBlocSi(unTexte);
        algorithmeExamine.sonAnimation.macroCourante = leBloc.finBlocM;
        algorithmeExamine.sonAnimation.instructionCourante = leBloc.finBlocI;
    }

    /**
     * Returns the first if-block of that name, or null.
     */
    protected BlocSi chercheBlocSi(String leNom) {
        for (int i = 0; i < algorithmeExamine.monAnalyseur.actions.lesBlocsSi.size(); i++) {
            BlocSi leBloc = (BlocSi) algorithmeExamine.monAnalyseur.actions.lesBlocsSi.get(i);
            if (leBloc.nomBloc.equals(leNom)) {
                return (leBloc);
            }
        }
        return (null);
    }

    /**
     * Assigns to the first parameter either another variable or, if the second parameter names no
     * variable, a literal.
     */
    public void affecteVariable(ArrayList<String> leParametre) throws AnalyseurExceptionParticuliere {
        String unNom = leParametre.get(0);
        String uneValeur = leParametre.get(1);
        // Leading spaces are stripped before lookup so that " 3" is read as "3".
        while(uneValeur.substring(0,1).equals(" "))//suppression espace de debut
            uneValeur = uneValeur.substring(1);
        Resultat laVariable = chercheVariable(unNom);
        Resultat laValeur = chercheVariable(uneValeur);
        setValue(laVariable, laValeur, uneValeur);
        // The synthetic view is refreshed after each assignment.
        VueSynthetiqueBase.actualise();
    }

    // Set value of a variable or a component
    // If laValeur is null, uneValeur is a constant and is converted
    // according to the type of the variable.
    public void setValue(Resultat laVariable, Resultat laValeur, String uneValeur) throws AnalyseurExceptionParticuliere {
        // A source variable of another type name is first converted to the target's type.
        if (laValeur != null && !laValeur.getType().getNomType().equals(laVariable.getType().getNomType())) // do conversion
            laValeur = laValeur.conversion(laVariable.getType().getNomType());
        // Dispatch is on the target's base type; a literal is parsed only for entier, reel,
        // booleen and caractere, for example "42" into 42, and a type not listed here leaves the
        // variable unchanged.
        if (laVariable.getType().getType().equals("entier")) {
            laVariable.setIntValue(laValeur == null ? Integer.parseInt(uneValeur) : laValeur.intValue(), -1);
        }
        if (laVariable.getType().getType().equals("reel")) {
            laVariable.setFloatValue(laValeur == null ? (float) Double.parseDouble(uneValeur) : laValeur.floatValue(), -1);
        }
        if (laVariable.getType().getType().equals("booleen")) {
            // Only the exact text "Vrai" yields true; any other literal yields false.
            laVariable.setBooleanValue(laValeur == null ? uneValeur.equals("Vrai") : laValeur.booleanValue(), -1);
        }
        if (laVariable.getType().getType().equals("caractere")) {
            laVariable.setCharValue(laValeur == null ? uneValeur.charAt(0) : laValeur.charValue(), -1);
        }
        if (laVariable.getType().getType().equals("pointeur")) {
            // Pointeur, chaine and STRUCTURE targets read from laValeur, so they need a variable
            // as the source.
            laVariable.setPointeurValue(laValeur.pointeurValue(), -1);
        }
        if (laVariable.getType().getType().equals("chaine")) {
            laVariable.setStringValue(laValeur.stringValue(), -1);
        }
        if (laVariable.getType().getType().equals("STRUCTURE"))
        {
            laVariable.setReferenceValue(laValeur);
        }
    }

    //transfere la variable au niveau actuel...
    public void setValueAuNiveau(Resultat laVariable, Resultat laValeur, int niveau) {
        // positionne follows references from niveau, and getBonNiveau gives the level at which the
        // resolved object holds the value.
        laValeur = laValeur.positionne(niveau);
        niveau = Resultat.getBonNiveau();
        if (laVariable.getType().getType().equals("entier")) {
            laVariable.setIntValue(laValeur.valeurEntiere.getInt(niveau), -1);
        }
        if (laVariable.getType().getType().equals("reel")) {
            laVariable.setFloatValue(laValeur.valeurReelle.getFloat(niveau), -1);
        }
        if (laVariable.getType().getType().equals("booleen")) {
            laVariable.setBooleanValue(laValeur.valeurBooleenne.getBoolean(niveau), -1);
        }
        if (laVariable.getType().getType().equals("caractere")) {
            laVariable.setCharValue(laValeur.valeurCaractere.getChar(niveau), -1);
        }
        if (laVariable.getType().getType().equals("pointeur")) {
            laVariable.setPointeurValue(laValeur.valeurPointeur.getPointeur(niveau), -1);
        }
        if (laVariable.getType().getType().equals("chaine")) {
            laVariable.setStringValue(laValeur.valeurChaine.getString(niveau), -1);
        }
    }

    //ramene la variable au niveau demande..
    public void setValueVersNiveau(Resultat laVariable, Resultat laValeur, int niveau) {
        //si la variable a reference l'adresse d'une autre on conserve le pointage
        if (laVariable.isReference() && laValeur.isReference()) { //copier la reference vers le niveau courant
            // When both sides are references, only the referenced object and its level are copied,
            // and no value is read.
            laVariable.objetReference.set(niveau, laValeur.objetReference.topReference());
            laVariable.niveauReference.set(niveau, new Integer(laValeur.niveauReference.topInt()));
            return; //pas la peine de refaire le travail
        }
        // Otherwise the source is resolved at its current level before its value is read.
        laValeur = laValeur.positionne(); //reference ou valeur au niveau courant.
        if (laVariable.getType().getType().equals("entier")) {
            laVariable.setIntValue(laValeur.valeurEntiere.getInt(Resultat.getBonNiveau()), niveau);
        }
        if (laVariable.getType().getType().equals("reel")) {
            laVariable.setFloatValue(laValeur.valeurReelle.getFloat(Resultat.getBonNiveau()), niveau);
        }
        if (laVariable.getType().getType().equals("booleen")) {
            laVariable.setBooleanValue(laValeur.valeurBooleenne.getBoolean(Resultat.getBonNiveau()), niveau);
        }
        if (laVariable.getType().getType().equals("caractere")) {
            laVariable.setCharValue(laValeur.valeurCaractere.getChar(Resultat.getBonNiveau()), niveau);
        }
        if (laVariable.getType().getType().equals("pointeur")) {
            laVariable.setPointeurValue(laValeur.valeurPointeur.getPointeur(Resultat.getBonNiveau()), niveau);
        }
        if (laVariable.getType().getType().equals("chaine")) {
            laVariable.setStringValue(laValeur.valeurChaine.getString(Resultat.getBonNiveau()), niveau);
        }
    }

    //on cherche la variable au sens programme (pas algorithme)
    protected Resultat chercheVariable(String sonNom) {
        if (leProgrammeCourant != null)
            return (leProgrammeCourant.chercheVariable(sonNom));
        return null;
    }

    //un appel d'operation (et donc de son execution) est un peu la meme chose
    //qu'un appel de fonction. on cherche la procedure sur les signature
    //et l'on execute le code associé...
    public void appelOperation(ArrayList<String> leParametre) throws AnalyseurExceptionParticuliere {
        // Parameters are the operator name, two operand names and the destination name, in that
        // order.
        String uneOperation = leParametre.get(0);
        String ope1 = leParametre.get(1);
        String ope2 = leParametre.get(2);
        String ope3 = leParametre.get(3);
        ArrayList<Resultat> listeDesOperandes = new ArrayList<Resultat>();
        listeDesOperandes.add(chercheVariable(ope1));
        listeDesOperandes.add(chercheVariable(ope2));
        // The procedure is chosen from the two operand types only; the destination is appended
        // after the lookup and is passed to execute as the third element.
        Programme laProcedure = ActionsProgramme.chercherProcedureConnueAvecArguments(uneOperation, listeDesOperandes, false, false);
        listeDesOperandes.add(chercheVariable(ope3));
        laProcedure.execute(listeDesOperandes);
    }

    //meme chose avec une operation unaire (NOT, -)
    public void appelOperationUnaire(ArrayList<String> leParametre) throws AnalyseurExceptionParticuliere {
        String uneOperation = leParametre.get(0);
        String ope1 = leParametre.get(1);
        String ope2 = leParametre.get(2);
        ArrayList<Resultat> listeDesOperandes = new ArrayList<Resultat>();
        listeDesOperandes.add(chercheVariable(ope1));
        // Same scheme with one operand: the lookup sees only that operand, and the destination is
        // added afterwards.
        Programme laProcedure = ActionsProgramme.chercherProcedureConnueAvecArguments(uneOperation, listeDesOperandes, false, false);
        listeDesOperandes.add(chercheVariable(ope2));
        laProcedure.execute(listeDesOperandes);
    }

    /**
     * Parameters are the subprogram name followed by its argument names; each name that matches no
     * variable is passed as null.
     */
    public void appelSousProgramme(ArrayList<String> leParametre) throws AnalyseurExceptionParticuliere {
        String leSousProgramme = leParametre.get(0);
        String[] lesArguments = new String[leParametre.size() - 1];
        for (int i = 0; i < (leParametre.size() - 1); i++) {
            lesArguments[i] = leParametre.get(i + 1);
        }
        ArrayList<Resultat> listeDesOperandes = new ArrayList<Resultat>();
        for (int i = 0; i < (leParametre.size() - 1); i++) {
            listeDesOperandes.add(chercheVariable(lesArguments[i]));
        }
        Programme laProcedure = ActionsProgramme.chercherProcedureConnueAvecArguments(leSousProgramme, listeDesOperandes, true, false);
        // Predefined procedures run at once, with no frame, stack entry or change of position.
        if (laProcedure.procedurePredefinie) {
            laProcedure.execute(listeDesOperandes);
            return;
        }
        // Saves the caller's context; retourneVariable pops these four entries in the opposite
        // order.
        pileAppels.push(leProgrammeCourant);
        pileAppels.push(LigneAlgorithme.algorithmeAnime);
        pileAppels.push(new Integer(algorithmeExamine.sonAnimation.macroCourante));
        pileAppels.push(new Integer(algorithmeExamine.sonAnimation.instructionCourante));
        LigneAlgorithme.algorithmeAnime = laProcedure.getAlgorithme();
        if (!laProcedure.getAlgorithme().accelere)
            GalraLorBase.laFenetrePrincipale.montre(laProcedure.getAlgorithme().sonFichier);
        laProcedure.getAlgorithme().sonAnimation.macroCourante = 0;
        // The called algorithm restarts at its first macro, one instruction before the first.
        laProcedure.getAlgorithme().sonAnimation.instructionCourante = -1; //a zero elle n'est pas encore executee...
        Resultat ope[] = new Resultat[listeDesOperandes.size()];
        int niveaux[] = new int[listeDesOperandes.size()];
        for (int i = 0; i < listeDesOperandes.size(); i++) {
            ope[i] = listeDesOperandes.get(i);
            // Levels are captured before the callee's locals are raised below, so an argument that
            // is itself one of those locals (a recursive call) is still read at the caller's
            // level.
            niveaux[i] = ope[i].niveauActuel();
        }
        ArrayList<Resultat> sesVariablesLocales = laProcedure.getVariablesLocales();
        for (int i = 0; i < sesVariablesLocales.size(); i++) {
            sesVariablesLocales.get(i).monte();
        }
        // Every operand but the last is bound, unless the result type is a true procedure, in
        // which case the last one is bound too.
        int nbArgumentsMontants = listeDesOperandes.size() - 1;
        if (laProcedure.leResultatDeLaFonction.getType().estVraieProcedure())
            nbArgumentsMontants++;
        for (int i = 0; i < nbArgumentsMontants; i++) {
            // Elementary input parameters receive a copy of the value; all other parameters become
            // references to the operand at its captured level.
            if (laProcedure.getParametreAt(i).mode.equals("ENTREE") && laProcedure.getParametreAt(i).estElementaire())
                setValueAuNiveau(laProcedure.getParametreAt(i), ope[i], niveaux[i]);
            else
                laProcedure.getParametreAt(i).setReference(ope[i],niveaux[i]);
        }
    }

    /**
     * Closes the current program's top frame, reinitialises its variables and leaves no program
     * current; any failure, such as there being no current program, is only printed.
     */
    public void cacheDsa(ArrayList<String> leParametre) {
        GalraLor.debugOut("cacheDsa");
        try {
            CadreObjet leCadre = leProgrammeCourant.saDsa.peek();
            AgentVisuCadre.libere(leCadre);
            leCadre.dispose();
            FondEcran.ajusteFlechesBleues();
            AgentVisuCadre.actionDemandee();
            leProgrammeCourant.saDsa.pop();
            leProgrammeCourant.initialiseVariables();
            leProgrammeCourant = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends a call: an empty parameter means nothing is returned; otherwise the named variable is
     * the value handed back.
     */
    public void retourneVariable(ArrayList<String> leParametre) throws AnalyseurExceptionParticuliere {
        String resultat = leParametre.get(0);
        Resultat leResultat = null;
        if (resultat.length() != 0)
            leResultat = chercheVariable(resultat);
        // The frame is closed first, so an undefined result raises erreur_040 after the frame is
        // gone and before the call stack is popped.
        CadreObjet leCadre = leProgrammeCourant.saDsa.peek();
        AgentVisuCadre.libere(leCadre);
        leCadre.dispose();
        leProgrammeCourant.saDsa.pop();
        FondEcran.ajusteFlechesBleues();                    
        AgentVisuCadre.actionDemandee();
        if (leResultat != null) {
            if (!leResultat.estIlDefini())
                throw new AnalyseurExceptionParticuliere("erreur_040");
            // The result is written one level below the function result's current level.
            setValueVersNiveau(leProgrammeCourant.leResultatDeLaFonction, leResultat, leProgrammeCourant.leResultatDeLaFonction.niveauActuel() - 1);
        }
        ArrayList<Resultat> sesVariablesLocales = leProgrammeCourant.getVariablesLocales();
        for (int i = 0; i < sesVariablesLocales.size(); i++) {
            Resultat uneVariableLocale = sesVariablesLocales.get(i);
            // Each local goes down one level, undoing the monte done in appelSousProgramme.
            uneVariableLocale.descend();
        }
        // The saved instruction index is popped first because it was pushed last.
        algorithmeExamine.sonAnimation.instructionCourante = ((Integer) Instruction.pileAppels.pop()).intValue();
        algorithmeExamine.sonAnimation.macroCourante = ((Integer) Instruction.pileAppels.pop()).intValue();
        LigneAlgorithme.algorithmeAnime = (Algorithme) Instruction.pileAppels.pop();
        leProgrammeCourant = (Programme) Instruction.pileAppels.pop();
        // The caller's source file is shown again, even when the callee ran in accelerated mode.
        GalraLorBase.laFenetrePrincipale.montre(leProgrammeCourant.getAlgorithme().sonFichier);
    }

    //lie un pointeur au contenu de la boite de la zone d'adressage
    public void suivrePointeur(ArrayList<String> leParametre) throws AnalyseurExceptionParticuliere {
        String lePointeur = leParametre.get(0);
        String laReference = leParametre.get(1);
        Resultat leResultat = chercheVariable(lePointeur);
        Resultat lAutre = chercheVariable(laReference);
        Pointeur unPointeur = leResultat.pointeurValue();
        lAutre.setReference(unPointeur.sonInstance, unPointeur.sonNiveau);
    }
    //on lie une structure a un composant...
    public void lieObjet(ArrayList<String> leParametre) {
        String cetObjet= leParametre.get(0);
        String nomComposant=leParametre.get(1);
        String cetAuxiliaire = leParametre.get(2);
        Resultat leResultat = chercheVariable(cetObjet);
        // The structure is resolved at its current level, and that level is reused for the
        // binding.
        leResultat = leResultat.positionne();
        int niveau = Resultat.getBonNiveau();
        Resultat lAutre = chercheVariable(cetAuxiliaire);
        Resultat leComposant = null;
        for (int i = 0; i < leResultat.sesComposants.size(); i++) {
            Resultat unComposant = leResultat.sesComposants.get(i);
            // With duplicate component names the last match wins; with no match the auxiliary is
            // bound to null.
            if (unComposant.getNom().equals(nomComposant))
                leComposant = unComposant;
        }
        lAutre.setReference(leComposant,niveau);
    }
}
