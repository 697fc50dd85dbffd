/*
 * Builds modal error dialogs over the main window, all in one shared bold italic font. For
 * execution errors the dialog holds a single button whose label is looked up from the given key.
 * For compilation errors it shows the message text itself above an OK button. Each button starts a
 * follow-up action and then disposes of its dialog.
 */
package galraLor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextArea;

public class MessagesErreur{

	 public static Font laFonte = new Font("Comic Sans MS", Font.BOLD | Font.ITALIC, 18);
		 
	 public static void traitementErreurExecution(String msg)
	 {
		final Dialog laFenetre = new Dialog(GalraLorBase.laFenetrePrincipale, (String)GestionMenu.getLienRessources().handleGetObject("exec_erreur"), true);
	 	// Here msg is a resource key, not display text.
	 	final Button okButton = new Button((String)GestionMenu.getLienRessources().handleGetObject(msg));
	 	okButton.setFont(laFonte);
	 	laFenetre.add(okButton);
	 	okButton.addActionListener(new ActionListener()
	 	{
	 		public void actionPerformed(ActionEvent ev) 
	 		{
				// Posts an action event from the second item of the main menu bar's second menu,
				// so that command runs later through the event queue.
				GalraLorBase.laFenetrePrincipale.getToolkit().getSystemEventQueue().postEvent(new ActionEvent(GalraLorBase.laFenetrePrincipale.getMenuBar().getMenu(1).getItem(1), ActionEvent.ACTION_PERFORMED, null));
	 			((Dialog)((Button)ev.getSource()).getParent()).dispose();
	 		}
	 	});
	 	laFenetre.setSize(600, 400);
	 	laFenetre.setLocation(300, 300);
	 	laFenetre.setVisible(true);
	 }

	 public static void traitementErreurCompilation(String msg)
	 {
	 	final Dialog laFenetre = new Dialog(GalraLorBase.laFenetrePrincipale, (String)GestionMenu.getLienRessources().handleGetObject("exec_erreur"), true);
	 	JTextArea leTexte = new JTextArea(msg);
	 	leTexte.setLineWrap(true);
	 	final Button okButton = new Button("OK");
	 	leTexte.setFont(laFonte);
	 	okButton.setFont(laFonte);
	 	laFenetre.setLayout(new BorderLayout());
	 	laFenetre.add(leTexte, BorderLayout.CENTER);
	 	laFenetre.add(okButton, BorderLayout.SOUTH);
	 	okButton.addActionListener(new ActionListener()
	 	{
	 		public void actionPerformed(ActionEvent ev) 
	 		{
	 			// This follow-up runs directly through AgentVisuCadre, not through the event
	 			// queue.
	 			AgentVisuCadre.actionDemandee();
	 			((Dialog)((Button)ev.getSource()).getParent()).dispose();
	 		}
	 	});
	 	laFenetre.setSize(800, 400);
	 	laFenetre.setLocation(300, 300);
	 	laFenetre.setVisible(true);
	 	
	 }
}
