/*
 * Builds a GalraLor.jar from target/classes in target/installe, links Algorithmes beside it, and
 * runs the program from that jar with the samples file. It then creates the main window by
 * reflection, opens the samples dialog from the File menu, follows a link and checks the chosen
 * algorithm heads the window menu.
 */
package galraLor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.MenuItem;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.Test;

/**
 * Fichier > Ouvrir un algorithme, par la boîte des exemples (-samples) : le lien
 * choisi mène à Algorithmes/ à côté de GalraLor.jar. Le programme est donc
 * chargé depuis un GalraLor.jar fait des classes compilées.
 */
class ExemplesTest {

	@Test
	void unExempleChoisiSOuvre() throws Exception {
		Path classes = Path.of("target/classes"), dossier = Files.createDirectories(Path.of("target/installe"));
		try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(dossier.resolve("GalraLor.jar")))) {
			// Files.walk gives a stream, so it is cast to an Iterable for the loop; entry names
			// get forward slashes, as jar entries need, even where the separator is a backslash.
			for (Path f : (Iterable<Path>) Files.walk(classes).filter(Files::isRegularFile)::iterator) {
				jar.putNextEntry(new JarEntry(classes.relativize(f).toString().replace('\\', '/')));
				Files.copy(f, jar);
			}
		}
		// The old link is removed first because createSymbolicLink fails when the path already
		// exists, as on a second run.
		Files.deleteIfExists(dossier.resolve("Algorithmes"));
		Files.createSymbolicLink(dossier.resolve("Algorithmes"), Path.of("Algorithmes").toAbsolutePath());
		// With the platform loader as parent the classes come from the jar, not the test class
		// path, so every later access goes through reflection.
		ClassLoader jar = new URLClassLoader(new URL[] { dossier.resolve("GalraLor.jar").toUri().toURL() },
				ClassLoader.getPlatformClassLoader());
		Class<?> galraLor = jar.loadClass("galraLor.GalraLor");
		galraLor.getMethod("main", String[].class).invoke(null, (Object) new String[] { "-samples", "ExemplesGalraLor.xml" });
		for (Frame f : Frame.getFrames())
			f.dispose(); // l'inscription
		// Same step as Ihm.demarre, but done on the jar's own copy of GalraLorBase.
		Field accord = jar.loadClass("galraLor.GalraLorBase").getDeclaredField("accordPrealable");
		accord.setAccessible(true);
		accord.set(null, false);
		System.setProperty("user.home", Files.createDirectories(Path.of("target/maison")).toAbsolutePath().toString());
		Frame laFenetre = (Frame) galraLor.getConstructor(String.class, String.class, String.class)
				.newInstance("langageAlgorithmiqueJpf.xml", null, null);

		// The click opens a modal dialog that would block the event thread, so it runs in the
		// background; its latch is awaited only after the link is clicked.
		var t = Ihm.clicEnFond(laFenetre.getMenuBar().getMenu(0).getItem(1));
		Dialog exemples = Ihm.attend(Dialog.class);
		JEditorPane p = (JEditorPane) ((JScrollPane) exemples.getComponent(0)).getViewport().getView();
		Ihm.clicSurLien(p, "Si/maximum.alg");
		Ihm.fin(t);
		MenuItem ouvert = laFenetre.getMenuBar().getMenu(2).getItem(0);
		assertTrue(ouvert.getLabel().startsWith("maximum.alg"), ouvert.getLabel());
	}
}
