/*
 * Loads the default XML grammar once for the class and checks its automata and tokens. It then
 * opens each sample listed in ExemplesGalraLor.xml, plus a complete algorithm, through the real
 * analyser, and opens faulty algorithms to check the error message and the red token. Every test
 * shares the one main window started in demarre.
 */
package galraLor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * Le langage livré : la grammaire XML par défaut, les exemples qu'offre
 * ExemplesGalraLor.xml et des algorithmes faux, ouverts par la fenêtre
 * principale et l'analyseur réel.
 */
class LangageTest {
	static final String FAUX = "src/test/resources/langage/";

	@BeforeAll
	static void demarre() {
		Ihm.demarre("langageAlgorithmiqueJpf.xml", null, null);
	}

	@Test
	void laGrammaireParDefautEstChargee() {
		// 66 automata, the first named after the axiom, 16 of them annotated; the token table
		// holds 65 entries.
		assertEquals(66, GalraLorBase.automates.size());
		assertEquals("langageAlgorithmiqueJpf", GalraLorBase.automates.get(0).getName());
		assertEquals(16, GalraLorBase.automates.stream().filter(a -> !a.getAnnotations().isEmpty()).count());
		assertTrue(!GalraLorBase.isIgnorerTabulations());
		List<String> tokens = List.of(MonStreamTokenizer.getLesTokens());
		assertEquals(65, tokens.size());
		// les entités de Grammaire.dtd
		assertEquals("\u2260", MonStreamTokenizer.getApparenceTokens()[tokens.indexOf("DIFF")]);
		assertEquals("\u221e", MonStreamTokenizer.getApparenceTokens()[tokens.indexOf("INFINI")]);
	}

	/** les exemples qu'offre ExemplesGalraLor.xml, et l'algorithme qui emploie chaque construction */
	static Stream<String> exemples() throws Exception {
		// LecteurXml turns the samples file into HTML; each file: link is one sample, eight are
		// expected, and complete.alg is appended to cover every construction.
		StringBuffer html = new StringBuffer();
		assertTrue(new LecteurXml().lecture("ExemplesGalraLor.xml", html));
		List<String> chemins = new ArrayList<>();
		Matcher m = Pattern.compile("href=\"file:([^\"]*)\"").matcher(html);
		while (m.find())
			chemins.add(m.group(1));
		assertEquals(8, chemins.size(), html.toString());
		chemins.add(FAUX + "complet.alg");
		return chemins.stream();
	}

	@ParameterizedTest
	@MethodSource("exemples")
	void chaqueExempleEstAnalyseLigneParLigne(String chemin) throws Exception {
		assertNull(Ihm.ouvre(chemin));
		Path dossier = Path.of(chemin).getParent();
		List<String> fichiers = List.of(Path.of(chemin).getFileName().toString());
		// A scenario lists its algorithms as space-separated names on its first line not starting
		// with #, resolved in the scenario's folder; "a.alg b.alg" gives two files.
		if (chemin.endsWith(".sce")) // la première ligne qui n'est pas un commentaire
			fichiers = List.of(Files.readAllLines(Path.of(chemin)).stream().filter(l -> !l.startsWith("#")).findFirst().get().split(" "));
		for (String fichier : fichiers) {
			String texte = Files.readString(dossier.resolve(fichier), StandardCharsets.ISO_8859_1);
			Algorithme lAlgorithme = Ihm.charge(fichier);
			assertNotNull(lAlgorithme, fichier);
			// The -1 limit keeps the trailing empty piece, so a text ending in a newline counts
			// exactly: "x\ny\n" splits into three pieces, giving 2 lines.
			int nbLignes = texte.split("\n", -1).length - 1;
			List<MacroInstruction> macros = lAlgorithme.sonAnimation.lesMacroInstructions;
			assertEquals(nbLignes, lAlgorithme.monAnalyseur.getUnAfficheur().getLignes().size(), fichier);
			assertEquals(nbLignes, macros.size(), fichier);
			// Macro instructions are numbered from 1, one per line; the last must contain a
			// cacheDsa( call, and the action stack must be empty once analysis ends.
			for (int i = 0; i < nbLignes; i++)
				assertEquals(i + 1, macros.get(i).noLigne, fichier);
			assertTrue(macros.get(nbLignes - 1).toString().contains("cacheDsa("), fichier + macros);
			assertTrue(BaseActions.laPile.isEmpty(), fichier);
		}
	}

	@ParameterizedTest
	@CsvSource({ "indentation.alg, erreur_012, 6, s", "trop.alg, erreur_011, 5, s", "condition.alg, erreur_009, 5, alors",
			"inconnue.alg, erreur_043, 4, t", "types.alg, erreur_004, 4, 3" })
	void unAlgorithmeFauxEstRefuseAuBonToken(String fichier, String cle, int ligne, String token) throws Exception {
		// The dialog text must end with the resource message for the expected error key, after a
		// newline.
		String message = Ihm.ouvre(FAUX + fichier);
		assertNotNull(message, fichier);
		assertTrue(message.endsWith("\n" + GestionMenu.getLienRessources().getString(cle)), message);
		// enRouge counts the <li> items before the red token to give its line, so "6:s" means
		// token s on the sixth listed line.
		assertEquals(ligne + ":" + token, Ihm.enRouge());
		// la carte montre l'algorithme tel qu'il est écrit : sa ligne 4, une affectation, garde son "<-"
		String affectation = Files.readString(Path.of(FAUX + fichier), StandardCharsets.ISO_8859_1).split("\n")[3];
		String carte = Ihm.carte().getDocument().getText(0, Ihm.carte().getDocument().getLength());
		assertTrue(affectation.contains("<-") && carte.contains(affectation), carte);
	}
}
