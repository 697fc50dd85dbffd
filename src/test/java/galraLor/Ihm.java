package galraLor;

import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Ce que fait l'utilisateur dans les fenêtres du programme, pour les tests */
class Ihm {

	/** la fenêtre principale, démarrée derrière le contrôle d'autorisation, sa configuration dans target/ */
	static GalraLor demarre(String grammaire, String motsClefs, String algorithme) {
		// A fresh configuration at each start, so no setting saved by an earlier test is read
		// back.
		new File("target/maison").mkdirs();
		new File("target/maison/GalraLorConfiguration.xml").delete();
		// Set before the window is built, which reads and writes its configuration under
		// user.home.
		System.setProperty("user.home", new File("target/maison").getAbsolutePath());
		GalraLorBase.accordPrealable = false;
		return new GalraLor(grammaire, motsClefs, algorithme);
	}

	/** un élément de la barre de menus, par ses indices */
	static MenuItem element(int... chemin) {
		// The first index picks a menu of the bar and each further one an item of the sub-menu
		// before. For example (4, 2, 5) is item 5 of sub-menu 2 of menu 4.
		MenuItem e = GestionMenu.menuBar.getMenu(chemin[0]);
		for (int i = 1; i < chemin.length; i++)
			e = ((Menu) e).getItem(chemin[i]);
		return e;
	}

	/** le sous-menu dont le libellé commence par ce nom */
	static Menu sousMenu(Menu m, String nom) {
		for (int i = 0; i < m.getItemCount(); i++)
			if (m.getItem(i).getLabel().startsWith(nom))
				return (Menu) m.getItem(i);
		return null;
	}

	/** un clic sur un élément de menu, tel qu'AWT le transmet à ses auditeurs */
	static void clic(MenuItem e) {
		e.dispatchEvent(new ActionEvent(e, ActionEvent.ACTION_PERFORMED, e.getActionCommand()));
	}

	/** une case de menu cochée, telle qu'AWT la transmet */
	static void coche(MenuItem e) {
		CheckboxMenuItem c = (CheckboxMenuItem) e;
		// The state is set first because dispatching the event does not change it, and listeners
		// read it.
		c.setState(true);
		c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c, ItemEvent.SELECTED));
	}

	/** un clic sur ce bouton, passé au fil des événements sans l'attendre : il peut ouvrir une boîte modale */
	static void appuie(Button b) {
		EventQueue.invokeLater(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand())));
	}

	/** le premier composant de ce type dans l'arbre AWT, portant ce texte s'il est donné (libellé ou bouton) */
	static Component cherche(Container c, Class<?> type, String texte) {
		for (Component f : c.getComponents()) {
			// When a text is given, the type must be Label or Button, since any other type is cast
			// to Button.
			if (type.isInstance(f) && (texte == null || texte.equals(f instanceof Label ? ((Label) f).getText() : ((Button) f).getLabel())))
				return f;
			// Depth-first: children are searched before the next sibling.
			Component t = f instanceof Container ? cherche((Container) f, type, texte) : null;
			if (t != null)
				return t;
		}
		return null;
	}

	/** le même clic passé au fil des événements, sans l'attendre : il peut ouvrir des boîtes modales */
	static CountDownLatch clicEnFond(MenuItem e) {
		CountDownLatch fini = new CountDownLatch(1);
		EventQueue.invokeLater(() -> {
			try {
				clic(e);
			} finally {
				// Counted down in finally, so fin returns even if the click throws.
				fini.countDown();
			}
		});
		return fini;
	}

	/** attend la fin d'un clic en fond, qui doit rendre la main */
	static void fin(CountDownLatch fini) throws InterruptedException {
		if (!fini.await(20, TimeUnit.SECONDS))
			throw new AssertionError("le programme ne rend pas la main");
	}

	/** attend qu'une fenêtre de ce type soit montrée */
	static <T extends Window> T attend(Class<T> type) throws InterruptedException {
		// 300 tries of 50 ms each: about 15 seconds.
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return type.cast(w);
			Thread.sleep(50);
		}
		throw new AssertionError("pas de fenêtre " + type.getSimpleName());
	}

	/** choisit ce fichier dans la boîte de choix qui s'ouvre, puis la ferme */
	static void choisit(String fichier) throws InterruptedException {
		File f = new File(fichier).getAbsoluteFile();
		FileDialog d = attend(FileDialog.class);
		EventQueue.invokeLater(() -> {
			// Hiding the dialog ends its modal show with this directory and file, as if the user
			// confirmed.
			d.setDirectory(f.getParent() + File.separator);
			d.setFile(f.getName());
			d.setVisible(false);
		});
		// Waits up to 5 seconds for the dialog to close.
		for (int i = 0; i < 100 && d.isShowing(); i++)
			Thread.sleep(50);
	}

	/** charge cette grammaire XML par Fichier > Grammaire > Charger */
	static void chargeGrammaire(String xml) throws InterruptedException {
		GalraLorBase.automates = null;
		CountDownLatch fini = clicEnFond(element(0, 0, 1));
		choisit(xml);
		fin(fini);
	}

	/** ouvre un algorithme comme -algorithm, par Fichier > Ouvrir un algorithme ; renvoie le texte de la boîte d'erreur, ou null */
	static String ouvre(String chemin) throws Exception {
		GalraLor laFenetre = GalraLorBase.laFenetrePrincipale;
		GalraLorBase.unAlgorithme = new String[] { chemin };
		laFenetre.premierAlgorithmeCharge = false;
		CountDownLatch fini = clicEnFond(element(0, 1));
		// Polls every 50 ms. An error box is a dialog whose first component is a JTextArea;
		// closing it lets the blocked click return.
		while (!fini.await(50, TimeUnit.MILLISECONDS))
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing() && ((Dialog) w).getComponentCount() > 0
						&& ((Dialog) w).getComponent(0) instanceof JTextArea) {
					String texte = ((JTextArea) ((Dialog) w).getComponent(0)).getText();
					EventQueue.invokeLater(w::dispose);
					fin(fini);
					return texte;
				}
		return null;
	}

	/** le seul token que la dernière carte d'erreur montre en rouge, après le numéro de sa ligne : "ligne:token" */
	static String enRouge() {
		String html = carte().getText();
		Matcher rouge = Pattern.compile("#ff0000[^>]*>\\s*([^<\\s]*)").matcher(html);
		if (!rouge.find())
			throw new AssertionError("aucun token en rouge : " + html);
		String enRouge = (html.substring(0, rouge.start()).split("<li>", -1).length - 1) + ":" + rouge.group(1);
		// A second match means more than one red token.
		if (rouge.find())
			throw new AssertionError("plusieurs tokens en rouge : " + html);
		return enRouge;
	}

	/** la dernière carte d'erreur de la fenêtre principale */
	static JEditorPane carte() {
		// The error card is added as the main window's last component.
		JScrollPane carte = (JScrollPane) GalraLorBase.laFenetrePrincipale
				.getComponent(GalraLorBase.laFenetrePrincipale.getComponentCount() - 1);
		return (JEditorPane) carte.getViewport().getView();
	}

	/** l'algorithme chargé de ce nom, ou null */
	static Algorithme charge(String nom) {
		for (Algorithme a : GalraLorBase.laFenetrePrincipale.lesAlgorithmesCharges)
			if (a.sonFichier.equals(nom))
				return a;
		return null;
	}

	/** attend que ce panneau montre cette page : JEditorPane charge ses pages en fond */
	static void montre(JEditorPane panneau, String fin) throws InterruptedException {
		// 200 tries of 50 ms each: about 10 seconds.
		for (int i = 0; i < 200 && !String.valueOf(panneau.getPage()).endsWith(fin); i++)
			Thread.sleep(50);
		if (!String.valueOf(panneau.getPage()).endsWith(fin))
			throw new AssertionError(fin + " n'est pas montrée : " + panneau.getPage());
	}

	/** un clic de souris sur le lien de cette page qui porte ce texte */
	static void clicSurLien(JEditorPane page, String texte) throws Exception {
		// la page chargée en fond s'installe sur le fil des événements : on attend que sa vue porte ce texte
		Rectangle[] r = new Rectangle[1];
		for (int i = 0; i < 200 && r[0] == null; i++) {
			EventQueue.invokeAndWait(() -> {
				try {
					int p = page.getDocument().getText(0, page.getDocument().getLength()).indexOf(texte);
					if (p >= 0)
						r[0] = page.modelToView2D(p + 1).getBounds();
				} catch (javax.swing.text.BadLocationException e) {
					// vue pas encore construite
				}
			});
			if (r[0] == null)
				Thread.sleep(50);
		}
		if (r[0] == null)
			throw new AssertionError("pas de lien " + texte + " dans " + page.getPage());
		// Clicks at the left edge of that character, halfway down.
		EventQueue.invokeAndWait(() -> page.dispatchEvent(new MouseEvent(page, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, r[0].x, r[0].y + r[0].height / 2, 1, false, MouseEvent.BUTTON1)));
	}
}
