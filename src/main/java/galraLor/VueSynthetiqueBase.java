package galraLor;

import java.awt.Dimension;
import java.util.ArrayList;

public abstract class VueSynthetiqueBase extends CadreObjet {
    private Resultat objetAssocie;
    protected int nbEtages;
    protected int hauteurMaximale; // pour redimensionnement
    private int nbLignes; // lignes de bulles, comptées au premier redimensionnement qui suit montre
    private static ArrayList<VueSynthetiqueBase> lesVues = new ArrayList<VueSynthetiqueBase>();
    protected ArrayList<Fleche> lesFleches;

    protected abstract void organiseBulles();

    public VueSynthetiqueBase(Classe cetteClasse) {
        super("tableau");
        this.objetAssocie = cetteClasse.objetAssocie;
        this.setTitle(cetteClasse.getName());
        lesVues.add(this);
    }

    // une vue fermée quitte la liste des vues, montre l'y remet
    @Override
    public void dispose() {
        super.dispose();
        lesVues.remove(this);
    }

    public static void actualise() {
        // Every registered view must be a VueSynthetique, or the cast fails.
        for (int i = 0; i < lesVues.size(); i++)
            ((VueSynthetique) lesVues.get(i)).montre();
    }


    public void montre() {
        if (!lesVues.contains(this)) lesVues.add(this);
        // vide le contenu
        removeAll();
        nbLignes = 0;
        lesFleches = new ArrayList<Fleche>();

        int cpt = 0;
        // Index 0 is never turned into a bulle.
        for (int i = 1; i < objetAssocie.sonImage.size(); i++)
            if (objetAssocie.sonImage.getImage(i) != null) {
                add(new Bulle(objetAssocie, i, (VueSynthetique) this));
                cpt++;
            }


        // With no bulle the view is neither organised nor made visible.
        if (cpt == 0) return; // aucune bulle?

        // une fois les bulles ajoutées, il faut évaluer la position
        organiseBulles();
        setLayout(null);

        // libérer l'agent de sa position actuelle
        // et lui demander d'en chercher une autre
        if (monAgent != null) {
            AgentVisuCadre.libere(this);
            // recherche une bonne position
            monAgent.chercheUneBonnePlace(this);
        }
        setVisible(true);
    }

    @Override
    public void setSize(Dimension laDimension) {
        super.setSize(laDimension);
        // la taille des bulles change avec la taille de la fenêtre
        int largeurBulle = getWidth() / nbEtages;
        // Counted once after each montre, since montre resets nbLignes to 0, and it needs at least
        // one bulle. Example: hauteurMaximale 300 and a first bulle 50 high give 6 lines.
        if (nbLignes == 0) nbLignes = hauteurMaximale / getComponent(0).getHeight();
        int hauteurBulle = getHeight() / nbLignes;

        for (int i = 0; i < getComponentCount(); i++)
            getComponent(i).setSize(largeurBulle, hauteurBulle);
    }

    protected void ajouteFleche(Bulle b1, Bulle b2) {
        lesFleches.add(new Fleche(b1, b2));
    }

    public ArrayList<Fleche> getLesFleches() {
        return lesFleches;
    }

    public int getNbEtages() {
        return nbEtages;
    }
}
