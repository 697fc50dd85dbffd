package galraLor;

import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.MenuBar;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * Classe principale du logiciel GalraLor.
 *
 * @see GalraLorOutils
 * @see GalraLorGrammaire
 * @see GalraLorBase
 */

public class GalraLor
    extends GalraLorOutils
{
    private static final long serialVersionUID = -1238266603143340302L;


    /**
     * Indicateur de modelui la pose pour une projection. Sinon,
     * c'est la taille et la position par defaut qui sont utilisees.
     *
     * @see #main
     */
    private static boolean modeProjection = false;

    /**
     * Indicateur de mode assiste.
     *
     * @see #main
     */
    private static boolean modeAssiste = false;

///////////////////////////////////////////////
//                                           //
//    METHODES PUBLIQUES                     //
//    Constructeur                           //
//    Fonction d'entree                      //
//    Fonction d'affichage                   //
//    Sortie                                 //
//                                           //
///////////////////////////////////////////////

    private SurveillanceApplication leSurveillant;

    /**
     * Le seul Constructeur.
     *
     * @param fichier le fichier contenant la grammaire
     * @param motsClefs le fichier contenant les mots clefs
     * @param algo le fichier contenant
     *	le premier algorithme a executer, ou null
     */

    public GalraLor(String fichier,
		       String motsClefs,
		       String algo)
    {
	// Initialisations.
	lgMaxNomFichier	= 0;
	animationEnCours = false;
	laFenetrePrincipale = this;
	lesAlgorithmesCharges = new ArrayList<Algorithme>();
	separateur = System.getProperty("line.separator");
	leProgrammeGlobal = new Programme("LeProgrammeGlobal",
					  null, "void", 0);
	premierAlgorithmeCharge = false;

	// Creation d'un surveillant d'applications.
	leFichier = fichier;
	unAlgorithme = new String[1];
	unAlgorithme[0] = algo;
	lesMotsClefs = motsClefs;
	leSurveillant = new SurveillanceApplication();
	addWindowListener(leSurveillant);
	addComponentListener(leSurveillant);

	// Initialisations/creations d'objets graphiques.
	setTitle("GalraLor.");
	setLayout(new CardLayout());
	menuBar = new MenuBar();
	setMenuBar(menuBar);
	setSize((int) (getToolkit().getScreenSize().getWidth() / 2.),
		(int) (getToolkit().getScreenSize().getHeight() / 2.));
	setLocation((modeProjection ?
		     (int) (getToolkit().getScreenSize().getWidth() / 4.) : 0),
		    (int) (getToolkit().getScreenSize().getHeight() -
			   getHeight()));
	new AgentVisuAlgorithmes();
	AgentVisuCadre.espaceOccupe("algorithme", getLocation(), getSize());
	lesExplications = new Explications(modeProjection);
	laFenetreDeDessin = new FondEcran();
	laFenetreDeDessin
	    .setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	unGestionnaire = new GestionMenu(menuBar);
	setIconImage(lesExplications.getIconImage());
	addComponentListener(new ComponentListener()
	    {
		public void componentMoved(ComponentEvent e)
		{
		    laFenetreDeDessin.repaint();
		    repaint();
		}

		public void componentResized(ComponentEvent e)
		{
		    laFenetreDeDessin.repaint();
		    repaint();
		}

		public void componentHidden(ComponentEvent e)
		{
		    laFenetreDeDessin.repaint();
		    repaint();
		}

		public void componentShown(ComponentEvent e)
		{
		    laFenetreDeDessin.repaint();
		    repaint();
		}
	    });
	setVisible(true);
	laMetrique = getFontMetrics(getFont());
	if (leFichier == null)
	    dialogueGrammaire();
	if (leFichier == null)
	    return;
	if (leFichier.indexOf(".xml") == -1)
	    // La grammaire doit etre traduite.
	    ouvertureGrammaire(true);
	else
	    // La grammaire est un XML: charge les automates.
	    chargementAutomates();

	// Charge l'algorithme de demarrage.
	if (algo != null)
	    ouverture(); // Algo = unAlgorithme[0].
	laFenetreDeDessin.setCursor(null);
    } // Constructeur.


    /**
     * Indique quel est le mode choisi par l'auteur.
     *
     * @return Projection si projection pour raison pedagogique.
     */

    public static boolean getModeProjection()
    {
	return (modeProjection);
    } // getModeProjection().

    /**
     * Indique quel est le mode choisi par l'auteur.
     *
     * @return Assiste si activation du surligne pendant la
     * nexecution de l'algorithme.
     */

    public static boolean getModeAssiste()
    {
	return (modeAssiste);
    } // getModeAssiste().

    /**
     * Fonction d'entree du logiciel.
     *
     * @param argv options de demarrage de GalraLor
     *	<ul>
     *	<li><tt>-help</tt><blockquote><tt>print this information</tt></blockquote>
     *	<li><tt>-version</tt><blockquote><tt>Print version information</tt></blockquote>
     *	<li><tt>-algorithm <file></tt><blockquote>
     *		specifies the algorithm to run on startup</blockquote>
     *	<li><tt>-debug</tt><blockquote>prints the traces on the terminal</blockquote>
     *	</ul>
     */

    public static void main(String[] argv)
    {
	String version;
	String versionPrimaire;

	// Teste si la machine virtuelle est au moins en version
	// 5. Le confort de programmation y gagne, que se soit en
	// fenetre d'algorithme pour l'utilisateur ou la facilite de
	// s'y retrouver pour le programme.
	version = System.getProperty("java.version");
	versionPrimaire = ((version.indexOf(".") == -1) ?
			   version : version.substring(0, version.indexOf(".")));
	importAutorise = Integer.parseInt(versionPrimaire) >= 5;

	// L'association du nombre entier peut, dans ce cas, etre une
	// aide. Mais il arrive que l'environnement soit en 1.5... Dans
	// ce cas, le "5" est le deuxieme nombre !!!
	if (!importAutorise && (Integer.parseInt(versionPrimaire) == 1))
	    {
		version = version.substring(2);
		version = ((version.indexOf(".") == -1) ?
			   version : version.substring(0, version.indexOf(".")));
		importAutorise = Integer.parseInt(version) >= 5;
	    } // Fin si 1.
	if (importAutorise)
	    {
	/**
	 * Le nom de fichier de grammaire.
	 */

	String		nomFichier = "langageAlgorithmiqueJpf.xml";
	String		monAlgorithme = null;
	String		desMotsClefs = null;

	exemples = "ExemplesGalraLor.xml";
	modeProjection = false;
	modeAssiste = false;
	for (int i = 0; i < argv.length; i++)
	    {
	    if (argv[i].indexOf('-') == -1)
		// Ce n'est pas l'indication d'une option.
		sortieUsage(true);
	    String leTexte = argv[i].substring(1);

	    if (leTexte.equals("classpath"))
		i += 2;
	    else if (leTexte.equals("help"))
		{
		debug = true;
		sortieUsage(false);
		debug = false;
		}
	    else if (leTexte.equals("version"))
		System.out.println("GalraLorLite, version 1.0, released 2008");
	    else if (leTexte.equals("grammar"))
		{
		nomFichier = argv[i + 1];
		i++;
		}
	    else if (leTexte.equals("keywords"))
		{
		desMotsClefs = argv[i + 1];
		i++;
		}
	    else if (leTexte.equals("ignoretabs"))
		ignorerTabulations = true;
	    else if (leTexte.equals("algorithm"))
		{
		monAlgorithme = argv[i + 1];
		i++;
		}
	    else if (leTexte.equals("samples"))
		{
		exemples = argv[i + 1];
		i++;
		}
	    else if (leTexte.equals("debug"))
		debug = true;
	    else if (leTexte.equals("projection"))
	    	{
	    	modeProjection = true;
	    	modeAssiste = false;
		annotationAutorisee = true;
	    	}
	    else if (leTexte.equals("student"))
	    	{
	    	modeProjection = false;
	    	modeAssiste = false;
	    	}
	    else if (leTexte.equals("assisted"))
	    	{
	    	modeProjection = false;
	    	modeAssiste = true;
	    	}
	    else if (leTexte.equals("language"))
		{
		if ((argv[i + 1].equalsIgnoreCase("english")) ||
		    (argv[i + 1].equalsIgnoreCase("anglais")))
		    {
		    GestionMenu.setIndiceLangueChoisie(1);
		    }
		// La langue choisie est consommee dans tous les cas.
		i++;
		}
	    else if (leTexte.equals("notabs"))
		ignorerToutesTabulations = true;
	    } // Fin pour chaque mot de la ligne de commande.
	debugErr("Version de machine virtuelle : " +
		 System.getProperty("java.vm.version"));

	// Teste si c'est une premiere utilisation.
	// Un fichier existe a la suite d'une premiere utilisation.
	if (!inscrit())
	    // Apparition d'une fenetre de bienvenue.
	    // Cree un fichier a la fermeture de cette fenetre.
	    new Bienvenue();
	else
	    // Toutes les fenetres sont descendues, sauf AgentChronometre.
	    // Le premier algorithme est demarre, s'il a ete specifie.
	    new GalraLor(nomFichier,
			    desMotsClefs,
			    monAlgorithme);
	}
    else
	{
	new MessageCompatibilite(true);
	} // Fin si version Java < 5.
    } // Main().

    /**
     * Verifie si GalraLor a deja ete lance.
     *
     * @return <code>true</code> s'il existe un fichier
     * <code>ressource/GalraLor.auth</code>.
     */

    private static boolean inscrit()
    {
	BufferedReader	bufferedReader;

	try
	    {
	    bufferedReader = new BufferedReader(new FileReader("ressource/" + "GalraLor.auth"));

	    try
		{
		bufferedReader.close();
		}
	    catch (IOException ex)
		{
		}
	    return (true);
	    }
	catch (FileNotFoundException ffe)
	    {
		return false;
	    } // Fin si.
    } // inscrit().

    /**
     * Pour informer de l'usage de GalraLor.
     * @param avecExit si cette fonction est appelee par le seul clic
     * sur le bouton/menu aide, ou par une ligne de demarrage de l'utilisateur.
     */

    private static void sortieUsage(boolean avecExit)
    {
	debugErr("Usage : java -jar GalraLor.jar [options]");
	debugErr("Options : ");
	debugErr("\t-help\tprint these informations");
	debugErr("\t-version\tprint informations about version");
	debugErr("\t-grammar <fileName>\tto specify a particular grammar");
	debugErr("\t-keywords <fileName>" +
		 "\tto specify a particular keywords set");
	debugErr("\t-ignoretabs " +
		 "\tto let GalraLor ignore tabs while reading algorithms");
	debugErr("\t-algorithm <fileName>" +
		 "\tto specify a particular algorithm or scenario to load");
	debugErr("\t-samples <xmlFileName>" +
		 "\tto specify the name of a file containing " +
		 "informations about samples prepared by a teacher");
	debugErr("\t-projection\tto specify the projection mode");
	debugErr("\t-student\tto specify the student mode");
	debugErr("\t-assisted\tto specify the assisted mode");
	debugErr("\t-debug\tto get a debugging trace");
	debugErr("\t-language <english||anglais||francais||french>" +
		 "\tto let GalraLor speak this language");
	debugErr("\t-stats\tto keep statistics about what the user did.");
	debugErr("\t-notabs\tto ignore all tabulations and white spaces.");
	if (avecExit)
	    System.exit(1);
    } // sortieUsage().

    /**
     * Fonction d'affichage de traces de debug.
     *
     * @param message a editer s'il est autorise de le faire.
     */

    public static void debugErr(String message)
    {
	if (debug)
	    System.err.println(message);
    } // debugErr().

    /**
     * Fonction d'affichage de traces de debug.
     *
     * @param message a editer s'il est autorise de le faire.
     */

    public static void debugOut(String message)
    {
	if (debug)
	    System.err.println(message);
    } // debugOut().

    /**
     * Affichage de la fenetre du plus haut niveau.
     *
     * @param cg le Contexte Graphique.
     */

    public void paint(Graphics cg)
    {
	for (int i = 0; i < getComponentCount(); i++)
	    getComponent(i).repaint();
    } // paint().

    /**
     * Permet de forcer le mode projection, pour des demonstrations
     *
     * @param b si true avec projection.
     */

    public static void setModeProjection(boolean b)
    {
	modeProjection = b;
    } // setModeProjection().

    /**
     * Actions specifiques a une fermeture de la fenetre principale.
     */

    public void actionsFermeture()
    {
	if (GestionMenu.getEvenementEnCours() != null)
	    GestionMenu.getEvenementEnCours().terminer();
    } // actionsFermeture().

    /**
     * Calcul du path par defaut (sous Windows XP, sinon...).
     *
     * @return le chemin trouve pour acceder aux classes d'GalraLor.
     */
  
    String trouvePath()
  {
    String path = "GalraLor.class";
    URL url = getClass().getResource(path);
    // Decode le URL obtenu, au cas ou il y aurait des blancs ou
    // des caracteres de ponctuation (ou un '@' comme sous Windows98...)
    // On doit donc obtenir, par exemple le ClassLoader utilise.
    try{
      path = URLDecoder.decode(url.toString(),  "UTF-8");
    }catch (UnsupportedEncodingException uee){
      uee.printStackTrace();
    }
    // Supprime le nom de la classe car "path" pointe sur elle.
    int index = path.lastIndexOf("/");
    path = path.substring(0, index); // Reste un '/' final.
    
    if (path.startsWith("jar:file:"))
      {
	// On se trouve dans un cas jar. On doit enlever le nom
	// de l'archive du path pour avoir le chemin assez haut pour
	// ensuite saisir le package correspondant.
	index = path.indexOf("GalraLor.jar");
	path = path.substring(9, index); // Remonte jusqu'a la base.
      }
    else
      {
	// Debut du path pointant directement sur les classes.
	path = path.substring(6, path.length());

	// On calcul l'adresse dont on a besoin pour executer :
	// on enleve le chemin des packages. Si l'on se trouve
	// au top level, alors c'est nul.
	Package pack = getClass().getPackage();
	if(pack != null)
	  {
	    // On transforme les . en /.
	    String packPath = pack.toString().replace('.', '/');
	    // On enleve "package .".
	    packPath = packPath.substring(packPath.indexOf(' ') + 1);
	    if(path.endsWith(packPath))
	      path = path.substring(0, path.length() - packPath.length());
	  }
	// Si l'on se trouve dans le repertoire "bin", alors le repertoire
	// bac a acquerir est le precedent.
	if(path.endsWith("bin/"))
	  path = path.substring(0, path.lastIndexOf("bin/"));
      }

    return path;
  } // trouvePath().

    /**
     * Permet de forcer le mode assiste, pour des demonstrations
     *
     * @param b si true avec assistance.
     */

    public static void setModeAssiste(boolean b)
    {
	modeAssiste = b;
    } // setModeAssiste().

} // galraLor.GalraLor.
