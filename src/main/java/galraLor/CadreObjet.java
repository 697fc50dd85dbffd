package galraLor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

/**
 * Cadre dans lequel on affiche un ou plusieurs objets.
 * 
 */
public class CadreObjet extends Frame {

	private static final long serialVersionUID = 7661468531028712427L;

	/**
	 * Largeur du cadre si l'utilisateur ne le redimensionne pas ou ne le
	 * déplace pas.
	 */
	private int largeurIdeale;

	/**
	 * Hauteur du cadre si l'utilisateur ne le redimensionne pas ou ne le
	 * déplace pas.
	 */
	private int hauteurIdeale;

	/**
	 * Largeur minimale du cadre, calculée lorsque sa mise en page est une
	 * grille.
	 */
	private int largeurMinimale;

	/**
	 * Hauteur minimale du cadre, calculée lorsque sa mise en page est une
	 * grille.
	 */
	private int hauteurMinimale;

	/**
	 * Pointeur vers l'ensemble des instances de la classe.
	 */
	static private ArrayList<CadreObjet> lesCadres;
	/**
	 * Agent de contrôle des déplacements de la fenêtre.
	 */
	protected AgentVisuCadre monAgent;

	/**
	 * @return Renvoie l'agent de surveillance du cadre.
	 */
	public AgentVisuCadre getMonAgent() {
		return monAgent;
	}

	/**
	 * Compte des créations de cadre, sert à nommer l'agent de chaque cadre.
	 */
	static private int numeroCadre = 0;

	/**
	 * Type du cadre.
	 */
	private String sonType;

	/**
	 * Composants actifs de ce cadre, le moins récemment actif en tête de
	 * liste.
	 */
	public ArrayList<ObjetVisuel> lesComposantsActifs;

	/**
	 * Icônes du cadre, choisies selon la satisfaction de son agent.
	 */
	static private Image iconeBase;
	static private Image iconeJaune;
	static private Image iconeRouge;

	/**
	 * Crée un cadre du type spécifié.
	 */
	public CadreObjet(String typeCadre) {
		super();
                // The frame is shown without taking keyboard focus away from other windows.
                setFocusableWindowState(false);
		// The base icon is read once from the explanations window and then shared by every frame,
		// because the icon fields are static.
		if (iconeBase == null)
			iconeBase = GalraLorOutils.lesExplications.getIconImage();
		setIconImage(iconeBase);
		lesComposantsActifs = new ArrayList<ObjetVisuel>();
		sonType = typeCadre;
		// The first frame built creates the shared list. Every frame joins it at construction,
		// before it is ever shown.
		if (lesCadres == null)
			lesCadres = new ArrayList<CadreObjet>();
		lesCadres.add(this);
		addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				LigneAlgorithme.algorithmeAnime.sonAnimation.animeLigne();
			}
		});
		addComponentListener(new ComponentAdapter() {
			public void componentMoved(ComponentEvent e) {
				// The listener keeps place and taille up to date. The agent checks are needed
				// because the agent only exists after the first setVisible call.
				place = ((Component) e.getSource()).getLocation();
						if (monAgent!=null) monAgent.setMouvementEnCours();
			}
			public void componentResized(ComponentEvent e) {
				taille = ((Component) e.getSource()).getSize();
				if (monAgent!=null) monAgent.setMouvementEnCours();
			}
			public void componentHidden(ComponentEvent e) {
				// Hiding a frame repaints all frames and the drawing window, so the display no
				// longer shows the hidden frame.
				repeindre();
			}
		});
	} // Fin du constructeur du cadre.

	/**
	 * Ferme le cadre, le retire de la liste des cadres et fait mourir son
	 * agent de contrôle.
	 */
	public void dispose() {
		super.dispose();
		// Removal is synchronized on the shared list. elimineCadres counts on dispose taking the
		// frame out of lesCadres.
		synchronized (lesCadres) {
			lesCadres.remove(this);
		}
		if (monAgent != null)
			monAgent.meurt();
	}

	/**
	 * Mémorise la largeur et la hauteur en cours, remet dans la liste des
	 * cadres un cadre fermé puis remontré, crée l'agent de surveillance s'il
	 * n'existe pas encore, et prépare les icônes.
	 * 
	 */
	public void setVisible(boolean arg) {
		// A frame disposed earlier is put back in the list when it is shown again.
		synchronized (lesCadres) {
			if (arg && !lesCadres.contains(this))
				lesCadres.add(this);
		}
		// The ideal size is taken again on every call, so it is the size set just before showing
		// or hiding.
		largeurIdeale = getWidth();
		hauteurIdeale = getHeight();

		// The class name is compared as text, so only an exact GridLayout matches, not a subclass.
		// For example, a minimum width of 40 with 3 columns gives 120.
		if (getLayout()!=null && getLayout().getClass().toString().equals("class java.awt.GridLayout")) {
			largeurMinimale = ObjetVisuelElementaire.getLargeurMinimale()
					* ((GridLayout) getLayout()).getColumns();
			hauteurMinimale = ObjetVisuelElementaire.getHauteurMinimale()
					* ((GridLayout) getLayout()).getRows();
		}
		// The agent is created only once. Its name is the type followed by the counter value
		// before the increment, so the first "x" frame gets "x0".
		if (monAgent == null)
			monAgent = new AgentVisuCadre(this, sonType + numeroCadre++);
		super.setVisible(arg);
		// Rend visibles tous les composants de la fenêtre, sauf pour les
		// cadres de type "dsa".
		if (!sonType.equals("dsa"))
			for (int i = 0; i < getComponentCount(); i++)
				getComponent(i).setVisible(arg);
		// The colour icons are drawn once, after super.setVisible(true), because createImage
		// returns null for a frame that is not displayable.
		if (arg) {
			if (iconeJaune == null) {
				iconeJaune = createImage(10, 10);
				Graphics cg = iconeJaune.getGraphics();
				cg.setColor(Color.yellow);
				cg.fillRect(0, 0, 10, 10);
			} // Fin de la définition de l'icône utilisée quand l'agent est
			// moyennement satisfait.
			if (iconeRouge == null) {
				iconeRouge = createImage(10, 10);
				Graphics cg = iconeRouge.getGraphics();
				cg.setColor(Color.red);
				cg.fillRect(0, 0, 10, 10);
			} // Fin de la définition de l'icône utilisée quand l'agent est
			// peu satisfait.
		} // Fin du traitement des icônes, le même pour tous les cadres.
	} // Fin de la méthode active la visualisation dans le cadre.

	/**
	 * Repeint tous les cadres et leurs composants, et rafraîchit la zone de
	 * dessin.
	 */
	synchronized protected void repeindre() {
		// Every registered frame is repainted, not only this one.
		synchronized (lesCadres) {
			for (int i = 0; i < lesCadres.size(); i++) {
				CadreObjet leCadre = lesCadres.get(i);
				for (int j = 0; j < leCadre.getComponentCount(); j++)
					leCadre.getComponent(j).repaint();
				leCadre.repaint();
			}
		}
		GalraLorBase.laFenetreDeDessin.repaint();
	} // Fin de la méthode repeindre.

	/**
	 * Indique que le composant spécifié en paramètre vient d'agir. Hors
	 * grille, au-delà de 6 composants actifs, le composant actif le moins
	 * récemment repasse en minuscule.
	 * 
	 * @param unComposant
	 *            Composant qui vient d'agir.
	 */
	public void setMajuscule(ObjetVisuel unComposant) {
		// S'il est déjà dans la liste, on le remet en fin de liste.
		for (int i = 0; i < lesComposantsActifs.size(); i++) {
			// Moving an existing entry to the end keeps the list ordered from least to most
			// recently active. This path returns without validate().
			if (unComposant.equals(lesComposantsActifs.get(i))) {
				lesComposantsActifs.remove(i);
				lesComposantsActifs.add(unComposant);
				return;
			}
		}
		lesComposantsActifs.add(unComposant);
		// Pas de limite pour un cadre en grille.
		if (getLayout().getClass().getName().equals("java.awt.GridLayout"))
			return;
		// Pour garder la fenêtre stable, on limite à 6 le nombre de composants
		// actifs.
		if (lesComposantsActifs.size() > 6) {
			ObjetVisuel leComposant = lesComposantsActifs.get(0);
			leComposant.setMinuscule();
			lesComposantsActifs.remove(0);
			leComposant.repaint();
		}
		validate();
	} // Fin de la méthode setMajuscule d'un CadreObjet.

	/**
	 * Choisit l'icône du cadre selon la satisfaction de l'agent visuel (rouge
	 * jusqu'à 50, jaune jusqu'à 70, icône de base au-delà), puis dessine les
	 * composants et les flèches.
	 */
	public void paint(Graphics cg) {
		// A satisfaction of 50 or less gives red, 51 to 70 gives yellow, and anything above 70
		// gives the base icon.
		int satisfaction = monAgent.getSatisfaction();
		setIconImage((satisfaction <= 50) ? iconeRouge : (satisfaction <= 70)	? iconeJaune : iconeBase);
		paintComponents(cg);
		// The arrows are drawn offset by this frame's screen position.
		if (GalraLorBase.laFenetreDeDessin != null)
			GalraLorBase.laFenetreDeDessin.dessineFleches(cg,
					this.getLocation().x, this.getLocation().y);
	} // Fin de la méthode paint d'un CadreObjet.

	/**
	 * Libère et ferme tous les cadres, sauf la fenêtre des affichages ; chaque
	 * cadre fermé quitte la liste.
	 */
	public static void elimineCadres() {
		if (lesCadres != null) {
			AgentVisuCadre.actionDemandee();
			// i-- is needed because dispose removes the frame from lesCadres, which shifts the
			// next frame into index i. The display window is skipped and stays in the list.
			for (int i = 0; i < lesCadres.size(); i++) {
				CadreObjet leCadre = lesCadres.get(i);
				if (leCadre != GestionMenu.fenetreAffichages) {
					AgentVisuCadre.libere(leCadre);
					FondEcran.elimineFleches(leCadre);
					leCadre.dispose();
					i--;
					GalraLorBase.laFenetreDeDessin.repaint();
				}
			}
		}
	}

	/**
	 * Renvoie la hauteur que devrait avoir la fenêtre dans le cas où l'usager
	 * ne la modifierait pas.
	 * 
	 * @return La hauteur idéale de la fenêtre.
	 */
	public int getHauteurIdeale() {
		return hauteurIdeale;
	}

	/**
	 * Renvoie la hauteur minimale de la fenêtre.
	 * 
	 * @return La hauteur minimale de la fenêtre.
	 */
	public int getHauteurMinimale() {
		return hauteurMinimale;
	}

	/**
	 * Renvoie la largeur que devrait avoir la fenêtre dans le cas ou l'usager
	 * ne la modifierait pas.
	 * 
	 * @return La largeur idéale de la fenêtre.
	 */
	public int getLargeurIdeale() {
		return largeurIdeale;
	}

	/**
	 * Renvoie la largeur minimale de la fenêtre.
	 * 
	 * @return La largeur minimale de la fenêtre.
	 */
	public int getLargeurMinimale() {
		return largeurMinimale;
	}

	/**
	 * These fields are package-visible and only written by the component listener.
	 */
	Point place;
	Dimension taille;

} // Fin de la classe CadreObjet.
