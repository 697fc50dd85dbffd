/*
 * Drives the File menu of a window started once on the small test grammar, and checks what each
 * action leaves in the shared static state: the loaded automata, the keyword tokens, the window
 * title and the loaded algorithms. Because the window and that state are shared, some tests set
 * static fields such as the automata list or the samples file first, to pick which path the menu
 * action takes. Actions that open file or sample dialogs are clicked in the background and
 * answered with Ihm.choisit or a window-closing event. Quitting is tested in a child JVM, since it
 * ends the process.
 */
package galraLor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Le menu Fichier, sur la petite grammaire de test. */
class MenuFichierTest {
	static final String DOSSIER = "src/test/resources/analyse/";
	static GalraLor laFenetre;

	@BeforeAll
	static void demarre() {
		laFenetre = Ihm.demarre(DOSSIER + "petit.grammaire", DOSSIER + "petit.dat", null);
	}

	/**
	 * Concatenates every automaton's XML so that two states of the grammar can be compared as one
	 * string.
	 */
	static String automates() {
		return GalraLorBase.automates.stream().map(Automate::toXml).reduce("", String::concat);
	}

	@Test
	void ouvrirUneGrammaireTexteEtSesMotsClefs() throws Exception {
		// elle efface les algorithmes chargés, même après une carte d'erreur
		assertNotNull(Ihm.ouvre(DOSSIER + "inattendu.alg"));
		// The error card from the first file must not stop the next one, which opens without an
		// error and is later cleared by the grammar load.
		assertNull(Ihm.ouvre(DOSSIER + "essai.alg"));
		// Clearing the list proves the new load rebuilds it, rather than finding the automata from
		// the startup load.
		GalraLorBase.automates = null;
		// The click runs in the background so the two file choosers it opens, grammar then
		// keywords, can be answered in that order before Ihm.fin(t).
		var t = Ihm.clicEnFond(Ihm.element(0, 0, 0));
		Ihm.choisit(DOSSIER + "petit.grammaire");
		Ihm.choisit(DOSSIER + "petit.dat");
		Ihm.fin(t);
		assertEquals("petit", GalraLorBase.automates.get(0).getName());
		assertEquals(8, GalraLorBase.automates.size());
		// Index 6 of the token table must hold the keyword read from petit.dat.
		assertEquals("AFFECT", MonStreamTokenizer.getLesTokens()[6]);
		assertTrue(laFenetre.getTitle().endsWith("petit"));
		assertTrue(Ihm.element(0, 1).isEnabled());
		assertTrue(laFenetre.lesAlgorithmesCharges.isEmpty());
	}

	@Test
	void sauverPuisChargerLaGrammaire() throws Exception {
		// Snapshot taken before the save, so the reload can be compared with it.
		String avant = automates();
		Path xml = Path.of("petit.xml");
		try {
			Ihm.clic(Ihm.element(0, 0, 2));
			// The save writes petit.xml into the working directory in ISO-8859-1, and it must
			// include the named automaton.
			assertTrue(Files.readString(xml, java.nio.charset.StandardCharsets.ISO_8859_1).contains("<nom>affectation</nom>"));
			Ihm.chargeGrammaire("petit.xml");
		} finally {
			// The file is deleted even if an assertion fails, so later tests never see a stale
			// petit.xml.
			Files.deleteIfExists(xml);
		}
		assertEquals(avant, automates());
		assertEquals("GalraLor. petit", laFenetre.getTitle());
	}

	@Test
	void ouvrirUnAlgorithmeParLaBoiteDeFichiers() throws Exception {
		GalraLorBase.exemples = "ExemplesGalraLor.xml";
		// Both fields are set so the samples dialog shows before the file chooser.
		laFenetre.premierAlgorithmeCharge = true;
		var t = Ihm.clicEnFond(Ihm.element(0, 1));
		// la boîte des exemples vient d'abord : l'utilisateur la ferme sans choisir
		GestionExemples exemples = Ihm.attend(GestionExemples.class);
		// Closing is posted to the event queue, which leaves this thread free to answer the file
		// chooser that follows.
		java.awt.EventQueue.invokeLater(() -> exemples.dispatchEvent(new WindowEvent(exemples, WindowEvent.WINDOW_CLOSING)));
		Ihm.choisit(DOSSIER + "essai.alg");
		Ihm.fin(t);
		assertEquals("essai.alg", laFenetre.lesAlgorithmesCharges.get(0).sonFichier);
		assertNotNull(Ihm.sousMenu(GestionMenu.menuBar.getMenu(2), "essai.alg"));
	}

	/** un scénario sans ligne de fichiers, ou qui nomme un fichier absent, est signalé ; l'algorithme choisi ensuite est ouvert seul */
	@Test
	void unScenarioQuiEchoueEstSignale() throws Exception {
		String absent = GestionMenu.getLienRessources().getString("fichierAbsent");
		// String.valueOf turns a null result into "null", which fails the check, so each of the
		// three scenarios must return the missing-file message.
		for (String scenario : new String[] { "commentaires.sce", "ligneVide.sce", "manque.sce" })
			assertTrue(String.valueOf(Ihm.ouvre(DOSSIER + scenario)).contains(absent), scenario);
		// With no samples file set, the click leads straight to the file chooser.
		GalraLorBase.exemples = null;
		var t = Ihm.clicEnFond(Ihm.element(0, 1));
		Ihm.choisit(DOSSIER + "essai.alg");
		Ihm.fin(t);
		assertNotNull(Ihm.sousMenu(GestionMenu.menuBar.getMenu(2), "essai.alg"));
		assertNull(Ihm.charge("blancs.alg"));
	}

	/** -algorithm x.alg, sans '/' : le fichier du répertoire de travail */
	@Test
	void ouvrirUnAlgorithmeNommeSansChemin() throws Exception {
		Path copie = Path.of("sansChemin.alg");
		try {
			Files.copy(Path.of(DOSSIER + "essai.alg"), copie);
			// A bare name with no '/' is found in the working directory; once the copy is deleted,
			// loading the same name must fail.
			assertNull(Ihm.ouvre("sansChemin.alg"));
		} finally {
			Files.deleteIfExists(copie);
		}
		assertNotNull(Ihm.charge("sansChemin.alg"));
	}

	/** Quitter termine le programme avec le code 0 : on le lance dans un autre processus */
	@Test
	void quitter() throws Exception {
		// The child runs Quitte with the same java binary and classpath, with its output sent to
		// this console.
		Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), Quitte.class.getName()).inheritIO().start();
		// The wait is capped at 60 seconds, so a hang fails the test.
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
	}

	static class Quitte {
		public static void main(String[] args) {
			try {
				Ihm.demarre(DOSSIER + "petit.grammaire", DOSSIER + "petit.dat", null);
				Ihm.clic(Ihm.element(0, 2));
			} finally {
				// A Quit that returns or throws reaches this line, and exit code 2 then fails the
				// parent's check for 0; a working Quit ends the process with 0 first.
				System.exit(2);
			}
		}
	}
}
