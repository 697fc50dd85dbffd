/*
 * Runs GalraLor.main with command-line options and checks the static settings they leave behind.
 * It also checks that a window started with the grammar, keywords, algorithm, language and
 * projection options shows their effect. These settings are static and persist, so after each test
 * the debug flag is reset and any registration windows are disposed.
 */
package galraLor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Les options de la ligne de commande (GalraLor.main, sans fichier d'autorisation : puis l'inscription s'ouvre). */
class OptionsTest {

	@AfterEach
	void fermeLesInscriptions() {
		// Each main call with no authorization file opens a Bienvenue window, and every such
		// window is closed here.
		for (Frame f : Frame.getFrames())
			if (f instanceof Bienvenue)
				f.dispose();
		GalraLorBase.debug = false;
	}

	@Test
	void lesOptionsSontLues() {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream sortie = new ByteArrayOutputStream(), erreurs = new ByteArrayOutputStream();
		// Both streams are redirected with autoflush so the help and version text can be read
		// back, then restored in the finally block even if main throws.
		System.setOut(new PrintStream(sortie, true));
		System.setErr(new PrintStream(erreurs, true));
		try {
			GalraLor.main(new String[] { "-help", "-version", "-samples", "mes.xml", "-language", "english",
					"-projection", "-notabs", "-ignoretabs", "-debug" });
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		assertTrue(erreurs.toString().contains("-grammar <fileName>"));
		assertTrue(erreurs.toString().contains("Version de machine virtuelle"));
		assertTrue(sortie.toString().contains("version 1.0"));
		assertEquals("mes.xml", GalraLorBase.exemples);
		// English is language index 1.
		assertEquals(1, GestionMenu.getIndiceLangueChoisie());
		// -projection must also enable annotations.
		assertTrue(GalraLor.getModeProjection() && GalraLorBase.isAnnotationAutorisee());
		assertTrue(GalraLorBase.ignorerToutesTabulations && GalraLorBase.isIgnorerTabulations());
		// Each later mode option replaces the earlier one: -assisted clears projection, and
		// -student clears both modes.
		GalraLor.main(new String[] { "-assisted" });
		assertTrue(GalraLor.getModeAssiste() && !GalraLor.getModeProjection());
		GalraLor.main(new String[] { "-student" });
		assertFalse(GalraLor.getModeAssiste() || GalraLor.getModeProjection());
	}

	/** -grammar et -keywords (grammaire texte), -algorithm, -language english, -projection */
	@Test
	void laFenetreDemarreSelonLesOptions() throws Exception {
		GalraLor.main(new String[] { "-language", "english", "-projection" });
		String dossier = "src/test/resources/analyse/";
		GalraLor laFenetre = Ihm.demarre(dossier + "petit.grammaire", dossier + "petit.dat", dossier + "essai.alg");
		assertEquals("essai.alg", laFenetre.lesAlgorithmesCharges.get(0).sonFichier);
		assertEquals("File", Ihm.element(0).getLabel());
		Ihm.montre(GalraLorOutils.lesExplications.getTexte(), "/ressource/anglais/Accueil_GalraLor.html");
		assertFalse(GalraLorOutils.lesExplications.isShowing());
		// In projection mode the window is placed a quarter of the screen width from the left.
		assertEquals(laFenetre.getToolkit().getScreenSize().width / 4, laFenetre.getX());
		assertTrue(Ihm.element(6, 0).isEnabled());
	}
}
