/*
 * Tests the Mode and Tools menus on a window started once on the small grammar. The teacher's
 * projection mode enables the annotation editor, and the student modes show annotations as popups
 * over algorithm lines. Annotations are saved into petit.xml and notes into text files. Many steps
 * change static state that later tests see, such as the current mode, the automata's annotations
 * and open windows, so several tests switch the mode back. Dialogs are found with Ihm.attend or
 * Ihm.cherche and driven by dispatching AWT events, and results that arrive asynchronously are
 * polled with short sleeps.
 */
package galraLor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Les menus Mode et Outils (annotations, post-it), sur la petite grammaire de test. */
class OutilsTest {
	static final String DOSSIER = "src/test/resources/analyse/";
	static GalraLor laFenetre;

	@BeforeAll
	static void demarre() {
		laFenetre = Ihm.demarre(DOSSIER + "petit.grammaire", DOSSIER + "petit.dat", null);
	}

	@Test
	void projectionEleveEtEleveAssiste() throws Exception {
		// Projection must hide the explanations, move the window to a quarter of the screen width,
		// enable Annotation and disable its own menu item.
		Ihm.clic(Ihm.element(5, 0));
		assertTrue(GalraLor.getModeProjection() && !GalraLorOutils.lesExplications.isShowing());
		placeeA(laFenetre.getToolkit().getScreenSize().width / 4);
		assertTrue(Ihm.element(6, 0).isEnabled() && !Ihm.element(5, 0).isEnabled());
		// Assisted student mode has the opposite effects: explanations shown, window at x = 0,
		// Annotation disabled.
		Ihm.clic(Ihm.element(5, 2));
		assertTrue(GalraLor.getModeAssiste() && !GalraLor.getModeProjection());
		assertTrue(GalraLorOutils.lesExplications.isShowing() && !Ihm.element(6, 0).isEnabled());
		placeeA(0);
		// Plain student mode clears both flags and enables only the other two mode items.
		Ihm.clic(Ihm.element(5, 1));
		assertFalse(GalraLor.getModeAssiste() || GalraLor.getModeProjection());
		assertTrue(Ihm.element(5, 2).isEnabled() && !Ihm.element(5, 1).isEnabled());
	}

	/** le serveur X confirme les déplacements de la fenêtre un à un */
	static void placeeA(int x) throws InterruptedException {
		// The position is polled at most 200 times 50 ms, about 10 s, because the window manager
		// applies moves asynchronously.
		for (int i = 0; i < 200 && laFenetre.getX() != x; i++)
			Thread.sleep(50);
		assertEquals(x, laFenetre.getX());
	}

	@Test
	void uneAnnotationEstSauveeDansLaGrammaireEtMontreeALEleve() throws Exception {
		Path xml = Path.of("petit.xml");
		try {
			GestionAnnotations g = editeur("affectation");
			TextArea texte = (TextArea) Ihm.cherche(g.zoneDeSaisie, TextArea.class, null);
			texte.setText("On range une valeur");
			// The event is dispatched so the editor's text listener records the change.
			texte.dispatchEvent(new TextEvent(texte, TextEvent.TEXT_VALUE_CHANGED));
			// Quit is the second component in the same panel as the first button found.
			Button quitter = (Button) Ihm.cherche(g, Button.class, null).getParent().getComponent(1);
			quitter.dispatchEvent(new ActionEvent(quitter, ActionEvent.ACTION_PERFORMED, quitter.getLabel()));
			assertFalse(g.isShowing());
			// Quitting the editor must save the grammar to petit.xml, including the annotation and
			// its mode attribute.
			assertTrue(Files.readString(xml, java.nio.charset.StandardCharsets.ISO_8859_1)
					.contains("<annotations><annotation mode=\"vocalEtTextuel\">On range une valeur</annotation></annotations>"));
		} finally {
			Files.deleteIfExists(xml);
		}
		// l'élève survole la ligne d'affectation
		Ihm.clic(Ihm.element(5, 1));
		assertNull(Ihm.ouvre(DOSSIER + "essai.alg"));
		// Line index 4 of the opened algorithm is the one the annotation must appear over.
		LigneAlgorithme ligne = laFenetre.lesAlgorithmesCharges.get(0).monAnalyseur.getUnAfficheur().getLignes().get(4);
		ligne.dispatchEvent(new MouseEvent(ligne, MouseEvent.MOUSE_ENTERED, System.currentTimeMillis(), 0, 5, 5, 0, false));
		CadrePopup popup = null;
		// Waits up to 140 times 50 ms, about 7 s, for any showing window to contain the popup.
		for (int i = 0; i < 140 && popup == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w.isShowing() && popup == null)
					popup = (CadrePopup) Ihm.cherche(w, CadrePopup.class, null);
		}
		assertEquals("On range une valeur", ((TextArea) popup.getComponent(0)).getText());
		// The exit event is sent so the popup is not left open for later tests.
		ligne.dispatchEvent(new MouseEvent(ligne, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0, 5, 5, 0, false));
	}

	/** une annotation vidée puis la suivante modifiée : les deux changements sont gardés */
	@Test
	void uneAnnotationEffaceeEtLaSuivanteModifiee() throws Exception {
		Automate terme = GalraLorBase.getAutomates().stream().filter(a -> a.getName().equals("terme")).findFirst().get();
		// Two annotations are added directly to the automaton before the editor opens, so it shows
		// two input zones.
		terme.addAnnotation("un nombre", true, true);
		terme.addAnnotation("ou une variable", true, true);
		GestionAnnotations g = editeur("terme");
		// Zone 0 is emptied and zone 1 is changed.
		String[] textes = { "", "une variable connue" };
		for (int i = 0; i < textes.length; i++) {
			TextArea zone = (TextArea) Ihm.cherche((Container) g.zoneDeSaisie.getComponent(i), TextArea.class, null);
			zone.setText(textes[i]);
			zone.dispatchEvent(new TextEvent(zone, TextEvent.TEXT_VALUE_CHANGED));
		}
		Button sauvegarder = (Button) Ihm.cherche(g, Button.class, null);
		sauvegarder.dispatchEvent(new ActionEvent(sauvegarder, ActionEvent.ACTION_PERFORMED, sauvegarder.getLabel()));
		g.dispose();
		// Back to student mode so later tests do not run in projection.
		Ihm.clic(Ihm.element(5, 1));
		// The emptied annotation is dropped and only the edited one remains.
		assertEquals("[une variable connue]", terme.getAnnotations().toString());
	}

	@Test
	void unPostitEstGardeDansUnFichierPuisRecharge() throws Exception {
		String note = "target/note.txt";
		// An old note is deleted first, so the later read can only find this test's text.
		Files.deleteIfExists(Path.of(note));
		Ihm.clic(Ihm.element(6, 1));
		Postit p = Ihm.attend(Postit.class);
		p.zoneSaisie.setText("Réviser les boucles");
		// à sa fermeture, il demande s'il faut garder le texte : oui, dans note.txt
		EventQueue.invokeLater(() -> p.dispatchEvent(new WindowEvent(p, WindowEvent.WINDOW_CLOSING)));
		java.awt.Dialog question = Ihm.attend(java.awt.Dialog.class);
		Button oui = (Button) Ihm.cherche(question, Button.class, null);
		// un dossier absent : rien n'est gardé, on le dit et le post-it reste ouvert
		Label texte = (Label) Ihm.cherche(question, Label.class, null);
		// The question's label text is kept so the later change of message can be detected.
		String demande = texte.getText();
		Ihm.appuie(oui);
		Ihm.choisit("target/absent/note.txt");
		// Polls up to 5 s for the label to change after the save into the missing directory.
		for (int i = 0; i < 100 && texte.getText().equals(demande); i++)
			Thread.sleep(50);
		assertTrue(texte.getText().contains("absent") && p.isShowing() && question.isShowing(), texte.getText());
		Ihm.appuie(oui);
		Ihm.choisit(note);
		// After a successful save the post-it closes; the file is then read in the platform
		// default charset.
		for (int i = 0; i < 100 && p.isShowing(); i++)
			Thread.sleep(50);
		assertEquals("Réviser les boucles", Files.readString(Path.of(note), java.nio.charset.Charset.defaultCharset()));
		Ihm.clic(Ihm.element(6, 1));
		Postit q = Ihm.attend(Postit.class);
		Ihm.appuie(q.load);
		Ihm.choisit(note);
		// Loading happens asynchronously, so the text is polled until it is no longer empty.
		for (int i = 0; i < 100 && q.zoneSaisie.getText().isEmpty(); i++)
			Thread.sleep(50);
		assertEquals("Réviser les boucles", q.zoneSaisie.getText());
	}

	/** en projection, le professeur ouvre Outils > Annotation sur cet automate */
	static GestionAnnotations editeur(String automate) throws InterruptedException {
		// Annotation (6, 0) is enabled only in projection mode.
		Ihm.clic(Ihm.element(5, 0)); // projection : le professeur annote
		Ihm.clic(Ihm.element(6, 0));
		GestionAnnotations g = Ihm.attend(GestionAnnotations.class);
		// AWT List.select does not fire an ItemEvent, so the event is dispatched by hand for the
		// editor to load that automaton's annotations.
		g.laListeDesAutomates.select(Arrays.asList(g.laListeDesAutomates.getItems()).indexOf(automate));
		g.laListeDesAutomates.dispatchEvent(new ItemEvent(g.laListeDesAutomates, ItemEvent.ITEM_STATE_CHANGED,
				g.laListeDesAutomates.getSelectedIndex(), ItemEvent.SELECTED));
		return g;
	}
}
