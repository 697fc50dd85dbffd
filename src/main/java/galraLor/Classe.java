package galraLor;

/** Les instances de cette classe mémorisent les informations utiles
* sur une classe d'un algorithme, représentée par sa vue synthétique.
*
*/
public class Classe {
	
	/** Nom de la classe.
	*/
	private String nom;

	/** Objet fabriquant (potentiellement) les instances de la classe.
	*/
	public Resultat objetAssocie;

	/** Pointeur vers l'algorithme auquel appartient la classe.
	*/
	private Algorithme sonAlgorithme;
	
	/** Classe dont la classe courante dérive.
	*/
	private Classe saClasseDeBase;

	/**
	* Représentation graphique de la classe au sein de l'algorithme.
	*/
	private VueSynthetique vueSynthetique;
	
	/**
	 * Crée une instance de la classe de nom spécifié.
	 * 
	 */
	public Classe(String unNom, Algorithme leSien) {
		super();
		nom=unNom;
		objetAssocie = new Resultat((TypeVariable)null,nom);
		objetAssocie.saClasse = this;
		if (vueSynthetique==null) vueSynthetique = new VueSynthetique(this);
		sonAlgorithme=leSien;
	} // Fin du constructeur.
	
	 public void montreVueSynthetique() {
		vueSynthetique.montre();
	 } // Fin de la méthode montreVueSynthetique.
	 
		/** renvoie <i>true</i> si le type spécifié est une classe de base,
		* même indirecte, de la classe courante.
		*/
		public boolean deriveDe(Classe uneClasse) {
			if (saClasseDeBase==null) return false;
			if (saClasseDeBase.equals(uneClasse)) return true;
			return saClasseDeBase.deriveDe(uneClasse);
		} // Fin de la méthode deriveDe(Classe) d'une classe.

		/** inscrit la classe de base passée en paramètre et copie ses
		* composants dans l'objet associé.
		*/
		public void setClasseDeBase(Classe uneClasse) {
			saClasseDeBase = uneClasse;
			if (uneClasse==null) return;
			// Hérite des attributs de la classe père!
			Resultat objetAssocieBase = uneClasse.objetAssocie;
			for (int i=0; i<objetAssocieBase.getType().lesComposants.size(); i++) {
				Resultat unComposant = objetAssocieBase.getType().lesComposants.get(i);
				Resultat ceComposant = new Resultat(unComposant.getType(),unComposant.getNom());
				ceComposant.statut=unComposant.statut;
				objetAssocie.getType().lesComposants.add(ceComposant);
			}
		} // Fin de la méthode setClasseDeBase d'une classe.
		
		/** Renvoie une référence vers la classe de base directe de la classe.
		 */
		public Classe getClasseDeBase() {
			return saClasseDeBase;
		}
		
		
		/*------------------------- Divers -------------------------*/
	/** renvoie le nom de la classe.
	*/
	public String getName() {
		return nom;
	} // Fin de la méthode getName d'une classe.
	
	/** Les trois méthodes suivantes inscrivent les <i>pseudo</i>
         * fonctions <tt>allouer</tt>, <tt>adresse</tt> et <tt>libérer</tt>
         * dans la liste des fonctions.
         */
         public void inscritAllouer() {
		Programme sousProgramme = new Programme("fonction",sonAlgorithme,"pointeur",0);
		sousProgramme.leResultatDeLaFonction.getType().setTypeElements(objetAssocie.getType());
		sousProgramme.leResultatDeLaFonction.getType().estPointeur=true;
		sousProgramme.leResultatDeLaFonction.getType().getTypeElements().setNomType(nom);
		sousProgramme.procedurePredefinie=true;
		sousProgramme.inscritNom(GestionMenu.getLienRessources().getString("allouer"));
		sousProgramme.inscritParametre(objetAssocie.getType());
		AnalyseurAlgorithme.proceduresConnues.add(sousProgramme);
	} // Fin de la méthode inscritAllouer d'une classe.
	public void inscritAdresse() {
		Programme sousProgramme = new Programme("fonction",sonAlgorithme,"pointeur",0);
		sousProgramme.leResultatDeLaFonction.getType().setTypeElements(objetAssocie.getType());
		sousProgramme.leResultatDeLaFonction.getType().estPointeur=true;
		sousProgramme.leResultatDeLaFonction.getType().getTypeElements().setNomType(nom);
		sousProgramme.procedurePredefinie=true;
		sousProgramme.inscritNom(GestionMenu.getLienRessources().getString("adresse"));
		sousProgramme.inscritParametre(objetAssocie.getType());
		AnalyseurAlgorithme.proceduresConnues.add(sousProgramme);
	} // Fin de la méthode inscritAdresse d'une classe.
	public void inscritLiberer() {
		Programme sousProgramme = new Programme("procedure",sonAlgorithme,"void",0);
		sousProgramme.procedurePredefinie=true;
		sousProgramme.inscritNom(GestionMenu.getLienRessources().getString("libérer"));
		TypeVariable leType = new TypeVariable("pointeur",nom);
		leType.setTypeElements(new TypeVariable("",nom));
		leType.getTypeElements().setNomType(nom);
		sousProgramme.inscritParametre(leType);
		AnalyseurAlgorithme.proceduresConnues.add(sousProgramme);
	} // Fin de la méthode inscritLiberer d'une classe.

	/** renvoie le pointeur vers l'algorithme auquel la classe appartient.
	*/
	public Algorithme getAlgorithme() {
		return sonAlgorithme;
	} // Fin de la méthode getAlgorithme d'une classe.
	
} // fin de la classe Classe.
