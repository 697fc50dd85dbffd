/*
 * Shows a modal dialog that renders an examples file, converted to HTML by LecteurXml, in a
 * read-only pane, and records the URL of the last activated link as the chosen scenario. Because
 * the constructor makes the modal dialog visible, it blocks until the dialog closes, and callers
 * then read getScenarioChoisi. Closing the window clears the choice, while a click in the pane
 * only hides the dialog.
 */
package galraLor;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class GestionExemples extends Dialog implements HyperlinkListener {

	private String leFichier;
	private JEditorPane lePanneau;
	private static final long serialVersionUID = 7538755383350846001L;
	String scenarioChoisi;
	public GestionExemples(Frame pere, String fichier) {
		super(pere,true);
		leFichier=fichier;
		// The dialog is inset by an eighth of the screen on each side, so on a 1600x800 screen it
		// sits at (200,100) with size 1200x600.
		setBounds(getToolkit().getScreenSize().width/8, getToolkit().getScreenSize().height/8, getToolkit().getScreenSize().width*3/4, getToolkit().getScreenSize().height*6/8);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				scenarioChoisi=null;
				setVisible(false);
				dispose();
			}
		});
		String fichierExemplesLu;
		fichierExemplesLu=toHtml(leFichier);
		// If reading fails, the dialog is never shown and scenarioChoisi stays null.
		if (fichierExemplesLu==null) return;
		lePanneau = new JEditorPane("text/html",fichierExemplesLu);
		lePanneau.setEditable(false);
		lePanneau.addHyperlinkListener(this);
		lePanneau.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				setVisible(false);
				dispose();
			}
		});
		JScrollPane dansGestion = new JScrollPane(lePanneau);
		add(dansGestion);
		setVisible(true);
	}

	public void hyperlinkUpdate(HyperlinkEvent e) {
		if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
			GalraLor.debugOut("sélectionné : "+e.getURL());
			// Each activation overwrites the previous one, so only the last link counts.
			scenarioChoisi=e.getURL().toString();
		}
	}

	LecteurXml monLecteur=new LecteurXml();
	private String toHtml(String fichier) {
		StringBuffer resultat=new StringBuffer();
		// lecture fills resultat and returns false on failure, which becomes null here.
		if (! monLecteur.lecture(fichier,resultat)) return null;
		return resultat.toString();
	}
	public static void main(String[] args) {
		if (args.length==0) {System.exit(0) ;}
		new GestionExemples(null,args[0]);
	}
	public String getScenarioChoisi() {
		return scenarioChoisi ;
	}	

}
