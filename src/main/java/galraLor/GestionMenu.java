/*
 * Builds and runs the AWT menu bar of the main window. It loads a locale-specific property bundle,
 * then creates the menus by fixed index: File 0, Animation 1, Window 2, Language 3, Aspect 4, Mode
 * 5 and Tools 6. Their events go either to this object's actionPerformed and itemStateChanged or
 * to inline listeners. Font, style, size and print-grouping choices live in static fields and are
 * written through chercheEtAjusteParametre to the configuration manager, which saves XML on each
 * change. All state is static, so the constructor must run before the static setters and getters
 * that read lienRessources or gestionnaireConfiguration are used.
 */
package galraLor;

import java.awt.AWTEvent;
import java.awt.CheckboxMenuItem;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * One instance is the shared ActionListener for the File, Animation and Tools items and the shared
 * ItemListener for the font, style and size checkboxes. It chooses what to do from each item's
 * action command.
 */
public class GestionMenu implements ActionListener, ItemListener {

	static MenuBar menuBar;
	/**
	 * Index into lesLocales of the current language. The Language menu sets it from the clicked
	 * item's position, so menu order and list order must match.
	 */
	static int indiceLangueChoisie = 0;

	static boolean annotationVocale = true;

	static boolean annotationTextuelle = true;

	/**
	 * Created when an animation starts and ended on stop. Stays null until the first start.
	 */
	private static Evenement evenementEnCours;
    
	/**
	 * Set in the constructor loops to the Police, Style and Taille submenus of the Aspect menu.
	 */
	public static Menu menuPolice, menuStyle, menuTaille;
	
	/**
	 * Current font. Font objects are immutable, so every change replaces this field with a new
	 * Font.
	 */
	private static Font laFonteSimple = new Font( "Courier New", Font.PLAIN, 30 );
	
	static Font getFont() {return laFonteSimple;}

	/**
	 * The constructor reads entries 0 and 1, so the list must hold at least two locales. It grows
	 * by one when the chosen locale's language matches neither of them.
	 */
	public static ArrayList<Locale> lesLocales = new ListeLocales();

	/**
	 * Loaded by setLien. Labels are read through handleGetObject, which returns null for a missing
	 * key instead of throwing.
	 */
	static PropertyResourceBundle lienRessources;

	/**
	 * getBundle searches the base name "ressource/MesRessources", built from these two fields,
	 * plus locale suffixes.
	 */
	private static String nomRepertoireRessources = new String("ressource/");
	private static String nomRessources = new String("MesRessources");

	private static GestionConfiguration gestionnaireConfiguration;

	/**
	 * True in grouped print mode. In that mode fenetreAffichages holds the shared Affichages
	 * window; the isolated-mode listener closes it and sets it back to null.
	 */
	static boolean impressionsGroupees = false;
	static Affichages fenetreAffichages;
	
	/**
	 * Created before initialiseConfiguration runs, because a saved modeAffichage parameter sets
	 * the check states of its two items.
	 */
	static Menu sousMenuAffichage;


	/**
	 * Reloads the bundle for lesLocales[indiceLangueChoisie]. If it cannot be found, no label can
	 * be shown, so the process exits with status 1.
	 */
	void setLien() {
		try {
			lienRessources = (PropertyResourceBundle) ResourceBundle
					.getBundle(nomRepertoireRessources + nomRessources,
							lesLocales.get(indiceLangueChoisie));
		} catch (MissingResourceException e1) {
			System.err.println("Une ressource indispensable n'est pas accessible... " 
					+ nomRepertoireRessources + nomRessources);
			System.exit(1);
		}
	}

	public GestionMenu(MenuBar leMenuBar) {
		// The bundle must be loaded before any label is read below.
		setLien();
		sousMenuAffichage = new Menu((String) lienRessources.handleGetObject("impressions"));
		sousMenuAffichage.add(new CheckboxMenuItem(
				(String) lienRessources.handleGetObject("impressionsIsolees"), true) );
		sousMenuAffichage.add(new CheckboxMenuItem(
				(String) lienRessources.handleGetObject("impressionsGroupees"), false) );
		// The configuration is read here so that the saved font name, style and size decide which
		// checkboxes start checked in the Aspect submenus.
		gestionnaireConfiguration = new GestionConfiguration();
		initialiseConfiguration();
		menuBar = leMenuBar;
		Locale laLocale = null;
		menuBar.add(new Menu((String) lienRessources.handleGetObject("fichier")));
		menuBar.add(new Menu((String) lienRessources
				.handleGetObject("animation")));
		menuBar.add(new Menu((String) lienRessources.handleGetObject("fenetre")));
		menuBar.add(new Menu((String) lienRessources.handleGetObject("langue")));


		// The first two locales are listed with their language names as shown in the default
		// locale.
		menuBar.getMenu(3).add(lesLocales.get(0).getDisplayLanguage());
		menuBar.getMenu(3).add(lesLocales.get(1).getDisplayLanguage());

		laLocale = lesLocales.get(indiceLangueChoisie);


		// A chosen locale whose language matches neither entry is appended to both the list and
		// the menu, so it can be shown and selected.
		if (!laLocale.getDisplayLanguage().equals(
				lesLocales.get(0).getDisplayLanguage())
				&& !laLocale.getDisplayLanguage().equals(
						lesLocales.get(1).getDisplayLanguage())) {
			lesLocales.add(laLocale);
			menuBar.getMenu(3).add(laLocale.getDisplayLanguage());
		}


		// The current language's item is disabled so it cannot be picked again. Matching is done
		// on the displayed label.
		for (int i = 0; i < menuBar.getMenu(3).getItemCount(); i++) {
			MenuItem cetItem = menuBar.getMenu(3).getItem(i);
			cetItem.setEnabled(!laLocale.getDisplayLanguage().equals(
					cetItem.getLabel()));
		}


		// Each Language item finds its own position, uses it as the new language index, reloads
		// the bundle, relabels every menu and reloads the shown explanation page. It then
		// re-enables every item except the new one.
		for (int i = 0; i < menuBar.getMenu(3).getItemCount(); i++) {
			menuBar.getMenu(3).getItem(i).addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					MenuItem cetItem = (MenuItem) e.getSource();
					Menu leMenu = (Menu) cetItem.getParent();
					// -1 means "not found yet", and it also stops the loop at the first match.
					indiceLangueChoisie = -1;
					for (int j = 0; j < leMenu.getItemCount()
							&& indiceLangueChoisie == -1; j++)
						if (leMenu.getItem(j).equals(cetItem))
							indiceLangueChoisie = j;

					setLien();
					
					setLangue(indiceLangueChoisie);
					if (GalraLorBase.nomFichierMontre != null) GalraLorOutils.lesExplications.montre(GalraLorBase.nomFichierMontre);
					
					for ( int j = 0; j < leMenu.getItemCount(); j++ )
						leMenu.getItem(j).setEnabled(true);
					
					menuBar.getMenu(3).getItem(indiceLangueChoisie).setEnabled(
							false);
				}
			});
		}


		// The Aspect menu's submenus sit at fixed positions: Police 0, Style 1, Taille 2,
		// Impressions 3. setLangue relies on these positions.
		menuBar.add(new Menu((String) lienRessources.handleGetObject("aspect")));

		menuBar.getMenu(4).add(new Menu((String) lienRessources.handleGetObject("police")));

		String[] lesNomsDesFamilles = GraphicsEnvironment
				.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		// Adds one checkbox per installed font family, checked when the family equals the current
		// font's name. Only the "ChangementPolice" prefix of the command is used later; the label
		// itself gives the family.
		for (int i = 0; i < lesNomsDesFamilles.length; i++) {
			Menu leSousMenu = (Menu) menuBar.getMenu(4).getItem(0);
            menuPolice = leSousMenu;
			CheckboxMenuItem elementMenu = new CheckboxMenuItem(
					lesNomsDesFamilles[i], false);
			if (lesNomsDesFamilles[i].equals(laFonteSimple
					.getName()))
				elementMenu.setState(true);
			leSousMenu.add(elementMenu);
			leSousMenu.getItem(i).setActionCommand("ChangementPolice" + i);
			((CheckboxMenuItem) leSousMenu.getItem(i)).addItemListener(this);
		}

		menuBar.getMenu(4).add(new Menu((String) lienRessources.handleGetObject("style")));
        Menu leStyle = (Menu) menuBar.getMenu(4).getItem(1);
        // Positions 0 to 3 follow the Font style values PLAIN 0, BOLD 1, ITALIC 2 and BOLD+ITALIC
        // 3. The suffix i in "ChangementStyle"+i is therefore the style constant itself.
        leStyle.add( new CheckboxMenuItem((String) lienRessources.handleGetObject("normal"),
        		laFonteSimple.getStyle()==Font.PLAIN));
        leStyle.add( new CheckboxMenuItem((String) lienRessources.handleGetObject("gras"),
        		laFonteSimple.getStyle()==Font.BOLD));
        leStyle.add( new CheckboxMenuItem((String) lienRessources.handleGetObject("italique"),
        		laFonteSimple.getStyle()==Font.ITALIC));
        leStyle.add( new CheckboxMenuItem((String) lienRessources.handleGetObject("grasetitalique"),
        		laFonteSimple.getStyle()==(Font.BOLD+Font.ITALIC)));
		for (int i = 0; i < 4; i++) {
			Menu leSousMenu = (Menu) menuBar.getMenu(4).getItem(1);
			menuStyle = leSousMenu;
			leSousMenu.getItem(i).setActionCommand("ChangementStyle" + i);
			((CheckboxMenuItem) leSousMenu.getItem(i)).addItemListener(this);
		}

		menuBar.getMenu(4).add(new Menu((String) lienRessources.handleGetObject("taille")));

		// Offers 15 sizes from 10 to 38 in steps of 2: i=0 gives 10 and i=14 gives 38. The command
		// suffix is the size itself, so "ChangementTaille24" is parsed back to 24. With the
		// default size of 30, item 10 starts checked.
		for (int i = 0; i < 15; i++) {
			Menu leSousMenu = (Menu) menuBar.getMenu(4).getItem(2);
			menuTaille = leSousMenu;
			int taille = 10+2*i;
			leSousMenu.add(new CheckboxMenuItem("" + taille,
					(taille == laFonteSimple.getSize())));
			leSousMenu.getItem(i).setActionCommand("ChangementTaille" +taille);
			((CheckboxMenuItem) leSousMenu.getItem(i)).addItemListener(this);
		}
		
		menuBar.getMenu(4).add(sousMenuAffichage);
		
		((CheckboxMenuItem) sousMenuAffichage.getItem(0)).addItemListener(new ItemListener() {
			public void itemStateChanged (ItemEvent evenement) {
				impressionsGroupees = false;
				((CheckboxMenuItem) sousMenuAffichage.getItem(1)).setState(false);
				if (fenetreAffichages != null) {
					AgentVisuCadre.libere( fenetreAffichages );
					fenetreAffichages.setVisible(false);
					fenetreAffichages.dispose();
					fenetreAffichages = null;
				}
				chercheEtAjusteParametre("modeAffichage", "isole");
			}
		});
		
		((CheckboxMenuItem) sousMenuAffichage.getItem(1)).addItemListener(new ItemListener() {
			public void itemStateChanged (ItemEvent evenement) {
				impressionsGroupees = true;
				((CheckboxMenuItem) sousMenuAffichage.getItem(0)).setState(false);
                // Only one Affichages window is kept: choosing grouped mode again reuses the
                // existing one.
                if ( fenetreAffichages == null )
                	fenetreAffichages = new Affichages();
				chercheEtAjusteParametre("modeAffichage", "groupe");
			}
		});

		// File menu layout: Grammaire submenu at item 0, open-algorithm item at 1, quit at 2.
		// GalraLorBase keeps references to some of these items so it can enable or disable them
		// later.
		Menu sousMenu = new Menu((String) lienRessources.handleGetObject("grammaire"));
		menuBar.getMenu(0).add(sousMenu);
		sousMenu.add(new MenuItem((String) lienRessources.handleGetObject("ouvrirGrammaire")));
		sousMenu.add( GalraLorBase.chargementPossible = new MenuItem((String) lienRessources.handleGetObject("chargerGrammaire")));
		GalraLorBase.chargementPossible.setEnabled(GalraLorBase.importAutorise);
        sousMenu.add( GalraLorBase.sauvegardePossible = new MenuItem((String) lienRessources.handleGetObject("sauverGrammaire")));
        GalraLorBase.sauvegardePossible.setEnabled(false);
		menuBar.getMenu(0).add( GalraLorBase.algorithmePossible = new MenuItem((String) lienRessources.handleGetObject("ouvrirAlgorithme")));
        GalraLorBase.algorithmePossible.setEnabled(false);
		menuBar.getMenu(0).add(new MenuItem((String) lienRessources.handleGetObject("quitter")));

		menuBar.getMenu(1).add( GalraLorBase.animationPossible = new MenuItem((String) lienRessources.handleGetObject("commencer")) );
		GalraLorBase.animationPossible.setEnabled(false);
		menuBar.getMenu(1).add(new MenuItem((String) lienRessources.handleGetObject("stopper")));

		// Action commands are set from string literals. actionPerformed compares several of them
		// with ==, which matches only because identical literals are interned to the same object.
		sousMenu.getItem(0).addActionListener(this);
		sousMenu.getItem(1).addActionListener(this);

		sousMenu.getItem(2).addActionListener(this);
		menuBar.getMenu(0).getItem(1).addActionListener(this);
		menuBar.getMenu(0).getItem(2).addActionListener(this);
		menuBar.getMenu(1).getItem(0).addActionListener(this);
		menuBar.getMenu(1).getItem(1).addActionListener(this);
		sousMenu.getItem(0).setActionCommand("ouvrirGrammaire");
		sousMenu.getItem(1).setActionCommand("chargerGrammaire");
		sousMenu.getItem(2).setActionCommand("sauverGrammaire");
		menuBar.getMenu(0).getItem(1).setActionCommand("ouvrirAlgorithme");
		menuBar.getMenu(0).getItem(2).setActionCommand("quitter");
		menuBar.getMenu(1).getItem(0).setActionCommand("animer");
		menuBar.getMenu(1).getItem(1).setActionCommand("stopper");
		// Stop stays disabled until an animation is started.
		menuBar.getMenu(1).getItem(1).setEnabled(false);
		

		// Mode menu items: projection 0, pupil 1, assisted pupil 2. Their initial enabling uses
		// the same rules as finChangementMode.
		menuBar.add(new Menu((String) lienRessources.handleGetObject("mode")));
		menuBar.getMenu(5).add(new MenuItem((String) lienRessources.handleGetObject("projection")));
		menuBar.getMenu(5).add(new MenuItem((String) lienRessources.handleGetObject("eleve")));
		menuBar.getMenu(5).add(new MenuItem((String) lienRessources.handleGetObject("eleveAssiste")));
		menuBar.getMenu(5).getItem(2).setEnabled(!GalraLor.getModeAssiste());
		menuBar.getMenu(5).getItem(1).setEnabled(GalraLor.getModeProjection() || GalraLor.getModeAssiste());
		menuBar.getMenu(5).getItem(0).setEnabled(!GalraLor.getModeProjection());
		// Projection mode hides the explanations window, moves the main window and the algorithm
		// rectangle to the bottom of the screen at a quarter of its width, and allows annotation.
		// For example, on a 1920×1080 screen with a 300-pixel-high window, x = 480 and y = 780.
		menuBar.getMenu(5).getItem(0).addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				MenuItem unItem = (MenuItem) e.getSource();
				Menu unMenu = (Menu) unItem.getParent();
				MenuBar uneBarre = (MenuBar) unMenu.getParent();
				GalraLor laFenetre = (GalraLor)uneBarre.getParent();
				GalraLorOutils.lesExplications.setVisible(false);
				int x = (int)(laFenetre.getToolkit().getScreenSize().getWidth()/4.0);
				int y = (int)(laFenetre.getToolkit().getScreenSize().getHeight()-laFenetre.getHeight());
				laFenetre.setLocation( x,y );
				MonRectangle laFenetreAlgo = AgentVisuCadre.espacesOccupes.get(0);
				laFenetreAlgo.setLocation( x,y );
				// Index 1 holds the explanations rectangle that communEleveAssiste inserts;
				// projection mode removes it because the window is hidden.
				AgentVisuCadre.espacesOccupes.remove(1);
				GalraLor.setModeProjection( true );
				GalraLor.setModeAssiste( false );
				GalraLorBase.setAnnotationAutorisee(true);
				finChangementMode();
			}
		});
		// Both pupil items share communEleveAssiste and differ only in the assisted flag, which is
		// set before the call.
		menuBar.getMenu(5).getItem(1).addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				GalraLor.setModeAssiste( false );
				communEleveAssiste(e);
			}
		});
		menuBar.getMenu(5).getItem(2).addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				GalraLor.setModeAssiste( true );
				communEleveAssiste(e);
			}
		});
		

		// Tools menu at index 6: annotation item 0 and post-it item 1.
		menuBar.add(new Menu((String) lienRessources.handleGetObject("outils")));
		menuBar.getMenu(6).add(new MenuItem((String) lienRessources.handleGetObject("annotation")));
		menuBar.getMenu(6).add(new MenuItem((String) lienRessources.handleGetObject("postit")));
		menuBar.getMenu(6).getItem(0).setEnabled(GalraLorBase.isAnnotationAutorisee());
		menuBar.getMenu(6).getItem(0).setActionCommand("Annotation");
		menuBar.getMenu(6).getItem(1).setActionCommand("postit");
		menuBar.getMenu(6).getItem(0).addActionListener(this);
		menuBar.getMenu(6).getItem(1).addActionListener(this);
	}

	/**
	 * If the configuration file was read, each known parameter is applied in file order and
	 * unknown names are ignored. Each font change keeps the other two properties: a name rebuilds
	 * the Font with the current style and size, deriveFont(int) keeps the size, and the size
	 * derivation keeps the style. A non-numeric style or size value throws NumberFormatException.
	 * If the file was not read, the current values and isolated mode are stored as defaults and
	 * saved.
	 */
	private void initialiseConfiguration() {
		if (gestionnaireConfiguration.litConfiguration()) {
			for (int i = 0; i < gestionnaireConfiguration.getLesParametres().size(); i++) {
				Parametre unParametre = gestionnaireConfiguration.getLesParametres().get(i);
				if (unParametre.nom.equals("nomFonte"))
					laFonteSimple = new Font(unParametre.valeur, laFonteSimple.getStyle(),
							laFonteSimple.getSize());
				if (unParametre.nom.equals("styleFonte"))
					laFonteSimple = laFonteSimple.deriveFont(Integer
							.parseInt(unParametre.valeur));
				if (unParametre.nom.equals("tailleFonte"))
					laFonteSimple = laFonteSimple.deriveFont(
							laFonteSimple.getStyle(), Float
									.parseFloat(unParametre.valeur));
				if (unParametre.nom.equals("modeAffichage")) {
					impressionsGroupees = unParametre.valeur.equals("groupe");
					((CheckboxMenuItem) sousMenuAffichage.getItem(0)).setState(!impressionsGroupees);
					((CheckboxMenuItem) sousMenuAffichage.getItem(1)).setState(impressionsGroupees);
					if ( impressionsGroupees )
		                	fenetreAffichages = new Affichages();
				}
			}
		} else {
			gestionnaireConfiguration.initialiseParametres();
			gestionnaireConfiguration.getLesParametres().add(
					new Parametre("nomFonte", laFonteSimple.getFontName()));
			gestionnaireConfiguration.getLesParametres().add(
					new Parametre("styleFonte", ""
							+ laFonteSimple.getStyle()));
			gestionnaireConfiguration.getLesParametres().add(
					new Parametre("tailleFonte", ""
							+ laFonteSimple.getSize()));
			gestionnaireConfiguration.getLesParametres().add(
					new Parametre("modeAffichage", "isole" ));
			gestionnaireConfiguration.sauvegardeXml();
		}
	}

	/**
	 * Switches to a pupil mode. The main window and algorithm rectangle move to x = 0, the
	 * explanations window moves to the bottom-right corner, and its rectangle goes back in at
	 * index 1 so that layout calculations avoid it.
	 */
	void communEleveAssiste( AWTEvent e ) {
		if (!GalraLor.getModeProjection()) // les explications ont déjà leur rectangle : il est remplacé plus bas
			AgentVisuCadre.espacesOccupes.remove(1);
		GalraLor.setModeProjection(false);
		GalraLor laFenetre = GalraLorBase.laFenetrePrincipale;
		// Projection was just turned off, so this always shows the explanations window.
		GalraLorOutils.lesExplications.setVisible(!GalraLor.getModeProjection());
		laFenetre.setLocation( 0,
				(int)(laFenetre.getToolkit().getScreenSize().getHeight()-laFenetre.getHeight()) );
		MonRectangle laFenetreAlgo = AgentVisuCadre.espacesOccupes.get(0);
		laFenetreAlgo.setLocation( 0, (int)laFenetreAlgo.getLocation().getY() );
		GalraLorOutils.lesExplications.setLocation(
				(int)(
						laFenetre.getToolkit().getScreenSize().getWidth()-GalraLorOutils.lesExplications.getWidth()
				),
				(int)(
						laFenetre.getToolkit().getScreenSize().getHeight()-GalraLorOutils.lesExplications.getHeight()
				)
				);
		AgentVisuCadre.espacesOccupes.add( 1, 
				new MonRectangle( 
						"explications", 
						GalraLorOutils.lesExplications.getLocation(),
						GalraLorOutils.lesExplications.getSize(),
						null ));
		// Annotation is allowed only in projection mode.
		GalraLorBase.setAnnotationAutorisee(false);
		finChangementMode();
	}

	/**
	 * Recomputes the layout, then updates the Mode items. Projection is enabled unless already
	 * active; pupil is enabled in projection or assisted mode; assisted is enabled unless already
	 * active. Example: in plain pupil mode (no projection, not assisted), projection and assisted
	 * are enabled and pupil is disabled.
	 */
	void finChangementMode() {
		AgentVisuCadre.recalcule();
		menuBar.getMenu(5).getItem(2).setEnabled(!GalraLor.getModeAssiste());
		menuBar.getMenu(5).getItem(1).setEnabled(GalraLor.getModeProjection() || GalraLor.getModeAssiste());
		menuBar.getMenu(5).getItem(0).setEnabled(!GalraLor.getModeProjection());
		menuBar.getMenu(6).getItem(0).setEnabled(GalraLorBase.isAnnotationAutorisee());
		GalraLorBase.laFenetreDeDessin.repaint();
	}


	/**
	 * Relabels every menu item by fixed position from lienRessources, so setLien must be called
	 * first. It then reloads the explanation page from the chosen language's folder.
	 */
	void setLangue(int indice) {

		menuBar.getMenu(0).setLabel((String) lienRessources.handleGetObject("fichier"));
		menuBar.getMenu(1).setLabel((String) lienRessources.handleGetObject("animation"));
		menuBar.getMenu(2).setLabel((String) lienRessources.handleGetObject("fenetre"));
		menuBar.getMenu(3).setLabel((String) lienRessources.handleGetObject("langue"));
		menuBar.getMenu(4).setLabel((String) lienRessources.handleGetObject("aspect"));
		menuBar.getMenu(5).setLabel((String) lienRessources.handleGetObject("mode"));

		Menu sousMenu = (Menu) menuBar.getMenu(0).getItem(0);
		sousMenu.setLabel((String) lienRessources.handleGetObject("grammaire"));
		sousMenu.getItem(0).setLabel((String) lienRessources.handleGetObject("ouvrirGrammaire"));
		sousMenu.getItem(1).setLabel((String) lienRessources.handleGetObject("chargerGrammaire"));
		sousMenu.getItem(2).setLabel((String) lienRessources.handleGetObject("sauverGrammaire"));
		menuBar.getMenu(0).getItem(1).setLabel((String) lienRessources.handleGetObject("ouvrirAlgorithme"));
		menuBar.getMenu(0).getItem(2).setLabel((String) lienRessources.handleGetObject("quitter"));

		menuBar.getMenu(1).getItem(0).setLabel((String) lienRessources.handleGetObject("commencer"));

		menuBar.getMenu(1).getItem(1).setLabel((String) lienRessources.handleGetObject("stopper"));

		// Each Language item i is labelled with lesLocales[i]'s language name written in the
		// chosen language. The list therefore needs at least as many entries as the menu has
		// items.
		for (int i = 0; i < menuBar.getMenu(3).getItemCount(); i++)
			menuBar.getMenu(3).getItem(i).setLabel(
					lesLocales.get(i).getDisplayLanguage(lesLocales.get(indice)));

		menuBar.getMenu(4).getItem(0).setLabel((String) lienRessources.handleGetObject("police"));

		( (Menu) menuBar.getMenu(4).getItem(1)).getItem(0).setLabel((String)lienRessources.handleGetObject("normal"));
		( (Menu) menuBar.getMenu(4).getItem(1)).getItem(1).setLabel((String)lienRessources.handleGetObject("gras"));
		( (Menu) menuBar.getMenu(4).getItem(1)).getItem(2).setLabel((String)lienRessources.handleGetObject("italique"));
		( (Menu) menuBar.getMenu(4).getItem(1)).getItem(3).setLabel((String)lienRessources.handleGetObject("grasetitalique"));
		
		menuBar.getMenu(4).getItem(1).setLabel((String) lienRessources.handleGetObject("style"));
		menuBar.getMenu(4).getItem(2).setLabel((String) lienRessources.handleGetObject("taille"));
		menuBar.getMenu(4).getItem(3).setLabel((String) lienRessources.handleGetObject("impressions"));
		( (Menu) menuBar.getMenu(4).getItem(3)).getItem(0).setLabel((String)lienRessources.handleGetObject("impressionsIsolees"));
		( (Menu) menuBar.getMenu(4).getItem(3)).getItem(1).setLabel((String)lienRessources.handleGetObject("impressionsGroupees"));
		
		menuBar.getMenu(5).getItem(0).setLabel((String) lienRessources.handleGetObject("projection"));
		menuBar.getMenu(5).getItem(1).setLabel((String) lienRessources.handleGetObject("eleve"));
		menuBar.getMenu(5).getItem(2).setLabel((String) lienRessources.handleGetObject("eleveAssiste"));
		
		menuBar.getMenu(6).setLabel((String) lienRessources.handleGetObject("outils"));
		menuBar.getMenu(6).getItem(0).setLabel((String) lienRessources.handleGetObject("annotation"));
		menuBar.getMenu(6).getItem(1).setLabel((String) lienRessources.handleGetObject("postit"));
		

		// If no page is shown, the null page makes getFile throw NullPointerException, and
		// relabelling ends there.
		String sonURL = null;
		try {
			sonURL = GalraLorOutils.lesExplications.getTexte().getPage().getFile();
		} catch (NullPointerException ex) {
			GalraLor.debugOut("avant d'abandonner...");
			return;
		}
		// These three steps keep only the part after the language folder. For example,
		// ".../ressource/X/page.html" becomes "ressource/X/page.html", then "X/page.html", then
		// "/page.html".
		sonURL = sonURL.substring(sonURL.indexOf("ressource"));
		sonURL = sonURL.substring(sonURL.indexOf('/') + 1);
		sonURL = sonURL.substring(sonURL.indexOf('/'));

		Locale uneLocale = lesLocales.get(indice);
		// The new folder is the chosen language's name as written in lesLocales[0]'s language.
		sonURL = uneLocale.getDisplayLanguage(lesLocales.get(0)) + sonURL;
		sonURL = "/ressource/" + sonURL;
		// Every 'ç' in the path becomes 'c', so a folder name like "français" is looked up as
		// "francais".
		for (int i = 0; i < sonURL.length(); i++)
			if (sonURL.charAt(i) == 'ç')
				sonURL = sonURL.substring(0, i) + "c"
						+ sonURL.substring(i + 1);
		try {
			GalraLorOutils.lesExplications.getTexte().setPage(
					getClass().getResource(sonURL) );
		} catch (java.io.IOException ex) {
			GalraLor.debugErr("URL = " + sonURL);
		}

	}

	/**
	 * Makes checkboxes in one submenu act like radio buttons: every sibling whose class name
	 * contains "Checkbox" is unchecked. It then climbs to the window that owns the menu bar and
	 * acts on the command prefix.
	 */
	public void itemStateChanged(ItemEvent e) {
		CheckboxMenuItem cetItem = (CheckboxMenuItem) e.getSource();
		Menu leMenu = (Menu) cetItem.getParent();
		for (int i = 0; i < leMenu.getItemCount(); i++)
			if (leMenu.getItem(i).getClass().toString().indexOf("Checkbox") != -1
					&& !leMenu.getItem(i).equals(cetItem))
				((CheckboxMenuItem) leMenu.getItem(i)).setState(false);
		// remonte jusqu'au menu de plus haut niveau, dont le parent est la barre de menus
		while (true) {
			try {
				leMenu = (Menu) leMenu.getParent();
			} catch (ClassCastException e1) {
				break;
			}
		}
		MenuBar uneBarre = (MenuBar) leMenu.getParent();
		final GalraLor laFenetre = (GalraLor) uneBarre.getParent();
		// Sets the font on each component as an AfficheurAlgorithme. The first component that is
		// not one throws, and component 0 is then treated as a scroll pane holding an HTML editor.
		// Components handled before the throw keep their new font.
		if (cetItem.getActionCommand().indexOf("ChangementPolice") != -1) {
			AfficheurAlgorithme cetAfficheur;
			try {
				for (int i = 0; i < laFenetre.getComponentCount(); i++) {
					cetAfficheur = (AfficheurAlgorithme) laFenetre.getComponent(i);
					cetAfficheur.setFont(cetItem.getLabel());
				}
			} catch (ClassCastException ex) {
				JScrollPane leScrollPane = (JScrollPane) laFenetre.getComponent(0);
				JViewport laVue = (JViewport) leScrollPane.getComponent(0);
				JEditorPane leTexte = (JEditorPane) laVue.getView();
				String ancienTexte = leTexte.getText();
				String texteRemplacement = cetItem.getLabel();
				// Every occurrence of the old family name in the HTML is replaced by the new one.
				// setFont must run after this, because getFont must still return the old family
				// during the replacement.
				ancienTexte = replaceAll(ancienTexte,
						getFont().getFamily(), texteRemplacement);
				setFont( texteRemplacement );
				leTexte.setText(ancienTexte);
			}
			return;
		}
		if (cetItem.getActionCommand().indexOf("ChangementStyle") != -1) {
			AfficheurAlgorithme cetAfficheur;
			// The suffix is the style constant: "ChangementStyle2" gives 2, which is ITALIC.
			int valeur = Integer.parseInt(cetItem.getActionCommand()
					.substring("ChangementStyle".length()));
			try {
				for (int i = 0; i < laFenetre.getComponentCount(); i++) {
					cetAfficheur = (AfficheurAlgorithme) laFenetre.getComponent(i);
					cetAfficheur.setStyle(valeur);
				}
			} catch (ClassCastException ex) {
				JScrollPane leScrollPane = (JScrollPane) laFenetre.getComponent(0);
				JViewport laVue = (JViewport) leScrollPane.getComponent(0);
				JEditorPane leTexte = (JEditorPane) laVue.getView();
				String ancienTexte = leTexte.getText();
				// In an HTML page, the style is applied by editing tags around each <font>…/font>
				// span. Labels are compared with bundle values, so both must come from the same
				// locale.
				if (cetItem.getLabel().equals(lienRessources.handleGetObject("italique"))) {
					ancienTexte = replaceAll(ancienTexte, "<b>", "");
					ancienTexte = replaceAll(ancienTexte, "</b>", "");
					ancienTexte = replaceAll(ancienTexte, "<font", "<i><font");
					ancienTexte = replaceAll(ancienTexte, "/font>",
							"/font></i>");
				}
				if (cetItem.getLabel().equals(lienRessources.handleGetObject("gras"))) {
					ancienTexte = replaceAll(ancienTexte, "<i>", "");
					ancienTexte = replaceAll(ancienTexte, "</i>", "");
					ancienTexte = replaceAll(ancienTexte, "<font", "<b><font");
					ancienTexte = replaceAll(ancienTexte, "/font>",
							"/font></b>");
				}
				// Bold-italic adds both tag pairs without first removing existing ones.
				if (cetItem.getLabel().equals(lienRessources.handleGetObject("grasetitalique"))) {
					ancienTexte = replaceAll(ancienTexte, "<font",
							"<b><i><font");
					ancienTexte = replaceAll(ancienTexte, "/font>",
							"/font></i></b>");
				}
				if (cetItem.getLabel().equals(lienRessources.handleGetObject("normal"))) {
					ancienTexte = replaceAll(ancienTexte, "<b>", "");
					ancienTexte = replaceAll(ancienTexte, "</b>", "");
					ancienTexte = replaceAll(ancienTexte, "<i>", "");
					ancienTexte = replaceAll(ancienTexte, "</i>", "");
				}

				leTexte.setText(ancienTexte);
			}
			return;
		}
		if (cetItem.getActionCommand().indexOf("ChangementTaille") != -1) {
			AfficheurAlgorithme cetAfficheur;
			int valeur = Integer.parseInt(cetItem.getActionCommand()
					.substring("ChangementTaille".length()));
			try {
				for (int i = 0; i < laFenetre.getComponentCount(); i++) {
					cetAfficheur = (AfficheurAlgorithme) laFenetre.getComponent(i);
					cetAfficheur.setTaille(valeur);
				}
			} catch (ClassCastException ex) {
				// une page de texte (algorithme fautif) : la taille est seulement gardée
				setTaille(valeur);
			}
			return;
		}
		// Items with the command "accelere" or "ralentit" switch the speed flag of the algorithm
		// named in their parent menu's label.
		if (cetItem.getActionCommand().equals("accelere")) {
			changeMode( cetItem, laFenetre, true );
			return;
		}
		if (cetItem.getActionCommand().equals("ralentit")) {
			changeMode( cetItem, laFenetre, false );
			return;
		}
	}

	/**
	 * The algorithm name is the parent label up to its first space: for a label "abc def" the name
	 * is "abc". Only the first loaded algorithm whose sonFichier equals that name is changed; with
	 * no match nothing happens. A label without a space makes substring throw.
	 */
	private void changeMode( final MenuItem cetItem, final GalraLor laFenetre, boolean vitesse ) {
		String etiquette;
		etiquette = ((Menu) cetItem.getParent()).getLabel();
		etiquette = etiquette.substring(0, etiquette.indexOf(' '));
		boolean trouve = false;
		for (int i=0; i < laFenetre.lesAlgorithmesCharges.size() && !trouve; i++ ) {
			if (laFenetre.lesAlgorithmesCharges.get( i ).sonFichier.equals( etiquette )) {
				laFenetre.lesAlgorithmesCharges.get( i ).accelere = vitesse;
				trouve = true;
			}
		}
	}

	/**
	 * Climbs the menu tree as in itemStateChanged to reach the owning GalraLor window, then acts
	 * on the item's command.
	 */
	public void actionPerformed(java.awt.event.ActionEvent e) {
		MenuItem cetItem = (MenuItem) e.getSource();
		Menu leMenu = (Menu) cetItem.getParent();
		// remonte jusqu'au menu de plus haut niveau, dont le parent est la barre de menus
		while (true) {
			try {
				leMenu = (Menu) leMenu.getParent();
			} catch (ClassCastException e1) {
				break;
			}
		}
		MenuBar uneBarre = (MenuBar) leMenu.getParent();
		GalraLor laFenetre = (GalraLor) uneBarre.getParent();
		if (cetItem.getActionCommand() == "ouvrirGrammaire") {
			// After a new grammar is opened or loaded, every loaded algorithm is destroyed.
			laFenetre.ouvertureGrammaire(false);
			effacerAlgorithmesCharges( laFenetre );
			return;
		}
		if (cetItem.getActionCommand() == "chargerGrammaire") {
			laFenetre.chargementAutomates();
			effacerAlgorithmesCharges( laFenetre );
			return;
		}
		if (cetItem.getActionCommand() == "sauverGrammaire") {
			laFenetre.monAnalyseur.exporteAutomates();
			return;
		}
		if (cetItem.getActionCommand() == "ouvrirAlgorithme") {
			laFenetre.ouverture();
			return;
		}
		// System.exit never returns, so no return follows here.
		if (cetItem.getActionCommand().equals("quitter")) {
			GalraLorBase.laFenetrePrincipale.actionsFermeture();
			System.exit(0);
		}
		// While an animation runs, the grammar submenu and the open-algorithm item are disabled
		// and Stop is enabled. An Evenement is recorded for the file being shown.
		if (cetItem.getActionCommand() == "animer") {
			laFenetre.animation();
			menuBar.getMenu(1).getItem(1).setEnabled(true);
			menuBar.getMenu(0).getItem(0).setEnabled(false);
			menuBar.getMenu(0).getItem(1).setEnabled(false);
			evenementEnCours = new Evenement( GalraLorBase.nomFichierMontre );
			return;
		}
		if (cetItem.getActionCommand() == "stopper") {
			laFenetre.arret();
			menuBar.getMenu(1).getItem(1).setEnabled(false);
			menuBar.getMenu(0).getItem(0).setEnabled(true);
			menuBar.getMenu(0).getItem(1).setEnabled(true);
            // Stop is enabled only after "animer", which sets evenementEnCours.
            evenementEnCours.terminer();
			return;
		}
		if ( ( cetItem.getActionCommand().equals("Annotation")) ) {
			new GestionAnnotations();
			return;
		}
		if ( ( cetItem.getActionCommand().equals("postit")) ) {
			new Postit();
			return;
		}
		// Last case: a command of the form "OuvrirLaFenetre <name>" shows the named window, so
		// "OuvrirLaFenetre abc" calls montre("abc"). A command with no space that reaches this
		// point makes substring(0, -1) throw.
		if ( ( cetItem.getActionCommand().substring(0,cetItem.getActionCommand().indexOf(' '))).equals("OuvrirLaFenetre") ) {
			laFenetre.montre(cetItem.getActionCommand().substring(cetItem.getActionCommand().indexOf(' ')+1));
			return;
		}
	}

	/**
	 * Destroys the first loaded algorithm until the list is empty. The loop ends only if
	 * detruitAlgorithme removes that entry from lesAlgorithmesCharges.
	 */
	private void effacerAlgorithmesCharges(final GalraLor laFenetre) {
		while ( laFenetre.lesAlgorithmesCharges.size() > 0 )
			laFenetre.detruitAlgorithme( laFenetre.lesAlgorithmesCharges.get(0).sonFichier );
	}

	/**
	 * Replaces every literal, non-overlapping occurrence of ch2 with ch3, from left to right;
	 * unlike String.replaceAll, ch2 is not a regular expression. For example, ("<b>x</b>", "<b>",
	 * "") gives "x</b>". ch2 must not be empty: indexOf("") is always 0, so the loop would never
	 * end.
	 */
	private String replaceAll(String ch1, String ch2, String ch3) {
		String resultat = new String();
		int position;
		while (ch1.indexOf(ch2) != -1) {
			position = ch1.indexOf(ch2);
			resultat += ch1.substring(0, position) + ch3;
			ch1 = ch1.substring(position + ch2.length());
		}
		resultat += ch1;
		return resultat;
	}


	public static Locale getLangueChoisie() {
		return  lesLocales.get(indiceLangueChoisie);
	}

	public static void setIndiceLangueChoisie(int indiceLangueChoisie) {
		GestionMenu.indiceLangueChoisie = indiceLangueChoisie;
	}

	public static int getIndiceLangueChoisie() {
		return indiceLangueChoisie;
	}

	public static boolean isAnnotationTextuelle() {
		return annotationTextuelle;
	}

	public static boolean isAnnotationVocale() {
		return annotationVocale;
	}


	/**
	 * Keeps the current style and size, and writes the new name to the configuration.
	 */
	static void setFont( String sonNom ) {
		laFonteSimple = new Font( sonNom,
				laFonteSimple.getStyle(), laFonteSimple.getSize()   );
		chercheEtAjusteParametre("nomFonte", sonNom);
		}

	/**
	 * The int size is widened to float for deriveFont. The style is stored as its number, for
	 * example "3" for bold italic.
	 */
	static void setStyle( int leStyle ) {
		laFonteSimple = laFonteSimple.deriveFont(
				leStyle, laFonteSimple.getSize()   );
		chercheEtAjusteParametre( "styleFonte", ""+leStyle );
	}
	
	static void setTaille( int laTaille ) {
		laFonteSimple = laFonteSimple.deriveFont(
				laFonteSimple.getStyle(), laTaille   );
		chercheEtAjusteParametre( "tailleFonte", ""+laTaille );
	}
	
	
	/**
	 * Updates the first parameter named libelle, or appends a new one if none exists, then saves
	 * the XML file on every call. Requires gestionnaireConfiguration, which only the constructor
	 * sets. Example: ("modeAffichage", "groupe") replaces the earlier "isole".
	 */
	static void chercheEtAjusteParametre( String libelle, String valeur ) {
		boolean trouve = false;
		Parametre leParametre = null;
		for (int i = 0; i < gestionnaireConfiguration.getLesParametres().size() && !trouve; i++) {
			leParametre = gestionnaireConfiguration.getLesParametres().get(i);
			trouve = leParametre.nom.equals(libelle);
		}
		if (trouve)
			leParametre.valeur = valeur;
		else
			gestionnaireConfiguration.getLesParametres().add(
					new Parametre(libelle, valeur));
		gestionnaireConfiguration.sauvegardeXml();
	}

	public static PropertyResourceBundle getLienRessources() {
		return lienRessources;
	}

	/**
	 * Null until an animation has been started.
	 */
	public static Evenement getEvenementEnCours() {
		return evenementEnCours;
	}
}
