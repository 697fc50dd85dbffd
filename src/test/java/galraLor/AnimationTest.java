/*
 * Drives the animation through the user interface as a user would. Each test opens an algorithm,
 * clicks Commencer, then calls the animation once per step. Meanwhile a daemon thread watches for
 * dialogs, records the text of each one in textes and answers it through the current usager. Tests
 * then compare the recorded dialog texts, the text of the displays window or the animation flags.
 * Before each test, usager is reset to press the first button, and some tests wrap it to act
 * differently.
 */
package galraLor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Animation > Commencer, puis un clic par pas jusqu'à la fin du programme,
 * comme l'usager : les valeurs que l'animation écrit, l'erreur d'exécution,
 * l'arrêt et la vitesse accélérée.
 */
@Timeout(60)
class AnimationTest {
	/** le texte de chaque boîte montrée, dans l'ordre */
	static List<String> textes = Collections.synchronizedList(new ArrayList<>());
	/** ce que fait l'usager devant une boîte, dans un autre fil */
	static Consumer<Dialog> usager;

	@BeforeAll
	static void demarre() {
		Ihm.demarre("langageAlgorithmiqueJpf.xml", null, null);
		// vues keeps every dialog already handled, so a dialog that is still showing at the next
		// poll is recorded and answered only once.
		Set<Window> vues = new HashSet<>();
		Thread t = new Thread(() -> {
			while (true) {
				// Windows are polled every 20 ms. FileDialog is skipped, so the file chooser
				// opened by a usager is left to Ihm.choisit.
				for (Window w : Window.getWindows())
					if (w instanceof Dialog && !(w instanceof FileDialog) && w.isShowing() && vues.add(w)) {
						String texte = "";
						for (Component c : ((Dialog) w).getComponents())
							texte += c instanceof Label ? ((Label) c).getText() : c instanceof Button ? "[" + ((Button) c).getLabel() + "]" : "";
						textes.add(texte);
						// usager is read afresh for each dialog, so a test that replaces it after
						// this thread has started still takes effect.
						usager.accept((Dialog) w);
					}
				try { Thread.sleep(20); } catch (InterruptedException e) { return; }
			}
		});
		// As a daemon thread, this endless loop does not keep the JVM alive after the tests.
		t.setDaemon(true);
		t.start();
	}

	@BeforeEach
	void lit() {
		textes.clear();
		// findFirst().get() throws if the dialog has no button.
		usager = d -> Ihm.appuie((Button) List.of(d.getComponents()).stream().filter(c -> c instanceof Button).findFirst().get());
	}

	/** Commencer, puis un clic sur une ligne par pas, jusqu'à la fin du programme ou l'arrêt */
	static void anime(int pas) throws Exception {
		// Runs the click on the event thread and waits for it to finish.
		EventQueue.invokeAndWait(() -> Ihm.clic(Ihm.element(1, 0)));
		boolean commence = false;
		// The loop stops after pas steps, when the animation stops running, or when the current
		// program has been non-null and then becomes null again. commence only turns true after a
		// program has been seen, so steps taken before the program starts do not end the loop.
		for (int i = 0; i < pas && GalraLorBase.animationEnCours && !(commence && Instruction.leProgrammeCourant == null); i++) {
			commence |= Instruction.leProgrammeCourant != null;
			EventQueue.invokeAndWait(() -> LigneAlgorithme.algorithmeAnime.sonAnimation.anime());
		}
	}

	@ParameterizedTest
	@CsvSource(delimiter = ';', value = { "Si/maximum.alg; [Entier : 12[OK]]", "Expressions/expressions.alg; [Entier : 17[OK]]",
			"Boucles/boucles.alg; [Entier : 15[OK], Entier : 15[OK], Entier : 15[OK]]",
			"SousProgrammes/sousprogrammes.sce; [Entier : 3[OK], Entier : 2[OK]]", "Tableaux/carres.alg; [Entier : 29[OK]]",
			"Pointeurs/cellule.alg; [Entier : 43[OK]]", "Classes/comptes.alg; [Réel : 300.0[OK]]",
			"../src/test/resources/animation/chaine.sce; [Chaîne : bonjour[OK]]", "../src/test/resources/animation/vide.alg; [Entier : 3[OK]]",
			"../src/test/resources/animation/hyper.alg; [Entier : 3343[OK]]" })
	void chaqueExempleEcritSesValeurs(String exemple, String ecrites) throws Exception {
		// A null message from Ihm.ouvre means the algorithm was accepted.
		assertNull(Ihm.ouvre("Algorithmes/" + exemple));
		// 500 is only an upper bound, because anime stops as soon as the program ends.
		anime(500);
		// textes holds one entry per dialog in order, so three writes give three comma-separated
		// entries.
		assertEquals(ecrites, textes.toString());
		assertNull(Instruction.leProgrammeCourant);
	}

	/** lecture.data a des lignes vides et une valeur suivie de blancs ; lecture.alg y lit des entiers puis des chaînes */
	@ParameterizedTest
	@CsvSource(delimiter = ';', value = { "Algorithmes/LireEcrire/double; [Entrer un entier[OK][Lire dans un fichier...]]; 42",
			"src/test/resources/animation/lecture; [Entrer un entier[OK][Lire dans un fichier...], Entrer un réel[OK][Lire dans un fichier...]]; 42 20 22" })
	void uneValeurLueDansUnFichierEstEcriteDansLesAffichages(String algorithme, String boites, String ecrites) throws Exception {
		Ihm.coche(GestionMenu.sousMenuAffichage.getItem(1)); // Aspect > Impressions > groupées
		assertNull(Ihm.ouvre(algorithme + ".alg"));
		// The default answer is kept so that error dialogs, which have fewer than 4 components,
		// are still dismissed.
		Consumer<Dialog> ok = usager;
		usager = d -> {
			if (d.getComponentCount() < 4) { // une erreur
				ok.accept(d);
				return;
			}
			Ihm.appuie((Button) d.getComponent(3)); // UtilisationFichier
			try { Ihm.choisit(algorithme + ".data"); } catch (InterruptedException e) { }
		};
		// The data file answers every read, so 50 steps are enough to reach the end.
		anime(50);
		String affichages = GestionMenu.fenetreAffichages.zoneAffichage.getText();
		// The displays are read before switching back, because switching may hide the displays
		// window.
		Ihm.coche(GestionMenu.sousMenuAffichage.getItem(0));
		assertEquals(boites, textes.toString());
		// "42 20 22" becomes "42\n20\n22\n", one value per line with a final newline.
		assertEquals(ecrites.replace(' ', '\n') + "\n", affichages);
	}

	@Test
	void unTableauATroisDimensionsRangeEtNommeSesCases() throws Exception {
		assertNull(Ihm.ouvre("src/test/resources/animation/cube.alg"));
		List<String> cases = new ArrayList<>();
		Consumer<Dialog> ok = usager;
		usager = d -> { // à l'écriture le programme tourne encore : la case t(i, j, k) vaut ijk
			// Each element of t is recorded with its name and its integer value.
			for (Resultat r : Instruction.leProgrammeCourant.chercheVariable("t").lesElements.topResultats())
				cases.add(r.getNom() + " " + r.valeurEntiere.topInt());
			ok.accept(d);
		};
		anime(500);
		assertEquals("[Entier : 343[OK]]", textes.toString());
		assertEquals(12, cases.size());
		// The backreferences require the value to repeat the three indices, for example "t(1, 2,
		// 3) 123".
		for (String c : cases)
			assertTrue(c.matches("t\\((\\d), (\\d), (\\d)\\) \\1\\2\\3"), c);
	}

	@Test
	void unIndiceHorsDesBornesArreteLAnimation() throws Exception {
		assertNull(Ihm.ouvre("src/test/resources/animation/debordement.alg"));
		anime(100);
		// The only dialog has no label, just one button whose label is the error text.
		assertEquals("[[" + GestionMenu.getLienRessources().getString("erreur_001") + "]]", textes.toString());
		assertFalse(GalraLorBase.animationEnCours);
		assertTrue(GalraLorBase.animationPossible.isEnabled());
	}

	@Test
	void stopperRemetToutEtUneToucheEnsuiteNeFaitRien() throws Exception {
		assertNull(Ihm.ouvre("Algorithmes/Boucles/boucles.alg"));
		anime(12); // dans la boucle pour
		EventQueue.invokeAndWait(() -> Ihm.clic(Ihm.element(1, 1)));
		Component ligne = LigneAlgorithme.algorithmeAnime.monAnalyseur.getUnAfficheur().getLignes().get(0);
		// After Stopper, a key typed on the first line of the algorithm must not restart anything.
		EventQueue.invokeAndWait(() -> ligne.getKeyListeners()[0].keyTyped(new KeyEvent(ligne, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ' ')));
		assertTrue(GalraLorBase.animationPossible.isEnabled());
		// The animation starts over from the beginning, so all three writes appear again.
		anime(500);
		assertEquals("[Entier : 15[OK], Entier : 15[OK], Entier : 15[OK]]", textes.toString());
	}

	/** Stopper ferme la vue de la classe : l'algorithme suivant ne la rouvre pas, le même la rouvre */
	@Test
	void uneVueDeClasseFermeeNeRevientQueAvecSonAlgorithme() throws Exception {
		assertNull(Ihm.ouvre("Algorithmes/Classes/comptes.alg"));
		anime(500);
		EventQueue.invokeAndWait(() -> Ihm.clic(Ihm.element(1, 1))); // Stopper
		assertNull(Ihm.ouvre("Algorithmes/Si/maximum.alg"));
		anime(500);
		// After the stop, a different algorithm must not bring the class view back.
		assertFalse(List.of(Window.getWindows()).stream().anyMatch(w -> w instanceof VueSynthetique && w.isShowing()));
		assertNull(Ihm.ouvre("Algorithmes/Classes/comptes.alg"));
		anime(500);
		assertTrue(List.of(Window.getWindows()).stream().anyMatch(w -> w instanceof VueSynthetique && w.isShowing()));
	}

	@Test
	void enVitesseAccelereeUnClicAnimeJusquALaFin() throws Exception {
		assertNull(Ihm.ouvre("Algorithmes/Si/maximum.alg"));
		Ihm.coche(Ihm.sousMenu(GestionMenu.menuBar.getMenu(2), "maximum.alg").getItem(1));
		// With zero steps, only the Commencer click runs, so the whole run must come from that
		// single click.
		anime(0);
		Ihm.coche(Ihm.sousMenu(GestionMenu.menuBar.getMenu(2), "maximum.alg").getItem(2));
		assertEquals("[Entier : 12[OK]]", textes.toString());
		assertNull(Instruction.leProgrammeCourant);
	}
}
