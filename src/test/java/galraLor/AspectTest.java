package galraLor;

import static org.junit.jupiter.api.Assertions.*;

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
		GestionMenu.menuBar = laFenetre.getMenuBar();
		assertEquals(f, GestionMenu.getFont());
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
