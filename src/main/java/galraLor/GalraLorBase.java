package galraLor;

import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.util.ArrayList;
import java.util.Stack;

/**
 * Classe de base du logiciel GalraLor.
 *
 * @see GalraLor
 */

public class GalraLorBase
    extends Frame {

    private static final long	serialVersionUID = -8788330895671046335L;


    /**
     * Le frame du plus haut niveau.
     */

    public static GalraLor			laFenetrePrincipale;


    /**
     * Indicateur de la mise en route de traces erreur/debug.
     */

    protected static boolean	debug;

    /**
     * Indicateur pour que GalraLor prenne ou non en compte les
     * tabulations dans interprétation des algos. Si l'indicateur
     * n'est pas fourni, GalraLor analyse le code pour deviner s'il
     * a affaire à un code indente ou non.
     *
     * @see #main
     */

    protected static boolean ignorerTabulations = false;


    /**
     * Le repertoire courant des boites de dialogue.
     */

    protected static String curDir = null;

    /**
     * Le fichier de la grammaire.
     */

    protected static String     leFichier;

    /**
     * Le fichier contenant l'algorithme designe au lancement d'GalraLor.
     */

    protected static String []     unAlgorithme;

    /**
     * Le fichier contenant la traduction des mots clefs.
     */

    protected static String     lesMotsClefs;

    /**
     * Table des automates interpretant la grammaire.
     *
     * @see Automate
     * @see #litFichier
     */

    protected static ArrayList<Automate> automates;

    /**
     * Le premier algorithme a avoir ete charge. Indique donc si
     * une recharge par le menu algorithme ou programme est possible.
     */

    protected boolean premierAlgorithmeCharge;

    /**
     * Pour conserver en memoire le dernier programme qui a ete charge.
     */

    protected Programme	leProgrammeGlobal;

    /**
     * Indicateur que la machine virtuelle est au moins en version 5.
     *
     * @see #main
     */

    protected static boolean	importAutorise;

    /**
     * Indicateur que les annotations sont autorisees.
     */

    protected static boolean	annotationAutorisee;

    /**
     * Indicateur que toutes les tabulations doivent etre ignorees, y
     * compris celles qui arrivent une par une.
     *
     */

    protected static boolean	ignorerToutesTabulations;


    /**
     * Le message d'information.
     */

    public Message		unMessage;

    /**
     * Le message d'erreur.
     */

    protected String		messageErreur;

    /**
     * Le separateur de ligne selon la plate-forme.
     */

    public static String	separateur;


    /**
     * Table des algorithmes charges pendant la meme session.
     *
     */

    ArrayList<Algorithme>	lesAlgorithmesCharges;

    /**
     * L'item de menu en permanence valide une fois que la
     * grammaire est parfaitement interpretee.
     * Cela autorise l'execution d'un algorithme ou d'un programme.
     *
     * @see #GestionMenu.GestionMenu
     */

    public static MenuItem	animationPossible;

    /**
     * L'item de menu en permanence valide une fois que la
     * grammaire est parfaitement interpretee.
     * Cela autorise le chargement d'un algorithme ou d'un programme.
     *
     * @see #GestionMenu.GestionMenu
     */

    public static MenuItem	chargementPossible;


    /**
     * L'item de menu permettant la sauvegarde d'en eventuel algorithme
     * en cours.
     */

    public static MenuItem	sauvegardePossible;

    /**
     * L'item de menu en permanence valide une fois que la
     * grammaire est parfaitement interpretee.
     * Cela autorise la manipulation d'un algorithme ou d'un programme.
     *
     * @see #GestionMenu.GestionMenu
     */

    public static MenuItem	algorithmePossible;

    /**
     * La fenetre de dessin unique de GalraLor.
     */

    public static FondEcran	laFenetreDeDessin;


    /**
     * Barre des menus.
     */

    protected MenuBar		menuBar;


    /**
     * Pile contenant les messages a delivrer.
     */

    public Stack<String> pileMessages;


    /**
     * Le nom du fichier montre.
     */

    protected static String nomFichierMontre;

    /**
     * Le nom du fichier contenant les exemples disponibles dans
     * le menu Algorithme.
     */

    protected static String exemples;

    /**
     * Pour centrer les titres de nom de fichiers.
     */

    protected int lgMaxNomFichier;

    /**
     * Notre metrique considerant que la fonte utilisee par le
     * frame pour un usage standard sera conservee pour tout text
     * edite line par line.
     */

    protected FontMetrics laMetrique;

    /**
     * Pour assurer la reentrabilite de notre outil, il ne faut
     * prendre aucune commande a aucun menu, a part celles de l'arret
     * si un algorithme est en cours d'execution.
     */

    public static boolean animationEnCours;

    /**
     * Pour affichage graphique du nom du scenario en cours
     * d'execution.
     *
     */

    protected String nomDuScenario;

    /**
     * Le gestionnaire des menus, pour chaque langue.
     */

    protected GestionMenu unGestionnaire;

    protected static boolean accordPrealable = true;

    /**
     * Le moniteur de l'autorisation d'utilisation.
     */

    Securite laSecurite;

    public static boolean isAnnotationAutorisee() {
        return annotationAutorisee;
    }

    public static void setAnnotationAutorisee(boolean annotationAutorisee) {
        GalraLorBase.annotationAutorisee = annotationAutorisee;
    }

    public static ArrayList<Automate> getAutomates() {
        return automates;
    }

    public GestionMenu getUnGestionnaire() {
        return unGestionnaire;
    }

    public static boolean isIgnorerTabulations() {
        return ignorerTabulations;
    }

    public static FondEcran getLaFenetreDeDessin() {
        return laFenetreDeDessin;
    }
}// galraLor.GalraLorBase.
