package galraLor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * La fenêtre d'inscription face au serveur d'inscription de remplacement
 * (stubs/ServeurInscription.java), qui refuse toujours. Bienvenue le joint par
 * les mêmes réglages que dans le README : un fichier d'hôtes pour la JVM
 * (registration.example et le nom de cette machine en 127.0.0.1) et le
 * remplaçant pris pour proxy HTTP.
 */
class BienvenueTest {

	/*
	 * Le fichier d'hôtes doit être donné avant toute recherche de nom dans la
	 * JVM : la classe InetAddress le lit à son chargement.
	 */
	static {
		// The machine's own name is mapped as well, because with this property lookups of names
		// missing from the file fail.
		try {
			Process p = new ProcessBuilder("hostname").start();
			String machine = new String(p.getInputStream().readAllBytes()).trim();
			Path hotes = Path.of("target", "hotes-test");
			Files.writeString(hotes, "127.0.0.1 registration.example " + machine + "\n");
			System.setProperty("jdk.net.hosts.file", hotes.toString());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Le serveur de remplacement, lancé à part, et les lignes qu'il affiche */
	private static Process serveur;
	private static final BlockingQueue<String> journal = new LinkedBlockingQueue<>();

	private Bienvenue fenetre;

	@BeforeAll
	static void lanceServeur() throws Exception {
		// The stub runs as a single-file source program in the same JDK as the tests.
		serveur = new ProcessBuilder(
				Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-Dfile.encoding=UTF-8", "-Dstdout.encoding=UTF-8",
				"stubs/ServeurInscription.java", "0").redirectErrorStream(true).start();
		Thread lecteur = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(
					serveur.getInputStream(), StandardCharsets.UTF_8))) {
				for (String ligne; (ligne = in.readLine()) != null;)
					journal.add(ligne);
			} catch (IOException e) {
				/* le serveur s'arrête */
			}
		});
		lecteur.setDaemon(true);
		lecteur.start();
		// The first line announces the start, and its last word is the port. That port becomes the
		// HTTP proxy, so requests to registration.example reach the stub.
		String depart = journal.poll(60, TimeUnit.SECONDS);
		assertNotNull(depart, "le serveur de remplacement ne démarre pas");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", depart.substring(depart.lastIndexOf(' ') + 1));
	}

	@AfterAll
	static void arreteServeur() {
		serveur.destroy();
	}

	@BeforeEach
	void ouvre() throws Exception {
		// Built on the event thread, like every AWT change here.
		EventQueue.invokeAndWait(() -> fenetre = new Bienvenue());
	}

	/* On ferme les fenêtres sans cliquer leurs boutons, qui appellent System.exit */
	@AfterEach
	void ferme() throws Exception {
		EventQueue.invokeAndWait(() -> {
			for (Window w : fenetre.getOwnedWindows())
				w.dispose();
			fenetre.dispose();
		});
	}

	@Test
	void courrielVideEnRougeEtRienEnvoye() throws Exception {
		champ("Bienvenue.10").setText("Zoé");
		champ("Bienvenue.11").setText("Martin");
		clique();

		assertEquals(Color.RED, libelle("Bienvenue.16").getBackground());
		// No line within two seconds: an empty e-mail stops the form before any request.
		assertNull(journal.poll(2, TimeUnit.SECONDS), "le serveur a reçu une requête");
	}

	@Test
	void formulaireRefuseParLeServeur() throws Exception {
		champ("Bienvenue.10").setText("Zoé");
		champ("Bienvenue.11").setText("Martin");
		champ("Bienvenue.16").setText("zoe@example.org");
		clique();

		// The journal keeps order: the request line first, then one line per field in the order
		// sent.
		assertEquals("requete recue : POST http://registration.example/inscription.php",
				journal.poll(30, TimeUnit.SECONDS));
		assertEquals("prenom = Zoé", journal.poll(5, TimeUnit.SECONDS));
		assertEquals("nom = Martin", journal.poll(5, TimeUnit.SECONDS));
		assertEquals("email = zoe@example.org", journal.poll(5, TimeUnit.SECONDS));
		assertEquals("pays = " + Messages.getString("Bienvenue.21"), journal.poll(5, TimeUnit.SECONDS));
		assertEquals("usage = " + Messages.getString("Bienvenue.14"), journal.poll(5, TimeUnit.SECONDS));
		// The response line is taken before waiting for the dialog, so the queue is read in order.
		String reponse = journal.poll(5, TimeUnit.SECONDS);

		Dialog probleme = Ihm.attend(Dialog.class);
		assertEquals(Messages.getString("Bienvenue.1"), probleme.getTitle());
		// The information line shows the server's answer as received.
		assertEquals("reponse : " + message().getText(), reponse);
		// A refused registration writes no authorization file.
		assertFalse(new File("ressource/GalraLor.auth").exists());
	}

	/**
	 * Un clic sur le bouton d'inscription, dans le fil des événements. Il peut
	 * ouvrir une boîte modale : on attend seulement qu'il soit traité ou que la
	 * boîte soit ouverte.
	 */
	private void clique() throws Exception {
		Ihm.appuie((Button) Ihm.cherche(fenetre, Button.class, Messages.getString("Bienvenue.17")));
		// The empty task returns once the click queued before it is handled, or once the modal box
		// it opens starts pumping events.
		EventQueue.invokeAndWait(() -> {
		});
	}

	private Label libelle(String cle) {
		return (Label) Ihm.cherche(fenetre, Label.class, Messages.getString(cle));
	}

	/** Le champ de saisie placé à côté de son libellé */
	private TextField champ(String cle) {
		// The field is the second component of the label's parent.
		return (TextField) libelle(cle).getParent().getComponent(1);
	}

	/** La ligne d'information au bas de la fenêtre */
	private Label message() {
		// The information line is the window's last component.
		return (Label) fenetre.getComponent(fenetre.getComponentCount() - 1);
	}
}
