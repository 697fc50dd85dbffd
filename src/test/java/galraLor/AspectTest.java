/*
 * Exercises the Aspect menu on a window started with the small test grammar and essai.alg. The
 * chosen font family, style and size must reach the displayed lines of the algorithm and be
 * written to the configuration file, which a new GestionMenu reads back. The size must also apply
 * while an error page is shown. Grouped or isolated displays must show or hide the displays window
 * and be saved.
 */
package galraLor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.CheckboxMenuItem;
import java.awt.Font;
import java.awt.Menu;
import java.awt.MenuBar;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Le menu Aspect et le fichier de configuration (dans user.home, ici target/maison). */
class AspectTest {
	static final Path CONFIGURATION = Path.of("target/maison/GalraLorConfiguration.xml");
	static GalraLor laFenetre;

	@BeforeAll
	static void demarre() throws Exception {
		laFenetre = Ihm.demarre("src/test/resources/analyse/petit.grammaire", "src/test/resources/analyse/petit.dat",
				"src/test/resources/analyse/essai.alg");
	}

	static String configuration() throws Exception {
		// The file is read as ISO-8859-1, which the accented family name in the first test depends
		// on.
		return Files.readString(CONFIGURATION, java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	@Test
	void policeStyleEtTailleRedessinentLesLignesEtSontGardees() throws Exception {
		Menu police = (Menu) Ihm.element(4, 0);
		for (int i = 0; i < police.getItemCount(); i++)
			if (police.getItem(i).getLabel().equals("Serif"))
				Ihm.coche(police.getItem(i));
		Ihm.coche(Ihm.element(4, 1, 1)); // gras
		Ihm.coche(Ihm.element(4, 2, 5)); // 20
		Font f = laFenetre.lesAlgorithmesCharges.get(0).monAnalyseur.getUnAfficheur().getLignes().get(0).getFont();
		assertEquals("Serif", f.getFamily());
		assertEquals(Font.BOLD, f.getStyle());
		assertEquals(20, f.getSize());
		assertTrue(configuration().contains("libelle=\"tailleFonte\" valeur=\"20\""), configuration());
		// au prochain démarrage, GestionMenu relit la configuration
		Field fonte = GestionMenu.class.getDeclaredField("laFonteSimple");
		fonte.setAccessible(true);
		fonte.set(null, new Font("Courier New", Font.PLAIN, 30));
		new GestionMenu(new MenuBar());
		// GestionMenu.menuBar is pointed back at the window's bar, so the later menu lookups use
		// the real menus.
		GestionMenu.menuBar = laFenetre.getMenuBar();
		assertEquals(f, GestionMenu.getFont());
		// une famille au nom accentué est relue telle quelle
		CheckboxMenuItem accentuee = new CheckboxMenuItem("Sérif Étroit");
		// The action command carries the item's position, in the form used by the other items, and
		// the listener is copied from the first item.
		accentuee.setActionCommand("ChangementPolice" + police.getItemCount());
		accentuee.addItemListener(((CheckboxMenuItem) police.getItem(0)).getItemListeners()[0]);
		police.add(accentuee);
		Ihm.coche(accentuee);
		// The font is reset to f, so only a reload can produce the accented name.
		fonte.set(null, f);
		new GestionMenu(new MenuBar());
		GestionMenu.menuBar = laFenetre.getMenuBar();
		assertEquals("Sérif Étroit", GestionMenu.getFont().getName());
	}

	/** la taille choisie quand la fenêtre montre la page d'un algorithme fautif */
	@Test
	void tailleDevantUnAlgorithmeFautif() throws Exception {
		assertNotNull(Ihm.ouvre("src/test/resources/analyse/inattendu.alg"));
		try {
			Ihm.coche(Ihm.element(4, 2, 7)); // 24
			assertEquals(24, GestionMenu.getFont().getSize());
			assertTrue(configuration().contains("libelle=\"tailleFonte\" valeur=\"24\""), configuration());
		} finally {
			// Removing the error page keeps it from affecting the other tests in this class.
			laFenetre.remove(laFenetre.getComponentCount() - 1); // la page, pour les autres cas
		}
	}

	@Test
	void impressionsGroupeesPuisIsolees() throws Exception {
		Ihm.coche(Ihm.element(4, 3, 1));
		assertTrue(GestionMenu.impressionsGroupees && GestionMenu.fenetreAffichages.isShowing());
		assertTrue(configuration().contains("valeur=\"groupe\""));
		Affichages affichages = GestionMenu.fenetreAffichages;
		Ihm.coche(Ihm.element(4, 3, 0));
		assertFalse(GestionMenu.impressionsGroupees || affichages.isShowing());
		assertTrue(configuration().contains("valeur=\"isole\""));
	}
}
