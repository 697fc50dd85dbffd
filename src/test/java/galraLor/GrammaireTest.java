package galraLor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * La grammaire texte livrée et ses mots clefs, lus comme par Fichier >
 * Grammaire > Ouvrir : leur export est la grammaire XML livrée.
 */
class GrammaireTest {
	@Test
	void lExportDeLaGrammaireTexteEstLaGrammaireXmlLivree() throws Exception {
		GalraLor laFenetre = Ihm.demarre("langageAlgorithmiqueJpf.grammaire", "langageAlgorithmiqueJpf.dat", null);
		assertEquals(66, laFenetre.automates.size());
		// l'export s'écrit dans <nom de l'axiome>.xml : on le dirige vers target/, le fichier livré reste intact
		Field sonNom = Automate.class.getDeclaredField("sonNom");
		sonNom.setAccessible(true);
		sonNom.set(laFenetre.automates.get(0), "target/langageAlgorithmiqueJpf");
		Files.deleteIfExists(Path.of("target/langageAlgorithmiqueJpf.xml"));
		laFenetre.monAnalyseur.exporteAutomates();
		String exportee = Files.readString(Path.of("target/langageAlgorithmiqueJpf.xml"), StandardCharsets.ISO_8859_1)
				.replace("target/langageAlgorithmiqueJpf", "langageAlgorithmiqueJpf");
		// les annotations ont été ajoutées aux automates avant l'export livré
		String livree = Files.readString(Path.of("langageAlgorithmiqueJpf.xml"), StandardCharsets.ISO_8859_1);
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
}
