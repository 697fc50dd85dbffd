/*
 * Represents one module of an analysed algorithm, a procedure or a function, and holds both its
 * symbol table and the runtime behaviour of the built-in operations. During analysis, names, types
 * and parameters are registered in that order through inscritNomVariable, inscritTypeVariable and
 * inscritParametre. chercheVariable then resolves a name against the locals, then the global
 * program's variables, then the known procedures. At run time execute dispatches on the module
 * name and the declared parameter types and writes into the last operand. For reads and writes it
 * opens modal AWT dialogs, or takes tokens from a data file kept in unFichier and sonContenu.
 * initialiseVariables and razVariables put the locals, their array components and their visual
 * frames back to an undefined, unallocated state.
 */
package galraLor;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Stack;

/**
 * Classe qui est un module (procedure ou fonction). Chaque programme a en plus
 * des variables locales une variable de retour, et une liste de parametres
 * (c'est-a-dire les parametres qui constituent l'interface du module. Par
 * exemple dans la procedure charge(objet2d x, int largeur, int hauteur), la
 * variable x n'est pas locale mais est un parametre).
 * Enfin chaque programme a un nom et un statut.
 */
public class Programme extends KeyAdapter {

    /**
     * Le nom (sous forme interne) du programme.
     */
    private String nom;
    /**
     * Le statut determine si c'est une classe de l'utilisateur
     * , ou de GalraLor, ou une classe qui sera traduite
     * par une classe de java (par exemple File) ou encore une classe qui
     * correspond a un fichier precis...
     */
    private String statut = Resultat.statutCourant;
    /**
     * La classe qui contient le programme (null si programme principal).
     */
    private Classe saClasse = Resultat.classeCourante;
    /**
     * Le type de programme (fonction ou procedure).
     */
    private String typeProgramme;
    /**
     * La variable de retour du programme (qui n'a de sens que s'il s'agit
     * d'une fonction).
     */
    Resultat leResultatDeLaFonction;
    /**
     * La liste des variables qui en fait sont les parametres du programme
     * (c'est-a-dire les variables qui sont definies dans une entete de ce
     * programme).
     */
    private ArrayList<Resultat> parametres;
    /**
     * Vrai si le programme fini a ete atteint.
     */
    private boolean programmeFini;
    /**
     * L'algorithme associe au programme.
     */
    private Algorithme monAlgorithme;
    /**
     * Le fichier associe eventuellement au module (cela ne concerne en fait
     * que les operations de lecture)
     */
    BufferedReader unFichier;
    /**
     * La partie de la ligne courante du fichier qui reste a lire.
     */
    String sonContenu;
    /**
     * Indicateur qui sert lors de la creation du programme - pour memoriser
     * le fait qu'il y a ou qu'il n'y a pas de corps a la suite de l'entete.
     */
    boolean corpsPresent;
    boolean phase2 = false;

    /**
     * Returns the source file name held by the associated algorithm, or null when the module has
     * no algorithm.
     */
    String getFichier() {
        if (monAlgorithme != null) {
            return monAlgorithme.sonFichier;
        } else {
            return null;
        }
    }
    /**
     * Les variables locales du programme. Cela concerne aussi les parametres
     * ainsi que la valeur de retour.
     */
    protected ArrayList<Resultat> variablesLocales;
    /**
     * vrai si la procedure est predefinie
     */
    boolean procedurePredefinie;
    /**
     * Les cadres d'objets a liberer lors d'une reinitialisation.
     */
    Stack<CadreObjet> saDsa;

    ArrayList<Classe> lesClasses;

    /**
     * Builds an empty module. The announced type is stored lowercased, and a return variable of
     * type typeResultat is created and registered first, so it sits at index 0 of
     * variablesLocales. numLigne is not stored. The statut and saClasse fields take the static
     * Resultat.statutCourant and Resultat.classeCourante at the moment of construction, so those
     * must be set before the module is created.
     */
    public Programme(String typeAnnonce, Algorithme courant, String typeResultat, int numLigne) {
        corpsPresent = false;
        monAlgorithme = courant;
        typeProgramme = typeAnnonce.toLowerCase();
        programmeFini = false;
        variablesLocales = new ArrayList<Resultat>();
        leResultatDeLaFonction = new Resultat(new TypeVariable(typeResultat, null), null);
        // Gives the return variable a link back to this module.
        leResultatDeLaFonction.fonctionAssociee = this;
        inscritVariableLocale(leResultatDeLaFonction);
        parametres = new ArrayList<Resultat>();
        procedurePredefinie = false;
        saDsa = new Stack<CadreObjet>();
        lesClasses = new ArrayList<Classe>();
    }

    /**
     * Retourne le type de la variable de retour.
     */
    public TypeVariable getType() {
        // Delegates to the return variable, so the result is the type given as typeResultat to the
        // constructor, unless it is changed later.
        return leResultatDeLaFonction.getType();
    }

    /**
     * Inscrit une variable locale (si elle n'existe pas deja).
     */
    void inscritVariableLocale(Resultat laVariable) {
        // Matching is by exact, case-sensitive name. A variable whose name is already present is
        // silently dropped, whereas inscritNomVariable rejects duplicates regardless of case.
        for (int i = 0; i < variablesLocales.size(); i++) {
            if (variablesLocales.get(i).getNom().equals(laVariable.getNom())) {
                return;
            }
        }
        variablesLocales.add(laVariable);
    }

    /*
     * Retourne un resultat unique : si une constante de meme type et de meme
     * valeur existe deja parmi les variables locales, c'est elle qui est
     * retournee, sinon le resultat recu.
     */
    public Resultat donneResultatUnique(Resultat unResultat) {
        Resultat laVariable;

        for (int i = 0; i < variablesLocales.size(); i++) {
            laVariable = variablesLocales.get(i);
            // Only typed constants with the same type name are compared, and only for entier,
            // booleen, caractere, chaine and reel. For example, registering the literal 3 twice
            // returns the first entier constant 3 the second time, so equal literals share one
            // Resultat. reel values must be exactly equal as floats.
            if (laVariable.getType() != null && unResultat.getType() != null && laVariable.getType().estConstante && unResultat.getType().estConstante && laVariable.getType().getType().equals(unResultat.getType().getType())) {
                try {
                    if (laVariable.getType().getType().equals("entier") && laVariable.intValue() == unResultat.intValue()) {
                        return laVariable;
                    }
                    if (laVariable.getType().getType().equals("booleen") && laVariable.booleanValue() == unResultat.booleanValue()) {
                        return laVariable;
                    }
                    if (laVariable.getType().getType().equals("caractere") && laVariable.charValue() == unResultat.charValue()) {
                        return laVariable;
                    }
                    if (laVariable.getType().getType().equals("chaine") && laVariable.stringValue().equals(unResultat.stringValue())) {
                        return laVariable;
                    }
                    if (laVariable.getType().getType().equals("reel") && laVariable.floatValue() == unResultat.floatValue()) {
                        return laVariable;
                    }
                } // Pour le moment pas de comparaisons tableau...
                catch (AnalyseurExceptionParticuliere e) {
                    // This branch is reached only when a value accessor throws. The entry is
                    // skipped and the search goes on with the next local.
                    GalraLor.debugErr("Bizarre...on passe dans le catch..." + e);
                    // Ne doit pas se produire mais si c'est le cas
                    // ce n'est pas si grave que cela car cela voudrait dire que
                    // l'algorithme vient de detecter une incoherence...
                }
            }
        }
        // No equal constant was found, so the argument itself is returned unchanged; this method
        // does not register it.
        return unResultat;//  On retourne ce qu'on a reçu...
    }

    /**
     * Met toutes les images de toutes les variables a indefini et libere les
     * cadres associes (y compris ceux des composants des tableaux).
     */
    public void initialiseVariables() {
        Resultat unResultat;

        // La deuxieme partie est une copie du traitement fait lors de la
        // destruction d'une instance...
        for (int i = 0; i < variablesLocales.size(); i++) {
            unResultat = variablesLocales.get(i);
            // Constants keep their value; every other local is marked undefined.
            if (!unResultat.getType().estConstante) {
                unResultat.inscritCommeIndefini();
            } // Important pour ne pas effacer une constante !
            // Allocation is cleared for every local, constants included.
            unResultat.estAlloue.note(false);
            // For an array, the frame of each component at the current top element level is closed
            // and its top image replaced by null. One level of elements and one level of
            // multipliers is then popped, so the array falls back to its previous level.
            if (unResultat.getType().estTableau) {
// Il s'agit de composants d'un tableau mais il faut enlever l'image du
// cadre du tableau mais il faut s'assurer qu'il existe aussi...
                if (unResultat.getTypeElements() != null)
                {
                    // topResultats() is re-read on each pass; the bound is the number of
                    // components at the current top level.
                    for (int j = 0; j < unResultat.lesElements.topResultats().length; j++) {
                        Resultat unComposant = unResultat.lesElements.topResultats()[j];
                        // A component with an empty image stack is left untouched. Otherwise its
                        // top image is popped and a null pushed in its place, so the stack keeps
                        // its depth.
                        if (!unComposant.sonImage.isEmpty()) {
                            if (unComposant.sonImage.topImage().getCadreTableau() != null) {
                                CadreObjet leCadre = unComposant.sonImage.topImage().getCadreTableau();
                                // The frame is released from the frame manager, its arrows are
                                // removed from the background, and only then is the window
                                // disposed.
                                AgentVisuCadre.libere(leCadre);
                                FondEcran.elimineFleches(leCadre);
                                leCadre.dispose();
                            }
                            unComposant.sonImage.pop();
                            unComposant.sonImage.push(null);
                        }
                    }
                }
                // The emptiness checks leave a variable alone when it has no pushed level to
                // remove.
                if (!unResultat.lesElements.isEmpty()) {
                    unResultat.lesElements.pop();
                }
                if (!unResultat.multiplieurs.isEmpty()) {
                    GalraLor.debugErr("multiplieurs perd un étage dans Programme");
                    unResultat.multiplieurs.pop();
                }
            }
            // Un objet qui n'est ni un parametre, ni interne, ni l'objet de
            // sa classe n'est pas une reference.
            Classe uneClasse = Algorithme.getClasse(unResultat.getType().getNomType());
            if (uneClasse != null && unResultat.mode == null && !unResultat.estInterne && !unResultat.getNom().equals(uneClasse.getName())) {
                unResultat.setNotReference();
            }
            if (!unResultat.sonImage.isEmpty()) {
                GalraLor.debugOut("On libere " + unResultat.getNom() + " dont l'image est " + unResultat.sonImage.topImage());
                // The variable's own frame is closed exactly as a component's frame is, and a null
                // top image is left in place so the image stack keeps its depth.
                if (unResultat.sonImage.topImage() != null) {
                    if (unResultat.sonImage.topImage().getCadreTableau() != null) {
                        CadreObjet leCadre = unResultat.sonImage.topImage().getCadreTableau();
                        AgentVisuCadre.libere(leCadre);
                        FondEcran.elimineFleches(leCadre);
                        leCadre.dispose();
                    }
                    unResultat.sonImage.pop();
                    unResultat.sonImage.push(null);
                }
            }
        }
        // One repaint after the loop refreshes the drawing window for all the frames that were
        // freed.
        GalraLorBase.laFenetreDeDessin.repaint();
    }

    /**
     * Remet toutes les variables y compris les tableaux au niveau 0. Cela est
     * utilise juste lors d'une reinitialisation totale.
     */
    public void razVariables() {
        Resultat unResultat;

        GalraLor.debugOut("raz appelé pour le programme " + nom);
        for (int i = 0; i < variablesLocales.size(); i++) {
            unResultat = variablesLocales.get(i);
            // Same non-reference rule as in initialiseVariables: only non-parameter, non-internal
            // class objects not named after their class are reset.
            Classe uneClasse = Algorithme.getClasse(unResultat.getType().getNomType());
            if (uneClasse != null && unResultat.mode == null && !unResultat.estInterne && !unResultat.getNom().equals(uneClasse.getName())) {
                unResultat.setNotReference();
            }
            // Il peut y avoir plusieurs niveaux (le 0 etant le niveau
            // initial)...il s'agit maintenant de les supprimer
            while (unResultat.estAlloue.size() > 1) {
                unResultat.descend();
            }
            // The value is cleared after the descent, on the remaining base level, and constants
            // are spared.
            if (!unResultat.getType().estConstante) {
                unResultat.inscritCommeIndefini();
            } // Important pour ne pas effacer une constante !
            unResultat.estAlloue.note(false);

            // saDsa is drained inside the loop, so all its frames are released and disposed while
            // the first local is handled; later iterations find it empty.
            while (!saDsa.isEmpty()) {
                CadreObjet leCadre = saDsa.pop();
                AgentVisuCadre.libere(leCadre);
                leCadre.dispose();
            }
            // Every element level is popped here, not just one as in initialiseVariables, leaving
            // the array with no component level at all.
            while (!unResultat.lesElements.isEmpty()) {
                unResultat.lesElements.pop();
            }
        }
        // Les attributs des classes ne sont pas dans le sous-programme,
        // mais il faut les faire descendre aussi de niveau...
        for (int i = 0; i < Algorithme.lesClasses.size(); i++) {
            // Class objects are not among any module's locals, so each one is brought back to
            // level 0 here as well; its value is not cleared.
            Resultat unObjet = Algorithme.lesClasses.get(i).objetAssocie;
            while (unObjet.estAlloue.size() > 1) {
                unObjet.descend();
            }
        }
        // The animation restarts at its first macro and first instruction.
        monAlgorithme.sonAnimation.macroCourante = 0;
        monAlgorithme.sonAnimation.instructionCourante = 0;
        // Every known procedure's open data file is closed and forgotten together with its pending
        // line, so the next read asks again for input. A failing close is ignored.
        for (int i = 0; i < AnalyseurAlgorithme.proceduresConnues.size(); i++) {
            if (AnalyseurAlgorithme.proceduresConnues.get(i).unFichier != null) {
                try {
                    AnalyseurAlgorithme.proceduresConnues.get(i).unFichier.close();
                } catch (IOException e) {
                }
                AnalyseurAlgorithme.proceduresConnues.get(i).unFichier = null;
                AnalyseurAlgorithme.proceduresConnues.get(i).sonContenu = null;
            }
        }
    }

    public ArrayList<Resultat> getVariablesLocales() {
        // Returns the live list rather than a copy, so changes made by the caller affect this
        // module's symbol table.
        return variablesLocales;
    }

    public String getName() {
        return nom;
    }

    public void inscritNom(String leNom) {
        nom = leNom;
    }

    /**
     * Adds a nameless parameter of the given type; it is not added to the local variables.
     */
    public void inscritParametre(TypeVariable unType) {
        parametres.add(new Resultat(unType, null));
    }

    /**
     * Turns the most recently registered local into a parameter and marks it as a reference, so it
     * must be called right after that local's inscritNomVariable. If only the return variable has
     * been registered, that is the one it takes.
     */
    public void inscritParametre() {
        Resultat leResultat = variablesLocales.get(variablesLocales.size() - 1);
        parametres.add(leResultat);
        leResultat.setReference();
    }
    
    public Resultat getParametreAt(int i) {
        // Parameters are indexed in declaration order; an index out of range throws
        // IndexOutOfBoundsException.
        return parametres.get(i);
    }
    
    public int getNombreParametres() {
        return parametres.size();
    }

    public Resultat inscritNomVariable(String leNom) throws AnalyseurException {
        Resultat cetteVariable;

        for (int i = 0; i < variablesLocales.size(); i++) {
            // Any local with the same name, ignoring case, triggers erreur_041; for example,
            // declaring Total after total fails. The new variable has no type yet and waits for
            // inscritTypeVariable.
            if (variablesLocales.get(i).getNom().compareToIgnoreCase(leNom) == 0) {
                throw new AnalyseurException("erreur_041");
            }
        }
        cetteVariable = new Resultat((TypeVariable) null, leNom);
        variablesLocales.add(cetteVariable);
        return cetteVariable;
    }

    /**
     * Inscrit le type sur toutes les variables locales qui n'ont pas encore
     * de type defini.
     */
    public void inscritTypeVariable(Resultat leType) {
        Resultat local;

        // Every local still without a type receives leType's type, element type, bounds indice1
        // and indice2, and multiplieurs. This lets several names be registered one after another
        // and then typed in a single call. multiplieurs ends up referring to the same object as
        // leType's.
        for (int i = 0; i < variablesLocales.size(); i++) {
            if (variablesLocales.get(i).getType() == null) {
                local = variablesLocales.get(i);
                local.setType(leType);
                local.setTypeElements(leType.getTypeElements());
                local.indice1 = leType.indice1;
                local.indice2 = leType.indice2;
                local.multiplieurs = leType.multiplieurs;
            }
        }
    }

    /**
     * Cette fonction parcourt les variables locales du programme, puis les
     * variables globales, il s'agit de chercher si cette variable se trouve
     * dans la table... Elle cherche aussi les procedures connues.
     */
    public Resultat chercheVariable(String uneVariable) {
        Resultat ceResultat;

        for (int i = 0; i < variablesLocales.size(); i++) {
            ceResultat = variablesLocales.get(i);
            // Locals are searched first, ignoring case and skipping unnamed entries. A local tied
            // to another variable through variableLiee resolves to that other variable.
            if (ceResultat.getNom() != null && ceResultat.getNom().compareToIgnoreCase(uneVariable) == 0) {
                if (ceResultat.variableLiee == null) {
                    return ceResultat;
                } else {
                    return ceResultat.variableLiee;
                }
            }
        }
        // Next come the variables of the algorithm's main program.
        ArrayList<Resultat> lesGlobales = monAlgorithme.programmeGlobal.variablesLocales;
        for (int i = 0; i < lesGlobales.size(); i++) {
            if (lesGlobales.get(i).getNom().compareToIgnoreCase(uneVariable) == 0) {
                return lesGlobales.get(i);
            }
        }
        // Known procedures are scanned from the last registered to the first, so a later module
        // with the same name wins. A matching module yields its return variable.
        for (int i = AnalyseurAlgorithme.proceduresConnues.size() - 1; i >= 0; i--) {
            if (uneVariable.compareToIgnoreCase(AnalyseurAlgorithme.proceduresConnues.get(i).getName()) == 0) {
                return AnalyseurAlgorithme.proceduresConnues.get(i).leResultatDeLaFonction;
            }
        }
        // When the name is found nowhere, a debug message is written and null is returned, so
        // callers must check for null.
        GalraLor.debugErr("Demande de type d'une variable inconnue " + uneVariable);
        return null;
    }

    /**
     * Retourne un TypeVariable de la variable.
     */
    public TypeVariable getType(String uneVariable) {
        Resultat laVariable = chercheVariable(uneVariable);

        // When no variable is found, the known procedures are scanned from first to last, ignoring
        // case. The first match gives its return type; otherwise the result is null.
        if (laVariable != null) {
            return laVariable.getType();
        } else {
            for (int i = 0; i < AnalyseurAlgorithme.proceduresConnues.size(); i++) {
                if (uneVariable.compareToIgnoreCase(AnalyseurAlgorithme.proceduresConnues.get(i).getName()) == 0) {
                    return AnalyseurAlgorithme.proceduresConnues.get(i).getType();
                }
            }
        }
        return null;
    }

    /**
     * Juste pour aider lors du debuggage.
     */
    @Override
    public String toString() {
        String resultat = new String();
        // The description is built with the platform line separator. Block positions are listed
        // only when debutsBlocs and finsBlocs have the same size, because they are read in pairs
        // by index.
        String separateur = System.getProperty("line.separator");

        resultat += separateur + "Propriétés du module : " + nom
                + " de la classe " + (saClasse == null ? "null" : saClasse.getName())
                + " avec le statut " + statut + separateur;
        if (monAlgorithme != null) {
            resultat += monAlgorithme.texte + separateur;
        } else {
            resultat += "ALGORITHME INDEFINI..." + separateur;
        }
        resultat += "Il s'agit d'un(e) " + typeProgramme + separateur + " qui retourne "
                + leResultatDeLaFonction + separateur;
        resultat += "Les variables locales sont :" + separateur;
        for (int i = 0; i < variablesLocales.size(); i++) {
            resultat += variablesLocales.get(i) + separateur;
        }
        if (parametres != null) {
            resultat += "Les parametres sont :";
            for (int i = 0; i < parametres.size(); i++) {
                resultat += parametres.get(i) + separateur;
            }
        } else {
            resultat += "Il n'y a pas de parametres.";
        }

        if (monAlgorithme != null && monAlgorithme.debutsBlocs.size() == monAlgorithme.finsBlocs.size()) {
            resultat += "Les blocs ont ete reperes aux positions :" + separateur;
            resultat += monAlgorithme.debutsBlocs + " " + monAlgorithme.finsBlocs + " "
                    + monAlgorithme.debutsBlocs.size() + " ";
            for (int i = 0; i < monAlgorithme.debutsBlocs.size(); i++) {
                resultat += monAlgorithme.debutsBlocs.get(i).intValue() + ", "
                        + monAlgorithme.finsBlocs.get(i).intValue() + "\t";
            }
        }
        return resultat;
    }

    /**
     * Execute le sous-programme sur les operandes.
     */
    public void execute(ArrayList<Resultat> operandes) throws AnalyseurExceptionParticuliere {
        // The operands are copied into an array that the anonymous listeners below capture. Inputs
        // come first and the result slot last: ope[1] for a unary operator and ope[2] for a binary
        // one.
        Resultat[] ope = new Resultat[operandes.size()];
        for (int i = 0; i < ope.length; i++) {
            ope[i] = operandes.get(i);
        }
        // Types come from the declared parameters, not from the operands. The second type is read
        // only for three operands and stays null otherwise.
        String typePremier = parametres.get(0).getType().getNomType();
        String typeSecond = null;
        if (ope.length == 3) {
            typeSecond = parametres.get(1).getType().getNomType();
        }
        GalraLor.debugOut("on execute une opération entre " + typePremier + " et " + typeSecond);
        // The unary minus cases must come before the binary ones, since both are named operateur-;
        // a two-operand call selects the unary form.
        if (nom.equals("operateur-") && ope.length == 2
                && typePremier.equals("entier")) {
            ope[1].setIntValue(-ope[0].intValue(), -1);
        } else if (nom.equals("operateur-") && ope.length == 2
                && typePremier.equals("reel")) {
            ope[1].setFloatValue(-ope[0].floatValue(), -1);
        } else if (nom.equals("operateur*") && typePremier.equals("entier")
                && typeSecond.equals("entier")) {
            ope[2].setIntValue(ope[0].intValue() * ope[1].intValue(), -1);
        } else if (nom.equals("operateur*") && typePremier.equals("entier")
                && typeSecond.equals("reel")) {
            // When entier and reel are mixed, Java widens the int to float and the result is reel;
            // for example 2 * 1.5 gives 3.0.
            ope[2].setFloatValue(ope[0].intValue() * ope[1].floatValue(), -1);
        } else if (nom.equals("operateur*") && typePremier.equals("reel")
                && typeSecond.equals("entier")) {
            ope[2].setFloatValue(ope[0].floatValue() * ope[1].intValue(), -1);
        } else if (nom.equals("operateur*") && typePremier.equals("reel")
                && typeSecond.equals("reel")) {
            ope[2].setFloatValue(ope[0].floatValue() * ope[1].floatValue(), -1);
        } else if (nom.equals("operateur:") && typePremier.equals("entier")
                && typeSecond.equals("entier")) {
            // With two entier operands this is Java integer division, truncated toward zero: 7 : 2
            // gives 3 and -7 : 2 gives -3. A zero divisor throws ArithmeticException here, while
            // the reel cases give an infinity or NaN.
            ope[2].setIntValue(ope[0].intValue() / ope[1].intValue(), -1);
        } else if (nom.equals("operateur:") && typePremier.equals("entier")
                && typeSecond.equals("reel")) {
            ope[2].setFloatValue(ope[0].intValue() / ope[1].floatValue(), -1);
        } else if (nom.equals("operateur:") && typePremier.equals("reel")
                && typeSecond.equals("entier")) {
            ope[2].setFloatValue(ope[0].floatValue() / ope[1].intValue(), -1);
        } else if (nom.equals("operateur:") && typePremier.equals("reel")
                && typeSecond.equals("reel")) {
            ope[2].setFloatValue(ope[0].floatValue() / ope[1].floatValue(), -1);
        } else if (nom.equals("operateur+") && typePremier.equals("entier")
                && typeSecond.equals("entier")) {
            ope[2].setIntValue(ope[0].intValue() + ope[1].intValue(), -1);
        } else if (nom.equals("operateur+") && typePremier.equals("entier")
                && typeSecond.equals("reel")) {
            ope[2].setFloatValue(ope[0].intValue() + ope[1].floatValue(), -1);
        } else if (nom.equals("operateur+") && typePremier.equals("reel")
                && typeSecond.equals("entier")) {
            ope[2].setFloatValue(ope[0].floatValue() + ope[1].intValue(), -1);
        } else if (nom.equals("operateur+") && typePremier.equals("reel")
                && typeSecond.equals("reel")) {
            ope[2].setFloatValue(ope[0].floatValue() + ope[1].floatValue(), -1);
        } else if (nom.equals("operateur-") && typePremier.equals("entier")
                && typeSecond.equals("entier")) {
            ope[2].setIntValue(ope[0].intValue() - ope[1].intValue(), -1);
        } else if (nom.equals("operateur-") && typePremier.equals("entier")
                && typeSecond.equals("reel")) {
            ope[2].setFloatValue(ope[0].intValue() - ope[1].floatValue(), -1);
        } else if (nom.equals("operateur-") && typePremier.equals("reel")
                && typeSecond.equals("entier")) {
            ope[2].setFloatValue(ope[0].floatValue() - ope[1].intValue(), -1);
        } else if (nom.equals("operateur-") && typePremier.equals("reel")
                && typeSecond.equals("reel")) {
            ope[2].setFloatValue(ope[0].floatValue() - ope[1].floatValue(), -1);
        } else if (nom.equals("operateur%") && typePremier.equals("entier")
                && typeSecond.equals("entier")) {
            // The remainder keeps the sign of the dividend, so -7 % 2 gives -1.
            ope[2].setIntValue(ope[0].intValue() % ope[1].intValue(), -1);
        } else if (nom.equals("operateur<") && typePremier.equals("entier")
                && typeSecond.equals("entier")) {
            ope[2].setBooleanValue(ope[0].intValue() < ope[1].intValue(), -1);
        } else if (nom.equals("operateur=") && typePremier.equals("entier")
                && typeSecond.equals("entier")) {
            ope[2].setBooleanValue(ope[0].intValue() == ope[1].intValue(), -1);
        } else if (nom.equals("operateur!=") && typePremier.equals("entier")
                && typeSecond.equals("entier")) {
            ope[2].setBooleanValue(ope[0].intValue() != ope[1].intValue(), -1);
        } else if (nom.equals("operateur<=") && typePremier.equals("entier")
                && typeSecond.equals("entier")) {
            ope[2].setBooleanValue(ope[0].intValue() <= ope[1].intValue(), -1);
        } else if (nom.equals("operateur>") && typePremier.equals("entier")
                && typeSecond.equals("entier")) {
            ope[2].setBooleanValue(ope[0].intValue() > ope[1].intValue(), -1);
        } else if (nom.equals("operateur>=") && typePremier.equals("entier")
                && typeSecond.equals("entier")) {
            ope[2].setBooleanValue(ope[0].intValue() >= ope[1].intValue(), -1);
        } else if (nom.equals("operateur<") && typePremier.equals("entier")
                && typeSecond.equals("reel")) {
            // Mixed comparisons convert the int to float before comparing.
            ope[2].setBooleanValue(ope[0].intValue() < ope[1].floatValue(), -1);
        } else if (nom.equals("operateur=") && typePremier.equals("entier")
                && typeSecond.equals("reel")) {
            ope[2].setBooleanValue(ope[0].intValue() == ope[1].floatValue(), -1);
        } else if (nom.equals("operateur!=") && typePremier.equals("entier")
                && typeSecond.equals("reel")) {
            ope[2].setBooleanValue(ope[0].intValue() != ope[1].floatValue(), -1);
        } else if (nom.equals("operateur<=") && typePremier.equals("entier")
                && typeSecond.equals("reel")) {
            ope[2].setBooleanValue(ope[0].intValue() <= ope[1].floatValue(), -1);
        } else if (nom.equals("operateur>") && typePremier.equals("entier")
                && typeSecond.equals("reel")) {
            ope[2].setBooleanValue(ope[0].intValue() > ope[1].floatValue(), -1);
        } else if (nom.equals("operateur>=") && typePremier.equals("entier")
                && typeSecond.equals("reel")) {
            ope[2].setBooleanValue(ope[0].intValue() >= ope[1].floatValue(), -1);
        } else if (nom.equals("operateur<") && typePremier.equals("reel")
                && typeSecond.equals("entier")) {
            ope[2].setBooleanValue(ope[0].floatValue() < ope[1].intValue(), -1);
        } else if (nom.equals("operateur=") && typePremier.equals("reel")
                && typeSecond.equals("entier")) {
            ope[2].setBooleanValue(ope[0].floatValue() == ope[1].intValue(), -1);
        } else if (nom.equals("operateur!=") && typePremier.equals("reel")
                && typeSecond.equals("entier")) {
            ope[2].setBooleanValue(ope[0].floatValue() != ope[1].intValue(), -1);
        } else if (nom.equals("operateur<=") && typePremier.equals("reel")
                && typeSecond.equals("entier")) {
            ope[2].setBooleanValue(ope[0].floatValue() <= ope[1].intValue(), -1);
        } else if (nom.equals("operateur>") && typePremier.equals("reel")
                && typeSecond.equals("entier")) {
            ope[2].setBooleanValue(ope[0].floatValue() > ope[1].intValue(), -1);
        } else if (nom.equals("operateur>=") && typePremier.equals("reel")
                && typeSecond.equals("entier")) {
            ope[2].setBooleanValue(ope[0].floatValue() >= ope[1].intValue(), -1);
        } else if (nom.equals("operateur=") && typePremier.equals("caractere")) {
            ope[2].setBooleanValue(ope[0].charValue() == ope[1].charValue(), -1);
        } else if (nom.equals("operateur!=") && typePremier.equals("caractere")) {
            ope[2].setBooleanValue(ope[0].charValue() != ope[1].charValue(), -1);
        } else if (nom.equals("operateur<") && typePremier.equals("reel")) {
            ope[2].setBooleanValue(ope[0].floatValue() < ope[1].floatValue(), -1);
        } else if (nom.equals("operateur=") && typePremier.equals("reel")) {
            ope[2].setBooleanValue(ope[0].floatValue() == ope[1].floatValue(), -1);
        } else if (nom.equals("operateur!=") && typePremier.equals("reel")) {
            ope[2].setBooleanValue(ope[0].floatValue() != ope[1].floatValue(), -1);
        } else if (nom.equals("operateur<=") && typePremier.equals("reel")) {
            ope[2].setBooleanValue(ope[0].floatValue() <= ope[1].floatValue(), -1);
        } else if (nom.equals("operateur>") && typePremier.equals("reel")) {
            ope[2].setBooleanValue(ope[0].floatValue() > ope[1].floatValue(), -1);
        } else if (nom.equals("operateur>=") && typePremier.equals("reel")) {
            ope[2].setBooleanValue(ope[0].floatValue() >= ope[1].floatValue(), -1);
        } else if (nom.equals("operateur^") && typePremier.equals("entier")) {
            // The power is computed in double and truncated by the cast: 2 ^ 10 gives 1024, while
            // 2 ^ -1 gives 0.5, which truncates to 0.
            ope[2].setIntValue((int) Math.pow(ope[0].intValue(), ope[1].intValue()), -1);
        } else if (nom.equals("operateur&&") && typePremier.equals("booleen")) {
            // Java's && does not evaluate the second booleanValue() when the first is false.
            ope[2].setBooleanValue(ope[0].booleanValue() && ope[1].booleanValue(), -1);
        } else if (nom.equals("operateur||") && typePremier.equals("booleen")) {
            ope[2].setBooleanValue(ope[0].booleanValue() || ope[1].booleanValue(), -1);
        } else if (nom.equals("operateur!") && typePremier.equals("booleen")) {
            // Unary not writes its result to ope[1].
            ope[1].setBooleanValue(!ope[0].booleanValue(), -1);
        } else if (nom.equals("operateur=") && typePremier.equals("pointeur")) {
            // Two pointers are equal when they designate the same instance object; their stored
            // levels are not compared.
            ope[2].setBooleanValue(ope[0].pointeurValue().sonInstance == ope[1].pointeurValue().sonInstance, -1);
        } else if (nom.equals("operateur!=") && typePremier.equals("pointeur")) {
            ope[2].setBooleanValue(ope[0].pointeurValue().sonInstance != ope[1].pointeurValue().sonInstance, -1);
        } else if ((nom.equals(GestionMenu.getLienRessources().getString("lire")) || nom.equals("saisir"))
                && typePremier.equals("caractere")) {
            // The dialog is modal, so setVisible(true) below blocks and execute returns only once
            // the dialog has been disposed.
            final Dialog laFenetre = new Dialog(GalraLorBase.laFenetrePrincipale,
                    (String) GestionMenu.getLienRessources().handleGetObject("SaisieCaractere"), true);
            laFenetre.add(new Label((String) GestionMenu.getLienRessources().handleGetObject("SaisieCaractere"), Label.CENTER));
            // A one-column field. Only the first typed character is kept, so typing xyz stores x.
            final TextField laZoneDeSaisie = new TextField(1);
            laFenetre.add(laZoneDeSaisie);
            final Button leBouton = new Button("OK");
            laFenetre.add(leBouton);
            leBouton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    if (laZoneDeSaisie.getText().length() == 0) // Saisie vide : la fenetre reste ouverte
                        return;
                    ope[0].setCharValue(laZoneDeSaisie.getText().charAt(0), -1);
                    ((Dialog) ((Button) e.getSource()).getParent()).dispose();
                }
            });
            laZoneDeSaisie.addKeyListener(new KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent e) {
                    // Enter accepts only a non-empty field, matching the OK button's rule.
                    if (e.getKeyChar() == '\n' && laZoneDeSaisie.getText().length() > 0) {
                        ope[0].setCharValue(laZoneDeSaisie.getText().charAt(0), -1);
                        ((Dialog) ((TextField) e.getSource()).getParent()).dispose();
                    }
                }
            });
            // This module, as a KeyAdapter, closes the dialog when a key is typed on the OK
            // button; see keyTyped.
            leBouton.addKeyListener(this);
            laFenetre.setLayout(new GridLayout(3, 1));
            laFenetre.pack();
            laFenetre.setLocation(300, 300);
            laFenetre.setVisible(true);
        } // cas ou cela n'est pas un caractere
        else if ((nom.equals(GestionMenu.getLienRessources().getString("lire"))
                || nom.equals("saisir")) && !typePremier.equals("caractere")) {
            // Any other type goes through lire, which reads from the open data file if there is
            // one and otherwise opens a dialog.
            lire(ope, typePremier);
        } else if (nom.equals(GestionMenu.getLienRessources().getString("ecrire"))
                || nom.equals("afficher")) {
            String leTexte;

            // The resource key is built from the type name, so entier gives AfficheEntier; its
            // text is shown in front of the value.
            leTexte = "Affiche" + typePremier.substring(0, 1).toUpperCase() + typePremier.substring(1);
            if (GestionMenu.impressionsGroupees) // On enregistre pour tout afficher d'un coup...
            {
                // In grouped mode the value is only queued for a later combined display, and
                // execution does not wait.
                GestionMenu.fenetreAffichages.ajoute(ope[0].laValeur());
            } else {
                // Otherwise a modal dialog shows the value and execution waits for OK or for a key
                // typed on the button.
                final Dialog laFenetre = new Dialog(GalraLorBase.laFenetrePrincipale,
                        (String) GestionMenu.getLienRessources().handleGetObject(leTexte), true);
                laFenetre.add(new Label((String) GestionMenu.getLienRessources().handleGetObject(leTexte) + ope[0].laValeur(), Label.CENTER));
                final Button leBouton = new Button("OK");
                laFenetre.add(leBouton);
                leBouton.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        ((Dialog) ((Button) e.getSource()).getParent()).dispose();
                    }
                });
                leBouton.addKeyListener(this);
                laFenetre.setLayout(new GridLayout(2, 1));
                laFenetre.pack();
                laFenetre.setLocation(300, 300);
                laFenetre.setVisible(true);
            }
        } else if (nom.equals(GestionMenu.getLienRessources().getString("allouer"))) {
            Pointeur lePointeur = new Pointeur();
            // The pointed instance is the variable whose name equals the pointed type, found
            // through chercheVariable.
            lePointeur.sonInstance = chercheVariable(typePremier);
            ope[0].monte(); // Ca avance d'un cran
            // The pointer records the level reached after monte(), so it later designates that
            // level of the instance.
            lePointeur.sonNiveau = ope[0].niveauActuel();
            // alloue returns the frame for the new object. The frame is packed and shown, the
            // class's synthetic view is refreshed, and only then is the pointer stored in ope[1].
            CadreObjet leCadreTableau = lePointeur.sonInstance.alloue(null);
            lePointeur.sonObjetVisuel = new ObjetVisuel(lePointeur.sonInstance, leCadreTableau);
            lePointeur.sonObjetVisuel.getCadreTableau().pack();
            lePointeur.sonObjetVisuel.getCadreTableau().setVisible(true);
            ope[0].saClasse.montreVueSynthetique();
            ope[1].setPointeurValue(lePointeur, -1);
        } else if (nom.equals(GestionMenu.getLienRessources().getString("libérer"))) {
            // Freeing hides the frame, clears the instance's image at the pointer's level,
            // refreshes the class view and removes the frame from the background. The pointer
            // value itself is not changed.
            Pointeur lePointeur = ope[0].pointeurValue();
            lePointeur.sonObjetVisuel.getCadreTableau().setVisible(false);
            lePointeur.sonInstance.sonImage.set(lePointeur.sonNiveau, null);
            lePointeur.sonInstance.saClasse.montreVueSynthetique();
            FondEcran.supprime(lePointeur.sonObjetVisuel.getCadreTableau());
        } else if (nom.equals(GestionMenu.getLienRessources().getString("adresse"))) {
            Pointeur lePointeur = new Pointeur();
            // A direct variable is pointed at its current level and top image. For a reference,
            // positionne() gives the referred object, and the level is read from
            // Resultat.getBonNiveau() immediately after that call.
            if (!ope[0].isReference()) {
                lePointeur.sonInstance = ope[0];
                lePointeur.sonNiveau = ope[0].niveauActuel();
                lePointeur.sonObjetVisuel = ope[0].sonImage.topImage();
            } else {
                Resultat leBonObjet = ope[0].positionne();
                lePointeur.sonInstance = leBonObjet;
                lePointeur.sonNiveau = Resultat.getBonNiveau();
                lePointeur.sonObjetVisuel = leBonObjet.sonImage.getImage(lePointeur.sonNiveau);
            }
            ope[1].setPointeurValue(lePointeur, -1);
        } else {
            // An unknown name or type combination only logs a debug message; no result is written.
            GalraLor.debugErr("Execute n'a pas trouvé ce sous-programme...");
        }
    }

    /**
     * Registered on OK buttons: any typed key disposes the button's dialog and ends the modal
     * wait, without writing a value. The event source is cast to Button, so this listener must
     * only be attached to buttons.
     */
    @Override
    public void keyTyped(KeyEvent e) {
        ((Dialog) ((Button) e.getSource()).getParent()).dispose();
    }

    // Lecture de la valeur suivante dans le fichier ouvert, ou a defaut
    // par une fenetre de saisie.
    private void lire(final Resultat[] ope, final String type) {
        // With a file open, the next space-separated token is taken from sonContenu, which is
        // refilled from the file line by line whenever it is empty.
        if (unFichier != null) // Alors on prend les donnees du fichier...
        {
            try {
                // Il faut d'abord s'assurer que la premiere ligne est epuisée
                if (sonContenu.length() == 0) {
                    try {
                        // Empty lines and lines starting with # are skipped. At end of file the
                        // reader is closed and cleared, and erreur_042 is thrown; it is caught
                        // below, so reading falls back to the dialog.
                        do {
                            sonContenu = unFichier.readLine();
                            if (sonContenu == null) {
                                try {
                                    unFichier.close();
                                } catch (IOException exc) {
                                    GalraLor.debugErr("Essai de fermeture d'un fichier non ouvert...");
                                    // A failing close or read ends the whole application with
                                    // status 1.
                                    System.exit(1);
                                }
                                unFichier = null;
                                throw new AnalyseurExceptionParticuliere("erreur_042");
                            }
                        } while (sonContenu.length() == 0 || sonContenu.charAt(0) == '#');
                    } catch (IOException ex) {
                        GalraLor.debugErr("Erreur en lecture");
                        System.exit(1);
                    }
                }
                String extrait = (sonContenu.indexOf(' ') != -1 ? sonContenu.substring(0, sonContenu.indexOf(' ')) : sonContenu);
                sonContenu = (sonContenu.indexOf(' ') != -1 ? sonContenu.substring(sonContenu.indexOf(' ') + 1) : "");
                if (sonContenu.length() > 0) // il ne s'agit pas du cas ou il n'y avait qu'une chaine
                {
                    while (sonContenu.length() > 0 && sonContenu.charAt(0) == ' ') {
                        sonContenu = sonContenu.substring(1);
                    }
                }
                // The token is converted according to the type. For any other type nothing is
                // written, but the token is still consumed.
                if (type.equals("entier")) {
                    ope[0].setIntValue(Integer.parseInt(extrait), -1);
                }
                if (type.equals("reel")) {
                    ope[0].setFloatValue(Float.parseFloat(extrait), -1);
                }
                if (type.equals("chaine")) {
                    ope[0].setStringValue(extrait, -1);
                }
                return;
            } // Fin du fichier atteinte : on passe a la saisie
            catch (AnalyseurExceptionParticuliere anal) {
            }
        }
        // This is the dialog fallback, modal as in execute. Its title key is SaisieEntier for
        // entier and SaisieReel for any other type, chaine included.
        final Dialog laFenetre = new Dialog(GalraLorBase.laFenetrePrincipale,
                (String) GestionMenu.getLienRessources().handleGetObject((type.equals("entier") ? "SaisieEntier" : "SaisieReel")), true);
        laFenetre.add(new Label((String) GestionMenu.getLienRessources().handleGetObject((type.equals("entier") ? "SaisieEntier" : "SaisieReel")), Label.CENTER));
        final TextField laZoneDeSaisie = new TextField(10);
        laFenetre.add(laZoneDeSaisie);
        final Button leBouton = new Button("OK");
        // The second button lets the user choose a data file; this read and later ones are then
        // taken from it.
        Button fichier = new Button((String) GestionMenu.getLienRessources().handleGetObject("UtilisationFichier"));
        laFenetre.add(leBouton);
        laFenetre.add(fichier);
        leBouton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                traitementCommun(ope, type, laZoneDeSaisie, e);
            }

            // Text that does not parse as entier or reel raises NumberFormatException, which is
            // swallowed so the dialog stays open for a new entry. chaine accepts any text,
            // including an empty one.
            private void traitementCommun(Resultat[] ope, String type, TextField laZoneDeSaisie, ActionEvent e) {
                try {
                    GalraLor.debugOut("juste avant plantage " + ope[0]);
                    if (type.equals("entier")) {
                        ope[0].setIntValue(Integer.parseInt(laZoneDeSaisie.getText()), -1);
                    }
                    if (type.equals("reel")) {
                        ope[0].setFloatValue(Float.parseFloat(laZoneDeSaisie.getText()), -1);
                    }
                    if (type.equals("chaine")) {
                        ope[0].setStringValue(laZoneDeSaisie.getText(), -1);
                    }
                    ((Dialog) ((Button) e.getSource()).getParent()).dispose();
                } catch (NumberFormatException e1) {
                } // Saisie invalide : la fenetre reste ouverte
            }
        });
        laZoneDeSaisie.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                // Pressing Enter in the field does the same as the OK button.
                if (e.getKeyChar() == '\n') {
                    try {
                        GalraLor.debugOut("juste avant plantage " + ope[0]);
                        if (type.equals("entier")) {
                            ope[0].setIntValue(Integer.parseInt(laZoneDeSaisie.getText()), -1);
                        }
                        if (type.equals("reel")) {
                            ope[0].setFloatValue(Float.parseFloat(laZoneDeSaisie.getText()), -1);
                        }
                        if (type.equals("chaine")) {
                            ope[0].setStringValue(laZoneDeSaisie.getText(), -1);
                        }
                        ((Dialog) ((TextField) e.getSource()).getParent()).dispose();
                    } catch (NumberFormatException e1) {
                    }
                }
            }
        });
        leBouton.addKeyListener(this);
        fichier.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // A file is chosen only when none is open. The reader stays in unFichier for later
                // reads on this module, until the file is exhausted or razVariables closes it.
                if (unFichier == null) {
                    FileDialog laFenetreDeSelection = new FileDialog(GalraLorBase.laFenetrePrincipale,
                            (String) GestionMenu.lienRessources.handleGetObject("Programme.198"));
                    // *.data is the suggested name filter. A null file name means the selection
                    // was cancelled, and the input dialog then stays open.
                    laFenetreDeSelection.setFile("*.data");
                    laFenetreDeSelection.setVisible(true);
                    if (laFenetreDeSelection.getFile() == null) // L'utilisateur a change d'avis...
                    {
                        return;
                    }
                    try {
                        // The file is decoded as ISO-8859-1, and its first non-empty, non-comment
                        // line is loaded. An empty file closes the reader and leaves the dialog
                        // open.
                        unFichier = new BufferedReader(new InputStreamReader(new FileInputStream(laFenetreDeSelection.getDirectory()
                                + laFenetreDeSelection.getFile()), "iso-8859-1"));
                        do {
                            sonContenu = unFichier.readLine();
                            if (sonContenu == null) {
                                try {
                                    unFichier.close();
                                } catch (IOException exc) {
                                    GalraLor.debugErr("Essai de fermeture d'un fichier non ouvert...");
                                    System.exit(1);
                                }
                                unFichier = null;
                                return;
                            }
                        } while (sonContenu.length() == 0 || sonContenu.charAt(0) == '#');
                    } catch (FileNotFoundException ex) {
                        // A missing file or a read error ends the application with status 1.
                        GalraLor.debugErr("Pas de fichier de ce nom" + laFenetreDeSelection.getFile());
                        System.exit(1);
                    } catch (IOException ex) {
                        GalraLor.debugErr("Erreur en lecture" + laFenetreDeSelection.getFile());
                        System.exit(1);
                    }
                }
                // A ce stade, il y a un contenu non nul...
                String extrait = (sonContenu.indexOf(' ') != -1 ? sonContenu.substring(0, sonContenu.indexOf(' ')) : sonContenu);
                // Same tokenizing as in lire: the first space-separated token is used, and the
                // rest, minus leading spaces, is kept for the next read.
                sonContenu = (sonContenu.indexOf(' ') != -1 ? sonContenu.substring(sonContenu.indexOf(' ') + 1) : "");
                while (sonContenu.length() > 0 && sonContenu.charAt(0) == ' ') { // une seule valeur sur la ligne : comme lire() plus haut
                    sonContenu = sonContenu.substring(1);
                }
                if (type.equals("entier")) {
                    ope[0].setIntValue(Integer.parseInt(extrait), -1);
                }
                if (type.equals("reel")) {
                    ope[0].setFloatValue(Float.parseFloat(extrait), -1);
                }
                if (type.equals("chaine")) {
                    ope[0].setStringValue(extrait, -1);
                }
                ((Dialog) ((Button) e.getSource()).getParent()).dispose();
            }
        });
        // Four rows: label, field, OK button and file button.
        laFenetre.setLayout(new GridLayout(4, 1));
        laFenetre.pack();
        laFenetre.setLocation(300, 300);
        laFenetre.setVisible(true);
    }

    /**
     * Indique si le programme est termine.
     */
    public boolean estFini() {
        // False from construction; it turns true only through setProgrammeFini, and nothing here
        // resets it.
        return programmeFini;
    }

    /**
     * Retourne l'algorithme associe au programme.
     */
    public Algorithme getAlgorithme() {
        return monAlgorithme;
    }

    /**
     * Classe qui contient le programme (null pour le programme principal).
     */
    public Classe getClasse() {
        return saClasse;
    }

    public void setClasse(Classe uneClasse) {
        // Replaces the class taken from Resultat.classeCourante at construction.
        saClasse = uneClasse;
    }

    /**
     * Accepts a line number and stores nothing.
     */
    void setLigneFin(int uneLigne) {
    }

    /**
     * Indique que le programme a fini son execution.
     */
    public void setProgrammeFini() {
        programmeFini = true;
    }

    /**
     * Retourne le statut.
     */
    public String getStatut() {
        return statut;
    }

    /**
     * Inscrit un statut.
     */
    public void setStatut(String unStatut) {
        statut = unStatut;
    }

    /**
     * Retourne les parametres du programme.
     */
    public ArrayList<Resultat> getParametres() {
        // Returns the live parameter list, in declaration order.
        return parametres;
    }
}
