/*
 * Shows a window for viewing and editing the annotations of the automata held by GalraLorBase. The
 * constructor lists the automata by name, sorted through Couple, and keeps in laListe the link
 * from each list position back to the automaton's real index. Choosing an automaton rebuilds the
 * scrolling panel with one SaisieAnnotation per annotation plus a blank one for a new entry.
 * sauver then writes the modified entries back to that automaton. The three buttons save, save
 * then export and hide, or hide without saving.
 */
package galraLor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

public class GestionAnnotations extends Frame {

	/**
	 * Lets the anonymous listeners reach the frame so they can pack it after the entry panel
	 * changes size.
	 */
	GestionAnnotations moi = this; 
	ArrayList<Couple> laListe;
	
	public GestionAnnotations() {
		super();
		setTitle(GestionMenu.getLienRessources().getString("TitreFenetreAnnotations"));
		// Centres the window over the drawing window at half its size; for example, an 800×600
		// drawing window gives a 400×300 frame placed at (200,150).
		setBounds(GalraLorBase.laFenetreDeDessin.getWidth()/4,GalraLorBase.laFenetreDeDessin.getHeight()/4,GalraLorBase.laFenetreDeDessin.getWidth()/2,GalraLorBase.laFenetreDeDessin.getHeight()/2);
		setLayout(new BorderLayout());
		laListeDesAutomates = new List();
		add(laListeDesAutomates,BorderLayout.NORTH);
		ScrollPane leScrollPane=new ScrollPane();
		add(leScrollPane,BorderLayout.CENTER);
		zoneDeSaisie=new Panel();
		leScrollPane.add(zoneDeSaisie);
		Panel zoneDeChoix=new Panel();
		add(zoneDeChoix,BorderLayout.SOUTH);
		zoneDeChoix.setLayout(new GridLayout(2,1));
		Panel haut=new Panel();
		message=new Label();
		zoneDeChoix.add(haut);
		zoneDeChoix.add(message);
		haut.add(new Button(GestionMenu.getLienRessources().getString("sauvegarder")));
		haut.add(new Button(GestionMenu.getLienRessources().getString("quitter")));
		haut.add(new Button(GestionMenu.getLienRessources().getString("abandonner")));
		// Pairs each automaton's index with its name so that, after sorting, position p in the
		// visible list maps to laListe.get(p).getIndice().
		laListe=new ArrayList<Couple>();
		for (int i=0; i<GalraLorBase.getAutomates().size(); i++) {
			laListe.add(new Couple(i,GalraLorBase.getAutomates().get(i).getName()));
		}
		Collections.sort(laListe);
		for (int i=0; i<GalraLorBase.getAutomates().size(); i++) {
			laListeDesAutomates.add(laListe.get(i).getLeTexte());
		}

		((Button)haut.getComponent(2)).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false) ;
			}
		}) ;
		((Button)haut.getComponent(1)).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The automata are exported and the window closed only when the save succeeded, so
				// with no automaton selected the window stays open and shows the message.
				if (sauver()) {
					GalraLorBase.laFenetrePrincipale.monAnalyseur.exporteAutomates();
					setVisible(false);
				}
			}
		}) ;
		((Button)haut.getComponent(0)).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!sauver()) return;
			}
		}) ;
		laListeDesAutomates.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				message.setText(GestionMenu.getLienRessources().getString("selection")+laListeDesAutomates.getSelectedItem());
				zoneDeSaisie.removeAll();
				// Maps the selected visible position back through laListe to the automaton's index
				// in GalraLorBase.
				Vector<Annotation> lesAnnotations = GalraLorBase.getAutomates().get(laListe.get(laListeDesAutomates.getSelectedIndex()).getIndice()).getAnnotations();
				for (int i=0; i<lesAnnotations.size(); i++) {
					SaisieAnnotation laZone=new SaisieAnnotation(message,lesAnnotations.get(i));
					zoneDeSaisie.add(laZone);
				}
				// A trailing blank annotation leaves room for a new entry, so the grid gets one
				// row per existing annotation plus this one; for example, 2 annotations give 3
				// rows.
				zoneDeSaisie.add(new SaisieAnnotation(message,new Annotation("",true,true)));
				zoneDeSaisie.setLayout(new GridLayout(lesAnnotations.size()+1,1));
				moi.pack();
			}
		});
		setVisible(true);
	}

	/**
	 * Returns false only when no automaton is selected. Each modified zone is written back at its
	 * position i, and a zone whose text became empty is then removed and the grid shrinks by one
	 * row. For example, with annotations A and B plus the blank zone, clearing A and saving
	 * removes its zone, so B's zone moves to index 0 and is checked next.
	 */
	boolean sauver() {
		if (laListeDesAutomates.getSelectedIndex()==-1) {
			message.setText(GestionMenu.getLienRessources().getString("noSelection"));
			return false;
		}
		for (int i=0; i<zoneDeSaisie.getComponentCount(); i++) {
			SaisieAnnotation uneZoneDeSaisie;
			uneZoneDeSaisie=(SaisieAnnotation) zoneDeSaisie.getComponent(i);
			if (uneZoneDeSaisie.isAnnotationModifiee()) {
				GalraLorBase.getAutomates().get(laListe.get(laListeDesAutomates.getSelectedIndex()).getIndice()).setAnnotation(i,uneZoneDeSaisie.getAnnotation());
				if (uneZoneDeSaisie.getAnnotation().getLeTexte().length()==0) {
					zoneDeSaisie.remove(i);
					i--; // la zone suivante prend sa place, comme l'annotation suivante dans l'automate
					((GridLayout)zoneDeSaisie.getLayout()).setRows(((GridLayout)zoneDeSaisie.getLayout()).getRows()-1);
					moi.pack();
				}
			}
		}
		// If the last zone now holds text, the user filled the blank entry, so a new blank row is
		// added to keep one free.
		if (!((SaisieAnnotation)zoneDeSaisie.getComponent(zoneDeSaisie.getComponentCount()-1)).isEmpty()) {
			zoneDeSaisie.add(new SaisieAnnotation(message,new Annotation("",true,true)));
			((GridLayout)zoneDeSaisie.getLayout()).setRows(((GridLayout)zoneDeSaisie.getLayout()).getRows()+1);
			moi.pack();
		}
		return true;
	}
	
	List laListeDesAutomates;
	Panel zoneDeSaisie;
	Label message;
	private static final long serialVersionUID = 5331810040325377482L;
}
