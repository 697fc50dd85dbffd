package galraLor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Sert juste à créer une zone de saisie de type post-it, placée en haut à droite de l'écran.
 * Le texte peut être chargé depuis un fichier, et sauvegardé à la fermeture.
 */

public class Postit extends Frame {

	
	private static final long serialVersionUID = -4938327672437120968L;
	TextArea zoneSaisie;
	Dialog confirmation;
	Button load;
		
	/**
	 * Crée l'objet et l'active à la fois.
	 */
	Postit() {
		
		// The window cannot take focus when it appears; only mouseEntered makes it focusable, so
		// opening it never pulls focus from the rest of the application.
		setFocusableWindowState(false); // ne prend pas le focus à la création
		setBackground(Color.YELLOW); // Ca donne l'air d'un vrai post-it
		setIconImage(GalraLorOutils.lesExplications.getIconImage());
		setTitle("post-it");
		
		zoneSaisie = new TextArea(10,20);
		
		setLayout(new BorderLayout());
		add(zoneSaisie, BorderLayout.CENTER);
		add(load = new Button((String) GestionMenu.lienRessources.handleGetObject("ChargerPostit")), BorderLayout.SOUTH);
		
		load.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The button is added straight to the Postit, so its parent is this Frame and the
				// cast holds.
				FileDialog leFileDialog = new FileDialog((Frame) ((Component) evt.getSource()).getParent(), (String) GestionMenu.lienRessources.handleGetObject("ChoixSauvegarde"), FileDialog.LOAD);
				leFileDialog.setFile("*.txt");
				leFileDialog.setLocationRelativeTo(null);
				leFileDialog.setVisible(true);
				if (leFileDialog.getFile() != null) { // un fichier a été choisi
					File leFichier = new File(leFileDialog.getDirectory() + leFileDialog.getFile());
					if (leFichier.exists()){
						// length() counts bytes, so the buffer is sized in bytes; only the lus
						// chars actually read are shown.
						char[] octets = new char[(int)leFichier.length()];
						try (BufferedReader in = new BufferedReader( new FileReader(leFichier))) {
							int lus = in.read(octets, 0, octets.length);
							zoneSaisie.setText(new String(octets, 0, lus));
						} catch (IOException io) {
							// A read error is shown in the title bar and the text is left
							// unchanged.
							setTitle(io.getLocalizedMessage()); // le texte n'a pas pu être chargé
						};
					}
				}
			}
		});
		
		pack();
		// This must run after pack(), so that getWidth() is the real width. For example, a
		// 1920-wide screen and a 200-wide window give x = 1720, y = 0, which is the top-right
		// corner.
		setLocation((int) getToolkit().getScreenSize().getWidth() - getWidth(), 0) ;

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt){
				// Empty text closes the window without asking anything.
				if ( zoneSaisie.getText().length() != 0){
					// The dialog is modal and owned by this Postit, and sortie() closes that
					// owner.
					confirmation = new Dialog((Postit) evt.getSource(),(String) GestionMenu.lienRessources.handleGetObject("Sauvegarde"), true);
					confirmation.setLayout( new GridLayout(2,1));
					confirmation.setLocationRelativeTo((Postit) evt.getSource());
					// This label must stay the first component, because the save-error handler
					// reads getComponent(0) as a Label.
					confirmation.add(new Label((String) GestionMenu.lienRessources.handleGetObject("GarderTexte"), Label.CENTER));
					Panel bas = new Panel();
					bas.setLayout( new GridLayout(1,2));
					confirmation.add(bas);
					Button premier = new Button((String) GestionMenu.lienRessources.handleGetObject("Oui"));
					Button second = new Button((String) GestionMenu.lienRessources.handleGetObject("Non"));
					bas.add(premier);
					bas.add(second);
					premier.addActionListener(new ActionListener(){
						public void actionPerformed(ActionEvent evt){
							FileDialog leFileDialog = new FileDialog(confirmation, (String) GestionMenu.lienRessources.handleGetObject("ChoixFichier"), FileDialog.SAVE);
							leFileDialog.setFile("*.txt");
							leFileDialog.setLocationRelativeTo(null);
							leFileDialog.setVisible(true);
							if (leFileDialog.getFile() != null) { // un fichier a été choisi
								File leFichier = new File(leFileDialog.getDirectory() + leFileDialog.getFile());
								// FileWriter replaces any existing content of the chosen file.
								try (BufferedWriter out = new BufferedWriter( new FileWriter(leFichier))) {
									out.write(zoneSaisie.getText());
								} catch (IOException io) {
									// rien n'est gardé : on le dit, et le post-it reste ouvert
									((Label) confirmation.getComponent(0)).setText(io.getLocalizedMessage());
									confirmation.pack();
									// Returning here keeps both the dialog and the post-it open,
									// and the text is kept.
									return;
								};
							};
							// This is reached after a successful write and also when the file
							// dialog is cancelled, so the post-it closes in both cases.
							sortie(evt);
						}
					});
					second.addActionListener(new ActionListener(){
						public void actionPerformed(ActionEvent evt){
							sortie(evt);
						}
					});
					confirmation.pack(); // lui donner sa taille
					confirmation.setVisible(true);
				}
				else ((Window) evt.getSource()).dispose(); // rien à garder
			}
		});
		
		zoneSaisie.addMouseListener(new MouseAdapter(){

			/**
			 * à l'entrée de la souris, activation de la fenêtre. C'est uniquement ici qu' elle est activée.
			 * Ceci pour limiter les interractions de la souris sur les autres composants de l'application
			 */
			@Override
			public void mouseEntered(MouseEvent evt) {
				// The text area sits directly in the Postit, so its parent is the window.
				Postit lePostit = (Postit) ((Component) evt.getSource()).getParent();
				lePostit.setFocusableWindowState(true);
			}

			/**
			 * on sort : on désactive, et on montre l'icône (forcément, elle est masquée par la souris
			 */
			@Override
			public void mouseExited(MouseEvent evt) {
				Postit lePostit = (Postit) ((Component) evt.getSource()).getParent();
				lePostit.setFocusableWindowState(false);
				// Hiding and showing the window again forces it to redraw.
				lePostit.setVisible(false);lePostit.setVisible(true); // ceci oblige le réaffichage des pointeurs
			}
		
		});
		setVisible(true);
			}
		
	// fermeture de la fenêtre
	void sortie(ActionEvent evt){
		// confirmation is only set when closing with text, so this is only valid when called from
		// its buttons.
		confirmation.setVisible(false);
		confirmation.getOwner().setVisible(false);
		confirmation.getOwner().dispose();
	}

}
