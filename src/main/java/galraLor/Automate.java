package galraLor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Stack;
import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * The automaton is a matrix whose rows are states numbered from 1 (row k is state k+1) and whose
 * columns are transition labels. Each cell heads a linked list of alternatives, each holding a
 * destination state, where 0 means no transition, and an action.
 */
public class Automate {

    private boolean estDefini;       // est vrai si toutes les actions et transitions ont été associées

    private String sonNom;           // nom de l'automate
    /**
     * This is a 1-based state number; its row in matrice is dernierEtat - 1.
     */
    private int dernierEtat;         // pendant la construction, indique quel est le dernier état atteint
    private String[] colonnes;       // contient les intitulés des colonnes
    private ElementMatrice[][] matrice; // stocke la matrice
    private boolean[] etatTerminal;  // repère les états terminaux
    private int positionEtatAction;  // pendant la construction, indique à quel état attacher une action éventuelle
    private int derniereColonne;     // donne le numéro de la dernière colonne allouée

    private Vector<Annotation> annotations; // les annotations associées

    public void addAnnotation(String leTexte, boolean vocal, boolean textuel){
        GalraLor.debugOut("ajout d'une annotation à l'automate " + getName());
        annotations.add(new Annotation(leTexte, vocal, textuel));
    }

    public Automate(String unNom, Vector<String> lesColonnes,
                    Vector<String> lesLignes, Vector<String> lesActions, int nbLignes,
                    Vector<Annotation> lesAnnotations)
                    throws SAXException {
        // lesAnnotations is kept as given, so addAnnotation and setAnnotation change the caller's
        // vector.
        annotations = lesAnnotations;
        sonNom = unNom;
        matrice = new ElementMatrice[nbLignes][lesColonnes.size()];
        colonnes = new String[lesColonnes.size()];
        etatTerminal = new boolean[nbLignes];
        for(int i = 0; i < lesColonnes.size(); i++){
            colonnes[i] = lesColonnes.get(i);
        }
        // On NumberFormatException, the entry still at the front of lesLignes is appended to the
        // localized message.
        try {
            // lesLignes is consumed from the front. Each row starts with its terminal flag, which
            // is removed here, and the row's cells are then built from the same vector.
            for(int i = 0; i < nbLignes; i++) {
                // Boolean.parseBoolean yields true only for "true" in any letter case and never
                // throws.
                etatTerminal[i] = Boolean.parseBoolean(lesLignes.get(0));
                lesLignes.remove(0);
                for(int j = 0; j < lesColonnes.size(); j++){
                    matrice[i][j] = new ElementMatrice(lesLignes, lesActions);
                }
            }
        }catch(NumberFormatException e){
            // On signale cette exception à remonter
            throw new SAXException(
                    (String)GestionMenu.lienRessources.handleGetObject("Automate.1") +
                            lesLignes.get(0));
        }
    }

    /**
     * Constructeur de la classe
     */
    public Automate(String unNom) {
        // On initialise ce qui sera relatif à la définition de l'automate
        annotations = new Vector<Annotation>();
        sonNom = unNom;
        estDefini = false;
        // States are numbered from 1. matrice, colonnes and etatTerminal stay null until the first
        // transition creates them.
        dernierEtat = 1;
        colonnes = null;
        matrice = null;
        etatTerminal = null;
        positionEtatAction = 1;
    }

    /**
     * Renvoie le nom de l'automate
     */
    public String getName()  {
        return sonNom;
    }

    /**
     * Dit si l'automate est défini ou pas
     */
    public boolean defini() {
        return estDefini;
    }

    public void setDefini() {
        estDefini = true;
    }

    /**
     * i is a row index (state - 1), j is a column, and profondeur is a 1-based position in the
     * cell's list of alternatives that must not exceed profondeurDuneTransition(i, j). The result
     * is a state number, with 0 for an unused cell.
     */
    public int etatSuivant(int i, int j, int profondeur) {
        ElementMatrice elementCourant = matrice[i][j];
        // On recherche la bonne profondeur
        while(profondeur > 1) {
            elementCourant = elementCourant.getSuivant();
            profondeur--;
        }
        return elementCourant.getEtat();
    }

    /**
     * Renvoie le nombre de transitions possibles pour la case [i][j].
     * La première méthode ne renvoie que le premier suivant possible, même si
     * il n'est pas unique. Cette méthode renvoie le nombre de suivants possibles
     */
    public int profondeurDuneTransition(int i, int j) {
        // An empty cell still counts as depth 1, since its head element always exists.
        int cpt = 1;
        ElementMatrice elementCourant = matrice[i][j];
        while(elementCourant.getSuivant() != null) {
            elementCourant = elementCourant.getSuivant();
            cpt++;
        }
        return cpt;
    }


    /**
     * Fonction qui va rechercher l'état suivant de la machine à partir de la
     * position donnée et va dans le même temps éxécuter les actions associées
     */

    public int utiliserEtatSuivant(Algorithme algorithmeExamine, Actions actions, int etat, int i, int indice, int profondeur)
            throws AnalyseurException {
        // Unlike etatSuivant, etat here is a row index. Alternatives from position profondeur
        // onward are tried in list order, and the state of the first one whose actions all succeed
        // is returned.
        boolean continuer = true;
         // On recherche la bonne profondeur
        ElementMatrice elCourant = matrice[etat][i];
        while(profondeur > 1) {
            elCourant = elCourant.getSuivant();
            profondeur--;
        }
        // On sauvegarde la pile avant de faire les actions
        Pile sauvegardePile = (Pile) BaseActions.laPile.clone();
        int memoireNiveauIndentation = actions.niveauIndentation;
        Stack<Integer> memoireNiveauxIndentation = (Stack<Integer>) actions.niveauxIndentation.clone();
        while(continuer) {
            try {
                appelAction(algorithmeExamine, actions, elCourant, indice);
                continuer = false;
            } catch (AnalyseurException ex) {
                if (elCourant.getSuivant()==null) {
                    // on a une exception à remonter

                    // On restore la pile dans son état avant les pénalités
                    BaseActions.laPile = sauvegardePile;
                    // After the last alternative fails, the snapshot itself is put back, since no
                    // further try needs it.
                    actions.niveauIndentation = memoireNiveauIndentation;
                    actions.niveauxIndentation = memoireNiveauxIndentation;

                    throw ex;
                } else {
                    // On a une autre action à essayer, sur la pile et l'indentation d'avant celle-ci
                    BaseActions.laPile = (Pile) sauvegardePile.clone();
                    actions.niveauIndentation = memoireNiveauIndentation;
                    actions.niveauxIndentation = (Stack<Integer>) memoireNiveauxIndentation.clone();
                    elCourant = elCourant.getSuivant();
                }
            }
        }
        // On renvoie l'état d'arrivée pour cet appel
        return elCourant.getEtat();
    }

    /**
     * Cette méthode recherche l'action et l'exécute. S'il n'y a pas eu
     * d'exception levée pendant la méthode, on a correctement exécuté les
     * actions
     */
    private void appelAction(Algorithme algorithmeExamine, Actions actions, ElementMatrice elementCourant, int indice)
                throws AnalyseurException {
        // On va appeler une des méthodes de la classe action
        // On va utiliser le mécanisme de reflexivité de JAVA

        // On recherche la méthode qui correspond à l'action
        // Attention, si l'action contient une liste de mots, on passe à un essai suivant
        String nomActionPossible = elementCourant.getAction();
        boolean continuer = true;
        while (continuer) {
            String unNomActionPossible = nomActionPossible;
            // The action text may be a comma-separated list. Every name in it is invoked in turn,
            // and the loop ends after the last name. Spaces after each comma are stripped, so "a,
            // b" calls a and then b.
            if (unNomActionPossible.indexOf(",") != -1) {
                unNomActionPossible = unNomActionPossible.substring(0, unNomActionPossible.indexOf(","));
                nomActionPossible = nomActionPossible.substring(nomActionPossible.indexOf(",") + 1);
                while(nomActionPossible.charAt(0) == ' ') {
                    nomActionPossible = nomActionPossible.substring(1);
                }
            } else {
                continuer = false;
            }
            GalraLor.debugOut("On essaye l'action " + unNomActionPossible);
            try {
                Class[] tab = new Class[2];
                tab[0] = algorithmeExamine.getClass();
                // getMethod matches declared parameter types exactly. An action must therefore be
                // public and declare the algorithm's own runtime class as first parameter and
                // Integer, not int, as second.
                tab[1] = (new Integer(0)).getClass();
                Method methode = actions.getClass().getMethod(unNomActionPossible, tab);
                Object[] objets = new Object[2];
                objets[0] = algorithmeExamine;
                objets[1] = new Integer(indice);
                GalraLor.debugOut("Dans l'action " + unNomActionPossible + " la pile est a :" + BaseActions.laPile.size());

                methode.invoke(actions, objets);
                GalraLor.debugOut("Fin d'action OK." + "la pile est a :" + BaseActions.laPile.size());

            } catch (NoSuchMethodException ex) {
                // L'action n'existe pas : on le signale sans interrompre
                if (!unNomActionPossible.equals("O")) {
                    // A missing method is not an error. Its name is only logged, except for the
                    // name "O", which is skipped without a message, and the list continues with
                    // the next name.
                    GalraLor.debugErr("Il n'y a pas de methode : " + unNomActionPossible);
                }
            } catch (IllegalAccessException ex) {
                GalraLor.debugOut("========= ERREUR pendant une action =================" + ex);
                // On a une erreur interne à signaler
                throw new AnalyseurException("erreur_036");
            } catch (InvocationTargetException ex) {
                // Any exception thrown by an action, including AnalyseurException, arrives wrapped
                // here. It becomes erreur_037 with the cause's text appended, and this
                // AnalyseurException is what makes utiliserEtatSuivant move to the next
                // alternative.
                GalraLor.debugOut("========= ERREUR pendant une action =================" + ex);
                // On remonte l'exception en renvoyant celui de la méthode appelée
                throw new AnalyseurException("erreur_037$" + ex.getCause());
            } catch (Exception ex) {
                GalraLor.debugOut("========= ERREUR pendant une action =================" + ex);
                // On remonte l'exception en renvoyant celui de la méthode appelée
                throw new AnalyseurException("erreur_038$" + ex.getCause());
            }
        }
    }

    /**
     * Vérifie si l'automate courant contient un appel récursif a lui-même
     * Si le résultat est négatif, la méthode renvoie -1 sinon elle renvoie
     * le numéro associé à l'entrée récursive
     */
    public int estRecursif() {
        // Returns the index of the column labelled with this automaton's own name, that is, a
        // transition that calls itself.
        for(int i = 0; i < colonnes.length; i++) {
            if (colonnes[i].equals(sonNom)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Ajoute une occurrence d'un automate aux transitions
     */

    public void ajouteTransition(Automate element) {
        ajouteTransition(element.getName());
    }

    /**
     * Ajoute une ligne à la matrice
     */

    private void ajouteLigne() {
        // Existing rows are reused, not copied. The appended row holds fresh empty cells and is
        // never terminal.
        ElementMatrice [][] nouvelleMatrice;
        nouvelleMatrice = new ElementMatrice[matrice.length + 1][colonnes.length];
        for (int i = 0; i < matrice.length; i++) {
            for(int j = 0; j < colonnes.length; j++) {
                nouvelleMatrice[i][j] = matrice[i][j];
            }
        }
        for (int j = 0; j < colonnes.length; j++) {
            nouvelleMatrice[matrice.length][j] = new ElementMatrice();
        }
        matrice = nouvelleMatrice;

        boolean [] nouvelEtatTerminal = new boolean[matrice.length];
        for(int i = 0; i < matrice.length - 1; i++) {
            nouvelEtatTerminal[i] = etatTerminal[i];
        }
        etatTerminal = nouvelEtatTerminal;
        etatTerminal[etatTerminal.length - 1] = false;
    }


    /**
     * Indique que l'on commence l'automate
     */

    public void auDepart() {
        dernierEtat = 1;
        positionEtatAction = 1;
    }

    /**
     * Indique que l'on a terminé l'automate
     */

    public void estTerminal() {
        // The state just reached becomes terminal, and alternatives with equal actions are merged
        // right away.
        etatTerminal[dernierEtat -  1] = true;
        simplificationSpeciale();
    }

    /**
     * Sert à stocker une action dans la machine
     */

    public void ajouteAction(String action)  {
        // On ajoute une action à la matrice
        ElementMatrice elementCourant = matrice[positionEtatAction - 1][derniereColonne];
        // The action goes on the last alternative of the cell, which is the one the latest
        // transition filled. positionEtatAction then moves to the destination state, so another
        // action before the next transition targets that state's row in the same column.
        while (elementCourant.getSuivant() != null) {
            elementCourant = elementCourant.getSuivant();
        }
        elementCourant.setAction(action);
        // On ne change pas d'état de départ, cela sera au prochain ajout de transition
        // de se replacer sur le bon état
        positionEtatAction = dernierEtat;
    }

    /**
     * Sert à ajouter une transition
     */

    public void ajouteTransition(String element) {
        // Every transition creates a fresh state; states are only merged later by the
        // simplifications. positionEtatAction is set to the origin first, so that ajouteAction
        // targets the cell leaving that state.
        positionEtatAction = dernierEtat;
        // On modifie la matrice de façon à ajouter une transition sur laquelle on peut faire
        // des actions
        // On commence par rechercher la colonne à laquelle correspond cette transition.
        // Si elle existe déjà, on crée une nouvelle ligne
        if (colonnes != null)
            for (int i = 0; i < colonnes.length; i++) {
                if (element.equals(colonnes[i])) {
                    // Il s'agit d'une nouvelle possibilité
                    // On calcule le nouvel état vers sera dirigé l'arc
                    // L'emplacement pour la transition sur la ligne correspondant au dernier état
                    derniereColonne = i;
                    // State 0 marks an unused cell, which is reused instead of chaining a new
                    // alternative.
                    ElementMatrice elementCourant = matrice[dernierEtat - 1][i];
                    // Si l'état est nul, c'est qu'il n'a pas encore été utilisé, il ne faut pas créer
                    // une transition supplémentaire
                    if (elementCourant.getEtat() != 0 ) {
                        // On lui ajoute un lien
                        while (elementCourant.getSuivant() != null) {
                            elementCourant = elementCourant.getSuivant();
                        }
                        elementCourant.setSuivant(new ElementMatrice());
                        elementCourant = elementCourant.getSuivant();
                    }
                    // The new destination is the number of the row ajouteLigne is about to append,
                    // so it must be computed before that call. With 3 rows, the new state is 4 and
                    // is stored at row index 3.
                    elementCourant.setEtat(matrice.length + 1);
                    dernierEtat = matrice.length + 1;
                    // On peut maintenant créer la nouvelle ligne
                    ajouteLigne();
                    // On est positioné sur le bon état, on peut donc faire les prochaines
                    // tranfitions
                    return;
                }
        }
        // On ajoute une colonne, c'est un élément inconnu de notre langage
        String [] nouvellesColonnes;
        if (colonnes == null){
            nouvellesColonnes = new String[1];
        } else {
            nouvellesColonnes = new String[colonnes.length + 1];
        }
        if (colonnes != null)
            for (int i = 0; i < colonnes.length; i++) {
                nouvellesColonnes[i] = colonnes[i];
            }

        colonnes = nouvellesColonnes;
        // On ajoute le nom de la nouvelle colonne dans l'ensemble
        colonnes[colonnes.length - 1] = element;
        derniereColonne = colonnes.length - 1;
        // On ajoute une nouvelle ligne dans la matrice. Il sagit donc une ligne
        // cela n'entraîne pas l'ajout d'une action

        // Dans un premier temps on ajoute la colonne
        ElementMatrice [][] nouvelleMatrice;
        // First transition of a fresh automaton: a 1x1 matrix holds state 1, then ajouteLigne adds
        // state 2 and cell [0][0] points to it, leaving dernierEtat at 2.
        if (matrice == null) {
            nouvelleMatrice = new ElementMatrice[1][1];
            nouvelleMatrice[0][0] = new ElementMatrice();
            etatTerminal = new boolean[1];
            etatTerminal[0] = false;
        } else {
            nouvelleMatrice = new ElementMatrice[matrice.length][colonnes.length];
        }
        if (matrice != null) {
            for (int i = 0; i < matrice.length; i++) {
                for(int j = 0; j < colonnes.length - 1; j++) {
                    nouvelleMatrice[i][j] = matrice[i][j];
                }
                // Existing rows get an empty cell in the new column.
                nouvelleMatrice[i][colonnes.length - 1] = new ElementMatrice();
            }
        }
        matrice = nouvelleMatrice;
        // Maintenant on ajoute la ligne
        ajouteLigne();

        // After ajouteLigne, matrice.length is the number of the row just added.
        matrice[dernierEtat - 1][colonnes.length - 1].setEtat(matrice.length);
        dernierEtat = matrice.length;
    }

    /**
     * Écrit la matrice sous la forme d'une chaine de caractères
     */

    @Override
    public String toString() {
        String resultat = new String();
        resultat += "====================================" + GalraLorBase.separateur +
                "Automate " + sonNom + GalraLorBase.separateur;

        resultat += "Les colonnes sont : ";
        if (colonnes != null)
            for (int i = 0; i < colonnes.length; i++){
                resultat += colonnes[i] + " ";
            }

        resultat += GalraLorBase.separateur;

        if (matrice != null) {
            // Rows are printed with 1-based numbers so that they match the state numbers stored in
            // the cells.
            for(int i = 0; i < matrice.length; i++) {
                // on écrit le numéro de ligne de manière à rendre identifiables
                // les états issus de fusion
                resultat += (i + 1) + "\t";
                for(int j = 0; j < colonnes.length; j++) {
                    resultat += matrice[i][j] + " ";
                }
                if (etatTerminal[i]) {
                    resultat += "TERMINAL";
                }
                resultat += GalraLorBase.separateur;
            }
        }
        resultat += GalraLorBase.separateur + "====================================";
        return resultat;
    }

    /**
     * Écrit l'automate au format XML
     */

    public String toXml() {
        // colonnes and matrice are read without a null check, so this assumes at least one
        // transition exists. Annotation text goes through MonStreamTokenizer.traiteInfSup before
        // being embedded.
        String resultat = "\t<automate>" + GalraLorBase.separateur + "\t\t<nom>" +
                        sonNom + "</nom>" + GalraLorBase.separateur;

        resultat += "\t\t<colonnes>" + GalraLorBase.separateur;
        for (int i = 0; i < colonnes.length; i++){
            resultat += "\t\t\t<colonne>" + colonnes[i] + "</colonne>" + GalraLorBase.separateur;
        }
        resultat += "\t\t</colonnes>" + GalraLorBase.separateur;

         for(int i = 0; i < matrice.length; i++) {
                resultat += "\t\t<ligne terminal=\"" + etatTerminal[i] + "\">" + GalraLorBase.separateur;
                for(int j = 0; j < colonnes.length; j++) {
                    resultat += "<transition>" + matrice[i][j].toXml() + "</transition>";
                }
                resultat += "\t\t</ligne>" + GalraLorBase.separateur;
         }

        if (annotations != null && !annotations.isEmpty()){
            resultat += "<annotations>";
            for(int  i = 0; i < annotations.size(); i++) {
                Annotation uneAnnotation = annotations.get(i);
                resultat += "<annotation mode=\"" + uneAnnotation.getMode() + "\">" +
                        MonStreamTokenizer.traiteInfSup(uneAnnotation.toString()) +
                        "</annotation>";
            }
            resultat += "</annotations>";
        }

        resultat += "\t</automate>" + GalraLorBase.separateur;
        return resultat;
    }

    /**
     * Effectue une simplification "spéciale" qui va permettre une factorisation même s'il n'y a
     * pas de colonnes isomorphes
     */

    private void simplificationSpeciale() {
        // Within one cell, two alternatives carrying the same action are merged. The second's
        // destination row is chained onto the first's column by column, the terminal flags are
        // ORed, the second's row is removed, higher state numbers drop by one, and the second
        // alternative is unlinked.
        for (int  i = 0; i < matrice.length - 1; i++ ) {
            for (int j = 0; j < colonnes.length; j++) {
                ElementMatrice actuel = matrice[i][j];
                ArrayList<ElementMatrice> lesEtats = new ArrayList<ElementMatrice>();
                while (actuel != null) {
                    lesEtats.add(actuel);
                    actuel = actuel.getSuivant();
                }
                // Maintenant on peut réaliser les tests pour chaque action possible
                for (int ii = 0; ii < lesEtats.size() - 1; ii++) {
                    ElementMatrice premier = lesEtats.get(ii);
                    for (int jj = ii + 1; jj < lesEtats.size(); jj++) {
                        ElementMatrice second = lesEtats.get(jj);
                        // On a deux cas du même type
                        if (premier.getAction().equals(second.getAction())) {
                            // On a trouvé deux couples identiques, on réalise une
                            // identification dans les deux sens de colonnnes

                            // On utilise plusieurs fois le même état, il faut considérer
                            // que la seconde disparait, on ne peut modifier aucun pointeur
                            // il faut créer des objets nouveaux

                            // Les deux états sont simplifiés, les liens pointant vers eux
                            // sont obligatoirement les mêmes aussi, il y a une concaténation
                            // demandée
                            for (int jjj = 0; jjj < colonnes.length; jjj++) {
                                // on se place sur la première ligne et on fait une
                                // concaténation
                                ElementMatrice local = matrice[premier.getEtat() - 1][jjj];
                                ElementMatrice resultat = local;
                                // On arrive sur le dernier lien
                                while (local.getSuivant() != null) {
                                    local = local.getSuivant();
                                }
                                // On ajoute le second état s'il n'est pas nul
                                if (matrice[second.getEtat() - 1][jjj].getEtat() != 0) {
                                    // Chains are linked, not copied, so the second row's elements
                                    // become shared with the first row. Only non-empty cells are
                                    // appended.
                                    local.setSuivant(matrice[second.getEtat() - 1][jjj]);
                                }
                                // si l'état de départ est nul et qu'il a un suivant
                                // alors on ne peut le prendre comme référence
                                if (resultat.getEtat() == 0 && resultat.getSuivant() != null) {
                                    // An empty head followed by alternatives is skipped, so the
                                    // cell does not start with state 0.
                                    resultat = resultat.getSuivant();
                                }
                                // OK, on a factorisé, maintenant , on remplace les lignes
                                matrice [premier.getEtat() - 1][jjj] =  resultat;
                            } //  for de parcours de la matrice
                            // On fait factorisation de l'état terminal
                            etatTerminal[premier.getEtat() - 1] |= etatTerminal[second.getEtat() - 1];

                            // On supprime la ligne du second
                            for (int k = second.getEtat() - 1; k < matrice.length - 1; k++) {
                                matrice[k] = matrice[k + 1];
                                etatTerminal[k] = etatTerminal[k + 1];
                            }
                            // On corrige les numéros d'états
                            for (int k = 0; k < matrice.length - 1; k++) {
                                for (int jjjj = 0; jjjj < colonnes.length; jjjj++) {
                                    ElementMatrice local = matrice[k][jjjj];
                                    while (local != null) {
                                        // States numbered above the removed one drop by one:
                                        // removing state 3 turns 4 into 3 and 5 into 4.
                                        if (local.getEtat() > second.getEtat()) {
                                            local.setEtat(local.getEtat() - 1);
                                        }
                                        local = local.getSuivant();
                                    }
                                }
                            }
                            // OK, on a une nouvelle matrice
                            // il faut donc la retailler 
                            ElementMatrice [][] nouvelle = new ElementMatrice[matrice.length - 1][colonnes.length];
                            for(int k = 0; k < nouvelle.length; k++) {
                                nouvelle[k] = matrice[k];
                            }
                            matrice = nouvelle;
                            // Maintenant, on vire le seconde état de toutes les listes
                            actuel = matrice[i][j];
                            // second is never the head of the list because jj > ii, so a
                            // predecessor always exists.
                            while(!actuel.getSuivant().equals(second)) {
                                actuel = actuel.getSuivant();
                            }
                            actuel.setSuivant(actuel.getSuivant().getSuivant());
                            // After one merge, the row indexes, state numbers and collected list
                            // are stale, so the scan restarts from scratch. Each merge removes one
                            // row, which bounds the number of restarts by the row count.
                            simplificationSpeciale();
                            return;
                        } // if de mêmes actions
                    } // for de jj
                } // for de ii
            } // for de j
        } // for de i
    }

    /**
     * Simplifie l'automate courant en identifiant des lignes dupliquées
     */

    public void simplifie() {
        // There are three passes, and each restarts the whole method whenever it merged something.
        // The first merges identical rows. The second merges consecutive alternatives with the
        // same action whose destinations use the same columns. The third merges consecutive
        // alternatives with the same action whose destinations each lead everywhere to one state
        // with one action.
        boolean uneReductionAEuLieu = false;

        // Cette méthode est appelée quand la machine est finie
        // la transition finale est une transition nulle

        // On teste dans un premier temps quels sont les lignes identiques, on les supprime
        // et on remplace leur occurrence dans les transitions
        // On se limite donc aux colonnes identiques

        for (int i = 0; i < matrice.length - 1; i++) {
            for (int j =  i + 1; j < matrice.length; j++) {
                // On fait le test si les lignes i et j peuvent se confondre
                if (lignesIdentiques(i, j)) {
                    // Dans ce cas il faut supprimer les états j et remplacer toutes les occurrences
                    // de j par i dans la matrice
                    uneReductionAEuLieu = true;
                    // On appelle une méthode de simplification qui va remplacer toutes les occurrences
                    // de j par i et qui va supprimer la ligne j en basculant la liste des transitions
                    remplaceTout(i, j);
                }
            } // Fin du parcours de j
        } // Fin du parcours de i

        // On va faire un autre niveau d'analyse. On va faire le constat d'états
        // ayant la colonne remplie de la même façon et où on a la même utilisation
        // Le problème est pour fusionner en amont, lorsqu'il est possible de le faire
        if (uneReductionAEuLieu) {
            // On relance une simplification
            simplifie();
        }
        uneReductionAEuLieu = false;

        // The scan stops at the first merge, because the matrix and the state numbers change under
        // it.
        for (int i = 0; i < matrice.length - 1 && !uneReductionAEuLieu; i++) {
            for (int j = 0; j < colonnes.length && !uneReductionAEuLieu; j++) {
                // On fait la comparaision sur la ligne courante avec la suivante
                ElementMatrice actuel =  matrice[i][j];
                while (actuel.getSuivant() != null) {
                    boolean progression = true;
                    // On ne fait un test que s'il existe une suite à la ligne courante
                    if (actuel.getAction().equals(actuel.getSuivant().getAction())) {
                        // Les actions sont identiques, on continue le test
                        // On teste si les deux états possèdent les mêmes destinations
                        if (etatsSemblables(actuel.getEtat() - 1, actuel.getSuivant().getEtat() - 1)) {
                            // OK, les deux états sont suffisamment semblables pour faire une factorisation
                            // simple
                            // Les rendre identiques ne pourrait qu'augmenter le nombre d'états
                            // Il faut remonter l'information en amont
                            uneReductionAEuLieu = true;
                            // On a le cas où les états sont analogues, il faut réunir les états en une seule
                            // ligne. On ne va pas spécifier lequel est supprimé, mais on va choisir
                            // d'invalider le suivant
                            // On va réécrire les occurrences en ligne
                            // il suffit de concaténer les deux listes et de pointer l'action commune
                            // On ne choisit que les états non nuls
                            for (int k = 0; k < colonnes.length; k++) {
                                // on se place sur la première ligne et on fait une
                                // concaténation
                                if (matrice[actuel.getEtat() - 1][k].getEtat() != 0) {
                                    // Only columns used by the first destination receive the
                                    // second's chain. The result is deduplicated because both
                                    // chains may hold the same state and action.
                                    ElementMatrice elem1 = matrice[actuel.getEtat() - 1][k];
                                    ElementMatrice elem2 = matrice[actuel.getSuivant().getEtat() - 1][k];
                                    // On arrive sur le dernier lien
                                    while (elem1.getSuivant() != null) {
                                        elem1 = elem1.getSuivant();
                                    }
                                    // On concatène les deux listes
                                    elem1.setSuivant(elem2);
                                    // Il peut arriver qu'on ait des actions doublés, il
                                    // faut traiter celles-ci.
                                    // On déclenche la méthode de suppression d'action identiques
                                    eliminerDoublons(matrice[actuel.getEtat() - 1][k]);
                                }
                            } // for de k
                            // On supprime la transitions suivantes
                            // On va remplacer les occurrences de l'état suivant par l'état actuel
                            int mem =  actuel.getSuivant().getEtat() - 1;
                            actuel.setSuivant(actuel.getSuivant().getSuivant());
                            // On ne va pas positionner sur l'élément suivant, car l'actuel contient le "nouveau"
                            // lien à creuser
                            progression =  false;
                            remplaceTout(actuel.getEtat() -  1, mem);

                        } // Analogie de deux lignes dues à des puits
                    } // Identité sur les deux actions courantes
                    // After a merge the current element stays put, since its successor is now a
                    // new alternative to compare with.
                    if (progression) {
                        // Il faut aller au suivant
                        actuel = actuel.getSuivant();
                    }
                } // fin du parcours de la colonne
            } // fin du parcours des colonnes
        } // fin du parcours des lignes


        // Une fois ce parcours fait, s'il y a eu une réduction faite il faut reprendre les comparaisons
        if (uneReductionAEuLieu) {
            // On relance une simplification
            simplifie();
        }
        uneReductionAEuLieu = false;

        // On va traiter un autre cas encore de simplification : les actions identiques sur les
        // boucles, il faut examiner dans ce cas là si les boucles peuvent envoyer les mêmes
        // "fin de boucles"
        for (int i = 0; i < matrice.length - 1; i++) {
            for (int j = 0; j < colonnes.length; j++) {
                // on regarde si les deux actions sont identiques
                if (matrice[i][j].getSuivant() != null
                        && matrice[i][j].getAction().equals(matrice[i][j].getSuivant().getAction())) {
                    // on estime que cela peut avoir un intérêt de simplification
                    if (etatsAnalogues(matrice[i][j].getEtat() - 1, matrice[i][j].getSuivant().getEtat() - 1)) {
                        uneReductionAEuLieu = true;
                        // Remplacer les lignes de la destination de gauche
                        // par les valeurs de celle à droite
                        for (int k = 0; k < colonnes.length; k++) {
                            // Only the first used column of the right-hand destination is copied
                            // over, then the loop stops.
                            if (matrice[matrice[i][j].getSuivant().getEtat() - 1][k].getEtat() != 0) {
                                matrice[matrice[i][j].getEtat() - 1][k] =
                                        matrice[matrice[i][j].getSuivant().getEtat() - 1][k];
                                break;
                            }
                        }
                        // on supprime le suivant
                        int mem =  matrice[i][j].getSuivant().getEtat() - 1;
                        matrice[i][j].setSuivant(matrice[i][j].getSuivant().getSuivant());
                        // On va remplacer les occurrences de l'état suivant par l'état actuel
                        remplaceTout(matrice[i][j].getEtat() - 1, mem);
                    }
                }
            }
        }

        // On teste si on a le droit à une nouvelle simplification
        if (uneReductionAEuLieu) {
            // On met fin à la méthode en relançant une simplification
            simplifie();
        }
        return;
    }

    /**
     * Supprime tous les éléments de la liste passée en paramètre qui aurait le
     * même état et la même action
     */

    private void eliminerDoublons(ElementMatrice elem) {
        // Keeps the first occurrence of each state and action pair, comparing every element with
        // those after it: [(2,a),(3,b),(2,a)] becomes [(2,a),(3,b)]. The recursion depth equals
        // the list length.
        if (elem == null) {
            return;
        }
        ElementMatrice courant = elem.getSuivant();
        ElementMatrice avantCourant = elem;
        // On fait la comparaison sur tous les éléments
        while(courant != null) {
            if (elem.getEtat() == courant.getEtat() && elem.getAction().equals(courant.getAction())) {
                // Il faut éliminer l'occurrence courante
                avantCourant.setSuivant (courant.getSuivant());
            } else {
                // S'il n'y a pas de suppression, le précédent avance
                avantCourant = courant;
            }
            // dans les deux cas, on avance dans la liste
            courant = courant.getSuivant();
        }
        // On continue sur la liste suivante
        eliminerDoublons(elem.getSuivant());
    }

    /**
     * Vérifie si deux lignes de la matrice peuvent se fusionner sans problème :
     * cela signifie que les mêmes actions et que les mêmes occurrences d'états sont
     * autorisées
     */

    private boolean lignesIdentiques(int i, int j) {
        // Rows match only when their terminal flags are equal and, in every column, their chains
        // have the same length with the same state and action at each position.
        for(int k = 0; k < colonnes.length; k++) {
            if (etatTerminal[i] != etatTerminal[j]) {
                return false;
            }
            ElementMatrice premierElement = matrice[i][k];
            ElementMatrice deuxiemeElement = matrice[j][k];
            while(premierElement != null && deuxiemeElement != null) {
                if (premierElement.getEtat() != deuxiemeElement.getEtat() ||
                    !premierElement.getAction().equals(deuxiemeElement.getAction())) {
                    return false;
                }
                premierElement = premierElement.getSuivant();
                deuxiemeElement = deuxiemeElement.getSuivant();
            }
            // On poursuit jusqu'à ne plus avoir de "maillon"
            if (premierElement != null || deuxiemeElement != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Supprime dans la matrice toutes les occurrences des lignes d'état j par les i
     * supprime aussi la liste des lignes TERMINAL
     */

    private void remplaceTout(int i, int j) {
        // Il est impossible de faire une réduction de cas
        // on peut tester si les états sont différents
        if (i == j) {
            // i and j are row indexes. Row j is removed, references to state j+1 become i+1,
            // higher states drop by one and the rows after j move up. Example with five rows and
            // remplaceTout(1, 3): state 4 becomes 2, state 5 becomes 4, row 4 moves to index 3,
            // and four rows remain.
            return;
        }
        // On remplace les occurrences en parcourant tous les éléments de la liste
        for (int ii = 0; ii < matrice.length - 1; ii++) {
            for (int jj = 0; jj < colonnes.length; jj++) {
                // on décale les lignes à partir de j
                if (ii >= j) {
                    matrice[ii][jj] = matrice[ii + 1][jj];
                }
                ElementMatrice elementCourant = matrice[ii][jj];
                while (elementCourant != null) {
                    // These two checks must stay in this order. When i > j, the new number i+1 is
                    // itself above j+1, so it is lowered to i, which is where row i lands after
                    // the shift. With five rows, remplaceTout(3, 1) turns state 2 into 4 and then
                    // into 3, matching old row 3 now at index 2.
                    if (elementCourant.getEtat() == j + 1) {
                        elementCourant.setEtat(i + 1);
                    }
                    if (elementCourant.getEtat() > j + 1) {
                        elementCourant.setEtat(elementCourant.getEtat() - 1);
                    }
                    elementCourant = elementCourant.getSuivant();
                }
                // Merging two states can make alternatives in a cell identical, so each cell is
                // deduplicated after renumbering.
                eliminerDoublons(matrice[ii][jj]);
            }
            if (ii >= j) {
                etatTerminal[ii] = etatTerminal[ii + 1];
            }
        }
        // Maintenant, il faut supprimer la dernière ligne : on a parcouru un cran de trop dans la matrice
        ElementMatrice [][] nouvelleMatrice = new ElementMatrice[matrice.length - 1][colonnes.length];
        for( int ii = 0; ii < nouvelleMatrice.length; ii++) {
            for(int jj = 0; jj < colonnes.length; jj++) {
                nouvelleMatrice[ii][jj] = matrice[ii][jj];
            }
        }
        matrice = nouvelleMatrice;
        boolean [] nouvelEtatTerminal = new boolean[etatTerminal.length - 1];
        for(int ii = 0; ii < nouvelEtatTerminal.length; ii++) {
            nouvelEtatTerminal[ii] = etatTerminal[ii];
        }
        etatTerminal = nouvelEtatTerminal;
    }

    /**
     * Vérifie si les deux états peuvent fusionner sans problème :
     *   - les occurrences des transitions doivent appartenir à l'un et à l'autre
     * Cela suppose que les actions ont été validées auparavant
     */

    private boolean etatsSemblables(int i1, int i2) {
        // On parcourt toutes les transitions
        for(int j = 0; j < colonnes.length; j++) {
            // Si d'un côté il y a une occurrence et pas de l'autre, on refuse
            if ((matrice[i1][j].getEtat() != 0 && matrice[i2][j].getEtat() == 0) ||
                (matrice[i2][j].getEtat() != 0 && matrice[i1][j].getEtat() == 0)){
                // Only the head of each cell is checked, and actions are not compared here because
                // the caller has done that. A true result means both rows use exactly the same
                // columns.
                return false;
            }
        }
        return true;
    }


    /**
     * On va vérifier si deux états présentent les mêmes caractéristiques :
     *   - utilisation d'une seule transition
     *   - tous les transitions aboutissent à la même destination
     *   - les actions doivent être identiques
     */

    private boolean etatsAnalogues(int i1, int i2) {
        // Every used cell of row i1 must share one destination and one action, and every used cell
        // of i2 must match them; i2 must also use at least one column. If i1 uses no column, the
        // destination stays 0 and any used cell of i2 fails the test.
        int j = 0;
        int etatDestination = 0;
        String actionPrevue = null;

        for( j = 0; j < colonnes.length; j++) {
            // Si pour l'état courant on a une destination différente ou une action
            // différente, c'est que l'on n'a pas d'analogue
            if (matrice[i1][j].getEtat() != 0 && etatDestination != 0 &&
                    (etatDestination != matrice[i1][j].getEtat() ||
                     !actionPrevue.equals(matrice[i1][j].getAction()))) {
                return false;
            }
            if (matrice[i1][j].getEtat() != 0) {
                // On met à jour les origines
                etatDestination = matrice[i1][j].getEtat();
                actionPrevue =  matrice[i1][j].getAction();
            }
        }

        boolean destinationVue = false;
        for( j = 0; j < colonnes.length; j++) {
            // Si l'état suivant a une erreur, c'est
            // qu'il n'est pas semblable
            if (matrice[i2][j].getEtat() != 0 &&
                (matrice[i2][j].getEtat() != etatDestination ||
                  !matrice[i2][j].getAction().equals(actionPrevue))) {
                return false;
            }
            if (matrice[i2][j].getEtat() != 0) {
                destinationVue = true;
            }
        }
        return destinationVue;
    }

    /**
     * Renvoie la liste des transitions pour la machine
     */

    public String[] getColonnes() {
        // The internal arrays are returned here and by getEtatTerminal, so changes made by the
        // caller alter the automaton.
        return colonnes;
    }

    public  boolean [] getEtatTerminal() {
        return  etatTerminal;
    }

    public Vector<Annotation> getAnnotations() {
        return annotations;
    }

    /**
     * An index within range replaces the annotation, or removes it when the new text is empty. Any
     * other index appends, whatever the text.
     */
    public void setAnnotation(int indice, Annotation annotation) {
        if (indice < annotations.size()) {
            if (annotation.getLeTexte().length() > 0) {
                annotations.set(indice, annotation);
            } else {
                annotations.remove(indice);
            }
        } else {
            annotations.add(annotation);
        }
    }

}
