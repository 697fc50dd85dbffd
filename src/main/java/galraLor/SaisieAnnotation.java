/*
 * AWT panel for editing an Annotation: a 4-row, 80-column text area above two checkboxes for the
 * vocal and textual flags. Checkbox listeners keep at least one flag set and show a message in the
 * caller's label, and a text listener records edits. getAnnotation then builds an Annotation from
 * the current widget state.
 */
package galraLor;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

class SaisieAnnotation extends Panel {

	private static final long serialVersionUID = -5622184362612179014L;
private TextArea texte;
Checkbox choixVocal;
Checkbox choixTextuel;
Label message;
/**
 * Only the text listener sets this, and nothing here resets it. The constructor fills the text
 * before adding that listener, so the initial text leaves it false.
 */
boolean annotationModifiee;			// permet de voir si on a vraiment modifié

public boolean isAnnotationModifiee() { return annotationModifiee; }

/**
 * teste si l'annotation est nulle : aucun texte
 */
public boolean isEmpty(){
	if (texte.getText().length() == 0) return true;
	else return false;
}

public SaisieAnnotation(Label leMessage, Annotation uneAnnotation)
{
	message = leMessage;
	annotationModifiee = false;	
	
	texte = new TextArea(uneAnnotation.getLeTexte(), 4, 80);
	Panel bas = new Panel();
	bas.setLayout( new GridLayout(1,2));
	bas.add(choixVocal = new Checkbox(GestionMenu.getLienRessources().getString("annotationVocale"), uneAnnotation.isVocal()));
	bas.add(choixTextuel = new Checkbox(GestionMenu.getLienRessources().getString("annotationTextuelle"), uneAnnotation.isTextuel()));
	setLayout(new BorderLayout());
	add(texte, BorderLayout.CENTER);
	add(bas, BorderLayout.SOUTH);

	// au moins une des deux cases reste cochée
	choixVocal.addItemListener(new ItemListener(){
		public void itemStateChanged(ItemEvent e){
			// Unchecking vocal turns textual back on. The message is shown on every change,
			// whether the box was checked or unchecked.
			if (!choixVocal.getState()) choixTextuel.setState(true);
			message.setText(GestionMenu.getLienRessources().getString("choixVocalTextuel"));
		}
	});

	choixTextuel.addItemListener(new ItemListener(){
		public void itemStateChanged(ItemEvent e){
			if (!choixTextuel.getState()) choixVocal.setState(true);
			message.setText(GestionMenu.getLienRessources().getString("choixVocalTextuel"));
		}
	});

	texte.addTextListener(new TextListener(){
		public void textValueChanged(TextEvent e){
			annotationModifiee = true;
		}
	});

}

public Annotation getAnnotation(){
	// A new Annotation is built on each call, so later edits in the panel don't change one already
	// returned.
	return new Annotation(texte.getText(), choixVocal.getState(), choixTextuel.getState());
}


}
