/*
 * Records the steps of an algorithm run and replays them. Text fragments from append are joined
 * into one Instruction by finDeTexte, and inscritInstructions groups the pending Instructions into
 * a MacroInstruction tagged with a line number. These recording calls do nothing when the
 * analyser's cheminIdealInverse is null. anime plays the current step, with macroCourante and
 * instructionCourante kept in step with the display lines of the algorithm's viewer.
 */
package galraLor;

import java.util.ArrayList;

public class Animation {
	ArrayList<MacroInstruction> lesMacroInstructions;
	ArrayList<Instruction> lesInstructions;
	Algorithme algorithmeExamine;
	String laChaine;
	int macroCourante;
	int instructionCourante;
	public Animation (Algorithme unAlgorithme){
		algorithmeExamine=unAlgorithme;
		lesMacroInstructions= new ArrayList<MacroInstruction>();
		lesInstructions= new ArrayList<Instruction>();
		laChaine= new String();
		macroCourante=0;
		instructionCourante=0;
	}
	/**
	 * Returns the macro-instruction recorded last, that is, the one for the most recent line
	 * number.
	 */
	public MacroInstruction macroInstructionCourante(){
		if (lesMacroInstructions.size()==0){
			GalraLor.debugOut("ATTENTION, la taille est zero");
		}
		return lesMacroInstructions.get(lesMacroInstructions.size()-1);
	}
	public void inscritInstructions(int numLigne){
		if(algorithmeExamine.monAnalyseur.cheminIdealInverse==null) return;
		// Moves the pending instructions under numLigne and starts a fresh list, so the next
		// line's instructions are kept apart.
		lesMacroInstructions.add(new MacroInstruction(lesInstructions, numLigne));
		lesInstructions=new ArrayList<Instruction>();
	}
	public void append(String unTexte){
		if(algorithmeExamine.monAnalyseur.cheminIdealInverse==null) return;;
		laChaine+=unTexte;
	}
	public void finDeTexte(){
		if(algorithmeExamine.monAnalyseur.cheminIdealInverse==null) return;;
		lesInstructions.add(new Instruction(laChaine, algorithmeExamine));
		laChaine= new String();
	}
	/**
	 * Anime uniquement la ligne courante
	 */
	void animeLigne(){
		// Repeats anime until it moves to another macro-instruction, another algorithm becomes the
		// animated one, or the animation stops.
		int macroDepart=macroCourante;
		while ((macroCourante==macroDepart)
				&&algorithmeExamine==LigneAlgorithme.algorithmeAnime&&GalraLorBase.animationEnCours){
			LigneAlgorithme.algorithmeAnime.sonAnimation.anime();
		}
	}
	public void anime(){
		if(!GalraLorBase.animationEnCours) return;
		
		// Once the current macro is used up, move to the next one. For example, with a macro of
		// size 2 and instructionCourante 2, macroCourante goes up by one and instructionCourante
		// goes back to 0.
		if(instructionCourante>=lesMacroInstructions.get(macroCourante).size()){
			instructionCourante=0;
			macroCourante++;
			// Wraps to the first macro once either the macro list or the display lines run out, so
			// both lists can be indexed safely.
			if ( macroCourante>= lesMacroInstructions.size()
					|| macroCourante 
					>= algorithmeExamine.monAnalyseur.getUnAfficheur().getLignes().size()
			){
				macroCourante=0;
				instructionCourante=0;
			}
		}
		if(instructionCourante==-1){
			instructionCourante=0;
		}
		algorithmeExamine.monAnalyseur.getUnAfficheur().getLignes().
				get(macroCourante).monAgent.anime();
		if(lesMacroInstructions.get(macroCourante).size()>0)
			lesMacroInstructions.get(macroCourante).get(instructionCourante).anime();
		// The line's agent is animated again unless the current instruction's text contains
		// "allerInstructionSuivante".
		if(macroCourante<LigneAlgorithme.algorithmeAnime.monAnalyseur.getUnAfficheur().getLignes().size()
				&&macroCourante<lesMacroInstructions.size()
				&&instructionCourante<lesMacroInstructions.get(macroCourante).size()
				&&lesMacroInstructions.get(macroCourante).get(instructionCourante).toString().
				indexOf("allerInstructionSuivante")==-1){
			LigneAlgorithme.algorithmeAnime.monAnalyseur.getUnAfficheur().getLignes().
					get(LigneAlgorithme.algorithmeAnime.sonAnimation.macroCourante).monAgent.anime();
		}
		if(LigneAlgorithme.algorithmeAnime.sonAnimation!=this) return;
		// Since && binds tighter than ||, the loop runs while the current line is flagged
		// accelere, or while the algorithm is accelere and the current macro is not the last one.
		while(macroCourante<LigneAlgorithme.algorithmeAnime.monAnalyseur.getUnAfficheur().getLignes().size()
				&&
				LigneAlgorithme.algorithmeAnime.monAnalyseur.getUnAfficheur().getLignes().
						get(macroCourante).accelere ||
						LigneAlgorithme.algorithmeAnime.accelere // jusqu'à sa dernière ligne, sans reboucler
						&& LigneAlgorithme.algorithmeAnime.sonAnimation.macroCourante+1<LigneAlgorithme.algorithmeAnime.sonAnimation.lesMacroInstructions.size()){
			LigneAlgorithme.algorithmeAnime.sonAnimation.anime();
		}
	}
	public String toString(){
		String resultat =new String (GalraLorBase.separateur+(String) GestionMenu.lienRessources.handleGetObject("Animation.4")+GalraLorBase.separateur);
		for (int i=0; i< lesMacroInstructions.size(); i++){
			resultat=new String(resultat+((String) GestionMenu.lienRessources.handleGetObject("Animation.5"))+lesMacroInstructions.get(i)+GalraLorBase.separateur);
		}
		return resultat;
	}
}
