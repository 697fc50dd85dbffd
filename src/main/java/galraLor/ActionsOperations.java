/*
 * Turns operator tokens into typed results on the shared stack laPile. empilerOperation pushes an
 * "operateur…" string, placed between the two operands already on the stack. The binary and unary
 * depiler methods then pop the operands and that string and find a known procedure matching the
 * operator name and operand types. They push a Resultat typed by that procedure's return type.
 * When every operand is constant, the value is computed at once. When cheminIdealInverse is set,
 * operands and result become locals of the current program, and non-constant cases append an
 * animation call.
 */
package galraLor;

import java.util.ArrayList;

/**
 * Actions de l'automate associées aux opérations.
 */

public class ActionsOperations extends ActionsAffectation {

  /**
   * Cette fonction permet d'empiler l'opérateur courant
   * @param algorithmeExamine algorithme à examiner
   * @param indice indice de l'action
   */
  @SuppressWarnings("unused")
	public void empilerOperation(Algorithme algorithmeExamine, Integer indice){
	  // The token name at indice selects the pushed string; for example "FOIS" pushes "operateur*"
	  // and "DIVISE" pushes "operateur:". A name outside this chain pushes nothing.
	  String nomOperateur  = algorithmeExamine.valeur.get(indice) ;
	  if (nomOperateur.equals("PLUS"))
		  laPile.push("operateur+") ;
	  else  if (nomOperateur.equals("MOINS"))
		  laPile.push("operateur-") ;
	  else  if (nomOperateur.equals("FOIS"))
		  laPile.push("operateur*") ;
	  else  if (nomOperateur.equals("DIVISE"))
		  laPile.push("operateur:") ;
	  else  if (nomOperateur.equals("EXPON"))
		  laPile.push("operateur^") ;
	  else  if (nomOperateur.equals("MODULO"))
		  laPile.push("operateur%") ;
	  else  if (nomOperateur.equals("ET"))
		  laPile.push("operateur&&") ;
	  else  if (nomOperateur.equals("OU"))
		  laPile.push("operateur||") ;
	  else  if (nomOperateur.equals("INF"))
		  laPile.push("operateur<") ;
	  else  if (nomOperateur.equals("SUP"))
		  laPile.push("operateur>") ;
	  else  if (nomOperateur.equals("EQ"))
		  laPile.push("operateur=") ;
	  else  if (nomOperateur.equals("DIFF"))
		  laPile.push("operateur!=") ;
	  else  if (nomOperateur.equals("LE"))
		  laPile.push("operateur<=") ;
	  else  if (nomOperateur.equals("GE"))
		  laPile.push("operateur>=") ;
	  else  if (nomOperateur.equals("NON"))
		  laPile.push("operateur!") ;
  }


 /**
  * Cette fonction permet de dépiler l'opérateur et de noter son type.
  * @param algorithmeExamine algorithme à examiner
		* @param indice indice de l'action
  */
 public void depilerEtNoterTypeResultat(Algorithme algorithmeExamine, Integer indice) throws AnalyseurException {
	 boolean dejaFait = false ;
	 // Pops reverse the push order: the stack holds operand1, then the operator, then operand2 on
	 // top.
	 Resultat operande2 = (Resultat) laPile.pop() ;
	 String unOperateur = (String) laPile.pop() ;
	 Resultat operande1 = (Resultat) laPile.pop() ;
	 ArrayList<Resultat> listeDesOperandes = new ArrayList<Resultat>() ;
	 listeDesOperandes.add(operande1) ;
	 listeDesOperandes.add(operande2) ;
	 // The lookup scans known procedures from the most recent, compares names ignoring case, and
	 // requires exactly two parameters. Each parameter type must be equal or a class the operand's
	 // class derives from. Functions are accepted as well as procedures.
	 Programme laProcedure = chercherProcedureConnueAvecArguments(unOperateur, listeDesOperandes, false,  false) ;
	 if (laProcedure == null)
		 GalraLor.debugOut("On n'a pas trouve de procedure "+unOperateur+" avec ces opérandes...") ;
	 // An operator with no matching operand types stops the analysis with erreur_013 carrying the
	 // operator string.
	 if (laProcedure == null)
		 throw new AnalyseurException("erreur_013$"+unOperateur) ;
	 Resultat leResultat = new Resultat(new TypeVariable(laProcedure.getType().getNomType(),null), null) ;
	 // With two constant operands the procedure runs immediately on the list (operand1, operand2,
	 // result) so leResultat receives the value and is itself marked constant.
	 if (operande1.getType().estConstante && operande2.getType().estConstante){
		 ArrayList<Resultat> laListe = new ArrayList<Resultat>() ;
		 laListe.add(operande1) ;
		 laListe.add(operande2) ;
		 laListe.add(leResultat) ;
		 laProcedure.execute(laListe) ;
		 leResultat.getType().estConstante = true ;
		 dejaFait = true ; }
	 laPile.push(leResultat) ;
	 // Without cheminIdealInverse only the typed result is pushed; nothing is registered or
	 // animated.
	 if (algorithmeExamine.monAnalyseur.cheminIdealInverse == null)
		 return ;
	 algorithmeExamine.programmeCourant().inscritVariableLocale(operande1) ;
	 algorithmeExamine.programmeCourant().inscritVariableLocale(operande2) ;
	 algorithmeExamine.programmeCourant().inscritVariableLocale(leResultat) ;
	 // A folded constant already holds its value, so no appelOperation line is emitted for it.
	 if (dejaFait)
		 return ;
	 algorithmeExamine.sonAnimation.append("appelOperation("+unOperateur+", "+operande1.getNom()+", "+operande2.getNom()+", "+leResultat.getNom()+");") ;
	 algorithmeExamine.sonAnimation.finDeTexte()   ;
 }

 /**
  * Cette fonction permet de dépiler l'opérateur unaire et de noter son type.
  * @param algorithmeExamine algorithme à examiner
		* @param indice indice de l'action
  */
 public void depilerUnaireEtNoterTypeResultat(Algorithme algorithmeExamine, Integer indice) throws AnalyseurException {
	 boolean dejaFait = false ;
	 Resultat operande = (Resultat) laPile.pop() ;
	 String unOperateur = (String) laPile.pop() ;
	 ArrayList<Resultat> listeDesOperandes = new ArrayList<Resultat>() ;
	 listeDesOperandes.add(operande) ;
	 Programme laProcedure = chercherProcedureConnueAvecArguments(unOperateur, listeDesOperandes, false,  false) ;
	 if (laProcedure == null)
		 GalraLor.debugErr("On n'a pas trouve de procedure "+unOperateur+" avec ces opérandes...") ;
	 if (laProcedure == null)
		 throw new AnalyseurException("erreur_013$"+unOperateur) ;
	 // The result type comes straight from the procedure's return type name, as in the binary
	 // case.
	 Resultat leResultat = new Resultat(null , laProcedure.getType().getNomType(), null) ;
	 // Folding for one operand passes the list (operand, result), so the result is the second
	 // element.
	 if (operande.getType().estConstante){
		 ArrayList<Resultat> laListe = new ArrayList<Resultat>() ;
		 laListe.add(operande) ;
		 laListe.add(leResultat) ;
		 laProcedure.execute(laListe) ;
		 leResultat.getType().estConstante = true ;
		 dejaFait = true ; }
	 laPile.push(leResultat) ;
	 if (algorithmeExamine.monAnalyseur.cheminIdealInverse == null)
		 return ;
	 algorithmeExamine.programmeCourant().inscritVariableLocale(operande) ;
	 algorithmeExamine.programmeCourant().inscritVariableLocale(leResultat) ;
	 if (dejaFait)
		 return ;
	 algorithmeExamine.sonAnimation.append("appelOperationUnaire("+unOperateur+", "+operande.getNom()+", "+leResultat.getNom()+");") ;
	 algorithmeExamine.sonAnimation.finDeTexte()   ;
 }

}
