package galraLor;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each frame gets its own thread. All instances share static tables of occupied and free screen
 * rectangles, which are only changed inside static synchronized methods.
 */
public class AgentVisuCadre extends AgentVisu implements Runnable {

// variables 
    // variables de thread !
    private Thread leThreadAssocie;
    private boolean continuer;
    private static ArrayList<AgentVisuCadre> lesAgentsDeCadres;
    private CadreObjet monCadre;
    // strutures de données qui mémorisent les espaces occupés/libres
    private static ArrayList<MonRectangle> espacesOccupesPrecedemment;
    public static ArrayList<MonRectangle> espacesOccupes;
    public static ArrayList<MonRectangle> espacesLibres;
    private boolean mouvement;
    /**
     * Only one agent at a time may rebuild the free spaces. An agent that loses this flag keeps
     * its movement flag set and tries again on its next cycle.
     */
    private static final AtomicBoolean calculEnCours = new AtomicBoolean(false);
    private int indiceDernierComposantExprime = -1;
// valeurs critiques de largeur/hauteur
    private static final int minWindowsLargeur = 123;
    private static final int minWindowsHauteur = 34;
    private int rang;
    /* Le paramètre satisfaction est un entier entre 0 et 100 (100 = quasi-parfait).
     */
    private int satisfaction;
    /* permet de mémoriser le dernier état emis
     */
    private int memoire;

    public AgentVisuCadre(CadreObjet unCadre, String leTexte) {
        super(leTexte);
        mouvement = false;
        monCadre = unCadre;

        if (lesAgents == null) {
            lesAgents = new ArrayList<AgentVisu>();
        }

        if (lesAgentsDeCadres == null) {
            lesAgentsDeCadres = new ArrayList<AgentVisuCadre>();
        }
        // Placement runs before the thread starts. espaceOccupe must already have created
        // espacesLibres and espacesOccupes, otherwise this call fails on null.
        chercheUneBonnePlace(leTexte, unCadre);
        memoire = 100;
        satisfaction = 100; // etat toujours satisfaisant (100 = quasi-parfait 0 = très mauvais)  

        // code de thread
        continuer = true;
        leThreadAssocie = new Thread(this);
        leThreadAssocie.start();

    }

    public void setMouvementEnCours() {
        mouvement = true;
    }

    /* Attente entre deux évaluations : une seconde pour le premier agent, deux pour les autres. */
    public synchronized void onAttend() {
        try {
            wait(rang == 0 ? 1000 : 2000, 0);
        } catch (InterruptedException erreur) {
        }
    }

    /* La satisfaction d'un cadre, c'est d'être bien ajusté à son contenu :-)
     * Il calcule cette satisfaction et se repeint si elle a changé. Il remarque
     * aussi le composant du cadre survolé par la souris.
     */
    public void run() {

        // on devient actif, dont pour les autres, ajout à la liste globale
        Collection<AgentVisu> c = lesAgents;
        synchronized (c) {
            c.add(this);
            // The rank is the registration order, taken under the lock that guards both lists.
            // Only rank 0 polls every second.
            rang = lesAgentsDeCadres.size();
            lesAgentsDeCadres.add(this);
        }
        while (continuer) {
            onAttend();
            int largeurCadre = monCadre.getWidth();
            int hauteurCadre = monCadre.getHeight();
            // The worse of the width and height scores becomes the frame's satisfaction.
            satisfaction = Math.min(satis(largeurCadre, monCadre.getLargeurIdeale(),
                    monCadre.getLargeurMinimale()),
                    satis(hauteurCadre, monCadre.getHauteurIdeale(),
                    monCadre.getHauteurMinimale()));

            // le cadre évalue lui-même sa satisfation en fonction des dimensions 
            // du contenu
            if (satisfaction != memoire) {
                // on ne repeint que si la satisfaction a changé
                monCadre.repaint();
                memoire = satisfaction;
            }

            /* si le cadre a eu un mouvement on ajuste sa place occupée puis on
             * recalcule toutes les surfaces libres.
             */
            if (mouvement && calculEnCours.compareAndSet(false, true)) {
                mouvement = false;
                // on ajuste au pixel près la place prise à celle occupée
                for (int i = 0; i < espacesOccupes.size(); i++) {
                    MonRectangle ceRectangle = espacesOccupes.get(i);
                    if (ceRectangle.estAssocieA(monCadre)) {
                        // Re-centre the occupied rectangle on the frame, then size it to 110% of
                        // the frame. Example: a frame at x=200 of width 100 with a 110-wide
                        // rectangle gives x=195 and width 110.
                        ceRectangle.setBounds((int) (monCadre.getLocation().x - ((double) (ceRectangle.getWidth()
                                - monCadre.getWidth())) / (double) 2),
                                (int) (monCadre.getLocation().y - ((double) (ceRectangle.getHeight()
                                - monCadre.getHeight())) / (double) 2),
                                // on majore la place pour ne pas tomber juste dessus
                                (int) (monCadre.getWidth() * 1.1),
                                (int) (monCadre.getHeight() * 1.1));
                    }
                }
                // puis on recalcule les places libres
                recalcule();

                monCadre.repeindre();
                calculEnCours.set(false);
            }
            /* Si plusieurs composants sont survolés, c'est le dernier qui est retenu.
             */
            int actionPossible = -1;
            for (int i = 0; i < monCadre.getComponentCount(); i++) {
                // on se protège des composants non remplis !
                if (monCadre.getComponent(i).getClass().getCanonicalName().indexOf("ObjetVisuel") != -1
                        && ((ObjetVisuelElementaire) ((ObjetVisuel) monCadre.getComponent(i)).
                        getComponent(0)).isSourisPresente()) {
                    actionPossible = i;
                }
            }
            if (actionPossible != -1 && GalraLor.getModeAssiste()) {
                /* on teste un mécanisme de mémoire (pour ne pas relancer des choses
                 * qui ont déjà été faites).
                 */
                if (actionPossible != indiceDernierComposantExprime) {
                    indiceDernierComposantExprime = actionPossible;
                }

            }
        }
    }

    // fait varier la satisfaction de 0 (non satisfait) à 100 (satisfaction maxi)
    private int satis(int x, int i, int m) {
        float xx = (float) x, ii = (float) i, mm = (float) m;

        if (xx < mm * (float) 9 / (float) 10) {
            return (int) (xx * 100 / (9 * mm));
        }
        if (xx < mm) {
            return (int) (-350 + (400 * xx / mm));
        }
        // When the ideal equals the minimum, the last formula would divide by zero. Any size at or
        // above the minimum then scores 100.
        if (ii == mm) {
            return 100;
        }

        return Math.min(100, (int) (((50 / (ii - mm)) * (xx - ii)) + (100)));
    }

    public void meurt() {
        continuer = false;
    }

///////////////////////////////////////////////////////////////	
//	Placement des cadres sur l'écran  		     //
///////////////////////////////////////////////////////////////	
// création d'un espace occupé pour un type donné
    public static synchronized void espaceOccupe(String algo, Point place, Dimension taille) {
        initLibres();
        MonRectangle leNouveau = new MonRectangle(algo, place, taille, null);
        espacesOccupes = new ArrayList<MonRectangle>();
        espacesOccupes.add(leNouveau);
        installe(leNouveau);
    }

    public void chercheUneBonnePlace(CadreObjet leCadre) {
        chercheUneBonnePlace(leTexte, leCadre);
    }

    /**
     * Searches the free spaces for one that holds 110% of the frame and carries the matching zone
     * label. Each failed pass shrinks the request by 10%, never below 123x34. If the label never
     * matches, the search fails and the frame is left where it was.
     */
    private static synchronized void chercheUneBonnePlace(String texte, CadreObjet leCadre) {
        MonRectangle leNouveau = new MonRectangle(texte, 0, 0, (int) (leCadre.getWidth() * 1.1),
                (int) (leCadre.getHeight() * 1.1), leCadre);
        boolean redimensionne = false;
        MonRectangle unRectangle = null;
        boolean trouve = false;
        boolean solutionPossible = true;
        // Example: 300x100 is tried, then 270x90, then 243x81, and so on. The height stays at 34
        // once it would fall below it.
        while (!trouve && solutionPossible) {
            int i = 0;

            while (i < espacesLibres.size() && !trouve) {
                unRectangle = espacesLibres.get(i);
                // les conditions de dimension ne sont pas suffisantes !
                trouve = (unRectangle.width >= leNouveau.width)
                        && (unRectangle.height >= leNouveau.height)
                        // on doit tenir compte de la nécéssité d'aligner la place avec le message type !
                        && ((unRectangle.getTexte().equals("lesDsa") && texte.indexOf("dsa") != -1)
                        || (unRectangle.getTexte().equals("leReste") && texte.indexOf("tableau") != -1));
                i++;
            }
            // si pas trouvé, on diminue la dimension de 10% et on itère
            if (!trouve) {
                int nouvelleLargeur = (int) (leNouveau.width * 0.9);
                int nouvelleHauteur = (int) (leNouveau.height * 0.9);
                // The search stops when both reduced dimensions are at or below the minimum.
                solutionPossible = (nouvelleLargeur > minWindowsLargeur
                        || nouvelleHauteur > minWindowsHauteur);
                leNouveau.setSize(Math.max(nouvelleLargeur, minWindowsLargeur),
                        Math.max(nouvelleHauteur, minWindowsHauteur));
                redimensionne = true;
            }
        }
        if (!solutionPossible) {
            GalraLor.debugErr("ChercheUneBonnePlace n'a rien trouvé...");
            return;
        }

        if (redimensionne) {
// 90% comme repère de redimensionnement est arbitraire     
            leCadre.setSize(new Dimension(
                    Math.max((int) (leNouveau.getWidth() * 0.9), minWindowsLargeur),
                    Math.max((int) (leNouveau.getHeight() * 0.9), minWindowsHauteur)));

        }
        leNouveau.setLocation(unRectangle.getLocation());
        // The frame is centred in its rectangle. Example: a 220x110 rectangle at (0,0) with a
        // 200x100 frame puts the frame at (10,5).
        leCadre.setLocation(leNouveau.x + (leNouveau.width - leCadre.getWidth()) / 2,
                leNouveau.y + (leNouveau.height - leCadre.getHeight()) / 2);
        espacesOccupes.add(leNouveau);
        installe(leNouveau);
    }

    /**
     * Splits every free rectangle that the new one overlaps into up to four maximal strips: above,
     * below, left and right. The strips overlap each other and keep the zone label. Pieces added
     * at the end of the list do not touch the new rectangle, so they survive this loop.
     */
    public static synchronized void installe(MonRectangle leNouveau) {
        for (int i = 0; i < espacesLibres.size(); i++) {
            MonRectangle ceRectangle = espacesLibres.get(i);
            // test d'intersection
            if (ceRectangle.intersects(leNouveau)) {
                // au dessus
                if (leNouveau.y > ceRectangle.y) {
                    espacesLibres.add(new MonRectangle(ceRectangle.getTexte(),
                            ceRectangle.x, ceRectangle.y,
                            ceRectangle.width, leNouveau.y - ceRectangle.y,
                            null));
                }
                // en dessous
                if (leNouveau.y + leNouveau.height < ceRectangle.y + ceRectangle.height && ceRectangle.height - (leNouveau.height + (leNouveau.y - ceRectangle.y)) > 0) {
                    espacesLibres.add(new MonRectangle(ceRectangle.getTexte(),
                            ceRectangle.x, ceRectangle.y + leNouveau.height
                            + (leNouveau.y - ceRectangle.y),
                            ceRectangle.width, ceRectangle.height - (leNouveau.height + (leNouveau.y - ceRectangle.y)),
                            null));
                }
                // à gauche
                if (leNouveau.x > ceRectangle.x) {
                    espacesLibres.add(new MonRectangle(ceRectangle.getTexte(),
                            ceRectangle.x, ceRectangle.y,
                            leNouveau.x - ceRectangle.x, ceRectangle.height,
                            null));
                }
                // à droite
                if (leNouveau.x + leNouveau.width < ceRectangle.x + ceRectangle.width) {
                    espacesLibres.add(new MonRectangle(ceRectangle.getTexte(),
                            leNouveau.x + leNouveau.width, ceRectangle.y,
                            (ceRectangle.x + ceRectangle.width)
                            - (leNouveau.x + leNouveau.width), ceRectangle.height,
                            null));
                }

                // Decrementing the index makes the next pass look at the element that shifted into
                // this slot.
                espacesLibres.remove(i--);
            }
        }
        // ensuite (hors du premier test), on élimine les espaces avec des recouvrements
        // c'est ici qu'une surface contenue dans une autre va disparaitre
        for (int i = 0; i < espacesLibres.size(); i++) {
            MonRectangle ceRectangle = espacesLibres.get(i);
            for (int j = i + 1; j < espacesLibres.size(); j++) {
                MonRectangle second = espacesLibres.get(j);
                // recherche d'inclusion
                if (ceRectangle.contains(second)) {
                    espacesLibres.remove(j--);
                } else if (second.contains(ceRectangle)) {
                    // The decremented index makes the outer loop revisit the element that now sits
                    // at i.
                    espacesLibres.remove(i--);
                    // on s'autorise de sortir de la boucle interne car
                    // le rectangle est supprimé
                    break;
                }
            }
        }
    }

    /**
     * Splits the work area into the first third for "lesDsa" and the rest for "leReste". Example:
     * a width of 900 gives x 0–300 and x 300–900.
     */
    private static void initLibres() {
        // heuristique pour l'initialisation
        espacesLibres = new ArrayList<MonRectangle>();
        // on différencie explicitement les Dsa (premier tiers) du reste
        espacesLibres.add(new MonRectangle("lesDsa", 0, 0,
                espaceDeTravail.width / 3, espaceDeTravail.height, null));
        espacesLibres.add(new MonRectangle("leReste", espaceDeTravail.width / 3, 0,
                2 * espaceDeTravail.width / 3, espaceDeTravail.height, null));
    }

    public static synchronized void recalcule() {

        if (espacesOccupesPrecedemment == null) {
            espacesOccupesPrecedemment = new ArrayList<MonRectangle>();
        }
        // certains cas sont inutiles à recalculer
        if (espacesOccupes.size() == espacesOccupesPrecedemment.size()) {
            boolean continuer = true;
            int i = 0;
            while (i < espacesOccupes.size() && continuer) {
                continuer = espacesOccupes.get(i).equals(espacesOccupesPrecedemment.get(i));
                i++;
            }
            if (continuer) {
                return;
            }
        }
        espacesOccupesPrecedemment = new ArrayList<MonRectangle>();
        for (int i = 0; i < espacesOccupes.size(); i++) {
            // The snapshot stores new MonRectangle objects because run moves the live ones in
            // place with setBounds. Shared references would always compare equal.
            espacesOccupesPrecedemment.add(new MonRectangle(espacesOccupes.get(i)));
        }
        initLibres();
        for (int i = 0; i < espacesOccupes.size(); i++) {
            installe(espacesOccupes.get(i));
        }
    }

    public static synchronized void libere(CadreObjet leCadre) {
        for (int i = 0; i < espacesOccupes.size(); i++) {
            if (espacesOccupes.get(i).estAssocieA(leCadre)) {
                espacesOccupes.remove(i);
                recalcule();
            }
        }
    }

    public static void actionDemandee() {
        if (lesAgentsDeCadres == null) {
            return;
        }
        // Does nothing if no frame agent exists yet. Otherwise it flags every frame whose thread
        // is still alive, so it re-adjusts its place on its next cycle.
        for (int i = 0; i < lesAgentsDeCadres.size(); i++) {
            if (lesAgentsDeCadres.get(i).leThreadAssocie.isAlive()) {
                (lesAgentsDeCadres.get(i)).setMouvementEnCours();
            }
        }
    }

    public int getSatisfaction() {
        return satisfaction;
    }
}
