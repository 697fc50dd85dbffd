package galraLor;

import java.awt.CardLayout;
import java.awt.CheckboxMenuItem;
import java.awt.FileDialog;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Stack;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 *fonctions liees au traitement d'un algorithme
 *
 */

public class GalraLorAlgorithme extends GalraLorGrammaireXML {
    private static final long serialVersionUID = -6246041214878379800L;

    /**
     *effectue le traitement de l'ouverture d'un algorithme ou d'un scenario en cours
     */
    public void ouverture() {

        Algorithme lAlgorithme = null;
        curDir = new String("");
        nomDuScenario = null; // rien ne reste d'un scenario qui a echoue
        if (unAlgorithme[0] != null) {  // un fichier a ete trouve
            if (unAlgorithme[0].indexOf('/') == -1) // un nom seul : le fichier est dans le repertoire de travail
                unAlgorithme[0] = "./" + unAlgorithme[0];
            String leRepertoire = new String(unAlgorithme[0]);

            // Terminates because a '/' is guaranteed above: "./demo.alg" gives the directory "./"
            // and leaves "demo.alg" as the name.
            while (leRepertoire.charAt(leRepertoire.length() - 1) != '/')
                leRepertoire = leRepertoire.substring(0, leRepertoire.length() - 1);

            curDir = leRepertoire;
            unAlgorithme[0] = unAlgorithme[0].substring(leRepertoire.length());
        }

        // l'utilisateur n'a pas dit ce qu'il voulait alors on demande
        if ((unAlgorithme[0] == null) || premierAlgorithmeCharge) {
            GestionExemples unGestionExemples = null;

            if (exemples != null)
                unGestionExemples = new GestionExemples(this, exemples);
            //il n'y a pas d'exemples ou l'utilisateur n'a rien choisi
            //(il a sujrtout cliqiué sur "Autre")

            boolean continuer = exemples != null;

            if (continuer)
                continuer = unGestionExemples.getScenarioChoisi() != null;

            // il y a qqc a traiter
            if (continuer) {
                String texte = unGestionExemples.getScenarioChoisi();
                // The first five characters of the chosen entry are dropped. What lies up to the
                // last '/' is appended to the path from trouvePath as the directory, and what
                // follows it becomes the file name.
                curDir = laFenetrePrincipale.trouvePath() + texte.substring(5, texte.lastIndexOf("/")) + "/";

                unAlgorithme[0] = texte.substring(texte.lastIndexOf("/") + 1);
            } else  // l'utilisateur n'a pas utilise les exemples et demande autre
            {
                FileDialog unFileDialog = new FileDialog(this, (String) GestionMenu.lienRessources.handleGetObject("GalraLorAlgorithme.3"),
                        FileDialog.LOAD);
                if (curDir == null)
                    curDir = unFileDialog.getDirectory();

                unFileDialog.setDirectory(curDir);
                unFileDialog.setFile("*.alg; *.sce");
                unFileDialog.setVisible(true);

                if (unFileDialog
                        .getFile() == null) {
                    GalraLor.debugOut("Pas de fichier choisi => pas d'algorithme a traiter.");
                }
                curDir = unFileDialog.getDirectory();
                unAlgorithme[0] = unFileDialog.getFile();

            }
        }

        // getFile returns null when the dialog is closed without a choice, and that null lands
        // here.
        if (unAlgorithme[0] == null) {
            // l'utilisateur n'a rien fait donc rien ne se passe
            return;
        }

        // l'examen methodique des chemins est desormais inevitable
        curDir = corrigeChemin(curDir);

        // ca y est, l'utilisateur a decide d'ouvrir un algo ou un scenario
        GalraLorOutils.lesExplications.montre(unAlgorithme[0]);

        // Asked at most once; a refusal drops the chosen name and opens nothing.
        if (accordPrealable) { // cherche si l'utilisateur l'a donne
            if (!laSecurite.accorde()) {
                unAlgorithme[0] = null;
                return;
            }

            // on n'a pas a y revenir
            accordPrealable = false;
        }

        /* allons voir si c'est un scénario et non un algorithme
           ok on le traite comme un tableau de string qui comporte simplement
           l'ensemble des algos
         */
        boolean scenario = (unAlgorithme[0].indexOf(".sce") != -1);

        if (scenario) {
            nomDuScenario = unAlgorithme[0];
            ArrayList<String> lesFichiers = new ArrayList<String>();
            String sonContenu = new String("");

            // Only the first line not starting with '#' is read, and it must list the scenario's
            // file names separated by spaces. A missing file is reported with the prefix "1 ". A
            // read error, or a file holding only comments, is reported with "2 ".
            try (BufferedReader unFichier = new BufferedReader(new InputStreamReader(new FileInputStream(curDir + unAlgorithme[0]), "iso-8859-1"))) {

                // on squizze toutes les premieres lignes qui commencent par # et qui donc sont des commentaires
                do
                    sonContenu = unFichier.readLine();
                while ((sonContenu != null) && sonContenu.startsWith("#"));

                // la fin du fichier est venue avant la ligne des fichiers
                if (sonContenu == null)
                    throw new EOFException();
            } catch (FileNotFoundException ex) {
                MessagesErreur.traitementErreurCompilation("1 " + GestionMenu.lienRessources.handleGetObject("fichierAbsent")
                        + curDir
                        + unAlgorithme[0]);
                unAlgorithme[0] = null;
                return;
            } catch (IOException ex) {
                MessagesErreur.traitementErreurCompilation("2 " + GestionMenu.lienRessources.handleGetObject("fichierAbsent")
                        + curDir
                        + unAlgorithme[0]);
                unAlgorithme[0] = null;
                return;
            }


            /**
             * on retire les espaces de fin, puis on decoupe la ligne en noms de fichiers
             */
            while (sonContenu.endsWith(" "))
                sonContenu = sonContenu.substring(0, sonContenu.length() - 1);

            // Trailing spaces are gone, so after a cut a non-space character always remains and
            // the inner loop stops. "a.alg  b.alg c.alg" gives three names.
            while (sonContenu.indexOf(' ') != -1) {
                lesFichiers.add(sonContenu.substring(0, sonContenu.indexOf(' ')));
                sonContenu = sonContenu.substring(sonContenu.indexOf(' ') + 1);
                // A run of spaces counts as one separator.
                while (sonContenu.charAt(0) == ' ')
                    sonContenu = sonContenu.substring(1);
            }
            lesFichiers.add(sonContenu);
            // From here unAlgorithme holds the scenario's files in order, and nomDuScenario keeps
            // the scenario name for the menu.
            unAlgorithme = new String[lesFichiers.size()];
            for (int i = 0; i < unAlgorithme.length; i++)
                unAlgorithme[i] = lesFichiers.get(i);
        }
        boolean ok = true;

        // The progress window runs on its own thread while the files are read and analysed here.
        unMessage = new Message(unAlgorithme[0]);
        Thread leThread = new Thread(unMessage);

        leThread.start();

        String leTexteDuMessage = new String();

        AnalyseurAlgorithme monAnalyseurAlgorithme = null;

        // avance is called twice per file, once after each analysis pass.
        unMessage.setNbAlgos(unAlgorithme.length);

        // Stops at the first file that fails, so later files of a scenario are not loaded.
        for (int indice = 0; (indice < unAlgorithme.length) && ok; indice++) {
            try {
                // Once set, the next opening asks the user again instead of reusing a name.
                premierAlgorithmeCharge = true;


                unMessage.setNomFichier(unAlgorithme[indice]);
                // on détruit les restes de l'algo au cas ou..
                detruitAlgorithme(unAlgorithme[indice]);
                this.setTitle((String) GestionMenu.lienRessources.handleGetObject("GalraLorAlgorithme.10"));

                // c'est parti pour la lecture de l'algorithme, sans rien garder du precedent si elle echoue
                lAlgorithme = null;
                pileMessages = new java.util.Stack<String>();
                lAlgorithme = litAlgorithme(unAlgorithme[indice]);

                // Null means the file could not be opened or read. Every file already loaded by
                // this call is removed again.
                if (lAlgorithme == null) {
                    unMessage.dispose();
                    unMessage = null;
                    MessagesErreur.traitementErreurCompilation(GestionMenu.lienRessources.handleGetObject("fichierAbsent")
                    + curDir + unAlgorithme[indice]);
                    this.setTitle((String) GestionMenu.lienRessources.handleGetObject("GalraLorAlgorithme.17"));
                    while (--indice >= 0) {
                        detruitAlgorithme(unAlgorithme[indice]);
                    }
                    // Returning here skips the cleanup at the end, so the array is reset and the
                    // message window disposed on this path itself.
                    unAlgorithme = new String[1]; // sans les autres fichiers du scenario
                    return;
                }

                // est-il en cours de chargement et lent ou rapide ?
                lAlgorithme.accelere = (unAlgorithme[indice].indexOf(".ALG") != -1);


                this.setTitle((String) GestionMenu.lienRessources.handleGetObject("GalraLorAlgorithme.11"));

                // on decortique la syntaxe, une commande.
                monAnalyseurAlgorithme = new AnalyseurAlgorithme(lAlgorithme, automates,
                        this);


                // on prend une copie des tables principales de reference,
                // restaurees apres la premiere analyse
                ArrayList<Resultat> copieLocales = (ArrayList) (leProgrammeGlobal.variablesLocales.clone());
                ArrayList<Classe> copieClasses = (ArrayList) (leProgrammeGlobal.lesClasses.clone());
                ArrayList<Programme> copieProceduresConnues = (ArrayList) (AnalyseurAlgorithme.proceduresConnues.clone());

                // A fresh stack before each pass, so after an AnalyseurException it holds only the
                // messages of the pass that failed.
                pileMessages = new java.util.Stack<String>();
                monAnalyseurAlgorithme.analyse(-1, 1, 0);
                unMessage.avance();

                // on restore les anciennes tables
                leProgrammeGlobal.variablesLocales = copieLocales;
                leProgrammeGlobal.lesClasses = copieClasses;
                // Algorithme.lesClasses must point at the same restored list as
                // leProgrammeGlobal.lesClasses.
                Algorithme.lesClasses = copieClasses;
                // The sub-programs found by the first pass are dropped, so the second pass
                // rebuilds them from empty.
                lAlgorithme.sousProgrammeCourant = -1;
                lAlgorithme.lesSousProgrammes = new ArrayList<>();

                AnalyseurAlgorithme.proceduresConnues = copieProceduresConnues;

                // ok maintenant on enregistre le Programme
                this.setTitle((String) GestionMenu.lienRessources.handleGetObject("GalraLorAlgorithme.12"));
                pileMessages = new java.util.Stack<String>();
                monAnalyseurAlgorithme.analyse(-1, 1, 0);
                unMessage.avance();

                this.setTitle((String) GestionMenu.lienRessources.handleGetObject("GalraLorAlgorithme.13"));
                //enregistrement de l'algorithme

                // ainsi si tout a été correctment traité on a mis le lAlgorithme dans la
                // collection des algorithmes chargés
                lesAlgorithmesCharges.add(lAlgorithme);

                // on active ou desactive le bouton animation selon l'algorithme
                animationPossible.setEnabled(lAlgorithme.departAnimationPossible);

                // on l'affiche
                add(monAnalyseurAlgorithme.getUnAfficheur(), unAlgorithme[indice]);
                // One listener serves the whole window for all loaded algorithms, so it is added
                // only once.
                if (this.getKeyListeners().length == 0) {
                    this.addKeyListener(new KeyAdapter() {
                        public void keyTyped(KeyEvent e) {
                            LigneAlgorithme.algorithmeAnime.sonAnimation.animeLigne();
                        }
                    });
                }

                // puis on valide
                this.validate();

                AnalyseurAlgorithme.nettoieListeProceduresConnues(); // eviter les dérapages en fin d'algo examiné
                // ajoute le menu correspondant au bon menu

                Menu leMenu = menuBar.getMenu(2);

                // lgMaxNomFichier only grows, and tabulDroite pads every label up to it.
                if (laMetrique.stringWidth(unAlgorithme[indice]) > lgMaxNomFichier) // le texte est trop long
                    lgMaxNomFichier = laMetrique.stringWidth(unAlgorithme[indice]);


                if (nomDuScenario != null) // on trouve le bon sous menu
                    leMenu = trouveMenu(leMenu);

                // The label is the padded name, followed by "animable" when animation can start.
                // tabulDroite and detruitAlgorithme read it back in this form.
                leMenu.add(new Menu(
                        tabulDroite(unAlgorithme[indice], leMenu) + (
                                lAlgorithme.departAnimationPossible ? "animable" : "")));
                Menu ceMenuLa = (Menu) (leMenu.getItem(leMenu.getItemCount() - 1));


                // The order montrer, accelerated, normal fixes the indices 0, 1 and 2 used below.
                ceMenuLa.add(new MenuItem((String) GestionMenu.lienRessources.handleGetObject("montrer")));
                ceMenuLa.getItem(0).addActionListener(unGestionnaire);
                ceMenuLa.add(new CheckboxMenuItem(
                        (String) GestionMenu.lienRessources.handleGetObject("vitesseAcceleree")));
                ceMenuLa.add(new CheckboxMenuItem(
                        (String) GestionMenu.lienRessources.handleGetObject("vitesseNormale")));
                ((CheckboxMenuItem) ceMenuLa.getItem(1)).addItemListener(unGestionnaire);
                ((CheckboxMenuItem) ceMenuLa.getItem(2)).addItemListener(unGestionnaire);
                ((CheckboxMenuItem) ceMenuLa.getItem(1)).setState(lAlgorithme.accelere);
                ((CheckboxMenuItem) ceMenuLa.getItem(2)).setState(!lAlgorithme.accelere);
                ceMenuLa.getItem(1).setActionCommand("accelere");
                ceMenuLa.getItem(2).setActionCommand("ralentit");
                // The action command carries the file name after "OuvrirLaFenetre ".
                ceMenuLa.getItem(0).setActionCommand("OuvrirLaFenetre " + unAlgorithme[indice]);

                ((CardLayout) this.getLayout()).show(this, unAlgorithme[indice]);

                nomFichierMontre = unAlgorithme[indice];
                // Enabled only after a successful load, and disabled again on a syntax error.
                menuBar.getMenu(4).getItem(2).setEnabled(true);
            } catch (AnalyseurException ex) {

                this.setTitle((String) GestionMenu.lienRessources.handleGetObject("GalraLorAlgorithme.17"));
                menuBar.getMenu(4).getItem(2).setEnabled(false);

                leTexteDuMessage = leTexteDuMessage
                + GestionMenu.getLienRessources()
                        .handleGetObject("syntax_error")
                        + " : " + unAlgorithme[indice] + "." + separateur;

                // attention, le travail est fait par une pile !
                int nbMessages = pileMessages.size();
                // Sized for every message, but only messages carrying the marker fill a slot. The
                // rest stay 0.
                int[] positionsFautives = new int[nbMessages];
                int i = 0;

                while (!pileMessages.isEmpty()) {
                    String leMessage = pileMessages.pop();

                    if (leMessage.indexOf((String) GestionMenu.lienRessources.handleGetObject("GalraLorAlgorithme.22")) != -1)
                    {
                        // The position is the integer written from 12 characters past the start of
                        // the marker to the end of the message. Only the text before the marker
                        // goes into the report.
                        positionsFautives[i++] = Integer.parseInt(leMessage.substring(
                                leMessage.indexOf((String) GestionMenu.lienRessources.handleGetObject("GalraLorAlgorithme.22")) + 12));
                        leTexteDuMessage = leTexteDuMessage
                        + leMessage.substring(
                                0, leMessage.indexOf((String) GestionMenu.lienRessources.handleGetObject("GalraLorAlgorithme.22")));
                    }
                    else
                        leTexteDuMessage = leTexteDuMessage + leMessage;
                    // No separator after the last message.
                    if (!pileMessages.isEmpty())
                        leTexteDuMessage = leTexteDuMessage + "," + separateur;
                }

                // lAlgorithme is still null here when the exception came from litAlgorithme, since
                // it is cleared before each read. The pane is then empty.
                JEditorPane leTexte = new JEditorPane("text/html", (lAlgorithme == null) ? "" : lAlgorithme.texteSimple(positionsFautives));
                leTexte.setEditable(false);
                JScrollPane unScrollPane = new JScrollPane(leTexte,
                        ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

                // A file with errors still gets a card and a menu entry under its name, showing
                // its text with the faulty positions.
                add(unScrollPane, unAlgorithme[indice]);

                this.validate();

                Menu leMenu = menuBar.getMenu(2);

                if (laMetrique.stringWidth(unAlgorithme[indice]) > lgMaxNomFichier) // le texte est trop long
                    lgMaxNomFichier = laMetrique.stringWidth(unAlgorithme[indice]);


                if (nomDuScenario != null) // on trouve le bon sous menu
                    leMenu = trouveMenu(leMenu);

                // A failed file gets a plain item, not a submenu with speed choices.
                leMenu.add(new MenuItem(tabulDroite(unAlgorithme[indice], leMenu)));
                leMenu.getItem(leMenu.getItemCount() - 1).addActionListener(unGestionnaire);
                leMenu.getItem(leMenu.getItemCount() - 1).setActionCommand("OuvrirLaFenetre " + unAlgorithme[indice]);

                ((CardLayout) this.getLayout()).show(this, unAlgorithme[indice]);
                // il faut que le fichier courant soit l'algo en cours de traitement
                nomFichierMontre = unAlgorithme[indice];

                // Ends the loop, so the remaining files of a scenario are skipped.
                ok = false;
                unMessage.dispose();
                unMessage = null;
                MessagesErreur.traitementErreurCompilation(leTexteDuMessage);
                GalraLor.debugOut("CreeCompilateur après echec : "
                        + leTexteDuMessage);
            } catch (Exception ex) {
                // Any other exception is only logged; the loop ends and the message window is
                // disposed below.
                GalraLor.debugOut("*** BUG ***" + ex);
                ex.printStackTrace(System.err);
                ok = false;
            }
        }

        if (unMessage != null)
            unMessage.dispose();

        // A single null entry, so the next call asks the user for a file.
        unAlgorithme = new String[1];
        unAlgorithme[0] = null;

        nomDuScenario = null;
    }

    /**
     *  tente de corriger un chemin d'acces inexistant en remontant
     *  l'arborescence repertoire par repertoire
     */
    private String corrigeChemin(String cheminDonne) {

        // A null path is passed through unchanged.
        if (cheminDonne == null)
            return null;
        System.out.println("Dans cheminDonne il y a : " + cheminDonne);

        File unFichier = new File(cheminDonne);

        if (unFichier.exists())
            return cheminDonne;

        
        // Splits at the last '/': for "/a/b/c/", chemin is "/a/b/c" and bout is "/". The result is
        // built from chemin alone.
        String chemin = cheminDonne.substring(0, cheminDonne.lastIndexOf("/"));
        String bout = cheminDonne.substring(cheminDonne.lastIndexOf("/"));

        System.out.println("chemin :" + chemin + " bout :" + bout);

        // Climbs one directory per turn until one exists, or the same name with ".lnk" added
        // exists, or no '/' is left. For "/a/b/c/" where only "/a" exists, the result is "/a/". If
        // "/a/b.lnk" exists, the result is "/a/b/", without the suffix.
        while ((chemin.indexOf("/") != -1) && !unFichier.exists()) {
            bout = chemin.substring(chemin.lastIndexOf("/"))
                    + bout;
            chemin = chemin.substring(0, chemin.lastIndexOf("/"));
            System.out.println("chemin :" + chemin + " bout :" + bout);
            unFichier = new File(chemin);
            if (unFichier.isDirectory())
                System.out.println("C'est un répertoire");


            if (!unFichier.exists()) {
                System.out.println("il n'existe pas");
                System.out.println(chemin + ".lnk");
                unFichier = new File(chemin + ".lnk");

                if (unFichier.isDirectory())
                    System.out.println("répertoire");

                if (unFichier.exists())
                    System.out.println("existe");
            }
        }

        // The ancestor found, always ending with '/'.
        return chemin + "/";
    }

    /**
     * destruction et retrait du menu et de la fenetre pricipale
     * des elements d'un algo
     * @param sonNom le nom de l'algo qui doit sauter
     */
    void detruitAlgorithme(String sonNom) {

        // suppression des classes associees
        for (int i = 0; i < leProgrammeGlobal.lesClasses.size(); i++)
            if (leProgrammeGlobal.lesClasses.get(i).getAlgorithme().sonFichier.equals(sonNom))
                leProgrammeGlobal.lesClasses.remove(i--);

        // suppression des fonctions connues
        if (AnalyseurAlgorithme.proceduresConnues != null)
            for (int i = 0; i < AnalyseurAlgorithme.proceduresConnues.size(); i++)
                if ((AnalyseurAlgorithme.proceduresConnues.get(i).getAlgorithme() != null) && AnalyseurAlgorithme.proceduresConnues.get(i).getAlgorithme().sonFichier.equals(sonNom))
                    AnalyseurAlgorithme.proceduresConnues.remove(i--);

        // suppression du menu associé
        Menu leMenu = menuBar.getMenu(2);

        // Only the first label starting with the name is removed, whether at top level or inside a
        // scenario submenu one level down.
        for (int i = 0; i < leMenu.getItemCount(); i++) {
            if (leMenu.getItem(i).getLabel().indexOf(sonNom) == 0) // trouvé
            {
                leMenu.remove(i);
                supprimeComposant(sonNom);
                return;
            } // si on tombe sur un scénario, on va aller plus loin..
            else if (leMenu.getItem(i).getLabel().indexOf(".sce") != -1) {
                // Labels containing ".sce" are the scenario submenus built by trouveMenu.
                Menu leSousMenu = (Menu) leMenu.getItem(i);

                for (int j = 0; j < leSousMenu.getItemCount(); j++)
                    if (leSousMenu.getItem(j).getLabel().indexOf(sonNom) == 0) { // trouvé
                        leSousMenu.remove(j);
                        supprimeComposant(sonNom);
                        return;
                    }
            }
        }
    }

    /*
    suppression du composant ou se trouve l'algo supprimé
     */
    private void supprimeComposant(String sonNom) {

        // Only reached when a menu entry was found.
        int indiceComposant = trouveComposant(sonNom);

        // A file that failed analysis has a scroll pane as its card, which trouveComposant does
        // not match. Removing it ends here, with the anomaly logged.
        if (indiceComposant != -1) {
            try {
                AfficheurAlgorithme monAfficheur = (AfficheurAlgorithme) getComponent(indiceComposant);
                if (monAfficheur != null) {
                    monAfficheur.effaceTout(); // d'abord vire tout pour débarrasser les threads résiduels
                    remove(monAfficheur);
                    // en profite pour retirer l'affichage de la collection des algorithmes chargés
                    lesAlgorithmesCharges.remove(monAfficheur.algorithmeExamine);
                }
            } catch (ClassCastException e) {
            }
        } else
            // l'element est dans le menu mais aucun composant ne lui correspond
            GalraLor.debugErr("Anomalie : élément dans le menu mais inconnu");
    }

    /**
     * Returns the index of the first AfficheurAlgorithme showing the file, or -1.
     */
    private int trouveComposant(String sonNom) {
        for (int i = 0; i < getComponentCount(); i++)
            if ((getComponent(i) instanceof AfficheurAlgorithme) && (((AfficheurAlgorithme) getComponent(i)).algorithmeExamine.sonFichier.equals(sonNom)))
                return i;
        return -1;
    }

    /**
     *lecture d'un algorithme
     *
     *@param donnee le nom de l'algorithme
     *
     *@return l'algorithme lu, ou null si le fichier ne peut etre ouvert ou lu
     */
    private Algorithme litAlgorithme(String donnee) throws AnalyseurException {

        // Returns null when the file cannot be opened or read. Throws AnalyseurException for a
        // token type not handled below.
        Algorithme resultat = new Algorithme(leProgrammeGlobal, donnee); // nom de l'algorithme

        BufferedReader unFichier = null;

        try {
            unFichier = new BufferedReader(new InputStreamReader(new FileInputStream(curDir + donnee),
            "iso-8859-1"));
        } catch (UnsupportedEncodingException e) {
            return null;
        } catch (FileNotFoundException ex) {
            return null;
        }

        GalraLor.debugOut("Fichier algorithme ouvert.");

        MonStreamTokenizer in = new MonStreamTokenizer(unFichier, lesMotsClefs);

        // Line ends come back as TT_EOL and are kept as EOL entries holding separateur.
        in.parseNumbers();
        in.eolIsSignificant(true);

        // change le statut du caractere TAB, de Space, du .
        in.ordinaryChar('\t');
        // Space, tab and '.' come back as single-character tokens. '-' is made ordinary too, so a
        // minus sign is its own token rather than part of a number. Double quotes delimit strings,
        // and their content arrives in sval.
        in.ordinaryChar(' ');
        in.ordinaryChar('.');



        // on traite diffremment le moins
        in.ordinaryChar('-');


        // on traite les quotes comme les chaines de caracteres
        in.quoteChar('\"');

        // The file is closed when TT_EOF is read, and the loop ends after that token.
        int coderetour = 0;

        while (coderetour != StreamTokenizer.TT_EOF) {
            try {
                coderetour = in.nextToken();
                if (coderetour == StreamTokenizer.TT_EOF)
                    unFichier.close();
            } catch (IOException ex) {
                GalraLor.debugOut("IOException !!!");
                return null;
            }

            switch (in.ttype) {
            case StreamTokenizer.TT_WORD:
                // A three-character word between single quotes is a character constant: "'x'"
                // gives the value "x".
                if ((in.sval.length() == 3) && (in.sval.charAt(0) == '\'') &&
                        (in.sval.charAt(2) == '\'')) {
                    resultat.texte.add(in.sval);
                    resultat.type.add("CARACTERE");
                    resultat.valeur.add(in.sval.substring(1, 2));
                } else if (in.sval.startsWith("d'")) {
                    // A word starting with "d'" becomes a DE token followed by the rest: "d'abc"
                    // gives "d'" and "abc".
                    resultat.texte.add("d'");
                    resultat.type.add("TOKEN");
                    resultat.valeur.add("DE");
                    resultat.texte.add(in.sval.substring(2));
                    resultat.type.add("IDENTIFICATEUR");
                    resultat.valeur.add(in.sval.substring(2));
                    for (int k = 0; k < MonStreamTokenizer.getLesMotsClefs().size(); k++) // la suite de d' est un mot clef ?
                        if (MonStreamTokenizer.getLesMotsClefs().get(k).equalsIgnoreCase(in.sval.substring(2))) {
                            // If the rest matches a keyword, ignoring case, it becomes that
                            // keyword's token.
                            resultat.type.set(resultat.type.size() - 1, "TOKEN");
                            resultat.valeur.set(resultat.valeur.size() - 1, MonStreamTokenizer.getLesTokens()[MonStreamTokenizer.getIndiceToken().get(k)]); }

                } else {
                    resultat.texte.add(in.sval);
                    resultat.type.add("IDENTIFICATEUR");
                    resultat.valeur.add(in.sval);
                }

                break;

            case StreamTokenizer.TT_NUMBER:

                // A value past the int range fails this test too: 3000000000 casts to 2147483647,
                // so it is stored as NOMBREREEL "3.0E9". 4.0 is stored as NOMBRE "4".
                if (in.nval != (int) in.nval) {
                    resultat.type.add("NOMBREREEL");
                    resultat.texte.add((new Double(in.nval)).toString());
                    resultat.valeur.add((new Double(in.nval)).toString());
                } else {
                    resultat.type.add("NOMBRE");
                    resultat.texte.add((new Integer((int) in.nval)).toString());
                    resultat.valeur.add((new Integer((int) in.nval)).toString());
                }

                break;

            case ' ': // blanc reconnu
                // Consecutive spaces collapse into one BLANC entry, whereas every tab is kept.
                if (resultat.type.isEmpty() || !(resultat.type.get(resultat.type.size() - 1).equals("BLANC"))) {
                    resultat.texte.add(" ");
                    resultat.valeur.add(" ");
                    resultat.type.add("BLANC");
                }

                break;

                // tabulation

            case '\t':
                resultat.texte.add("\t");
                resultat.valeur.add("\t");
                resultat.type.add("TABUL");
                break;

            case StreamTokenizer.TT_EOL: // EOL
                resultat.texte.add(separateur);
                resultat.type.add("EOL");
                resultat.valeur.add(separateur);
                break;

            case '\"':
                // Quotes are added back to the text only; the value is the bare content.
                resultat.texte.add("\"" + in.sval + "\"");
                resultat.valeur.add(in.sval);
                resultat.type.add("CHAINE");
                break;

            case StreamTokenizer.TT_EOF:
                break;

                // on detecte les TOKENS

            case MonStreamTokenizer.TOKEN:
                // nval holds the index of the recognised token in both tables.
                resultat.texte.add((in.getApparences())[(int) in.nval]);
                resultat.type.add("TOKEN");
                resultat.valeur.add((MonStreamTokenizer.getLesTokens())[(int) in.nval]);
                // la suite ENTREE DIVISE SORTIE est remplacee par un seul token
                if ((resultat.valeur.size() >= 3) &&
                        resultat.valeur.get(resultat.valeur.size() - 1).equals("SORTIE") &&
                        resultat.valeur.get(resultat.valeur.size() - 2).equals("DIVISE") &&
                        resultat.valeur.get(resultat.valeur.size() - 3).equals("ENTREE")) {
                    // The three lists stay the same length. valeur loses two entries first, so
                    // size-1 then points at ENTREE's slot, and the two removals there drop
                    // ENTREE's and DIVISE's type and text. With n entries before, n-2 remain, the
                    // last being the merged token.
                    resultat.valeur.remove(resultat.valeur.size() - 1);
                    resultat.valeur.remove(resultat.valeur.size() - 1);
                    resultat.type.remove(resultat.valeur.size() - 1);
                    resultat.type.remove(resultat.valeur.size() - 1);
                    resultat.texte.remove(resultat.valeur.size() - 1);
                    resultat.texte.remove(resultat.valeur.size() - 1);
                    // The merged text and value are taken two table entries before SORTIE's index
                    // nval.
                    resultat.texte.set(resultat.texte.size() - 1, (in.getApparences())[(int) in.nval - 2]);
                    resultat.valeur.set(resultat.texte.size() - 1,
                            (MonStreamTokenizer.getLesTokens())[(int) in.nval - 2]);

                }


                break;

            default:
                throw new AnalyseurException("erreur_039$" + in.ttype);
            }
        }

        //   on vire les blancs et tabul deja trouves
        int i = resultat.type.size() - 1;

        // Only blanks and tabs at the very end are dropped. An EOL stops this, so a file ending
        // with a line break keeps them.
        while ((i >= 0) && (resultat.type.get(i).equals("BLANC") ||
                resultat.type.get(i).equals("TABUL"))) {
            resultat.type.remove(i);
            resultat.valeur.remove(i);
            resultat.texte.remove(i--);
        }

        GalraLor.debugOut("fin de lecture de : " + resultat);
        return resultat;
    }

    /*
     si pas encore créé, construit l'arborescence de menu pour rangement scénario
     */
    private Menu trouveMenu(Menu leMenu) {


        // The exact class is tested, so only plain Menu entries match: scenario submenus and the
        // submenus of loaded files. Labels are trimmed because tabulDroite pads them.
        for (int i = 0; i < leMenu.getItemCount(); i++)
            if (leMenu.getItem(i).getClass().getName().equals("java.awt.Menu") &&
                    leMenu.getItem(i).getLabel().trim().equals(nomDuScenario))
                return (Menu) leMenu.getItem(i);

        // Added at the end of the menu the first time a file of this scenario is listed.
        Menu leSousMenu = new Menu(nomDuScenario);

        leMenu.add(leSousMenu);
        return leSousMenu;
    }

    /**
     * complete un String par des espaces jusqu'à la tabulation droite,
     * apres avoir realigne les libelles deja presents dans le menu
     *
     * @param leTexte le String à compléter d'espaces
     * @param leMenu le menu qui contient tous les composants
     */
    private String tabulDroite(String leTexte, Menu leMenu) {
        // d'abord, ajouter des espaces au mot du menu auquel on teste la largeur

        for (int i = 0; i < leMenu.getItemCount(); i++) {
            // Every existing label is re-padded, since lgMaxNomFichier may have just grown.
            String leLabel = leMenu.getItem(i).getLabel();
            boolean animable = leLabel.indexOf("animable") != -1;
            if (animable) {
                // For an animable label, the name is everything before the first space, which
                // drops the padding and the suffix.
                leLabel = leLabel.substring(0, leLabel.indexOf(' '));
            }
            leLabel = leLabel.trim(); // sans les espaces deja ajoutes
            // Pads by pixel width, not by character count, until the label reaches
            // lgMaxNomFichier.
            while (laMetrique.stringWidth(leLabel) < lgMaxNomFichier) {
                leLabel = leLabel + " ";
            }
            leMenu.getItem(i).setLabel(leLabel +
                    "     " + (animable ? "animable" : ""));
        }
        while (laMetrique.stringWidth(leTexte) < lgMaxNomFichier) {
            leTexte = leTexte + " ";
        }

        // Five spaces separate the name from the optional "animable" added by the caller.
        leTexte = leTexte + "     ";
        return leTexte;
    }
}
