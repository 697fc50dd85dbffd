package galraLor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** La fenêtre des explications : page d'accueil, page d'un algorithme et ses liens, et le menu Langue. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ExplicationsTest {

	@BeforeAll
	static void demarre() throws Exception {
		Ihm.demarre("langageAlgorithmiqueJpf.xml", null, null);
		assertTrue(page().endsWith("/ressource/francais/Accueil_GalraLor.html"), page());
		assertNull(Ihm.ouvre("Algorithmes/Si/maximum.alg"));
	}

	/** la page que montre la fenêtre des explications */
	static JEditorPane panneau() {
		for (Component c : GalraLorOutils.lesExplications.getComponents())
			if (c.isVisible())
				return (JEditorPane) ((JScrollPane) c).getViewport().getView();
		return null;
	}

	static String page() {
		return panneau().getPage().toString();
	}

	@Test
	@Order(Integer.MAX_VALUE)
	void unLienDeLaPageMontreSaCible() throws Exception {
		Ihm.clicSurLien(panneau(), "maximum.alg");
		for (int i = 0; i < 100 && page().endsWith(".html"); i++)
			Thread.sleep(50);
		assertEquals("file:Algorithmes/Si/maximum.alg", page());
	}

	@Test
	void laLangueChangeLesMenusEtLaPage() throws Exception {
		assertEquals("file:Algorithmes/Si/maximum_FR.html", page());
		Ihm.clic(Ihm.element(3, 1));
		assertEquals("File", Ihm.element(0).getLabel());
		assertEquals("Appearance", Ihm.element(4).getLabel());
		assertEquals("file:Algorithmes/Si/maximum_EN.html", page());
		assertTrue(GalraLorOutils.lesExplications.getTexte().getPage().toString().endsWith("/ressource/anglais/Accueil_GalraLor.html"));
		Ihm.clic(Ihm.element(3, 0));
		assertEquals("Fichier", Ihm.element(0).getLabel());
		assertEquals("file:Algorithmes/Si/maximum_FR.html", page());
	}
}
