/*
 * Shows explanation pages as HTML in a help frame, with one CardLayout card per page and the
 * welcome page as the first card. The constructor loads the welcome page from the jar in the
 * chosen language and falls back to built-in English text. The frame listens to its own panes'
 * links, to its moves and resizes, and to its closing. Outside projection mode it records its area
 * at index 1 of AgentVisuCadre.espacesOccupes and keeps that rectangle in step with the frame.
 * montre switches to the card for a construct and builds that card on first use.
 */
package galraLor;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

//Une base de messages d'explication associés aux
//constructions du langage.

public class Explications extends Frame implements WindowListener, HyperlinkListener, ComponentListener
{

	private static final long serialVersionUID = 3205575491588259013L;
	private MenuBar menuBar;
	private JEditorPane leTexte;
	private ArrayList<String> lesComposantsInstalles;
	private Popup lePopup = null;

	public Explications(boolean modeProjection)
	{
		// The frame does not take keyboard focus when it is shown.
		this.setFocusableWindowState(false);
		lesComposantsInstalles = new ArrayList<String>();
		this.setIconImage(chargerIcone());
		this.setTitle("GalraLor.");
		this.setLayout(new CardLayout());
		menuBar = new MenuBar();
		this.setMenuBar(menuBar);
		this.setSize(
				(int) (this.getToolkit().getScreenSize().getWidth() / 2),
				(int) (this.getToolkit().getScreenSize().getHeight() / 2));
		// Places the half-screen frame in the bottom-right quarter: on a 1920x1080 screen it is
		// 960x540 at (960, 540).
		this.setLocation(
				(int) (this.getToolkit().getScreenSize().getWidth() / 2),
				(int) (this.getToolkit().getScreenSize().getHeight() - this.getHeight()));
		// affiche le texte de la page d'accueil, disponible dans le jar
		try
		{
			// The chosen language's name, written in the language of the first locale, picks the
			// resource folder. "français" maps to "francais" without the cedilla; any other name
			// is used as the folder name unchanged.
			String casFrancais = GestionMenu.getLangueChoisie().getDisplayLanguage(
					GestionMenu.lesLocales.get(0));
			if (casFrancais.equals("français"))
				casFrancais = "/ressource/francais";
			else
				casFrancais = "/ressource/" + casFrancais;
			URL url = this.getClass().getResource(
					casFrancais + "/Accueil_GalraLor.html");
			// getResource returns null for a missing page; throwing here sends that case to the
			// same fallback as a read failure.
			if (url == null)
				throw new IOException();
			leTexte = new JEditorPane(url);
		}
		catch (IOException ex)
		{
			GalraLor
					.debugOut("Impossible de charger le fichier de la langue donnée");
			leTexte = new JEditorPane("text/html", chargerTexteAccueil());
		}
		leTexte.setEditable(false);
		JScrollPane unScrollPane = new JScrollPane(leTexte,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// The welcome card's name is the one montre shows when an explanation page cannot be
		// loaded.
		this.add(unScrollPane, "Accueil_GalraLor.html");
		// evenement clavier sur les components de la fenetre
		leTexte.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				// Typing a key in the text advances the animation of the current algorithm.
				LigneAlgorithme.algorithmeAnime.sonAnimation.anime();
			};
		});
		leTexte.addHyperlinkListener(this);
		this.addComponentListener(this);
		this.addWindowListener(this);
		if (!modeProjection)
		{
			MonRectangle laFenetreAlgo = AgentVisuCadre.espacesOccupes.get(0);
			Point leCoin = laFenetreAlgo.getLocation();
			leCoin.setLocation(0, leCoin.getY());
			// l'espace occupe par les explications est enregistre en deuxieme position
			AgentVisuCadre.espacesOccupes.add(1, new MonRectangle("explications",
					this.getLocation(), this.getSize(), null));
			// The rectangle must sit at index 1 because componentResized and componentMoved update
			// get(1).
			AgentVisuCadre.recalcule();
			this.setVisible(true);
		}
	}

	// charge le texte d'accueil par defaut
	private String chargerTexteAccueil()
	{
		try
		{
			URL url = null;
			url = this.getClass().getResource("/ressource/anglais/Accueil_GalraLor.html");
			if (url == null)
			{
				GalraLor
						.debugErr("impossible de charger le texte d'accueil par défaut depuis le jar");
				return null;
			}
			InputStream in = url.openStream();
			// Returns null when the English page is absent. A read error ends the process. The
			// bytes are decoded with the platform default charset.
			byte[] lesOctets = in.readAllBytes();
			in.close();
			return new String(lesOctets);
		}
		catch (IOException ex)
		{
			GalraLor.debugErr("Erreur de lecture du texte d'accueil");
			System.exit(1);
			return null;
		}
	}

	/**
	 * Finds the widest line, where a tab counts as 8. For the bytes "ab\n\tx\n", the first line
	 * measures 2. The newline adds 1 to the next count, then tab adds 8 and x adds 1, so 10 > 2
	 * and "\tx" is returned as eight spaces plus x. A last line without a trailing newline is
	 * never measured, and input with no newline gives "".
	 */
	private static String plusLongueLigne(byte[] lesOctets)
	{
		int lgMax = 0;
		int lgCourante = 0;
		int departResultat = 0, departLigne = 0, finResultat = 0;
		for (int i = 0; i < lesOctets.length; i++)
		{
			if (lesOctets[i] == '\n')
			{
				if (lgCourante > lgMax)
				{
					lgMax = lgCourante;
					departResultat = departLigne;
					finResultat = i;
				}
				lgCourante = 0;
				departLigne = i + 1;
			}
			lgCourante++;
			if (lesOctets[i] == '\t')
				// un tab vaut 8 caracteres
				lgCourante += 7;
		}
		// la ligne, ses tabulations rendues par huit blancs comme dans lgMax
		return new String(lesOctets, departResultat, finResultat - departResultat).replace("\t", "        ");
	}

	public void hyperlinkUpdate(HyperlinkEvent e)
	{
		if (e.getEventType() == HyperlinkEvent.EventType.ENTERED)
		{
			// Only links whose URL contains .alg or .ALG get a preview on hover.
			if ((e.getURL().toString().indexOf(".alg") == -1)
					&& (e.getURL().toString().indexOf(".ALG") == -1))
				return;
			JEditorPane pane = (JEditorPane) e.getSource();
			PopupFactory factory = PopupFactory.getSharedInstance();
			try
			{
				// affiche un rapide apercu de l'algo propose
				BufferedInputStream leContenu = (BufferedInputStream) e.getURL().getContent();
				byte[] lesOctets = new byte[leContenu.available()];
				leContenu.read(lesOctets);
				leContenu.close();
				String longueLigne = plusLongueLigne(lesOctets);
				JEditorPane unTexte = new JEditorPane(e.getURL());
				unTexte.setFont(GestionMenu.getFont());
				unTexte.setForeground(Color.red);
				JScrollPane leFond = new JScrollPane(unTexte);
				// The preview is as wide as the longest line in pixels of the menu font, and its
				// height is fixed at 300.
				leFond.setPreferredSize(new Dimension(unTexte.getFontMetrics(
						unTexte.getFont()).stringWidth(longueLigne), 300));
				unTexte.setBorder(new LineBorder(Color.red));
				// The popup opens at this frame's screen corner. It is kept in lePopup so that a
				// later EXITED or ACTIVATED event can hide it.
				lePopup = factory.getPopup(pane, leFond, getX(), getY());
				lePopup.show();
			}
			catch (IOException e1)
			{
				return;
			}
		}
		if ((e.getEventType() == HyperlinkEvent.EventType.EXITED) && lePopup != null)
			lePopup.hide();
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
		{
			if (lePopup != null)
				lePopup.hide();
			JEditorPane pane = (JEditorPane) e.getSource();
			// supprime la premiere partie file:
			String nomRessource = e.getURL().toString();
			// Drops the 5-character "file:" prefix, so "file:/ressource/a.html" becomes the jar
			// path "/ressource/a.html".
			nomRessource = nomRessource.substring(5);
			try
			{
				// Pages of algorithms are shown in the menu font.
				if ((e.getURL().toString().indexOf(".alg") != -1)
						|| (e.getURL().toString().indexOf(".ALG") != -1))
				{
					pane.setFont(GestionMenu.getFont());
				}
				// recherche la ressource dans le jar
				pane.setPage(this.getClass().getResource(nomRessource));
			}
			catch (Throwable t)
			{
				// Any failure, including a null resource for a path not in the jar, falls back to
				// loading the link's own URL.
				try
				{
					// et si ca ne va pas, a l'adresse du lien
					pane.setPage(e.getURL());
				}
				catch (IOException e1)
				{
					GalraLor.debugErr("erreur au changement de page dans les explications");
					return;
				}
			}
		}
	}

	private Image chargerIcone()
	{
		Image img = null;
		URL url = this.getClass().getResource("/ressource/animal.jpeg");
		if (url == null)
			GalraLor.debugErr("impossible de charger l'icone");
		else
			img = this.getToolkit().getImage(url);
		// Null when the icon is not in the jar.
		return img;
	}

	public JEditorPane getTexte()
	{
		return leTexte;
	}

	public void componentResized(ComponentEvent e)
	{
		if (AgentVisuCadre.espacesOccupes == null)
			return;
		// Index 1 holds the explanation area recorded by the constructor, and its size follows the
		// frame's.
		MonRectangle leRectangle = AgentVisuCadre.espacesOccupes.get(1);
		leRectangle.setSize(((Frame) e.getSource()).getSize());
		AgentVisuCadre.recalcule();

	}

	public void componentShown(ComponentEvent e)
	{
	}

	public void componentHidden(ComponentEvent e)
	{
	}

	public void componentMoved(ComponentEvent e)
	{
		if (AgentVisuCadre.espacesOccupes == null)
			return;
		MonRectangle leRectangle = AgentVisuCadre.espacesOccupes.get(1);
		leRectangle.setLocation(((Frame) e.getSource()).getLocation());
		AgentVisuCadre.recalcule();
	}

	public void windowClosing(WindowEvent e)
	{
		// Closing does not dispose the frame. It posts an action for the first item of the main
		// window's sixth menu, so that item's handler decides what happens.
		MenuItem leMenuProjection = GalraLorBase.laFenetrePrincipale.getMenuBar().getMenu(
				5).getItem(0);
		this.getToolkit().getSystemEventQueue().postEvent(
				new ActionEvent(leMenuProjection, ActionEvent.ACTION_PERFORMED, null));
	}

	public void windowOpened(WindowEvent e)
	{
	}

	public void windowDeiconified(WindowEvent e)
	{
	}

	public void windowDeactivated(WindowEvent e)
	{
	}

	public void windowActivated(WindowEvent e)
	{
	}

	public void windowClosed(WindowEvent e)
	{
	}

	public void windowIconified(WindowEvent e)
	{
	}

	public void montre(String leNom)
	{
		// Card names combine the construct's page name with the chosen country code, so each
		// language gets its own card.
		String leBonNom = Algorithme.alg2html(leNom) + "_" + GestionMenu.getLangueChoisie().getCountry();
		// la fenetre qui va apparaitre
		JEditorPane unTexte = null;
		// on ne la cree que si elle n'est pas encore presente
		for (int i = 0; i < lesComposantsInstalles.size(); i++)
			if (lesComposantsInstalles.get(i).equals(leBonNom))
			{
				((CardLayout) this.getLayout()).show(this, leBonNom);
				return;
			}
		// il faut maintenant chercher l'explication
		String nomInitial = leBonNom;
		// nomInitial keeps the name before ".html" is added, because the card and
		// lesComposantsInstalles are keyed on that name. The page file is read from
		// GalraLorBase.curDir.
		try
		{
			leBonNom += ".html";
			String leChemin = "file:" + GalraLorBase.curDir + leBonNom;
			unTexte = new JEditorPane(leChemin);
		}

		catch (IOException ex)
		{ // on se contente d'afficher la page
			// d'accueil
			((CardLayout) this.getLayout()).show(this, "Accueil_GalraLor.html");
			// When the page is missing, the welcome card is shown and nothing is cached, so a
			// later call tries the file again.
			return;
		}
		unTexte.setEditable(false);
		// on capte les liens
		unTexte.addHyperlinkListener(this);
		JScrollPane unScrollPane = new JScrollPane(unTexte,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		this.add(unScrollPane, nomInitial);
		// Recording the name lets the next call for the same construct reuse this card instead of
		// reloading the file.
		lesComposantsInstalles.add(nomInitial);
		((CardLayout) this.getLayout()).show(this, nomInitial);
	}
}
