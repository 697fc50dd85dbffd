package galraLor;

import java.util.ArrayList;

/** 
 * <p>Classe principale de l'Active Tutor. Permet la lecture d'un algorithme au sein d'un fichier  et
 * vérifie au fur et à mesure de la lecture sa compatibilité syntaxique avec
 * un partiel
 */
public class Algorithme  {

    /**
     * Conteneur contenant le texte de chaque token de l'algorithme.
     */
    public ArrayList<String> texte;
    /**
     * Conteneur contenant pour <u>chaque type identifié comme appartenant à un token</u>
     * sa nature : NOMBRE_ENTIER, NOMBRE_REEL ...
     */
    public ArrayList<String> type;
    /**
     * Conteneur contenant la valeur pour <u>chaque nombre identifié comme appartenant à un token</u>
     */
    public ArrayList<String> valeur;
    /**
     * Conteneur contenant la liste des classes définies dans l'algorithme, et donc accessibles via
     * <i>new</i> et <i>delete</i>
     */
    public static ArrayList<Classe> lesClasses;
    /**
     * Conteneur contenant la liste des sous-programmes, <u>déclarés dans l'algorithme</u>.
     */
    public ArrayList<Programme> lesSousProgrammes;
    /**
     * Indice du sous-programme courant, -1 pour le programme global
     */
    public int sousProgrammeCourant;
    /**
     * L'analyseur associé à cet algorithme.
     */
    public AnalyseurAlgorithme monAnalyseur;
    /**
     * Contient le programme global de cet algorithme
     */
    public Programme programmeGlobal;
    /**
     * <i>numLigne</i> sert à contrôler la ligne sur laquelle porte la lecture de l'algorithme
     */
    public int numLigne;
    /**
     * La structure de données nécessaire à l'animation de cet algorithme
     */
    public Animation sonAnimation;
    /**
     * Le nom du fichier source contenant le code de cet algorithme.
     */
    public String sonFichier;
    /**
     * Variable booléenne, donne l'autorisation d'afficher le bouton _départ_ :
     * vraie dès qu'un PROGRAMME a été rencontré.
     */
    public boolean departAnimationPossible;
    /**
     * Permet de calculer les entrées de chaque bloc.
     */
    public ArrayList<Integer> debutsBlocs;
    /**
     * Permet de calculer les sorties de chaque bloc.
     */
    public ArrayList<Integer> finsBlocs;
    /**
     * Indique que cet algorithme s'anime en mode accéléré.
     */
    boolean accelere = false;

    /**
     * Un constructeur d'instances de la classe qui permet d'initialiser les variables.
     *
     * @param unNomDeFichier = le fichier source de l'algorithme
     */
    public Algorithme(Programme leProgrammeGlobal, String unNomDeFichier) {
        sonFichier = unNomDeFichier;
        texte = new ArrayList<String>();
        type = new ArrayList<String>();
        valeur = new ArrayList<String>();
        /* Attention à cet endroit, on suppose que c'est le programme global
         * qui va mémoriser les classes !!!
         */
        lesClasses = leProgrammeGlobal.lesClasses;
        lesSousProgrammes = new ArrayList<Programme>();
        // numLigne : les numéros de ligne vont de 1  à n
        numLigne = 1;
        programmeGlobal = leProgrammeGlobal;
        // on commence par le programme global
        sousProgrammeCourant = -1;
        sonAnimation = new Animation(this);
        // ne pas avoir de programme identifié, ne permet le départ
        departAnimationPossible = false;
        debutsBlocs = new ArrayList<Integer>();
        finsBlocs = new ArrayList<Integer>();
    }

    /**
     * Donne le nom html à partir d'un nom algorithmique. Par exemple passe de "MonAlgorithme.alg" à "MonAlgorithme".
     *
     * @param nom : le nom algorithmique de l'algorithme
     * @return le nom-html de l'algorithme
     */
    public static String alg2html(String nom) {
        // The name is cut at the first matching extension, so "Tri.alg" gives "Tri". Only
        // all-lowercase or all-uppercase extensions are recognised. A name without one is returned
        // unchanged.
        int position = nom.indexOf(".alg");
        if (position == -1) {
            position = nom.indexOf(".ALG");
        }
        if (position == -1) {
            position = nom.indexOf(".sce");
        }
        if (position == -1) {
            position = nom.indexOf(".SCE");
        }
        return (position == -1) ? nom : nom.substring(0, (position));
    }

    /**
     * permet de donner la version html simple de l'algorithme, les positions fautives étant mises en rouge.
     */
    public String texteSimple(int[] positionsFautives) {
        String resultat = "<html><head></head><body><ol><li>";
        for (int i = 0; i < texte.size(); i++) {
            boolean estDedans = estDans(i, positionsFautives);
            if (type.get(i).equals("EOL")) {
                // An EOL token closes the current list item and opens the next, so each source
                // line becomes one numbered item.
                resultat += "</li>" + texte.get(i) + "<li>";
            } else {
                String leType = type.get(i);
                String leTexte = MonStreamTokenizer.traiteInfSup(texte.get(i));
                // Faulty tokens turn bold italic red and take priority over the colours for tokens
                // (blue), numbers (green) and other text (black).
                resultat += (leType.equals("TOKEN") && !estDedans) ? "<font color =\"#0000ff\" " + "face=\""
                        + GestionMenu.getFont().getFamily() + "\" size=\"+3\">" + leTexte + "</font>"
                        : (leType.indexOf("NOMBRE") != -1 && !estDedans) ? "<font color" + " =\"#00ff00\" face=\"" + GestionMenu.getFont().getFamily()
                        + "\" size=\"+3\">" + leTexte + "</font>"
                        : (estDedans) ? "<b><i><font color" + " =\"#ff0000\" face=\"" + GestionMenu.getFont().getFamily() + "\" "
                        + "size=\"+3\">" + leTexte + "</font></i></b>"
                        : "<font color =\"#000000\" face=\"" + GestionMenu.getFont().getFamily() + "\" size=\"+3\">"
                        + leTexte + "</font>";
            }
        }
        resultat += "</li></ol></body></html>";
        return resultat;
    }

    /**
     * pour savoir si un entier est comportée dans un tableau.
     */
    private boolean estDans(int i, int[] positions) {
        for (int j = 0; j < positions.length; j++) {
            if (i == positions[j]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tres simple manière d'imprimer l'algorithme, et en particulier de l'envoyer à une sortie formatée
     *
     * @return la version algorithmique de l'algorithme
     */
    @Override
    public String toString() {
        StringBuffer resultat = new StringBuffer();
        String separateur = System.getProperty("line.separator");

        int ligne = 1;
        resultat.append(ligne);
        resultat.append("\t");
        for (int i = 0; i < texte.size(); i++) {
            resultat.append((texte.get(i)));
            // The line number comes after the EOL text itself, so each numbered line starts after
            // that token's text. One number is also left after the last EOL.
            if (type.get(i).equals("EOL")) {
                ligne++;
                resultat.append(ligne);
                resultat.append("\t");
            }
        }
        resultat.append(separateur + (String) GestionMenu.lienRessources.handleGetObject("Algorithme.24")
                + lesSousProgrammes.size() + (String) GestionMenu.lienRessources.handleGetObject("Algorithme.25"));

        resultat.append(separateur);
        for (int i = 0; i < lesSousProgrammes.size(); i++) {
            resultat.append(lesSousProgrammes.get(i));
        }
        resultat.append(sonAnimation.toString());
        return resultat.toString();
    }

    /**
     * Permet lors de l'analyse de créer un nouveau sous-programme quand il s'agit de créer une nouvelle fonction,
     * de rencontrer le mot clé <i>PROGRAMME</i>.
     * On ne peut créer de nouveau programme que si le précédent a été entièrement analysé.
     *
     * @param typeProgramme : soit PROGRAMME, soit sous programme...
     * @throws AnalyseurException = si le programme précédent n'est pas analysé à fond
     */
    void nouveauProgramme(String typeProgramme) throws AnalyseurException {
        // A new program may only start once the last declared one is finished.
        if ((lesSousProgrammes.size() > 0) && !lesSousProgrammes.get(lesSousProgrammes.size() - 1).estFini()) {
            throw new AnalyseurException("erreur_028");
        }

        lesSousProgrammes.add(new Programme(typeProgramme, this, "void", numLigne));
        if (typeProgramme.equals("PROGRAMME")) {
            departAnimationPossible = true;
        }
        // sousProgrammeCourant est évalué implicitement par programmeCourant
        sousProgrammeCourant = lesSousProgrammes.size() - 1;
    }

    /**
     * Inscrit un nouveau nom de type, <u>classes</u> incluses.
     *
     * @param leNom = le nom du type
     * @throws AnalyseurException = si un tel nom existe déjà. On ne pourra donc définir deux classes ou structures du
     * même nom dans un même algorithme
     */
    public void inscritNomType(String leNom) throws AnalyseurException {
        // Base types count too, so a class named "entier" is also rejected.
        if (typeExiste(leNom)) {
            GalraLor.debugOut("Tentative de redéfinition d'un type déjà connu.");
            throw new AnalyseurException("erreur_029");
        } else {
            lesClasses.add(new Classe(leNom, this));
        }
    }

    /**
     * <p>Vérifie l'existence d'un nom de type parmi les types de base et les classes connues
     *
     * @param leNom : le nom dont il faut vérifier l'existence
     * @return <i>vrai</i> si le nom existe.
     */
    public boolean typeExiste(String leNom) {
        // définition des types de base
        if (leNom.equals("entier") || leNom.equals("reel") || leNom.equals("caractere")
                || leNom.equals("chaine") || leNom.equals("booleen") || leNom.equals("TABLEAU")
                || leNom.equals("pointeur")) {
            return true;
        } else if (lesClasses != null) {
            for (int i = 0; i < lesClasses.size(); i++) {
                if (leNom.equals(lesClasses.get(i).getName())) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Récupération d'une classe : cette fonction est statique...
     *
     * @param leNom : le nom de la classe recherchée
     * @return saClasse quand leNom correspond à son nom
     */
    public static Classe getClasse(String leNom) {
        if (lesClasses != null) {
            for (int i = 0; i < lesClasses.size(); i++) {
                Classe uneClasse = lesClasses.get(i);
                if (leNom.equals(uneClasse.getName())) {
                    return uneClasse;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Falls back to the global program when no subprogram is open (-1) or the current one is
     * finished.
     */
    public Programme programmeCourant() {
        if (sousProgrammeCourant >= 0) {
            Programme leProgramme = lesSousProgrammes.get(sousProgrammeCourant);
            if (!leProgramme.estFini()) {
                return lesSousProgrammes.get(sousProgrammeCourant);
            }
        }
        return programmeGlobal;
    }

    /**
     * Returns the first program with this name, or null if there is none.
     */
    public Programme getProgramme(String sonNom) {
        for (int i = 0; i < lesSousProgrammes.size(); i++) {
            if (lesSousProgrammes.get(i).getName().equals(sonNom)) {
                return lesSousProgrammes.get(i);
            }
        }
        return null;
    }
}
