package galraLor;

import java.awt.FileDialog;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;

/**
 * Seconde classe pour aborder le logiciel GalraLor.
 * Cette classe a pour but de gerer l'interpretation de la grammaire de
 * langage algorithmique.
 *
 * @see GalraLor
 * @see Analyseur
 */

public class GalraLorGrammaire
    extends GalraLorBase
{
    private static final long serialVersionUID = 5187441910851579382L;


///////////////////////////////////////////////
//                                           //
//    ATTRIBUTS                              //
//                                           //
///////////////////////////////////////////////


    /**
     * L'analyseur des grammaires.
     */

    protected Analyseur		monAnalyseur;


///////////////////////////////////////////////
//                                           //
//    METHODES PUBLIQUES                     //
//    Chargement d'un fichier de grammaire.  //
//    Chargement d'un fichier de mots clefs. //
//                                           //
///////////////////////////////////////////////



    /**
     * Execution de la boite de dialogue permettant la selection d'un
     * nouveau fichier de grammaire et interpretation de cette derniere.
     *
     * @param premiere vrai lors du chargement initial depuis le
     *   constructeur GalraLor.
     * @see Analyseur
     */

    public void ouvertureGrammaire(boolean premiere)
    {
	// Only an explicit menu request clears the preset grammar, keyword file and tokens, which
	// forces both file dialogs to open. On the initial load, names given at startup are used as
	// they are.
	if (!premiere)
	    {
	    // L'utilisateur a clique sur "ouvrir grammaire"
	    // depuis le menu grammaire.
	    leFichier = null;
	    lesMotsClefs = null;
	    MonStreamTokenizer.setLesTokens(null);
	    } // Fin si ouverture explicitement demandee par utilisateur.

	// Pour boite de dialogue FileDialog.
	String laGrammaire = litFichier(leFichier);
	if (laGrammaire == null)
	    {
	    // Reset so that a later call asks through the dialog again instead of reusing a name that
	    // was cancelled or could not be read.
	    leFichier = null;
	    return;
	    }
	monAnalyseur = new Analyseur(laGrammaire);

	// Construction des automates.
	automates = monAnalyseur.construitAutomates();
	if (automates != null)
	    {
	    if (ouvertureMotsClefs())
		{
		laSecurite = new Securite();
		laSecurite.verifieAutorisation();
		algorithmePossible.setEnabled(true);
		sauvegardePossible.setEnabled(true);
		setTitle(GestionMenu.lienRessources.handleGetObject("nouvelleGrammaire") +
			 automates.get(0).getName());
		// S'il y a au moins une tabulation, les analyses
		// prendront en compte ces indications. Sinon il
		// fauda faire le boulot nous-memes.
		ignorerTabulations = (!monAnalyseur.tabulationUtilisee);
		    }
	} // Fin si.
	// Always cleared after a load, whether it succeeded or not, so the next call goes through the
	// dialog.
	leFichier = null;
    } // ouvertureGrammaire().
	/////////////////////////////////////////////////////////
	//      Fonctions de lecture d'un fichier de mots clefs//
	//      et de construction des automates correspondants//
	/////////////////////////////////////////////////////////

    /**
     * Execution de la boite de dialogue permettant la selection d'un
     * nouveau fichier de mots clefs et interpretation de ce dernier.
     *
     * @return <code>false</code> s'il n'y a pas eu de traitement de
     * fichier.
     * @see MonStreamTokenizer
     */

    private boolean ouvertureMotsClefs()
    {
	// curDir is still null when the grammar name came from startup, because dialogueGrammaire then
	// never ran.
	if (curDir == null)
	    curDir = new String("");
	if (lesMotsClefs == null)
	    {
	    FileDialog unFileDialog = new FileDialog
		(this,
		 (String)GestionMenu.lienRessources.handleGetObject("GalraLorGrammaire.0"));
	    unFileDialog.setDirectory(curDir);
	    unFileDialog.setFile("*.dat");
	    unFileDialog.setVisible(true);
	    if (unFileDialog.getFile() == null)
		{
		algorithmePossible.setEnabled(false);
		GalraLor.debugOut("Pas de fichier choisi => pas de mots" +
			 " clefs a traiter.");
		return (false);
		} // Fin si le choix du fichier a ete annule.
	    curDir = unFileDialog.getDirectory();
	    lesMotsClefs = curDir + unFileDialog.getFile();
	    } // Fin si un fichier de mots clefs n'a pas ete fourni.
	MonStreamTokenizer.initialisation(lesMotsClefs);
	// The result is the enabled state of the algorithm menu item after initialisation, not a
	// separate success flag. A cancelled dialog disables that item, so it yields false.
	return (algorithmePossible.isEnabled());
    } // ouvertureMotsClefs().
	/////////////////////////////////////////////////////////
	//      Fonction de selection du fichier de grammaire  //
	/////////////////////////////////////////////////////////

    /**
     * Execution de la boite de dialogue permettant la selection d'un
     * nouveau fichier de grammaire.
     *
     * @return Le nom du fichier de grammaire a charger.
     */

    public static String dialogueGrammaire()
    {
	FileDialog unFileDialog = new FileDialog
		(laFenetrePrincipale,
		 (String)GestionMenu.lienRessources.handleGetObject("GalraLorGrammaire.3"));

	// The first dialog keeps its default directory, and later dialogs reopen in the last chosen
	// one.
	if (curDir == null)
	    // Ceci pour placer une regle definitive d'utilisation
	    // de repertoire de travail courant. C'est celui par defaut.
	    // Cela evitera l'amnesie de cette fenetre.
	    curDir = unFileDialog.getDirectory();
	unFileDialog.setDirectory(curDir);
	unFileDialog.setFile("*.grammaire;*.xml");
	unFileDialog.setVisible(true);
	if (unFileDialog.getFile() == null)
	    {
	    GalraLor.debugOut("Pas de fichier choisi => pas de grammaire" +
		     " \u00e0 traiter.");
	    return(null);
	    } // Fin si le choix du fichier a ete annule.
	curDir = new String(unFileDialog.getDirectory());
	GalraLor.debugOut("Le repertoire est : " + curDir);
	// Also stores the name in leFichier as a side effect.
	return (leFichier = curDir + unFileDialog.getFile());
    } // dialogueGrammaire().

    /**
     * Fonction d'ouverture d'un fichier de grammaire et de recopie dans un
     * String.
     *
     * @param donnee est le nom du fichier grammaire fourni
     * au demarrage, ou le chemin d'acces jusqu'au fichier choisi via les menus
     * @return le String contenant la grammaire, sinon <code>null</code>.
     */

    private static String litFichier(String donnee)
    {
	// An empty file gives an empty string, not null.
	String				resultat = new String();
	InputStreamReader		unFichier = null;

	GalraLor.debugOut("entree de litFichier : " + donnee);

	// Permet de changer le fichier de grammaire meme pendant l'utilisation.
	if (donnee == null)
	    donnee = dialogueGrammaire();
	if (donnee == null)
	    return (null);

	// Ouverture du fichier.
	try
	    {
	    unFichier = new InputStreamReader
		(new FileInputStream(donnee));
	    }
	catch (FileNotFoundException fe)
	    {
	    GalraLor.debugErr("Pas de fichier de ce nom " + donnee );
	    algorithmePossible.setEnabled(false);
	    sauvegardePossible.setEnabled(false);
	    return (null);
	    }
	GalraLor.debugOut("Fichier grammaire ouvert.");

	StreamTokenizer		in = new StreamTokenizer(unFichier);

	// Les nombres sont recopies tels quels : chiffres, point et signe moins
	// sont des caracteres ordinaires.
	in.ordinaryChars('0', '9');
	in.ordinaryChar('.');
	in.ordinaryChar('-');

	// Le CR est significatif, les mots sont composes de lettres (les chiffres suivent un a un).
	// L'alphabet est large.
	in.eolIsSignificant(true);

	// Autorise les differentes conventions de fichiers d'un systeme a l'autre,
	// comme '\n' selon les systemes.
	// Considere le caractere '/' comme ordinaire, et les guillemets et apostrophes
	// aussi : le texte cite est recopie tel quel.
	in.ordinaryChar('\t');
	// Spaces and tabs are kept in the result. By default they would be skipped as whitespace.
	in.ordinaryChar(' ');
	// '/' would otherwise start a comment and drop the rest of the line.
	in.ordinaryChar('/');
	// Quotes would otherwise make a quoted-string token with its delimiters stripped.
	in.ordinaryChar('"');
	in.ordinaryChar('\'');
	int coderetour = 0;
    while (true)
	{
	// The EOF token read on the previous pass adds nothing, so the file is closed and the text
	// returned here.
	if (coderetour == StreamTokenizer.TT_EOF)
	    {
	    try
		{
		unFichier.close();
		}
	    catch (IOException ex)
		{
		}
	    return (resultat);
	    } // Fin de fichier trouvee.

	try
	    {
	    coderetour = in.nextToken();
	    }
	catch (IOException ex)
	    {
	    // Any read error stops the whole JVM, not just this load.
	    GalraLor.debugOut("IOException !!!");
	    // C'est une erreur fatale : nous ne pouvons controler l'acces au fichier.
	    System.exit(1);
	    }
	switch (in.ttype)
	    {
	    default:
		// For an ordinary character, ttype is the character code itself.
		resultat += (new Character((char) in.ttype));
		break;
	    case StreamTokenizer.TT_EOL:
		// A CRLF pair also arrives as a single TT_EOL, so every line ends with '\n' in the result.
		resultat += '\n'; // Crochets '' => caractere, et non String !!!
		break;
	    case StreamTokenizer.TT_NUMBER:
		resultat += (int) in.nval;
		break;
	    case StreamTokenizer.TT_WORD:
		resultat += in.sval;
		break;
	    case StreamTokenizer.TT_EOF:
	    }
	} // Parcourt le fichier complet.
    } // litFichier().

} // galraLor.GalraLorGrammaire.
