/*
 * Groups the instructions that belong to one source line and renders them as text, with each
 * instruction on its own entry after the separator and the shared line number.
 */
package galraLor;

import java.util.ArrayList;


public class MacroInstruction
{
   ArrayList<Instruction> sesInstructions;
   int noLigne;
   
   public MacroInstruction(ArrayList<Instruction> desInstructions, int numLigne)
   {
       GalraLor.debugOut("creation d'une macro-instruction avec " + desInstructions);
       sesInstructions = desInstructions;
       noLigne = numLigne;
   }
   
   public String toString()
   {
	   String sautLigne = new String(GalraLorBase.separateur);
	   String resultat = new String();
	   // An empty group prints as " vide." instead of an empty string.
	   if (sesInstructions.size() == 0) return " vide.";
	   for (int i = 0; i < sesInstructions.size(); i++)
	   {
		   resultat += sautLigne + "Ligne " + noLigne +"\t" + sesInstructions.get(i);
	   }
	   return resultat;
   }

   Instruction get(int index) { return sesInstructions.get(index); }
   
   int size() { return sesInstructions.size(); }

}
