package galraLor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * L'analyseur, sur une petite grammaire faite pour ce test, chargée comme le
 * fait le programme (grammaire texte et mots clefs).
 */
class AnalyseurAlgorithmeTest {
	static final String DOSSIER = "src/test/resources/analyse/";

	@BeforeAll
	static void demarre() {
		// Loads the small text grammar and its keywords once for the whole class. No algorithm is
		// opened at start, so each test opens its own.
		Ihm.demarre(DOSSIER + "petit.grammaire", DOSSIER + "petit.dat", null);
	}

	@Test
	void unAlgorithmeAccepteEstEnregistreLigneParLigne() throws Exception {
		// A null result means no error box appeared, so the algorithm was accepted.
		assertEquals(null, Ihm.ouvre(DOSSIER + "essai.alg"));
		Algorithme lAlgorithme = Ihm.charge("essai.alg");
		ArrayList<MacroInstruction> macros = lAlgorithme.sonAnimation.lesMacroInstructions;
		// Each source line gets one displayed line and one macro-instruction, so essai.alg gives 6
		// of each.
		assertEquals(6, lAlgorithme.monAnalyseur.getUnAfficheur().getLignes().size());
		assertEquals(6, macros.size());
		assertTrue(macros.get(0).toString().contains("montreDsaVide(essai);"), macros.toString());
		assertTrue(macros.get(2).toString().contains("montreVariable(x);"), macros.toString());
		assertTrue(macros.get(4).toString().contains("appelOperation(operateur+"), macros.toString());
		assertTrue(macros.get(4).toString().contains("affecteVariable(x"), macros.toString());
		assertTrue(macros.get(5).toString().contains("cacheDsa(essai);"), macros.toString());
		// n et x, à droite, sont d'abord essayés comme noms de procédure : refusés une fois empilés,
		// ils ne restent pas sous l'alternative suivante, qui affecte bien x et vide la pile
		assertTrue(BaseActions.laPile.isEmpty());
		// "n = 3" est d'abord essayée comme déclaration de variable : refusée, elle ne laisse pas de n
		assertEquals(1, lAlgorithme.lesSousProgrammes.get(0).getVariablesLocales().stream()
				.filter(v -> "n".equals(v.getNom())).count());
	}

	@Test
	void desBlancsEnTeteOuRepetesSontLusCommeUnSeul() throws Exception {
		assertEquals(null, Ihm.ouvre(DOSSIER + "blancs.alg"));
		String types = String.join(" ", Ihm.charge("blancs.alg").type);
		assertTrue(types.startsWith("BLANC TOKEN") && !types.contains("BLANC BLANC"), types);
	}

	@Test
	void uneErreurDeSyntaxeEstSignaleeAuTokenFautif() throws Exception {
		String message = Ihm.ouvre(DOSSIER + "inattendu.alg");
		assertTrue(message.contains(GestionMenu.getLienRessources().getString("erreur_030") + "4"), message);
		// "4:4" means the red token is on the fourth line of the error card and reads "4".
		assertEquals("4:4", Ihm.enRouge());
		// A rejected algorithm is not added to the loaded ones.
		assertEquals(null, Ihm.charge("inattendu.alg"));
	}

	@Test
	void leMessageDeLActionQuiRefuseEstSignale() throws Exception {
		String message = Ihm.ouvre(DOSSIER + "inconnu.alg");
		assertTrue(message.contains(GestionMenu.getLienRessources().getString("erreur_043")), message);
		assertEquals("4:y", Ihm.enRouge());
	}
}
