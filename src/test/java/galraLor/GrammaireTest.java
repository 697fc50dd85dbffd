package galraLor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * La grammaire texte livrée et ses mots clefs, lus comme par Fichier >
 * Grammaire > Ouvrir : leur export est la grammaire XML livrée. Puis de
 * petites grammaires faites pour ces tests.
 */
class GrammaireTest {
	static final String DOSSIER = "src/test/resources/grammaire/";

	@Test
	void lExportDeLaGrammaireTexteEstLaGrammaireXmlLivree() throws Exception {
		GalraLor laFenetre = Ihm.demarre("langageAlgorithmiqueJpf.grammaire", "langageAlgorithmiqueJpf.dat", null);
		// The shipped text grammar yields 66 automata.
		assertEquals(66, laFenetre.automates.size());
		// l'export s'écrit dans <nom de l'axiome>.xml : on le dirige vers target/, le fichier livré reste intact
		Field sonNom = Automate.class.getDeclaredField("sonNom");
		sonNom.setAccessible(true);
		// The export is named after the first automaton, so renaming it by reflection redirects
		// the file.
		sonNom.set(laFenetre.automates.get(0), "target/langageAlgorithmiqueJpf");
		Files.deleteIfExists(Path.of("target/langageAlgorithmiqueJpf.xml"));
		laFenetre.monAnalyseur.exporteAutomates();
		String exportee = Files.readString(Path.of("target/langageAlgorithmiqueJpf.xml"), StandardCharsets.ISO_8859_1)
				.replace("target/langageAlgorithmiqueJpf", "langageAlgorithmiqueJpf");
		// les annotations ont été ajoutées aux automates avant l'export livré
		String livree = Files.readString(Path.of("langageAlgorithmiqueJpf.xml"), StandardCharsets.ISO_8859_1);
		// Without DOTALL, "." stops at line ends, so each annotations block must sit on one line
		// to be removed.
		assertEquals(livree.replaceAll("<annotations>.*?</annotations>", ""), exportee);
	}

	@Test
	void chaqueActionSemantiqueEstAtteinteParLaGrammaire() throws Exception {
		String grammaire = Files.readString(Path.of("langageAlgorithmiqueJpf.grammaire"));
		for (Method action : Actions.class.getMethods())
			if (action.getParameterCount() == 2 && action.getParameterTypes()[0] == Algorithme.class
					&& !action.getName().equals("inscrireConstante")) // appelée par les noterResultat*
				assertTrue(Pattern.compile("[\\[ ]" + action.getName() + "[,\\]]").matcher(grammaire).find(), action.getName());
	}

	/** Fichier > Grammaire : une grammaire texte, annotée, sauvée puis rechargée après avoir été indentée à la main */
	@Test
	void uneGrammaireTexteSeSauveEtSeRechargeTelleQuelle() throws Exception {
		// Clears the tokens so the keywords file is really read.
		MonStreamTokenizer.setLesTokens(null); // ses mots clefs sont lus, comme par Fichier > Grammaire > Ouvrir
		GalraLor laFenetre = Ihm.demarre(DOSSIER + "cite.grammaire", DOSSIER + "esperluette.dat", null);
		// l'apostrophe du commentaire ne fait pas perdre la fin de sa ligne
		assertEquals(List.of("cite", "corps"), laFenetre.automates.stream().map(Automate::getName).toList());
		// '&' and '<' must survive XML escaping on save and reload.
		laFenetre.automates.get(1).addAnnotation("FIN & EOL <- la fin", false, true);
		Path xml = Path.of("cite.xml");
		try {
			// Saves the grammar as cite.xml in the working directory, named after its axiom.
			Ihm.clic(Ihm.element(0, 0, 2));
			// Indents each annotation by hand; reloading must ignore the added whitespace.
			Files.writeString(xml, Files.readString(xml, StandardCharsets.ISO_8859_1)
					.replace("<annotation ", "\n\t\t<annotation "), StandardCharsets.ISO_8859_1);
			Ihm.chargeGrammaire("cite.xml");
		} finally {
			Files.deleteIfExists(xml);
			// Cleared again so later tests reread their own keywords.
			MonStreamTokenizer.setLesTokens(null);
		}
		assertEquals("FIN & EOL <- la fin", GalraLorBase.automates.get(1).getAnnotations().get(0).toString());
		assertTrue(MonStreamTokenizer.getLesMotsClefs().contains("&&"));
	}

	/** une erreur de grammaire arrête le programme avec le code 1 : on le lance dans un autre processus */
	@Test
	void unAutomateDefiniDeuxFoisEstUneErreurDeGrammaire() throws Exception {
		File sortie = new File("target/double.txt");
		// A child JVM with the same classpath, because the grammar error ends the process.
		Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), Charge.class.getName(), DOSSIER + "double.grammaire")
				.redirectErrorStream(true).redirectOutput(sortie).start();
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		String texte = Files.readString(sortie.toPath());
		// Exit code 1 comes only from the grammar error; Charge otherwise ends with 2.
		assertEquals(1, p.exitValue(), texte);
		assertTrue(texte.contains("GrammaireException: "), texte);
	}

	static class Charge {
		public static void main(String[] args) {
			try {
				Ihm.demarre(args[0], "langageAlgorithmiqueJpf.dat", null);
			} finally {
				// Any other outcome, a normal return or another exception, exits with 2, unlike
				// the error's 1.
				System.exit(2);
			}
		}
	}
}
