package galraLor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * L'analyseur, sur une petite grammaire faite pour ce test, chargée comme le
 * fait le programme (grammaire texte et mots clefs).
 */
class AnalyseurAlgorithmeTest {
	static final String DOSSIER = "src/test/resources/analyse/";
	static GalraLor laFenetre;

	@BeforeAll
	static void demarre() {
		GalraLorBase.accordPrealable = false;
		laFenetre = new GalraLor(DOSSIER + "petit.grammaire", DOSSIER + "petit.dat", null);
	}

	/** ouvre l'algorithme comme -algorithm ; renvoie le texte du dialogue d'erreur, ou null */
	static String ouvre(String nom) throws Exception {
		GalraLorBase.unAlgorithme = new String[] { DOSSIER + nom };
		laFenetre.premierAlgorithmeCharge = false;
		Thread ouverture = new Thread(laFenetre::ouverture);
		ouverture.start();
		while (ouverture.isAlive()) {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing()) {
					String texte = ((JTextArea) ((Dialog) w).getComponent(0)).getText();
					w.dispose();
					ouverture.join();
					return texte;
				}
			ouverture.join(50);
		}
		return null;
	}

	static Algorithme charge(String nom) {
		for (Algorithme a : laFenetre.lesAlgorithmesCharges)
			if (a.sonFichier.equals(nom))
				return a;
		return null;
	}

	/** le token que la dernière carte d'erreur montre en rouge */
	static String tokenEnRouge() {
		Component c = laFenetre.getComponent(laFenetre.getComponentCount() - 1);
		String html = ((JEditorPane) ((JScrollPane) c).getViewport().getView()).getText();
		Matcher m = Pattern.compile("#ff0000[^>]*>\\s*([^<\\s]*)").matcher(html);
		assertTrue(m.find(), html);
		return m.group(1);
	}

	@Test
	void unAlgorithmeAccepteEstEnregistreLigneParLigne() throws Exception {
		assertEquals(null, ouvre("essai.alg"));
		Algorithme lAlgorithme = charge("essai.alg");
		ArrayList<MacroInstruction> macros = lAlgorithme.sonAnimation.lesMacroInstructions;
		assertEquals(6, lAlgorithme.monAnalyseur.getUnAfficheur().getLignes().size());
		assertEquals(6, macros.size());
		assertTrue(macros.get(0).toString().contains("montreDsaVide(essai);"), macros.toString());
		assertTrue(macros.get(2).toString().contains("montreVariable(x);"), macros.toString());
		assertTrue(macros.get(4).toString().contains("appelOperation(operateur+"), macros.toString());
		assertTrue(macros.get(4).toString().contains("affecteVariable(x"), macros.toString());
		assertTrue(macros.get(5).toString().contains("cacheDsa(essai);"), macros.toString());
		assertTrue(BaseActions.laPile.isEmpty());
		// "n = 3" est d'abord essayée comme déclaration de variable : refusée, elle ne laisse pas de n
		assertEquals(1, lAlgorithme.lesSousProgrammes.get(0).getVariablesLocales().stream()
				.filter(v -> "n".equals(v.getNom())).count());
	}

	@Test
	void uneErreurDeSyntaxeEstSignaleeAuTokenFautif() throws Exception {
		String message = ouvre("inattendu.alg");
		assertTrue(message.contains(GestionMenu.getLienRessources().getString("erreur_030") + "4"), message);
		assertEquals("4", tokenEnRouge());
		assertEquals(null, charge("inattendu.alg"));
	}

	@Test
	void leMessageDeLActionQuiRefuseEstSignale() throws Exception {
		String message = ouvre("inconnu.alg");
		assertTrue(message.contains(GestionMenu.getLienRessources().getString("erreur_043")), message);
		assertEquals("y", tokenEnRouge());
	}
}
