package galraLor;

import java.awt.CardLayout;
import java.util.ArrayList;

/**
 * extension de GalraLorAlgorithme
 * Ses méthodes sont utilisées grâce aux boutons 
 * du panneau des algorithmes et de la barre des outils.
 * Elles sont également utilisées au démarrage.
 * 
 */

public class GalraLorOutils extends GalraLorAlgorithme {
  private static final long serialVersionUID = -445237120116169142L;
  public static Explications lesExplications;
  /**
   * permet de montrer de façon exclusive l'un des morceaux du 
   * panneau des algorithmes (d'où le panneau d'explications)
   */
  public void montre(String sonNom) {
    ((CardLayout)getLayout()).show(this,sonNom);
    lesExplications.montre(sonNom);
    nomFichierMontre=sonNom;
    animationPossible.setEnabled(algorithmeCourant()!=null?algorithmeCourant().departAnimationPossible:false);
  }

  private Algorithme algorithmeCourant() {
    for (int i=0 ; i<lesAlgorithmesCharges.size() ; i++) {
      Algorithme cetAlgorithme=lesAlgorithmesCharges.get(i);
      if (cetAlgorithme.sonFichier.equals(nomFichierMontre)) { return cetAlgorithme;}
    }
    return null;
  }
  /**
   * lance l'animation de l'algorithme montré dans le panneau des algorithmes
   */
  public void animation() {
        if (algorithmeCourant()!=null) {
				LigneAlgorithme.algorithmeAnime=algorithmeCourant();
				animationPossible.setEnabled(false);
				animationEnCours=true;
      	algorithmeCourant().sonAnimation.anime();
        }
  }
  /**
   * requiert l'arrêt des animations
   */
  public void arret() {
			if (Instruction.pileAppels!=null) {
				while (!Instruction.pileAppels.isEmpty()) {
					Instruction.leProgrammeCourant.razVariables();
					for (int i=0 ; i < 3 ; i++) { // enleve les infos sur l'appel de pile
								Instruction.pileAppels.pop();
								}
					// le programme appelant se trouve sous les infos d'appel
					Instruction.leProgrammeCourant=(Programme)Instruction.pileAppels.pop();
				   }
			}
			if (Instruction.leProgrammeCourant!=null) { Instruction.leProgrammeCourant.razVariables(); }
			if ((LigneAlgorithme.algorithmeAnime!=null) &&
				(LigneAlgorithme.algorithmeAnime.sonAnimation!=null)) {
						LigneAlgorithme.algorithmeAnime.sonAnimation.macroCourante=0;
						LigneAlgorithme.algorithmeAnime.sonAnimation.
													   instructionCourante=0;
			}
			for (Algorithme lAlgorithme : lesAlgorithmesCharges) // les boucles pour recommencent, dans chaque algorithme d'un scénario
				if (lAlgorithme.monAnalyseur.actions.lesBlocsPour!=null)
					for (Bloc leBloc : lAlgorithme.monAnalyseur.actions.lesBlocsPour) ((BlocPour)leBloc).blocCommence=false;
			FondEcran.lesFleches=new ArrayList<>();
			CadreObjet.elimineCadres();
            animationEnCours=false;
            animationPossible.setEnabled(algorithmeCourant()!=null?algorithmeCourant().departAnimationPossible:false);
       		AgentVisuLigne.desAccentueTous();	// réinitialise les agents visuels
  }
}
