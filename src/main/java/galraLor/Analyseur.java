package galraLor;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;

/** 
 * classe permettant de créer les automates à partir de la syntaxe spécifiée puis de les exporter 
 * dans un fichier xml
 */
public class Analyseur {
	/**
	 * Rows are indexed by state minus one (states 1 to 9) and columns by the class returned by
	 * classe (0 to 11). A negative entry is made positive with Math.abs, so -1 returns to state 1,
	 * and 0 means a syntax error.
	 */
	private static int[][] transitions;
	private static int[][] actions;
	private String grammaire;
	private ArrayList<Automate> lesAutomates;
	private int ligneCourante;
	private int indiceCourant;
	private String termeCourant;
	private int automateEnConstruction;
	boolean tabulationUtilisee=false;
	public void setLesAutomates(ArrayList<Automate> lesAutomates) {
		this.lesAutomates = lesAutomates;
	}
	public Analyseur(String laGrammaire){
		grammaire = laGrammaire;
		ligneCourante = 1 ;
		automateEnConstruction = -1 ;
		transitions = new int[][]{
				{2,0,0,-1,0,0,0,0,-1,0,0,0},
				{2,2,2,3,4,0,0,0,0,0,0,0},
				{0,0,0,3,4,0,0,0,0,0,0,0},
				{6,5,0,4,0,4,7,0,-1,0,0,0},
				{0,5,5,8,0,4,7,0,-1,9,0,0},
				{6,6,6,8,0,4,7,0,-1,9,0,0},
				{7,7,7,7,7,7,7,8,7,7,7,7},
				{6,5,0,8,0,4,7,0,-1,9,0,0},
				{9,9,9,9,9,9,9,9,9,0,8,9}
				};
		
		// Same shape as transitions. Each entry is the number N of the method actN run before the
		// move, and 0 runs nothing.
		actions = new int[][]{
				{1,0,0,0,0,0,0,0,0,0,0,0},
				{2,2,2,3,3,0,0,0,0,0,0,0},
				{0,0,0,0,0,0,0,0,0,0,0,0},
				{1,1,0,0,0,7,0,0,8,0,0,0},
				{0,2,2,6,0,6,0,0,10,6,0,0},
				{2,2,2,4,0,4,0,0,11,4,0,0},
				{0,0,0,0,0,0,0,0,0,0,0,0},
				{1,1,0,0,0,7,0,0,8,0,0,0},
				{5,5,5,5,5,5,5,5,5,0,9,5}
				};
	}
	/** construction des automates a partir du texte de la grammaire
	 * en utilisant les tables de transitions et d'actions ci dessus
	 * 
	 * @return ArrayList : liste des automates crees
	 */
	public ArrayList<Automate> construitAutomates(){
		try{
			int etat = 1 ;
			indiceCourant= 0;
			// classe counts newlines as a side effect, so it must be called exactly once per
			// character for the reported line to be right. Example: in state 1 a lowercase letter
			// (column 0) runs act1 and moves to state 2, and a ':' in state 2 (column 4) runs act3
			// and moves to state 4.
			while (indiceCourant<grammaire.length() && etat!=0){
				char carCourant = grammaire.charAt(indiceCourant);
				int col = classe (carCourant);
				int numAction = actions[etat-1][col];
				execute(numAction);
				etat = Math.abs(transitions[etat-1][col]);
				indiceCourant ++;
			}
			// Input that ends without defining any automaton is rejected like a syntax error, with
			// the current line number.
			if(etat == 0 || lesAutomates == null){
				throw new GrammaireException("grammaire_001$"+ligneCourante);
			}
			GalraLor.debugOut("Fin normale de l'analyse. "+lesAutomates.size()+" automates ont ete crees.");
		}catch (GrammaireException ex){	
			ex.printStackTrace(System.err);
			System.exit(1);
		}
		// Stops at the first automaton with a "TABUL" column.
		for (int i=0; i < lesAutomates.size() && !tabulationUtilisee; i++){
			Automate unAutomate=lesAutomates.get(i);
			for(int j=0;j<unAutomate.getColonnes().length && !tabulationUtilisee;j++){
				if(unAutomate.getColonnes()[j].equals("TABUL")){
					tabulationUtilisee=true;
				}
			}
		}
		return lesAutomates;
	}
	/** cree l'arbre xml contenant la description des automates
	 */	
	@SuppressWarnings("nls")
	public void exporteAutomates(){
		
		
		String nomGrammaire=null;

		try{
			Charset traducteur=Charset.forName("ISO-8859-1");
			String fichierXml = "<?xml version=\"1.0\" encoding=\"iso-8859-1\" ?>"+GalraLorBase.separateur;
			fichierXml+="<!DOCTYPE grammaireGalraLor SYSTEM 'Grammaire.dtd'>"+GalraLorBase.separateur;
			fichierXml+="<?xml-stylesheet type=\"text/xsl\" href=\"langageAlgorithmique.xsl\"?>"+GalraLorBase.separateur;
			fichierXml+="<grammaireGalraLor>"+GalraLorBase.separateur;
			// The first automaton gives both the grammar name and the output file name, so
			// construitAutomates must have produced at least one.
			nomGrammaire = lesAutomates.get(0).getName();
			fichierXml+="<nomGrammaire ignoreTabs=\""+GalraLorBase.ignorerTabulations+"\" >"+nomGrammaire+"</nomGrammaire>"+GalraLorBase.separateur;
			for (int i =0 ; i< lesAutomates.size() ; i++){
				fichierXml+=lesAutomates.get(i).toXml();
			}
			fichierXml+=MonStreamTokenizer.sauvegardeMotsClefsXml();
			fichierXml+="</grammaireGalraLor>"+GalraLorBase.separateur;
			// ISO-8859-1 has no code for these two characters, so they are written as entity
			// references before encoding.
			fichierXml=fichierXml.replaceAll(new Character('\u2260').toString(), "&ne;");
			fichierXml=fichierXml.replaceAll(new Character('\u221e').toString(), "&infin;");
			
			ByteBuffer leBuffer=traducteur.encode(fichierXml);
			BufferedOutputStream out= new BufferedOutputStream(new FileOutputStream(nomGrammaire+".xml"));
			out.write(leBuffer.array());
			out.close();
		}catch(IOException ex){
			// A write failure is only logged, and no file may be produced.
			GalraLor.debugErr("Impossible de créer le fichier "+nomGrammaire+".xml"+ex);
		}
	}

	/** appelle l'action dont on a passé le numéro
	 * 
	 * @param action : numero de l'action à executer
	 */		
	public void execute(int action) throws GrammaireException{
		if (action == 0){
			return;
		}
		try{
			// Action numbers are resolved by name, so renaming any actN breaks the tables.
			// getDeclaredMethod looks only at methods declared in this class.
			Method meth = getClass().getDeclaredMethod("act"+action, null);
			meth.invoke (this, null);
		}catch(NoSuchMethodException ex){
			throw new GrammaireException("grammaire_002$"+ex);
		}
		catch (Exception ex){
			// l'erreur de grammaire levee par l'action est traitee comme les autres
			if (ex.getCause() instanceof GrammaireException)
				throw (GrammaireException) ex.getCause();
			GalraLor.debugErr("Autre erreur "+ex);
			ex.printStackTrace();
			System.exit(1);
		}
	}
	/** creation du nom d'un automate
	 */
	public void act1(){
		termeCourant = grammaire.substring(indiceCourant, indiceCourant+1);
	}
	/** concatenation du nom d'un automate
	 */
	public void act2(){
		termeCourant=termeCourant+grammaire.substring(indiceCourant, indiceCourant+1);
	}
	/** creation d'un automate
	 */
	public void act3() throws GrammaireException{
		// A name may already exist as a placeholder made by act4 on a forward reference. Only a
		// second definition of the same name is an error.
		Automate cetAutomate = present(termeCourant);
		if (cetAutomate != null && cetAutomate.defini()){
			throw new GrammaireException("Analyseur.19");
		}
		if (cetAutomate == null){
			cetAutomate = new Automate(termeCourant);
			if (lesAutomates==null)
				lesAutomates = new ArrayList<Automate>();
			lesAutomates.add(cetAutomate);
		}
		cetAutomate.setDefini();
		termeCourant = null;
		// Later actions work on the automaton at this index.
		for (int i=0 ; i< lesAutomates.size() ; i++){
			if (lesAutomates.get(i).equals(cetAutomate)){
				automateEnConstruction = i;
				return;
			}
		}
		// Il y a un gros probleme ...
		throw new GrammaireException("grammaire003");

	}
	/** creation d'un etat non terminal de l'automate en cours. Cet état possede le nom de ce caractere
	 */
	public void act4(){
		// Creates an undefined placeholder when the rule refers to an automaton that is not
		// defined yet. act3 completes it later.
		Automate cetAutomate = present(termeCourant);
		if (cetAutomate == null){
			cetAutomate = new Automate(termeCourant);

			if (lesAutomates==null)
				lesAutomates = new ArrayList<Automate>();
			lesAutomates.add(cetAutomate);
		}
		lesAutomates.get(automateEnConstruction).ajouteTransition(cetAutomate);
		termeCourant = null;	
	}

	/** creation d'un etat non terminal de l'automate en cours. Cet état possede le nom conserve.
	 */
	public void act6(){
		lesAutomates.get(automateEnConstruction).ajouteTransition(termeCourant);
		termeCourant = null;	
	}

	/** cet etat est terminal de maniere simple
	 */
	public void act7(){
		lesAutomates.get(automateEnConstruction).estTerminal();
		lesAutomates.get(automateEnConstruction).auDepart();	
	}

	/** cet etat est terminal de maniere definitive
	 */
	public void act8(){
		lesAutomates.get(automateEnConstruction).estTerminal();
		lesAutomates.get(automateEnConstruction).simplifie(); 
	}

	/** conserver le caractere courant en l'ajoutant au terme courant
	 */
	public void act5(){
		if (termeCourant == null){
			termeCourant = grammaire.substring(indiceCourant, indiceCourant+1);
		}else{
			termeCourant=termeCourant+grammaire.substring(indiceCourant, indiceCourant+1);
		}
	}

	/** enregistrer comme action de l'automate en cours le terme courant
	 */
	public void act9(){
		lesAutomates.get(automateEnConstruction).ajouteAction(termeCourant);
		termeCourant = null;
	}

	/** creation d'un etat non terminal de l'automate en cours. Cet état possede le nom du terminal courant.
	 * Cet etat est terminal de maniere definitive.
	 */
	public void act10(){
		act6(); // act6 puis act8
		act8();

	}

	/** creation d'un etat non terminal de l'automate en cours. Cet état possede le nom du terminal courant.
	 * Cet etat est terminal de maniere definitive.
	 */
	public void act11(){
		act4(); // act4 puis act8
		act8();

	}

	/** indique si un automate de nom donne est deja present.
	 * 
	 * @param chaine : chaine representant le nom d'un automate
	 * @return l'automate s'il existe, null sinon
	 */
	public Automate present(String chaine){
		// Names must match exactly, case included.
		if (lesAutomates ==null)
			return null;
		for (int i=0 ; i<lesAutomates.size() ; i++){
			if (lesAutomates.get(i).getName().compareTo(chaine)==0)
				return lesAutomates.get(i);
		}
		return null;
	}

	// categorie du caractere passe en arg
	public int classe(char unCar){
		// The line counter is updated here, so only the main loop should call this method.
		if (unCar == '\n'){
			ligneCourante++;
		}
		switch (unCar){
		case ' ' :
		case '\t':
		case '\n': return 3;
		case ':' : return 4;
		case '|' : return 5;
		case '{' : return 6;
		case '}' : return 7;
		case ';'  : return 8;
		case '['  : return 9;
		case ']'  : return 10;
		// Letters and digits are tested with Character, so accented and other Unicode letters fall
		// into classes 0 to 2. Everything else falls into class 11.
		default  : if (Character.isUpperCase(unCar)) return 1;
		else if (Character.isLowerCase(unCar)) return 0;
		else if (Character.isDigit(unCar)) return 2;
		else return 11;		
		}	
	}
}
