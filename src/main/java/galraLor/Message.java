/*
 * Shows a loading window with the file name in its title label, a waiting label below, and a strip
 * of one-pixel red bars that turn green as loading advances. Call setNbAlgos before avance,
 * because avance divides by twice that count. run only makes the frame visible, so an instance can
 * be handed to a thread to show it.
 */
package galraLor;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;


public class Message extends Frame implements Runnable {

    private static final long serialVersionUID = 6421312097456906273L;
    private Label titre, attente;
    private Canvas[] barrettes;
    private int nbAlgos, nbBarrettesVertes;
    private String debutTitre;
    private Panel lesBarrettes;

    public Message(String nomFichier) {
        super();
        setFocusableWindowState(false);
        debutTitre = "GalraLor. "
                + (String) GestionMenu.getLienRessources().handleGetObject("chargementEnCours")
                + " ";
        setIconImage(GalraLorBase.laFenetrePrincipale.getIconImage());
        titre = new Label(debutTitre + nomFichier, Label.CENTER);
        attente = new Label((String) GestionMenu.getLienRessources().handleGetObject(
                "attente"), Label.CENTER);

        int largeur = (int) getToolkit().getScreenSize().getWidth();
        int hauteur = (int) getToolkit().getScreenSize().getHeight();
        // Sets the window to a third of the screen width and a seventh of its height, placed three
        // sevenths down; for example, a 1920x1080 screen gives 640x154 at (640, 462).
        int largeurMessage = largeur / 3;
        int hauteurMessage = hauteur / 7;
        setLocation(largeurMessage, hauteurMessage * 3);
        int largeurBarrette = 1;
        largeurMessage = (largeurMessage / largeurBarrette) * largeurBarrette;

        // Because each bar is one pixel wide, there is one bar per pixel of message width.
        barrettes = new Canvas[largeurMessage / largeurBarrette];
        setSize(largeurMessage, hauteurMessage);
        lesBarrettes = new Panel();
        setLayout(new BorderLayout());
        add(titre, BorderLayout.NORTH);
        add(lesBarrettes, BorderLayout.CENTER);
        add(attente, BorderLayout.SOUTH);
        setTitle("GalraLor");
        lesBarrettes.setLayout(new GridLayout(1, barrettes.length));
        for (int i = 0; i < barrettes.length; i++) {
            barrettes[i] = new Canvas();

            barrettes[i].setSize(largeurBarrette, hauteurMessage / 3);
            barrettes[i].setBackground(Color.red);
            lesBarrettes.add(barrettes[i]);
        }
        nbBarrettesVertes = 0;
        pack();
    }

    public void setNbAlgos(int nb) {
        nbAlgos = nb;
    }

    public void avance() {
        for (int i = nbBarrettesVertes; i < nbBarrettesVertes
                + (barrettes.length / (nbAlgos * 2)); i++) {
            barrettes[i].setBackground(Color.green);
            // Hiding and re-showing the bar makes it redraw in its new colour.
            barrettes[i].setVisible(false);
            barrettes[i].setVisible(true);
        }
        nbBarrettesVertes += barrettes.length / (nbAlgos * 2);
    }

    public void setNomFichier(String leNom) {
        this.titre.setText(debutTitre + leNom);
    }

    public void run() {
        this.setVisible(true);
    }
}
