/*
 * Each agent follows one algorithm line and, on its own thread, registers itself in the shared
 * agent lists, then wakes every five seconds. When the mouse is over the line, it shows one of the
 * line's textual annotations, picked at random, in a popup above the line until the mouse leaves.
 * meurt ends the loop, after which the thread removes the agent from both lists. anime clears the
 * emphasis of every line agent's line, then emphasizes its own.
 */
package galraLor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.swing.Popup;
import javax.swing.PopupFactory;

public class AgentVisuLigne extends AgentVisu implements Runnable {

    private LigneAlgorithme maLigne;
    private Thread leThreadAssocie;
    /**
     * Shared by all line agents and created by the first constructor; agents are added and removed
     * only by their own threads in run, and desAccentueTous reads it under its lock.
     */
    private static ArrayList<AgentVisu> lesAgentsDeLignes;
    // pour savoir où est la souris
    private boolean sourisPresente = false;
    // pour la fin du thread
    private boolean actif = true;
    // pour mémoriser les annotations
    private Vector<Annotation> lesAnnotations;
    // variables liées à la présentation et aux commentaires
    private Popup lePopup;
    private CadrePopup leTextePopup;

    public AgentVisuLigne(LigneAlgorithme uneLigne, MacroInstruction saMacro) {
        super(uneLigne.leTexte);
        if (lesAgentsDeLignes == null) {
            lesAgentsDeLignes = new ArrayList<AgentVisu>();
        }

        if (lesAgents == null) {
            lesAgents = new ArrayList<AgentVisu>();
        }
        maLigne = uneLigne;
        Vector<Automate> lesAutomates = maLigne.getAutomatesLigne();
        lesAnnotations = new Vector<Annotation>();
        for (int i = 0; i < lesAutomates.size(); i++) {
            // The annotations of every automaton on the line go into one vector, so actionAgent
            // picks among all of them alike.
            lesAnnotations.addAll((maLigne.getAutomatesLigne().get(i)).getAnnotations());
        }

        leThreadAssocie = new Thread(this);
        // The thread is started last, once maLigne and lesAnnotations are set, because run and
        // actionAgent read them.
        leThreadAssocie.start();
    }

    public void run() {
        Collection<AgentVisu> c = lesAgents;
        synchronized (c) {
            c.add(this);
        }
        // Registration happens on the agent's thread, so right after the constructor returns the
        // agent may not yet be in either list.
        c = lesAgentsDeLignes;
        synchronized (c) {
            c.add(this);
        }
        // à partir de là c'est ma vie de thread propre !
        attendre();
        // mort de l'agent : il quitte les listes
        synchronized (c) {
            // Here c still refers to lesAgentsDeLignes, so the agent leaves that list first and
            // lesAgents afterwards.
            c.remove(this);
        }
        c = lesAgents;
        synchronized (c) {
            c.remove(this);
        }
    }

    private synchronized void attendre() {

        while (actif) {
            try {
                // Returns after five seconds or when meurt calls notifyAll; actionAgent sits in
                // finally, so it runs after every wake-up, including an interrupt and the wake-up
                // that ends the loop.
                wait(5000);
            } catch (InterruptedException exception) {
                GalraLor.debugOut("un agent reçoit une exception");
            } finally {
                actionAgent();
            }
        }

    }

    /**
     * Affiche une annotation textuelle de la ligne, tirée au hasard, tant que la souris
     * survole la ligne ou le texte affiché.
     */
    private void actionAgent() {
        if (!sourisPresente) {
            return;
        }
        if (GalraLor.getModeProjection()) {
            return;
        }
        if (lesAnnotations.isEmpty()) {
            return;
        }
        // The index lies between 0 and size minus 1 because Math.random() stays below 1; with 3
        // annotations, 0.7 gives 2.1, truncated to 2.
        int indice = (int) (Math.random() * lesAnnotations.size());
        indice = (int) (Math.random() * lesAnnotations.size());
        if (lesAnnotations.get(indice).isTextuel() && GestionMenu.isAnnotationTextuelle()) {
            PopupFactory factory = PopupFactory.getSharedInstance();

            leTextePopup = new CadrePopup(lesAnnotations.get(indice).getLeTexte(),
                    this);
            // le gestionnaire de souris : entrée/sortie
            leTextePopup.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseEntered(MouseEvent e) {
                    entree();
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    sortie();
                }
            });

            // The popup sits at the line's left edge, raised by its own height and kept at y 0 or
            // lower; a line at y 20 with a popup 50 high gives y 0.
            lePopup = factory.getPopup(maLigne, leTextePopup, maLigne.getLocationOnScreen().x,
                    Math.max(maLigne.getLocationOnScreen().y - leTextePopup.getHauteur(), 0));
            leTextePopup.validate();
            lePopup.show();
            // The listeners added above set sourisPresente from the popup, so the popup stays
            // shown while the mouse is over either the line or the popup text, checked once a
            // second.
            while (sourisPresente) {
                try {
                    wait(1000);
                } catch (InterruptedException e1) {
                }
            }
            lePopup.hide();
            return;
//  fin de la présentation
        }
    }

    public synchronized void meurt() {
        GalraLor.debugErr("Ce thread est vivant ? " + leThreadAssocie.isAlive());

        actif = false;
        // Wakes the thread waiting in attendre so the loop ends without waiting out the five
        // seconds.
        notifyAll();
    }

    /**
     * Returns without doing anything when no line agent has ever been built.
     */
    public static void desAccentueTous() {
        if (lesAgentsDeLignes == null) {
            return;
        }
        synchronized (lesAgentsDeLignes) {
            for (int i = 0; i < lesAgentsDeLignes.size(); i++) {
                ((AgentVisuLigne) lesAgentsDeLignes.get(i)).maLigne.desAccentue();
            }
        }
    }

    public LigneAlgorithme donneLigne() {
        return maLigne;
    }

    /* désaccentue toutes les lignes puis accentue celle de cet agent
     */
    public void anime() {
        if (!actif) {
            GalraLor.debugErr("Un agent inactif reçoit une demande d'animation !!!");
        }
        desAccentueTous();
        maLigne.accentue();
    }

    public void entree() {
        // Called from mouse listeners, such as those on the popup; the agent thread reads the flag
        // in actionAgent.
        sourisPresente = true;
    }

    public void sortie() {
        sourisPresente = false;
    }

    public LigneAlgorithme getMaLigne() {
        return maLigne;
    }
}
