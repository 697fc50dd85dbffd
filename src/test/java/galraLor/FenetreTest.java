/*
 * Starts with a scenario given as the algorithm argument, then opens maximum.alg alone, and checks
 * the window menu: the scenario's submenu, showing an algorithm, choosing its speed, and a grammar
 * load emptying the loaded algorithms.
 */
package galraLor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Menu;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Le menu Fenêtre : un scénario ouvert au démarrage (-algorithm) et un algorithme seul. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FenetreTest {
	static GalraLor laFenetre;

	@BeforeAll
	static void demarre() throws Exception {
		laFenetre = Ihm.demarre("langageAlgorithmiqueJpf.xml", null, "Algorithmes/SousProgrammes/sousprogrammes.sce");
		assertNull(Ihm.ouvre("Algorithmes/Si/maximum.alg"));
	}

	@Test
	void unScenarioASonSousMenu() throws Exception {
		// rouvert après un algorithme seul, il garde son sous-menu
		assertNull(Ihm.ouvre("Algorithmes/SousProgrammes/sousprogrammes.sce"));
		// Two entries, the scenario and maximum.alg, show that reopening the scenario did not add
		// it a second time.
		assertEquals(2, GestionMenu.menuBar.getMenu(2).getItemCount());
		Menu scenario = Ihm.sousMenu(GestionMenu.menuBar.getMenu(2), "sousprogrammes.sce");
		assertEquals(3, scenario.getItemCount());
		assertNotNull(Ihm.sousMenu(scenario, "echanger.alg"));
		assertNotNull(Ihm.sousMenu(scenario, "appels.alg"));
	}

	@Test
	void montrerEtVitesses() {
		Menu appels = Ihm.sousMenu(Ihm.sousMenu(GestionMenu.menuBar.getMenu(2), "sousprogrammes.sce"), "appels.alg");
		Ihm.clic(appels.getItem(0));
		// The shown panel is the last visible child of the main window, which must be the viewer
		// of appels.alg.
		Component montre = null;
		for (Component c : laFenetre.getComponents())
			if (c.isVisible()) montre = c;
		assertSame(Ihm.charge("appels.alg"), ((AfficheurAlgorithme) montre).algorithmeExamine);
		// Items 1 and 2 are checkbox items: checking item 1 sets accelere while item 2 stays
		// unchecked, and checking item 2 clears accelere again.
		Ihm.coche(appels.getItem(1));
		assertTrue(Ihm.charge("appels.alg").accelere);
		assertFalse(((java.awt.CheckboxMenuItem) appels.getItem(2)).getState());
		Ihm.coche(appels.getItem(2));
		assertFalse(Ihm.charge("appels.alg").accelere);
	}

	/**
	 * Last, because reloading the grammar clears the algorithms the other tests rely on.
	 */
	@Test
	@Order(Integer.MAX_VALUE)
	void chargerUneGrammaireEffaceLesAlgorithmesDuScenario() throws Exception {
		var t = Ihm.clicEnFond(Ihm.element(0, 0, 1));
		Ihm.choisit("langageAlgorithmiqueJpf.xml");
		Ihm.fin(t);
		assertEquals(0, laFenetre.lesAlgorithmesCharges.size());
	}
}
