package galraLor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Analyse syntaxique d'un algorithme : les tokens lus par litAlgorithme
 * sont confrontés aux automates de la grammaire, dont les transitions
 * déclenchent les actions sémantiques.
 * La première analyse cherche le chemin idéal à travers les automates, en
 * profondeur et avec retours arrière ; la seconde rejoue ce chemin, les
 * actions enregistrant alors le programme et son animation.
 */
public class AnalyseurAlgorithme {

	/**
	 * Les procédures et fonctions connues, prédéfinies comprises
	 */
	static ArrayList<Programme> proceduresConnues;

	/**
	 * Le chemin idéal trouvé par la première analyse, son premier pas au
	 * sommet. Il reste null pendant toute la première analyse.
	 */
	Stack<AutoProf> cheminIdealInverse;

	/**
	 * Les actions sémantiques de l'analyse en cours
	 */
	Actions actions;

	private static final int NB_PAS_MAXIMUM = 500000;
	private static final long TAILLE_PILE_RECHERCHE = 256L * 1024 * 1024;

	private Algorithme algorithme;
	private ArrayList<Automate> automates;
	private GalraLorAlgorithme laFenetre;
	private AfficheurAlgorithme unAfficheur;
	private HashMap<String, Automate> automatesParNom;
	private boolean blancSignificatif;

	// l'état de la recherche du chemin idéal
	private HashMap<List<Object>, Cadre> cadresConnus;
	private HashSet<List<Object>> echecs;
	private Stack<AutoProf> chemin;
	private int nbPas;
	private int positionLaPlusLoin;
	private LinkedHashMap<String, Integer> messagesLesPlusLoin;

	/**
	 * Un automate en cours de parcours. Les cadres forment la pile des
	 * appels de la recherche ; deux cadres égaux sont le même objet.
	 */
	private static final class Cadre {
		final Automate automate;
		final int ligne;          // l'état courant, moins un
		final Cadre appelant;     // null pour l'axiome
		final int colonne;        // la transition de l'appelant qui attend
		final int profondeur;     // la fin de cet automate
		final int entree;         // indice du token où l'automate a commencé

		Cadre(Automate unAutomate, int uneLigne, Cadre unAppelant, int uneColonne, int uneProfondeur, int unIndice) {
			automate = unAutomate;
			ligne = uneLigne;
			appelant = unAppelant;
			colonne = uneColonne;
			profondeur = uneProfondeur;
			entree = unIndice;
		}
	}

	/**
	 * Un pas du chemin idéal : la transition (etat, colonne, profondeur) de
	 * l'automate, franchie avec le token d'indice donné, mène à l'état attendu.
	 * Un AutoProf qui n'est pas un Pas marque l'entrée dans un automate.
	 */
	private static final class Pas extends AutoProf {
		final int colonne;
		final int indice;
		final int attendu;

		Pas(Automate automate, int ligne, int uneColonne, int profondeur, int unIndice, int etatAttendu) {
			super(automate, profondeur, ligne);
			colonne = uneColonne;
			indice = unIndice;
			attendu = etatAttendu;
		}
	}

	/**
	 * Ce que les actions modifient pendant un essai, pour le défaire si
	 * l'essai échoue
	 */
	private final class Sauvegarde {
		private final Pile laPile = (Pile) BaseActions.laPile.clone();
		private final int niveauIndentation = actions.niveauIndentation;
		@SuppressWarnings("unchecked")
		private final Stack<Integer> niveauxIndentation = (Stack<Integer>) actions.niveauxIndentation.clone();
		private final Pile laPileHauteurs = (Pile) actions.laPileHauteurs.clone();
		private final int sousProgrammeCourant = algorithme.sousProgrammeCourant;
		private final boolean departAnimationPossible = algorithme.departAnimationPossible;
		private final int nbSousProgrammes = algorithme.lesSousProgrammes.size();
		private final int[] nbLocales = new int[nbSousProgrammes + 1];
		private final int[] nbParametres = new int[nbSousProgrammes + 1];
		private final ArrayList<Programme> procedures = new ArrayList<Programme>(proceduresConnues);
		private final int nbClasses = Algorithme.lesClasses.size();
		private final String statutCourant = Resultat.statutCourant;
		private final Classe classeCourante = Resultat.classeCourante;

		Sauvegarde() {
			for (int i = 0; i <= nbSousProgrammes; i++) {
				nbLocales[i] = programme(i).variablesLocales.size();
				nbParametres[i] = programme(i).getParametres().size();
			}
		}

		private Programme programme(int i) {
			return (i == nbSousProgrammes) ? algorithme.programmeGlobal : algorithme.lesSousProgrammes.get(i);
		}

		void restaure() {
			BaseActions.laPile = laPile;
			actions.niveauIndentation = niveauIndentation;
			actions.niveauxIndentation = niveauxIndentation;
			actions.laPileHauteurs = laPileHauteurs;
			algorithme.lesSousProgrammes.subList(nbSousProgrammes, algorithme.lesSousProgrammes.size()).clear();
			algorithme.sousProgrammeCourant = sousProgrammeCourant;
			algorithme.departAnimationPossible = departAnimationPossible;
			for (int i = 0; i <= nbSousProgrammes; i++) {
				tronque(programme(i).variablesLocales, nbLocales[i]);
				tronque(programme(i).getParametres(), nbParametres[i]);
			}
			proceduresConnues.clear();
			proceduresConnues.addAll(procedures);
			tronque(Algorithme.lesClasses, nbClasses);
			Resultat.statutCourant = statutCourant;
			Resultat.classeCourante = classeCourante;
		}

		private void tronque(List<?> uneListe, int taille) {
			uneListe.subList(taille, uneListe.size()).clear();
		}
	}

	/**
	 * @param unAlgorithme l'algorithme lu
	 * @param lesAutomates les automates de la grammaire, l'axiome en premier
	 * @param uneFenetre la fenêtre qui recevra les messages d'erreur
	 */
	public AnalyseurAlgorithme(Algorithme unAlgorithme, ArrayList<Automate> lesAutomates, GalraLorAlgorithme uneFenetre) {
		algorithme = unAlgorithme;
		automates = lesAutomates;
		laFenetre = uneFenetre;
		algorithme.monAnalyseur = this;
		unAfficheur = new AfficheurAlgorithme(algorithme);
		automatesParNom = new HashMap<String, Automate>();
		for (Automate unAutomate : automates) {
			automatesParNom.put(unAutomate.getName(), unAutomate);
			blancSignificatif |= Arrays.asList(unAutomate.getColonnes()).contains("BLANC");
		}
		inscritProceduresPredefinies();
	}

	public AfficheurAlgorithme getUnAfficheur() {
		return unAfficheur;
	}

	/**
	 * Analyse le texte à partir d'un token, dans un état d'un automate. La
	 * première fois, cherche le chemin idéal ; ensuite, le rejoue.
	 *
	 * @param numeroAutomate le numéro de l'automate de départ, -1 pour l'axiome
	 * @param etatDeDepart l'état de départ (à partir de 1)
	 * @param indiceDeDepart l'indice du premier token
	 * @throws AnalyseurException si le texte ne suit pas la grammaire
	 */
	public void analyse(int numeroAutomate, int etatDeDepart, int indiceDeDepart) throws AnalyseurException {
		actions = new Actions();
		actions.razIndentations();
		Resultat.statutCourant = null;
		Resultat.classeCourante = null;
		Automate depart = automates.get(Math.max(numeroAutomate, 0));
		positionLaPlusLoin = -1;
		messagesLesPlusLoin = new LinkedHashMap<String, Integer>();
		if (cheminIdealInverse == null) {
			chercheCheminIdeal(new Cadre(depart, etatDeDepart - 1, null, -1, 0, indiceDeDepart), indiceDeDepart);
		} else {
			LigneAlgorithme.getAutomatesUtilises().clear();
			LigneAlgorithme.inscritAutomate(depart);
			rejoueCheminIdeal();
			unAfficheur.setNombreLignes(unAfficheur.getLignes().size());
		}
	}

	/**
	 * Première analyse : la recherche se fait dans un fil d'exécution dont la
	 * pile peut suivre la profondeur d'un long algorithme.
	 */
	private void chercheCheminIdeal(final Cadre depart, final int indice) throws AnalyseurException {
		Sauvegarde avantAnalyse = new Sauvegarde();
		cadresConnus = new HashMap<List<Object>, Cadre>();
		echecs = new HashSet<List<Object>>();
		chemin = new Stack<AutoProf>();
		nbPas = 0;
		final boolean[] trouve = new boolean[1];
		final Throwable[] probleme = new Throwable[1];
		Thread laRecherche = new Thread(null, new Runnable() {
			public void run() {
				try {
					trouve[0] = cherche(depart, indice);
				} catch (Throwable ex) {
					probleme[0] = ex;
				}
			}
		}, "analyse " + algorithme.sonFichier, TAILLE_PILE_RECHERCHE);
		laRecherche.start();
		while (laRecherche.isAlive()) {
			try {
				laRecherche.join();
			} catch (InterruptedException ex) {
				// l'agent de sécurité peut interrompre ce fil : on attend encore
			}
		}
		cadresConnus = null;
		echecs = null;
		if (probleme[0] != null)
			throw new RuntimeException(probleme[0]);
		if (!trouve[0]) {
			// les tables partagées ne gardent rien de l'algorithme refusé
			avantAnalyse.restaure();
			signaleErreur();
		}
		cheminIdealInverse = chemin;
	}

	/**
	 * Cherche, depuis ce cadre et ce token, un chemin qui mène à la fin du
	 * texte ; au retour, les pas du chemin trouvé sont empilés, le premier
	 * au sommet. On essaie les transitions dans l'ordre des colonnes et des
	 * profondeurs, puis la fin de l'automate, puis son prolongement s'il est
	 * récursif à gauche.
	 */
	private boolean cherche(Cadre cadre, int indice) {
		List<Object> configuration = Arrays.asList(cadre, indice, BaseActions.laPile.size(),
				actions.niveauIndentation, actions.niveauxIndentation.size());
		if (++nbPas > NB_PAS_MAXIMUM || echecs.contains(configuration))
			return false;
		Automate automate = cadre.automate;
		String[] colonnes = automate.getColonnes();
		int suivant = sauteTokensIgnores(indice);
		for (int colonne = 0; colonne < colonnes.length; colonne++) {
			Automate appele = automatesParNom.get(colonnes[colonne]);
			for (int profondeur = 1; profondeur <= automate.profondeurDuneTransition(cadre.ligne, colonne); profondeur++) {
				if (automate.etatSuivant(cadre.ligne, colonne, profondeur) == 0)
					continue;
				if (appele != null) {
					if (!dejaEntre(cadre, appele, suivant)
							&& cherche(cadre(appele, 0, cadre, colonne, profondeur, suivant), indice)) {
						chemin.push(new AutoProf(appele, 0, 0));
						return true;
					}
				} else if (suivant < algorithme.type.size() && correspond(colonnes[colonne], suivant)) {
					if (essaie(cadre, cadre.ligne, colonne, profondeur, suivant, suivant + 1, cadre.entree, suivant))
						return true;
				} else {
					noteEchec(suivant, suivant, null);
				}
			}
		}
		if (automate.getEtatTerminal()[cadre.ligne]) {
			if (cadre.appelant == null) {
				if (suivant == algorithme.type.size())
					return true;
				noteEchec(suivant, suivant, null);
			} else if (essaie(cadre.appelant, cadre.appelant.ligne, cadre.colonne, cadre.profondeur,
					indice - 1, indice, cadre.appelant.entree, suivant)) {
				return true;
			}
			// A -> A x | y : après y, on prolonge A par x
			int colonneRecursive = automate.estRecursif();
			if (colonneRecursive >= 0 && indice > cadre.entree)
				for (int profondeur = 1; profondeur <= automate.profondeurDuneTransition(0, colonneRecursive); profondeur++)
					if (automate.etatSuivant(0, colonneRecursive, profondeur) != 0
							&& essaie(cadre, 0, colonneRecursive, profondeur, indice - 1, indice, suivant, suivant))
						return true;
		}
		echecs.add(configuration);
		return false;
	}

	/**
	 * Franchit une transition de l'automate du cadre en exécutant ses
	 * actions, puis poursuit la recherche ; si elle échoue, tout ce que les
	 * actions ont modifié est restauré.
	 *
	 * @param indiceAction l'indice passé aux actions
	 * @param indiceSuite l'indice du token suivant
	 * @param position le token où l'analyse est arrivée, pour les erreurs
	 */
	private boolean essaie(Cadre cadre, int ligne, int colonne, int profondeur, int indiceAction, int indiceSuite,
			int entree, int position) {
		Sauvegarde avantEssai = new Sauvegarde();
		try {
			int etat = cadre.automate.utiliserEtatSuivant(algorithme, actions, ligne, colonne, indiceAction, profondeur);
			if (etat != 0 && cherche(cadre(cadre.automate, etat - 1, cadre.appelant, cadre.colonne, cadre.profondeur, entree),
					indiceSuite)) {
				chemin.push(new Pas(cadre.automate, ligne, colonne, profondeur, indiceAction, etat));
				return true;
			}
		} catch (AnalyseurException ex) {
			noteEchec(position, indiceAction, ex.getMessage());
		}
		avantEssai.restaure();
		return false;
	}

	private Cadre cadre(Automate automate, int ligne, Cadre appelant, int colonne, int profondeur, int entree) {
		List<Object> cle = Arrays.asList(automate, ligne, appelant, colonne, profondeur, entree);
		Cadre leCadre = cadresConnus.get(cle);
		if (leCadre == null) {
			leCadre = new Cadre(automate, ligne, appelant, colonne, profondeur, entree);
			cadresConnus.put(cle, leCadre);
		}
		return leCadre;
	}

	/**
	 * Un automate déjà commencé sur ce même token ne peut y être appelé à
	 * nouveau (récursivité à gauche)
	 */
	private boolean dejaEntre(Cadre cadre, Automate automate, int indice) {
		for (; cadre != null && cadre.entree == indice; cadre = cadre.appelant)
			if (cadre.automate == automate)
				return true;
		return false;
	}

	private int sauteTokensIgnores(int indice) {
		while (indice < algorithme.type.size()
				&& ((algorithme.type.get(indice).equals("BLANC") && !blancSignificatif)
						|| (algorithme.type.get(indice).equals("TABUL") && GalraLorBase.isIgnorerTabulations())))
			indice++;
		return indice;
	}

	/**
	 * Un mot clef correspond à la colonne de son symbole, les autres tokens à
	 * celle de leur type.
	 */
	private boolean correspond(String colonne, int indice) {
		String sonType = algorithme.type.get(indice);
		return colonne.equals(sonType.equals("TOKEN") ? algorithme.valeur.get(indice) : sonType);
	}

	/**
	 * Retient l'échec le plus avancé dans le texte, et les messages des
	 * actions qui l'ont refusé.
	 *
	 * @param position le token où l'analyse était arrivée
	 * @param indiceSignale le token à désigner à l'utilisateur
	 * @param message le message de l'exception levée par une action, ou null
	 */
	private void noteEchec(int position, int indiceSignale, String message) {
		if (position > positionLaPlusLoin) {
			positionLaPlusLoin = position;
			messagesLesPlusLoin.clear();
		}
		String marque = "AnalyseurException: ";
		if (position == positionLaPlusLoin && message != null && message.indexOf(marque) != -1)
			messagesLesPlusLoin.putIfAbsent(message.substring(message.indexOf(marque) + marque.length()), indiceSignale);
	}

	/**
	 * Dépose les messages de l'erreur la plus avancée dans la pile de la
	 * fenêtre, chacun suivi de la position du token fautif, puis lève
	 * l'exception.
	 */
	private void signaleErreur() throws AnalyseurException {
		int position = Math.max(0, Math.min(positionLaPlusLoin, algorithme.texte.size() - 1));
		if (messagesLesPlusLoin.isEmpty())
			messagesLesPlusLoin.put(GestionMenu.getLienRessources().handleGetObject("erreur_030")
					+ algorithme.texte.get(position), position);
		String marque = (String) GestionMenu.getLienRessources().handleGetObject("GalraLorAlgorithme.22");
		for (Map.Entry<String, Integer> unMessage : messagesLesPlusLoin.entrySet())
			laFenetre.pileMessages.push(unMessage.getKey() + marque + unMessage.getValue());
		throw new AnalyseurException("erreur_030$" + algorithme.texte.get(position), position);
	}

	/**
	 * Seconde analyse : les pas du chemin idéal sont rejoués dans l'ordre, et
	 * les automates utilisés inscrits pour les lignes de l'algorithme.
	 */
	private void rejoueCheminIdeal() throws AnalyseurException {
		while (!cheminIdealInverse.isEmpty()) {
			AutoProf unPas = cheminIdealInverse.pop();
			if (!(unPas instanceof Pas)) {
				if (!LigneAlgorithme.getAutomatesUtilises().contains(unPas.unAutomate))
					LigneAlgorithme.inscritAutomate(unPas.unAutomate);
				continue;
			}
			Pas lePas = (Pas) unPas;
			int etat = 0;
			try {
				etat = lePas.unAutomate.utiliserEtatSuivant(algorithme, actions, lePas.etat, lePas.colonne,
						lePas.indice, lePas.uneProfondeur);
			} catch (AnalyseurException ex) {
				noteEchec(lePas.indice, lePas.indice, ex.getMessage());
			}
			if (etat != lePas.attendu) {
				noteEchec(lePas.indice, lePas.indice, null);
				signaleErreur();
			}
		}
	}

	/**
	 * Inscrit, s'ils n'y sont pas, les opérateurs et les procédures de
	 * lecture et d'écriture qu'exécute Programme.execute.
	 */
	private static void inscritProceduresPredefinies() {
		if (proceduresConnues == null)
			proceduresConnues = new ArrayList<Programme>();
		for (Programme uneProcedure : proceduresConnues)
			if (uneProcedure.procedurePredefinie && uneProcedure.getAlgorithme() == null)
				return;
		String[] nombres = { "entier", "reel" };
		for (String operateur : new String[] { "+", "-", "*", ":" }) {
			inscritPredefinie("operateur" + operateur, "entier", "entier", "entier");
			inscritPredefinie("operateur" + operateur, "reel", "entier", "reel");
			inscritPredefinie("operateur" + operateur, "reel", "reel", "entier");
			inscritPredefinie("operateur" + operateur, "reel", "reel", "reel");
		}
		inscritPredefinie("operateur%", "entier", "entier", "entier");
		inscritPredefinie("operateur^", "entier", "entier", "entier");
		for (String operateur : new String[] { "<", ">", "<=", ">=", "=", "!=" })
			for (String premier : nombres)
				for (String second : nombres)
					inscritPredefinie("operateur" + operateur, "booleen", premier, second);
		for (String operateur : new String[] { "=", "!=" })
			for (String type : new String[] { "caractere", "pointeur" })
				inscritPredefinie("operateur" + operateur, "booleen", type, type);
		for (String operateur : new String[] { "&&", "||" })
			inscritPredefinie("operateur" + operateur, "booleen", "booleen", "booleen");
		inscritPredefinie("operateur-", "entier", "entier");
		inscritPredefinie("operateur-", "reel", "reel");
		inscritPredefinie("operateur!", "booleen", "booleen");
		for (String lecture : new String[] { GestionMenu.getLienRessources().getString("lire"), "saisir" })
			for (String type : new String[] { "entier", "reel", "caractere", "chaine" })
				inscritPredefinie(lecture, "void", type);
		for (String ecriture : new String[] { GestionMenu.getLienRessources().getString("ecrire"), "afficher" })
			for (String type : new String[] { "entier", "reel", "caractere", "chaine", "booleen" })
				inscritPredefinie(ecriture, "void", type);
	}

	private static void inscritPredefinie(String nom, String typeResultat, String... typesParametres) {
		Programme laProcedure = new Programme(typeResultat.equals("void") ? "procedure" : "fonction", null,
				typeResultat, 0);
		laProcedure.procedurePredefinie = true;
		laProcedure.inscritNom(nom);
		for (String type : typesParametres)
			laProcedure.inscritParametre(new TypeVariable(type, null));
		proceduresConnues.add(laProcedure);
	}

	/**
	 * Après le chargement réussi d'un algorithme, retire les procédures
	 * restées d'une première analyse qui n'a pas été suivie d'une seconde
	 * (un chargement échoué). Les prédéfinies et les entêtes sans corps
	 * restent.
	 */
	static void nettoieListeProceduresConnues() {
		for (int i = 0; i < proceduresConnues.size(); i++) {
			Programme uneProcedure = proceduresConnues.get(i);
			if (uneProcedure.getAlgorithme() != null && !uneProcedure.procedurePredefinie && !uneProcedure.phase2)
				proceduresConnues.remove(i--);
		}
	}
}
