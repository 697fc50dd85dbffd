package galraLor;

import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.util.ArrayList;

/**
 * composant graphique qui gère l'affichage de l'algorithme dans la
 * fenetre principale (ou si l'on veut la fond d'écran)
 * 
 */

public class AfficheurAlgorithme extends ScrollPane {
  private static final long serialVersionUID = -6621061443856433691L;
  /**
   * les lignes de l'algorithme affiché
   */

  private ArrayList<LigneAlgorithme> lesLignes;
  /**
   * l'algorithme affiché
   */
  Algorithme algorithmeExamine;

  private int lgMax;
  // longueur de la plus longue ligne ajoutée

  private int noLigne;
  // numéro de la prochaine ligne ajoutée

  /**
   * cet objet de type Panel est contenu par le ScrollPane et permet tous
   * les ajouts de lignes et les repaint grâce à une disposition en
   * GridLayout
   */
  private Panel conteneur;

  public AfficheurAlgorithme(Algorithme unAlgorithme) {
    super(ScrollPane.SCROLLBARS_AS_NEEDED);
    algorithmeExamine = unAlgorithme;
    lesLignes = new ArrayList<LigneAlgorithme>();
    lgMax = 0;
    noLigne = 1;
    conteneur = new Panel();
    add(conteneur);
    conteneur.setFont(GestionMenu.getFont());
    setFont(GestionMenu.getFont());
  } // constructeur AfficheurAlgorithme

  public void effaceTout() {
    for (int i = 0; i < lesLignes.size(); i++)
      lesLignes.get(i).efface();
  } // effaceTout

  /**
   * ajoute une ligne de l'algorithme ainsi que sa représentation graphique
   * préparée par LigneAlgorithme. La ligne est ajoutée à l'objet Panel qu'il
   * contient
   * 
   * @param depart position de départ de la ligne
   * @param limite position limite de la ligne
   */
  public void ajouteLigne(int depart, int limite) {
    try {
      lesLignes.add(new LigneAlgorithme(algorithmeExamine, depart, limite,
          noLigne++, this));
      conteneur.add(lesLignes.get(lesLignes.size() - 1));
      if ((limite - depart) > lgMax) {
        lgMax = limite - depart; 
      }
    } catch (Exception ex) {
      GalraLor.debugOut("Probleme dans ajouteLigne " + ex);
    }
  } // ajouteLigne


  public void setNombreLignes(int nb) {
    GridLayout leLayout = new GridLayout(nb, 1);
    conteneur.setLayout(leLayout);
  } // setNombreLignes

  public ArrayList<LigneAlgorithme> getLignes() {

    return lesLignes;
  } // getLignes

  /**
   * Cette série de méthodes permettent de répercuter sur 
   * les lignes la sélection d'un style ou d'une taille
   * dans le menu Gestion générale des Fontes
   *  @see #setFont(String nomDeFonte) 
   *  @see #setStyle(int leStyle) 
   *  @see #setTaille(int laTaille)
   * 
   */
  public void setFont(String nomDeFonte) {
    GestionMenu.setFont(nomDeFonte);
    repeindreLignes();
  }

  public void setStyle(int leStyle) {
    GestionMenu.setStyle(leStyle);
    repeindreLignes();
  }

  public void setTaille(int laTaille) {
    GestionMenu.setTaille(laTaille);
    repeindreLignes();
  }

  private void repeindreLignes() {
    conteneur.setFont(GestionMenu.getFont());
    for (int i = 0; i < conteneur.getComponentCount(); i++) {
      LigneAlgorithme laLigne = (LigneAlgorithme) conteneur.getComponent(i);
      laLigne.setSize(GalraLorBase.laFenetrePrincipale.getWidth(),
            getFontMetrics(GestionMenu.getFont()).getHeight() +2);
      }
    GalraLorBase.laFenetrePrincipale.pack();
  } // repeindreLignes

  public void paint(Graphics cg) {
    for (int i = 0; i < conteneur.getComponentCount(); i++) {
      conteneur.getComponent(i).repaint();
      }
  } // paint
} // Class AfficheurAlgorithme
