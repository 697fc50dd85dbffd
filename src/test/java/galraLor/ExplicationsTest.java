/*
 * Opens the main window with the default XML grammar, waits for the French home page in the
 * explanations window, then opens maximum.alg. The tests follow a link in that page and switch the
 * language both ways, checking menus and pages.
 */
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
		Ihm.montre(panneau(), "/ressource/francais/Accueil_GalraLor.html");
		assertNull(Ihm.ouvre("Algorithmes/Si/maximum.alg"));
	}

	/** la page que montre la fenêtre des explications */
	static JEditorPane panneau() {
		// The explanations window holds several scroll panes; the visible one is the current page,
		// and null comes back when none is shown.
		for (Component c : GalraLorOutils.lesExplications.getComponents())
			if (c.isVisible())
				return (JEditorPane) ((JScrollPane) c).getViewport().getView();
		return null;
	}

	/**
	 * Runs last because following the link replaces the algorithm's explanation page that the
	 * language test expects to find.
	 */
	@Test
	@Order(Integer.MAX_VALUE)
	void unLienDeLaPageMontreSaCible() throws Exception {
		Ihm.clicSurLien(panneau(), "maximum.alg");
		Ihm.montre(panneau(), "file:Algorithmes/Si/maximum.alg");
	}

	@Test
	void laLangueChangeLesMenusEtLaPage() throws Exception {
		Ihm.montre(panneau(), "file:Algorithmes/Si/maximum_FR.html");
		// Item 1 of menu 3 switches to English, as the labels asserted next show; item 0 switches
		// back to French.
		Ihm.clic(Ihm.element(3, 1));
		assertEquals("File", Ihm.element(0).getLabel());
		assertEquals("Appearance", Ihm.element(4).getLabel());
		Ihm.montre(panneau(), "file:Algorithmes/Si/maximum_EN.html");
		Ihm.montre(GalraLorOutils.lesExplications.getTexte(), "/ressource/anglais/Accueil_GalraLor.html");
		Ihm.clic(Ihm.element(3, 0));
		assertEquals("Fichier", Ihm.element(0).getLabel());
		Ihm.montre(panneau(), "file:Algorithmes/Si/maximum_FR.html");
	}
}
