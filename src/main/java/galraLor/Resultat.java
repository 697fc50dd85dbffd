package galraLor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Stack;
import java.util.Vector;

/**
 * Elément de données dans un langage algorithmique.
 * Peut être une variable locale ou un paramètre ou une constante
 */
public class Resultat {
	public static String statutCourant;
	public static Classe classeCourante;

	/**
	 * statut est à null sauf si la variable est un attribut d'une classe.
	 */
	public String statut;

	public Classe saClasse;

	/** type de la variable */
	private TypeVariable type;

	/** permet de limiter l'affichage de la référence à une seule fois */
	private boolean afficheReference = true;

	/**
	 * valeur de la variable, si elle est de type entier ou pointeur (à titre
	 * d'indice ). <br>
	 * CHECKSTACK tableau des valeurs à chaque niveau d'exécution.
	 */
	public Pile valeurEntiere;

	/**
	 * valeur de la variable, si elle est de type réel
	 * <br>CHECKSTACK
	 */
	public Pile valeurReelle;

	/**
	 * valeur de la variable, si elle est de type booléen
	 * <br>CHECKSTACK
	 */
	public Pile valeurBooleenne;
	/**
	 * valeur de la variable, si elle est de type caractère
	 * <br>CHECKSTACK
	 */
	public Pile valeurCaractere;
	/**
	 * valeur de la variable, si elle est de type chaine <br> CHECKSTACK
	 */
	public Pile valeurChaine;
	/**
	 * valeur de la variable, si elle est de type Pointeur <br> CHECKSTACK
	 */
	public Pile valeurPointeur;

	/** indique si le résultat a subi une allocation mémoire <br> CHECKSTACK */
	public Pile estAlloue;

	/** image représentant le résultat <br> CHECKSTACK */
	protected Pile sonImage;

	/** indique si le résultat est défini ou non <br> CHECKSTACK */
	private Pile estDefini;

	/** permet de connaître la référence associée à ce résultat <br> CHECKSTACK */
	public Pile objetReference;

	/** permet de connaître le niveau de la référence associée à ce résultat <br> CHECKSTACK */
	public Pile niveauReference;

	/** niveau d'exécution du dernier objet positionné */
	private static int leBonNiveau;

	/** nom du résultat (de la variable) */
	private String nom;

	/** permet d'attribuer des noms aux résultats (numéro en suffixe) */
	private static int numeroUnique = 0;

	/** vrai si le résultat n'est pas matérialisé dans la liste */
	public boolean estInterne;

	/** vrai si le résultat est une variable d'un autre */
	private boolean estReference;

	/** indice des tableaux constitué d'indices également , et null en cas de non référence aux cellules du tableau, <br>CHECKSTACK */
	protected Resultat variableIndice[];

	/** la liste est vide si constante CHECKSTACK, c'est un tableau de n niveaux. */
	protected Pile lesElements;

	/** premier indice de délimitation du tableau, un par dimension du tableau , CHECKSTACK*/
	protected Resultat indice1[];		// s'il n'y a pas de dimension, c'est null

	/** dernier indice de délimitation du tableau, un par dimension du tableau , CHECKSTACK */
	protected Resultat indice2[];		// s'il n'y a pas de dimension, c'est null

	/** tableau d'entiers des multiplieurs selon les dimensions du tableau
	 * <br>CHECKSTACK */
	protected Pile multiplieurs;

	/** la variable liée à l'image
	 * peut être le paramètre d'une fonction
	 * ou la variable locale associée
	 */
	public Resultat variableLiee;

	/** rien => variable normale ; sinon , mode de passage du paramètre */
	public String mode;

	/** fonction associée à cette variable */
	public Programme fonctionAssociee;

	public void setTypeElements(Resultat unType) {
		typeElements= unType;
	}

	/** lien vers les composants du type (utilisé par exemple pour les structures) */
	public Vector<Resultat> sesComposants;

	/** utile seulement si c'est un tableau :
	 * type des éléments du tableau lorsqu'il est précisé,
	 * sinon null et le type des éléments est pris dans le type de la variable */
	private Resultat typeElements;

	public void setType(Resultat unType) {
		type= unType.getType();
		copieComposants();
	}

	/**
	 * Builds one fresh Resultat per component of the type, named like that component. It does
	 * nothing if the list already exists or the type has no components.
	 */
	private void copieComposants() {
		if (sesComposants == null && type.lesComposants != null) {
			sesComposants= new Vector<Resultat>();
			for (int i= 0; i < type.lesComposants.size(); i++) {
				sesComposants.add(new Resultat(type.lesComposants.get(i), type.lesComposants.get(i).getNom()));
			}
		}
	}

	/**
	 * Getter of the property <tt>type</tt>
	 * 
	 * @return Returns the type.
	 */
	public TypeVariable getType() {
		return type;
	}

	/** constructeur de classes */
	public Resultat(String qualificatif, String nomType, String nomVar) {
		// création d'une variable non précisée
		if (qualificatif == null) {
			type= new TypeVariable(nomType, null);
			initialise(nomVar);
			return;
		}

		if (qualificatif.equals("constante")) {
			type= new TypeVariable(nomType, null);
			type.estConstante= true;
		}

		if (qualificatif.equals("pointeur")) {
			type= new TypeVariable("pointeur", null);
		}

		// qualificatif inattendu
		if (!qualificatif.equals("constante") && !qualificatif.equals("pointeur")) {
			GalraLor.debugErr("type : " + qualificatif);
		}
		initialise(nomVar);
	}

	/** constructeur de classes */
	public Resultat(TypeVariable arg, String nomVar) {
		type= arg;
		initialise(nomVar);
	}

	/** constructeur de classes */
	public Resultat(Resultat arg, String nomVar) {
		// The type object and the bound arrays are shared with arg, not copied. Adding a dimension
		// through either one changes the dimension count of both.
		this(arg.type, nomVar);
		typeElements= arg.typeElements;
		indice1= arg.indice1;
		indice2= arg.indice2;
	}

	/**
	 * met à jour le fait que le résultat est une référence <br>
	 * attention, il ne faut pas faire d'affectation de valeur tant qu'il
	 * n'y pas de référence.
	 */
	public void setReference() {
		// Level 0 starts unbound, with a null referent at level 0. setReference(Resultat, int)
		// only overwrites the top entry, so this must run before any value or referent is
		// assigned.
		estReference= true;
		objetReference= new Pile();
		objetReference.push(null);
		niveauReference= new Pile();
		niveauReference.push(new Integer(0));
	}

	/**
	 * met à jour le fait que le résultat n'est pas une référence
	 * 
	 * @see positionne();
	 */
	public void setNotReference() {
		estReference= false;
		objetReference= null;
		niveauReference= null;
	}

	/**
	 * pour savoir si cette variable est une référence <br>
	 * si c'est une référence, il faudra utiliser le @see positionne() du
	 * résultat pour savoir quelle est la variable réelle (exemple pour les
	 * structures)
	 * 
	 * @return vrai si l'objet est une référence.
	 */
	public boolean isReference() {
		return estReference;
	}

	/**
	 * initialise les variables diverses à leurs valeurs / nulles ou assimilées
	 * 
	 * @param nomVar
	 *          nom à attribuer à l'objet
	 */
	protected void initialise(String nomVar) {
		// saClasse takes classeCourante at creation time, so classeCourante must be set before a
		// member is created.
		saClasse= classeCourante;
		// tout est initialisé à zéro
		estAlloue= new Pile();
		// Every CHECKSTACK stack starts with one entry for level 0 and must keep the same height
		// as the others. monte pushes on all of them and descend pops all of them.
		estAlloue.push(new Boolean(false));
		estDefini= new Pile();
		estDefini.push(new Boolean(false));

		valeurEntiere= new Pile();
		// For a pointer, valeurEntiere holds the number of its drawn arrow; -1 means no arrow.
		valeurEntiere.push(new Integer(-1));

		valeurReelle= new Pile();
		valeurReelle.push(new Float(0));

		valeurBooleenne= new Pile();
		valeurBooleenne.push(new Boolean(false));
		valeurCaractere= new Pile();
		valeurCaractere.push(new Character(' '));
		valeurChaine= new Pile();
		valeurChaine.push(new String(""));
		valeurPointeur= new Pile();
		valeurPointeur.push(new Pointeur());
		sonImage= new Pile();

		// multiplieurs and lesElements start empty.
		multiplieurs= new Pile();
		indice1= null;
		indice2= null;
		lesElements= new Pile();

		// true si c'etait une reference
		estReference= false;

		// la variable n'est pas interne
		estInterne= false;

		// si c'est une structure
		sesComposants= null;
		if (type != null) {
			copieComposants();
		}

		// une nom a été attribuée à l'objet
		nom= nomVar;
		if (nom == null) {
			// A missing name makes the result internal through attribueNom. Internal results get
			// no image entry here; setNom adds it later.
			attribueNom();
		}

		if (!estInterne) {
			sonImage.push(null);
		}
	}

	public int niveauActuel() {
		// The current level is the height of any CHECKSTACK stack minus one; level 0 is the one
		// built by initialise.
		return valeurBooleenne.size() - 1;
	}

	/** rajoute un étage pour pile et images */
	public void monte() {
		// Constants keep a single level for their whole life. monte and descend leave them
		// untouched, so their values live at level 0.
		if (type.estConstante) {
			return;
		}

		// les autres variables... mise à jour des images
		estAlloue.push(new Boolean(false));
		estDefini.push(new Boolean(false));

		valeurEntiere.push(new Integer(-1));
		valeurReelle.push(new Float(0));
		valeurBooleenne.push(new Boolean(false));
		valeurCaractere.push(new Character(' '));
		valeurChaine.push(new String(""));
		valeurPointeur.push(new Pointeur());

		if (!estInterne) {
			sonImage.push(null);
		}

		// on fait les indices
		if (variableIndice != null) {
			for (int i= 0; i < variableIndice.length; i++) {
				variableIndice[i].monte();
				// si l'indice n'est pas une constante, on actualise son niveau de référence
				if (!variableIndice[i].type.estConstante) {
					variableIndice[i].objetReference.pop();
					// The index has just gained a level through monte(). Its new top referent is
					// replaced by the referent of the level below, and its level is set to one
					// more than the level below, so it keeps pointing at the same variable one
					// level deeper. Non-constant indices must be references here, since
					// objetReference and niveauReference are used without a null check.
					variableIndice[i].objetReference.push(variableIndice[i].objetReference.topReference());
					variableIndice[i].setNiveauReference(variableIndice[i].niveauReference.getInt(variableIndice[i].niveauReference.size() - 2) + 1);
				}
			}
		}

		// s'il y a des références
		if (estReference) {
			if (objetReference.topReference() == null) {
				objetReference.push(null);
				niveauReference.push(new Integer(0));
			} else {
				// A reference to a cell (array referent, non-array self) carries its referent into
				// the new level with level + 1. Any other reference starts the new level unbound,
				// with a null referent and level 0.
				if (objetReference.topReference().type.estTableau && !type.estTableau) {
					objetReference.push(objetReference.topReference());
					niveauReference.push(new Integer(niveauReference.topInt() + 1));
				} else {
					objetReference.push(null);
					niveauReference.push(new Integer(0));
				}
			}
		}

		// iterateur sur les composants de la structure
		if (!estReference && sesComposants != null) {
			// An emptied component list is rebuilt from the type, since copieComposants only fills
			// a null list. statut and saClasse are copied again from the type's components at each
			// new level.
			if (sesComposants.size() == 0) {
				sesComposants= null;
				copieComposants();
			}
			for (int i= 0; i < sesComposants.size(); i++) {
				Resultat unComposant= sesComposants.get(i);
				unComposant.statut= type.lesComposants.get(i).statut;
				unComposant.saClasse= type.lesComposants.get(i).saClasse;
				unComposant.monte();
			}
		}
	}

	/** descend d'un cran pile et images (fonction inverse de @see monte() */
	public void descend() {
		if (type.estConstante) {
			return;
		}

		// CHECKSTACK les autres variables... mise à jour des images
		estAlloue.pop();
		estDefini.pop();
		valeurEntiere.pop();
		valeurReelle.pop();
		valeurBooleenne.pop();
		valeurCaractere.pop();
		valeurChaine.pop();
		valeurPointeur.pop();

		// on fait les indices
		if (variableIndice != null) {
			for (int i= 0; i < variableIndice.length; i++) {
				variableIndice[i].descend();
			}
		}

		if (estReference) {
			objetReference.pop();
			niveauReference.pop();
		}

		// iterateur sur les composants de la structure
		if ((!estReference) && (type != null)) {
			if (sesComposants != null) {
				for (int i= 0; i < sesComposants.size(); i++) {
					Resultat unComposant= sesComposants.get(i);
					unComposant.descend();
				}
			}
		}

		if (!sonImage.isEmpty()) {
			ObjetVisuel sonObjetVisuel= (ObjetVisuel) sonImage.peek();
			if ((sonObjetVisuel != null) && (!estReference)) {
				// si c'est un tableau : on libère son cadre
				if (sonObjetVisuel.getCadreTableau() != null) {

					// An array's frame belongs to its image at this level. It is released, its
					// arrows are removed and the window is disposed before the level is popped.
					// References skip this, since the frame belongs to the referenced array.
					AgentVisuCadre.libere(sonObjetVisuel.getCadreTableau());
					FondEcran.elimineFleches(sonObjetVisuel.getCadreTableau());
					sonObjetVisuel.getCadreTableau().dispose();
					GalraLorBase.laFenetreDeDessin.repaint();
				}
			}
			sonImage.pop();
		}

		// multiplieurs and lesElements gain an entry only when an array is allocated, so they are
		// popped only when not empty.
		if (!multiplieurs.isEmpty()) {
			GalraLor.debugErr("multiplieurs perd un étage dans resultat");
			multiplieurs.pop();
		}

		if (!lesElements.isEmpty()) {
			lesElements.pop();
		}
	}

	/** met à jour le numéro de niveau de l'objet auquel il est (ou pas) lié en référence */
	public void setNiveauReference(int leNiveau) {
		niveauReference.note(leNiveau);
	}

	/** met à jour une nouvelle référence sur un objet <br> au niveau */
	public void setReference(Resultat unObjet, int unNiveau) {
		// test
		if (!isReference()) GalraLor.debugErr("ANORMAL : affectation de références à un objet normal " + this);

		// les références sont rafraichies
		niveauReference.note(unNiveau);
		objetReference.note(unObjet);

		// pour ajuster la référence sur un objet ni défini ni alloué , on cherche ces renseignements
		// s'ils sont précisés
		if (unNiveau != -1) {
			estDefini.note(unObjet.estDefini.getBoolean(unNiveau));
			estAlloue.note(unObjet.estAlloue.getBoolean(unNiveau));
		}
	}

	/**
	 * renvoie la bonne chaine de caractères
	 * 
	 * @param niveau niveau d'exécution
	 */
	public String laValeur(int niveau) {
		Resultat laVariable= positionne(niveau);
		// positionne reports the level of the real object through the static leBonNiveau. It must
		// be read right after the call, before any other positionne or setter changes it.
		niveau= leBonNiveau;

		// si non défini, c'est logique
		if (!laVariable.estIlDefiniAuNiveau(niveau)) {
			return "????";
		}
		if (laVariable.type.getType().equals("entier")) {
			int saValeur= laVariable.valeurEntiere.getInt(niveau);
			// Integer.MAX_VALUE is displayed as infinity.
			if (saValeur == Integer.MAX_VALUE) {
				return "\u221e";
			}
			return saValeur + "";
		} else if (laVariable.type.getType().equals("reel")) {
			return laVariable.valeurReelle.getFloat(niveau) + "";
		} else if (laVariable.type.getType().equals("caractere")) {
			return laVariable.valeurCaractere.getChar(niveau) + "";
		} else if (laVariable.type.getType().equals("booleen")) {
			return laVariable.valeurBooleenne.getBoolean(niveau) ? GestionMenu.getLienRessources().getString("Vrai") : GestionMenu.getLienRessources().getString("Faux");
		} else if (laVariable.type.getType().equals("chaine")) {
			return laVariable.valeurChaine.getString(niveau);
		} else if (laVariable.type.getType().equals("pointeur")) {
			// A non-null pointer shows no text, since it is drawn as an arrow.
			if (laVariable.valeurPointeur.getPointeur(niveau).sonInstance == null) {
				return "NULL";
			}
			return "";
		}
		return "XXXX";
	}

	/**
	 * renvoie la bonne chaine de caractères
	 * 
	 * @throws AnalyseurExceptionParticuliere
	 * @return chaine de caractère
	 */
	public String laValeur() throws AnalyseurExceptionParticuliere {
		return positionneConsultation().laValeur(leBonNiveau);
	}

	/**
	 * retourne le nom avec lequel le résultat a été créé
	 * 
	 * @return chaine
	 */
	public String getNom() {
		return nom;
	}

	/**
	 * met à jour le nom du résultat (généralement si un objet visuel est
	 * associé au résultat)
	 * <br> le résultat n'est alors plus interne
	 * 
	 * @param unNom nouveau nom
	 */
	public void setNom(String unNom) {
		this.estInterne= false;
		sonImage.push(null);
		nom= unNom;
	}

	/**
	 * attribue un nom propre à l'objet, cas où l'objet n'a pas d'objets
	 * visuels associés.
	 */
	private void attribueNom() {
		estInterne= true;
		if ((type.getType() != null) && type.getType().equals("TABLEAU")) {
			nom= new String("tableauInterne_" + numeroUnique++);
		}
		if (nom == null) {
			nom= new String("auxiliaire_" + numeroUnique++);
		}
	}

	/**
	 * renvoie vrai si le tableau a tous ses indices définis, ce qui permet
	 * de déclencher l'allocation de cet objet.
	 * 
	 * @return booleen
	 */
	public boolean estAllouable() {
		// An array can be allocated only when the lower and the upper bound of every dimension are
		// defined.
		if ((indice1 != null) && (indice2 != null)) {
			// on teste si tous les indices sont effectivement définis
			for (int i= 0; i < type.nbDimensions; i++) {
				if ((!indice1[i].estIlDefini()) || (!indice2[i].estIlDefini())) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * alloue le résultat au niveau d'exécution courant , s'il s'agit d'un
	 * tableau ou d'une structure
	 * 
	 * @return cadre correspondant au tableau, ce qui permet de l'introduire
	 * également dans le cadre qui le contient, en évitant des redondances.
	 * @param cadreAncien : s'il est non null, c'est celui qui sera recyclé pour
	 *          l'occasion
	 */
	public CadreObjet alloue(CadreObjet cadreAncien) {
		// si ce n'est pas un tableau
		if (!type.estTableau && sesComposants == null) {
			// Only arrays and structures have a frame, and references borrow their referent's
			// frame, so both cases return null.
			return null;
		}

		// si c'est une reference, inutile de produire quoi que ce soit
		if (estReference) {
			return null;
		}

		// cas d'un parametre où l'objet existe déjà
		if (estAlloue.topBoolean()) {
			return sonImage.topImage().getCadreTableau();
		}

		// s'il y a une allocation à faire (association avec l'image)
		CadreObjet leCadreTableau= cadreAncien;

		if (type.estTableau || sesComposants != null) {
			leCadreTableau= cadreAncien == null ? new CadreObjet("tableau") : cadreAncien;
			// c'est une structure, on fait les composants de manière récursive
			// (idem plus bas dans un tableau
			if (sesComposants != null) {
				// Each component is allocated first so that its own frame, if any, can be given to
				// its image. The structure is laid out as one column with one row per component.
				for (int i= 0; i < sesComposants.size(); i++) {
					Resultat ceResultat= sesComposants.get(i);
					// alloue d'abord
					CadreObjet unCadreTableau= ceResultat.alloue(null);
					// puis associe l'image ; il n'y a jamais zoom puisque c'est une structure
					ObjetVisuel unObjet= new ObjetVisuel(ceResultat, unCadreTableau);

					ceResultat.sonImage.note(unObjet);
					leCadreTableau.add(unObjet);
				}
				// on associe un gridLayout directement
				leCadreTableau.setLayout(new GridLayout(leCadreTableau.getComponentCount(), 1));
				// si une méthode est associée (sous réserve que la classe a été trouvée)
				Classe uneClasse= Algorithme.getClasse(type.getNomType());
				// The class's associated object shares this frame when the class is known.
				if (uneClasse != null) {
					uneClasse.objetAssocie.sonImage.note(new ObjetVisuel(uneClasse.objetAssocie, leCadreTableau));
				}

				// puis redimensionne
				leCadreTableau.pack();
				// on est alloué
				estAlloue.note(true);
				return leCadreTableau;
			}
		}
		// c'est bien un tableau , uniquement
		try {
			GalraLor.debugOut("allocation de tableau..." + this);

			// The number of cells is the product of (upper - lower + 1) over every dimension.
			// Bounds 1..3 and 1..4 give 3 * 4 = 12 cells.
			int nbElements= indice2[0].intValue() - indice1[0].intValue() + 1;
			for (int i= 1; i < type.nbDimensions; i++) {
				nbElements= nbElements * (indice2[i].intValue() - indice1[i].intValue() + 1);
			}

			// on crée la table des éléments
			lesElements.push(new Resultat[nbElements]);

			GalraLor.debugOut("Allocation d'un étage de multiplieurs " + type.nbDimensions);
			multiplieurs.push(new int[type.nbDimensions]);
			// Multipliers give each dimension its weight in the flat cell position. The second
			// dimension varies fastest, with weight 1. The first is weighted by the length of the
			// second, and each dimension from the third on by the product of all sizes before it.
			// For bounds 1..2, 1..3, 1..4 the weights are 3, 1, 6, so indices (2, 3, 3) land at 1
			// * 3 + 2 * 1 + 2 * 6 = 17 out of 24 cells.
			multiplieurs.topInts()[0]= type.nbDimensions == 1 ? 1 : (indice2[1].intValue() - indice1[1].intValue()) + 1;
			if (type.nbDimensions >= 2) {
				multiplieurs.topInts()[1]= 1;
			}
			if (type.nbDimensions >= 3) {
				multiplieurs.topInts()[2]= multiplieurs.topInts()[0] * (indice2[0].intValue() - indice1[0].intValue() + 1);
			}
			for (int i= 3; i < type.nbDimensions; i++) {
				multiplieurs.topInts()[i]= multiplieurs.topInts()[i - 1] * (indice2[i - 1].intValue() - indice1[i - 1].intValue() + 1);
			}

			// en mode graphique, prévoir où sera la case
			GridBagLayout monLayout= new GridBagLayout();
			leCadreTableau.setLayout(monLayout);
			GridBagConstraints c= new GridBagConstraints();
			c.weightx= 1.0;
			c.weighty= 1.0;
			c.anchor= GridBagConstraints.CENTER;
			c.fill= GridBagConstraints.BOTH;

			int hauteurCumulee= 0;
			int largeurCumulee= 0;
			// Each cell gets a display name built from the array name and its indices, such as
			// t(2, 3). The names are computed from the multipliers just pushed, so those must be
			// stored before this loop.
			for (int i= 0; i < nbElements; i++) {
				// on lui donne un nom directement
				String nomAffiche= getNom() + "(";
				for (int j= 0; j < type.nbDimensions - 1; j++) {
					nomAffiche= nomAffiche + donneIndiceAssocieDansLaDimension(i, j) + ", ";
				}
				nomAffiche= nomAffiche + donneIndiceAssocieDansLaDimension(i, type.nbDimensions - 1) + ")";

				lesElements.topResultats()[i]= typeElements == null ? new Resultat(getType().getTypeElements(), nomAffiche) : new Resultat(typeElements, nomAffiche);
				CadreObjet cadreTableau= lesElements.topResultats()[i].alloue(null);
				// s'il a fallu allouer, on crée le cadre
				lesElements.topResultats()[i].sonImage.note(new ObjetVisuel(lesElements.topResultats()[i], cadreTableau));

				// In one dimension the first six cells are drawn full size (width 10), and later
				// cells are shrunk to width 1.
				if (type.nbDimensions == 1) {
					if (i == 0) {
						c.gridx= 0;
					} else {
						c.gridx= GridBagConstraints.RELATIVE;
					}

					c.gridwidth= (i > 5) ? 1 : 10;
					// si l'objet a une taille non réduite , il va forcer l'image
					// du tableau à être agrandie
					if (i > 5) {
						lesElements.topResultats()[i].sonImage.topImage().setMinuscule();
					}
				}

				// In two dimensions, columns past the sixth and rows past the fourth are shrunk.
				// At the start of each row, gridy jumps to the summed heights of the previous
				// rows.
				if (type.nbDimensions == 2) {
					// nombre d'éléments dans une ligne
					int nbElementsEnLigne= indice2[1].intValue() - indice1[1].intValue() + 1;

					// c'est à droite ?
					largeurCumulee= i % nbElementsEnLigne == 0 ? 0 : largeurCumulee + c.gridwidth;
					// sera limité à un de large ?
					c.gridwidth= ((i % nbElementsEnLigne) > 5) ? 1 : 10;

					// sera limité à un de haut ?
					c.gridheight= (i / nbElementsEnLigne) > 3 ? 1 : 10;

					// si c'est à droite ?
					c.gridx= ((i % nbElementsEnLigne) == 0) ? 0 : GridBagConstraints.RELATIVE;

					// fin de ligne ?
					if (((i % nbElementsEnLigne) == (nbElementsEnLigne - 1))) {
						hauteurCumulee= hauteurCumulee + c.gridheight;
					}
					if (((i % nbElementsEnLigne) == 0) && (i > 0)) {
						c.gridy= hauteurCumulee;
					}
					// si l'objet a une taille non réduite , il va forcer l'image
					// du tableau à être agrandie
					if (((i % nbElementsEnLigne) > 5) || ((i / nbElementsEnLigne) > 3)) {
						lesElements.topResultats()[i].sonImage.topImage().setMinuscule();
					}
				}
				monLayout.setConstraints(lesElements.topResultats()[i].sonImage.topImage(), c);
				leCadreTableau.add(lesElements.topResultats()[i].sonImage.topImage());
			}
			try {
				// A packing failure is only logged, so the array is still marked allocated.
				leCadreTableau.pack();
			} catch (Exception ex) {
				GalraLor.debugOut("exception " + ex);
				ex.printStackTrace();
			}
			estAlloue.note(true);
			return leCadreTableau;
		} catch (AnalyseurExceptionParticuliere excep) {
		}
		return leCadreTableau;
	}

	/** allouer une dimension de plus au tableau déjà présent */
	private void allouerDimension() {
		// on incrémente la dimension
		type.nbDimensions++;

		// notre nouveau tableau sera plus grand d'une case qu'auparavant
		Resultat[] nouvelIndice1= new Resultat[type.nbDimensions];
		// Bounds already noted are kept in the same dimensions; the new last dimension starts
		// empty.
		Resultat[] nouvelIndice2= new Resultat[type.nbDimensions];
		if (indice1 != null) {
			for (int i= 0; i < type.nbDimensions - 1; i++) {
				nouvelIndice1[i]= indice1[i];
				nouvelIndice2[i]= indice2[i];
			}
		}
		indice1= nouvelIndice1;
		indice2= nouvelIndice2;
	}

	/** ajout premier indice */
	public void noterFirst(Resultat leResultat, Programme leProgramme) {
		// Writes the lower bound of the last dimension added by noterLast.
		indice1[type.nbDimensions - 1]= leProgramme.donneResultatUnique(leResultat);
	}

	/** ajout second indice */
	public void noterLast(Resultat leResultat, Programme leProgramme) {
		// Adds a dimension, stores its upper bound and sets its lower bound to the constant 1.
		// noterFirst may then overwrite that lower bound, so for each dimension noterLast must
		// come before noterFirst.
		allouerDimension();

		indice2[type.nbDimensions - 1]= leProgramme.donneResultatUnique(leResultat);

		Resultat lePremier= new Resultat(new TypeVariable("constante", "entier"), null);
		lePremier.setIntValue(1, -1);
		indice1[type.nbDimensions - 1]= leProgramme.donneResultatUnique(lePremier);

		// s'il y a un cheminIdealInverse, inscrit la variable locale
		if ((leProgramme.getAlgorithme() != null) && (leProgramme.getAlgorithme().monAnalyseur != null) && (leProgramme.getAlgorithme().monAnalyseur.cheminIdealInverse != null)) {
			leProgramme.inscritVariableLocale(lePremier);
		}
	}

	/**
	 * Inverse of the multiplier layout built in alloue: it turns a flat cell position back into
	 * the index of one dimension, then adds that dimension's lower bound. With weights 3, 1, 6 and
	 * all bounds starting at 1, position 17 gives 17 / 3 % 2 = 1 -> 2, then 17 % 3 = 2 -> 3, then
	 * 17 / 6 = 2 -> 3. The multipliers of the current allocation must be on top. An undefined
	 * lower bound yields 0.
	 */
	public int donneIndiceAssocieDansLaDimension(int quotient, int laDimension) {
		// position dans la dimension, décalée ensuite du premier indice

		if (laDimension == 0) {
			quotient= quotient / multiplieurs.topInts()[0];
		}
		if ((laDimension == 0) && (type.nbDimensions > 2)) {
			quotient= quotient % (multiplieurs.topInts()[2] / multiplieurs.topInts()[0]);
		}
		if (laDimension == 1) {
			quotient= quotient % multiplieurs.topInts()[0];
		}
		if (laDimension >= 2) {
			quotient= quotient / multiplieurs.topInts()[laDimension];
		}
		if ((laDimension >= 2) && (laDimension < type.nbDimensions - 1)) {
			quotient= quotient % (multiplieurs.topInts()[laDimension + 1] / multiplieurs.topInts()[laDimension]);
		}

		try {
			return quotient + indice1[laDimension].intValue();
		} catch (AnalyseurExceptionParticuliere e) {
			GalraLor.debugOut("L'indice n'est pas défini...");
		}
		return 0;
	}

	/**
	 * calculer la position en cas de référence vers une cellule du tableau <br>
	 * CHECKSTACK
	 * 
	 * @param niveau
	 * @return position
	 */
	private int calculePosition(int niveau) {
		// Flat position of the cell targeted by a reference to an array element: the sum over
		// dimensions of (index value - lower bound) * multiplier. Constant indices and constant
		// bounds are read at level 0, because constants never gain levels.
		int resultat= 0;
		int niveauIndice= niveau;
		Resultat autreObjet;
		for (int i= 0; i < variableIndice.length; i++) {
			// va jusqu'à la racine de la référence
			autreObjet= objetReference.getReference(niveau);
			// The reference chain is followed to the root array before its bounds and multipliers
			// are read.
			while (autreObjet.estReference) {
				autreObjet= autreObjet.objetReference.topReference();
			}

			// met à jour les valeurs , les bonnes (en temps réel)
			autreObjet= autreObjet.positionne(niveau);
			niveau= leBonNiveau;
			Resultat laVariableIndice= variableIndice[i];
			laVariableIndice= laVariableIndice.positionne(niveauIndice);
			niveauIndice= (laVariableIndice.type.estConstante) ? 0 : leBonNiveau;

			resultat= resultat + (laVariableIndice.valeurEntiere.getInt(niveauIndice) - (autreObjet.indice1[i].valeurEntiere.getInt(autreObjet.indice1[i].type.estConstante ? 0 : niveau)))
			    * autreObjet.multiplieurs.topInts()[i];
		}
		return resultat;
	}

	/**
	 * met à jour le vrai résultat derrière la (les) référence(s) de l'objet.
	 */
	public Resultat positionne() {
		// A bound reference is followed from its top level. Otherwise leBonNiveau becomes this
		// object's top level.
		if (estReference && objetReference.topReference() != null) {
			return positionne(objetReference.size() - 1);
		}
		leBonNiveau= estDefini.size() - 1;
		return this;
	}

	/**
	 * dévie l'objet de ses références jusqu'à arriver à l'objet qu'il référence ;
	 * gère aussi la référence vers une cellule d'un tableau
	 * 
	 * @param niveau
	 * @return le vrai objet
	 */
	protected Resultat positionne(int niveau) {
		// descend jusqu'au premier niveau possible
		if (estReference && (objetReference.getReference(niveau) != null)) {
			// si c'est une référence vers une cellule d'un tableau
			if (variableIndice != null && objetReference.getReference(niveau).type.estTableau) {
				GalraLor.debugOut("On lance le calcul de position");
				int laPosition= calculePosition(niveau);
				Resultat leVraiTableau= objetReference.getReference(niveau).positionne(niveau);
				// Element tables are pushed only at allocation, so level n of the array is stored
				// at index n - 1. A level of 0 is moved to 1 so that the lookup reads the first
				// table. Cells are created with a single level, hence positionne(0) on them.
				if (leBonNiveau == 0) {
					leBonNiveau= 1;
				}
				try {
					return leVraiTableau.lesElements.getResultats(leBonNiveau - 1)[laPosition].positionne(0);
				} catch (ArrayIndexOutOfBoundsException ex) {
					// c'est une erreur de débordement
					MessagesErreur.traitementErreurExecution("erreur_001");
					leBonNiveau= niveau; // le dialogue a pu le changer (repeintures) : l'affectation en cours vise cette référence
					return this;
				}
			}
			// Any other reference moves to its referent at the level stored with it.
			return objetReference.getReference(niveau).positionne(niveauReference.getInt(niveau));
		}
		leBonNiveau= niveau;
		return this;
	}

	/**
	 * comme positionne() mais met aussi à jour l'objet visuel et vérifie
	 * que l'objet est défini et accessible
	 * 
	 * @return objet réellement déclaré par l'utilisateur
	 */
	public Resultat positionneConsultation() throws AnalyseurExceptionParticuliere {
		Resultat leVraiObjet= positionne();
		// The image of the real object is highlighted at the level found. An undefined value is
		// then refused with erreur_040.
		if ( (leVraiObjet.sonImage != null) && (leVraiObjet.sonImage.size() > leBonNiveau)) {
			if (leVraiObjet.sonImage.getImage(leBonNiveau) != null) {
				leVraiObjet.sonImage.getImage(leBonNiveau).setMajuscule();
			}
		}
		if (!leVraiObjet.estIlDefiniAuNiveau(leBonNiveau)) {
			throw new AnalyseurExceptionParticuliere("erreur_040");
		}

		// s'il y a un statut particulier
		if (!leVraiObjet.estIlAccessible()) {
			throw new AnalyseurExceptionParticuliere("erreur_044");
		}
		return leVraiObjet;
	}

	private boolean estIlAccessible() {
		return true;
	}

	/**
	 * renvoie la valeur entiere attribuee au resultat au niveau courant
	 * d'execution.
	 * 
	 * @throws AnalyseurExceptionParticuliere
	 * @return entier
	 */
	public int intValue() throws AnalyseurExceptionParticuliere {
		return positionneConsultation().valeurEntiere.getInt(leBonNiveau);
	}

	/**
	 * renvoie la valeur booleenne attribuée au résultat au niveau courant
	 * d'exécution.
	 * 
	 * @throws AnalyseurExceptionParticuliere
	 * @return booleen
	 */
	public boolean booleanValue() throws AnalyseurExceptionParticuliere {
		return positionneConsultation().valeurBooleenne.getBoolean(leBonNiveau);
	}

	public float floatValue() throws AnalyseurExceptionParticuliere {
		return positionneConsultation().valeurReelle.getFloat(leBonNiveau);
	}

	/**
	 * renvoie la valeur caractère attribuée au résultat au niveau courant
	 * d'exécution.
	 * 
	 * @throws AnalyseurExceptionParticuliere
	 * @return caractère
	 */
	public char charValue() throws AnalyseurExceptionParticuliere {
		return positionneConsultation().valeurCaractere.getChar(leBonNiveau);
	}

	public String stringValue() throws AnalyseurExceptionParticuliere {
		return positionneConsultation().valeurChaine.getString(leBonNiveau);
	}

	/**
	 * renvoie la référence pointeur sur l'objet au niveau courant
	 * d'exécution.
	 * 
	 * @throws AnalyseurExceptionParticuliere
	 * @return pointeur
	 */
	public Pointeur pointeurValue() throws AnalyseurExceptionParticuliere {
		return positionneConsultation().valeurPointeur.getPointeur(leBonNiveau);
	}

	/** rafraichir immédiatement les images de l'objet */
	private void rafraichit(Resultat unResultat) {
		int niveauImage= leBonNiveau;
		// Repaints the image of the resolved result at the level last found by positionne, if it
		// exists, then this object's top image.
		if (!unResultat.sonImage.isEmpty()) {
			if (niveauImage >= unResultat.sonImage.size()) return;
			// on peut renseigner la valeur en question
			if (unResultat.sonImage.getImage(niveauImage) != null) {
				unResultat.sonImage.getImage(niveauImage).repaint();
			}
		}
		if (!sonImage.isEmpty()) {
			if (sonImage.topImage() != null) {
				sonImage.topImage().repaint();
			}
		}
	}

	/**
	 * Affecter une valeur entière au résultat.
	 * 
	 * @param arg nouvelle valeur
	 * @param unNiveau niveau d'exécution de la variable. Si le niveau est -1 , la
	 *          valeur est attribuée au niveau courant.
	 */
	public void setIntValue(int arg, int unNiveau) {
		// A level of -1 follows references and writes at the current level. Any other level writes
		// this object at that level without following references.
		Resultat unResultat= this;
		if (unNiveau == -1) {
			unResultat= positionne();
		} else {
			leBonNiveau= unNiveau;
		}
		if ( (unResultat.sonImage != null) && (unResultat.sonImage.size() > leBonNiveau)) {
			if (unResultat.sonImage.getImage(leBonNiveau) != null) {
				unResultat.sonImage.getImage(leBonNiveau).setMajuscule();
			}
		}
		unResultat.valeurEntiere.set(leBonNiveau, new Integer(arg));
		unResultat.estDefini.set(leBonNiveau, new Boolean(true));
		rafraichit(unResultat);
	}

	/**
	 * Affecter une valeur booléenne au résultat.
	 * 
	 * @param arg nouvelle valeur
	 * @see Resultat.setIntValue(int, int)
	 */
	public void setBooleanValue(boolean arg, int unNiveau) {
		Resultat unResultat= this;
		if (unNiveau == -1) {
			unResultat= positionne();
		} else {
			leBonNiveau= unNiveau;
		}
		unResultat.valeurBooleenne.set(leBonNiveau, new Boolean(arg));
		unResultat.estDefini.set(leBonNiveau, new Boolean(true));
		rafraichit(unResultat);
	}

	/**
	 * Affecter une valeur réelle au résultat.
	 * 
	 * @param arg nouvelle valeur
	 * @see Resultat.setIntValue(int, int)
	 */
	public void setFloatValue(float arg, int unNiveau) {
		Resultat unResultat= this;
		if (unNiveau == -1) {
			unResultat= positionne();
		} else {
			leBonNiveau= unNiveau;
		}
		unResultat.valeurReelle.set(leBonNiveau, new Float(arg));
		unResultat.estDefini.set(leBonNiveau, new Boolean(true));
		rafraichit(unResultat);
	}

	/**
	 * Affecter une valeur caractère au résultat.
	 * 
	 * @param arg nouvelle valeur
	 * @see Resultat.setIntValue(int, int)
	 */
	public void setCharValue(char arg, int unNiveau) {
		Resultat unResultat= this;
		if (unNiveau == -1) {
			unResultat= positionne();
		} else {
			leBonNiveau= unNiveau;
		}
		unResultat.valeurCaractere.set(leBonNiveau, new Character(arg));
		unResultat.estDefini.set(leBonNiveau, new Boolean(true));
		rafraichit(unResultat);
	}

	/**
	 * Affecter une valeur chaine au résultat.
	 * 
	 * @param arg nouvelle valeur
	 * @see Resultat.setIntValue(int, int)
	 */
	public void setStringValue(String arg, int unNiveau) {
		Resultat unResultat= this;
		if (unNiveau == -1) {
			unResultat= positionne();
		} else {
			leBonNiveau= unNiveau;
		}
		unResultat.valeurChaine.set(leBonNiveau, arg);
		unResultat.estDefini.set(leBonNiveau, new Boolean(true));
		rafraichit(unResultat);
	}

	public static int getBonNiveau() {
		return leBonNiveau;
	}

	/**
	 * Affecter un objet à la référence
	 * 
	 * @see Resultat.setIntValue(int, int)
	 */
	public void setReferenceValue(Resultat laValeur) {
		Resultat unResultat= this;
		Resultat laDonnee= laValeur.positionne();
		int niveauDonnee= leBonNiveau;
		Stack<ObjetVisuel> imagesChangeantes= new Stack<ObjetVisuel>();
		int leNiveau= unResultat.niveauReference.size() - 1;
		// Every link of the reference chain gets the frame of the referenced data, so all their
		// images show it. The last link, whose referent is not a reference, receives the new
		// referent.
		unResultat.sonImage.topImage().setCadreTableau(laDonnee.sonImage.getImage(niveauDonnee).getCadreTableau());
		imagesChangeantes.push(unResultat.sonImage.topImage());
		while (unResultat.objetReference.getReference(leNiveau).estReference) {
			Resultat nouvelObjet= unResultat.objetReference.getReference(leNiveau);
			leNiveau= unResultat.niveauReference.getInt(leNiveau);
			unResultat= nouvelObjet;
			unResultat.sonImage.topImage().setCadreTableau(laDonnee.sonImage.getImage(niveauDonnee).getCadreTableau());
			imagesChangeantes.push(unResultat.sonImage.topImage());
		}
		leBonNiveau= leNiveau;
		// instruction de la référence correcte
		unResultat.setReference(laDonnee, niveauDonnee);
		unResultat.estDefini.set(leNiveau, new Boolean(true));

		// mise à jour des flèches associées aux images dont le cadre a changé
		ArrayList<FlechePointeur> lesLiaisons= FondEcran.lesLiens;
		FlechePointeur laFleche;
		ObjetVisuel unObjet;
		// Arrows that start from a changed image are redirected to its new frame.
		while (!imagesChangeantes.isEmpty()) {
			for (int i= 0; i < lesLiaisons.size(); i++) {
				laFleche= lesLiaisons.get(i);
				unObjet= imagesChangeantes.peek();
				if (laFleche.p1.equals(unObjet)) {
					laFleche.p2= unObjet.getCadreTableau();
				}
			}
			imagesChangeantes.pop();
		}
		AgentVisuCadre.actionDemandee();
	}

	/**
	 * Affecter un pointeur à une variable.
	 * 
	 * @param arg nouvelle valeur
	 * @see Resultat.setIntValue(int, int)
	 */
	public void setPointeurValue(Pointeur arg, int unNiveau) {
		Resultat unResultat= this;
		if (unNiveau == -1) {
			unResultat= positionne();
		} else {
			leBonNiveau= unNiveau;
		}
		int niveauImage= leBonNiveau;

		// on enlève s'il y a une fleche existante
		if ((unResultat.estIlDefiniAuNiveau(leBonNiveau)) && (!unResultat.sonImage.isEmpty()) && (unResultat.sonImage.getImage(niveauImage) != null) && (unResultat.valeurEntiere.getInt(leBonNiveau) != -1)) {
			FlechePointeur.supprime(unResultat.valeurEntiere.getInt(leBonNiveau));
		}
		if (estIlDefini() && (!sonImage.isEmpty()) && (sonImage.topImage() != null) && (valeurEntiere.topInt() != -1)) {
			FlechePointeur.supprime(valeurEntiere.topInt());
		}

		// si ce n'est pas une valeur NULL seulement,
		// on réorganise
		unResultat.valeurPointeur.set(leBonNiveau, arg);
		unResultat.estDefini.set(leBonNiveau, new Boolean(true));
		if (!unResultat.sonImage.isEmpty()) {
			if (unResultat.sonImage.topImage() != null) {
				// A new arrow is drawn only for a non-null pointer. Its number is stored in
				// valeurEntiere, and -1 otherwise.
				if (arg.sonInstance != null) {
					unResultat.valeurEntiere.set(leBonNiveau, new Integer(FlechePointeur.ajoute(unResultat.sonImage.getImage(niveauImage), arg)));
				} else {
					unResultat.valeurEntiere.set(leBonNiveau, new Integer(-1));
				}
			}
		}
		if (estReference) {
			if (!sonImage.isEmpty()) {
				if (sonImage.topImage() != null) {
					if (arg.sonInstance != null) {
						valeurEntiere.note(FlechePointeur.ajoute(sonImage.topImage(), arg));
					} else {
						valeurEntiere.note(-1);
					}
				}
			}
		}

		AgentVisuCadre.actionDemandee();
	}

	/** pour mettre le pointeur à null . Les fonctions utilisées permettent
	 * la suppression de la flèche. */
	public void setPointeurNull() {
		type.estConstante= true;
		estDefini.note(true);
		valeurPointeur.note(new Pointeur());
		if (!sonImage.isEmpty())
			if (sonImage.topImage() != null)
				AgentVisuCadre.actionDemandee();
	}

	/** teste si l'objet est élémentaire */
	public boolean estElementaire() {
		// The elementary types are entier, reel, caractere, chaine, pointeur and booleen. Anything
		// else, such as an array or a structure, is not.
		String nomType= type.getNomType();
		if (!nomType.equals("entier") && !nomType.equals("reel") && !nomType.equals("caractere") && !nomType.equals("chaine") && !nomType.equals("pointeur") && !nomType.equals("booleen"))
			return false;
		return true;
	}

	/** marquer le résultat comme indéfini */
	public void inscritCommeIndefini() {
		// Only the top level is marked undefined.
		estDefini.note(false);
	}

	/** teste si le résultat est défini au niveau courant */
	public boolean estIlDefini() {
		return estIlDefiniAuNiveau(estDefini.size() - 1);
	}

	/**
	 * teste si l'objet est défini au niveau donné (les résultats sont potentiellement définis s'ils sont associés à une référence).
	 * 
	 * @param niveau
	 * @return booleen
	 */
	public boolean estIlDefiniAuNiveau(int niveau) {
		// Levels out of range count as undefined.
		if (niveau < 0) return false;
		if (niveau >= estDefini.size()) return false;
		if (estDefini.getBoolean(niveau)) return true;
		// l'objet est défini s'il est lié à une référence allouée
		// et qui possède le même état que la référence.
		if (estReference && objetReference != null && niveauReference != null && (objetReference.getReference(niveau) != null) && objetReference.getReference(niveau).estAlloue.getBoolean(niveauReference.getInt(niveau))) {
			// si on est dans le cas d'un tableau référencé sur des cellules INDEFINIES
			if ((type.estTableau == false) && (objetReference.getReference(niveau).type.estTableau == true)) {
				// indices du tableau pas tous définis ?
				for (int i= 0; i < variableIndice.length; i++) {
					// A reference to a cell is undefined while any of its indices is undefined.
					if (!variableIndice[i].estIlDefini()) return false;
				}
			} 
			// sinon, il faut aller positionner le résultat en question
			Resultat unObjetReference= positionne(niveau);
			int nouveauNiveau= leBonNiveau;
			boolean jobtiens= false;
			// When positionne returns this same object at the same level, there is nothing further
			// to ask; skipping that case keeps this method from calling itself forever. The answer
			// is stored in estDefini for that level.
			if (!unObjetReference.equals(this) || nouveauNiveau != niveau) {
				jobtiens= unObjetReference.estIlDefiniAuNiveau(nouveauNiveau);
			}
			// on donne le résultat à la variable
			estDefini.set(niveau, new Boolean(jobtiens));
			return jobtiens;
		}

		// A structure is defined once all its components are, and that answer is then stored in
		// estDefini.
		if ((type != null) && (sesComposants != null)) {
			for (int i= 0; i < sesComposants.size(); i++) {
				Resultat unComposant= sesComposants.get(i);
				if (!unComposant.estIlDefiniAuNiveau(niveau)) {
					return false;
				}
			}
			estDefini.set(niveau, new Boolean(true));
		}

		if (type != null) {
			// un tableau n'est jamais considéré comme défini
			if (type.estTableau == true) {
				// Arrays are never reported as defined, even after the structure test above.
				return false;
			}
		}
		return estDefini.getBoolean(niveau);
	}

	public boolean estBarre() {
		// A member with no statut or no class, or a public one, is never barred, and no member is
		// barred when no program runs. Code outside any class is barred. Code of saClasse itself
		// or of one of its base classes is not.
		if (statut == null || saClasse == null) return false;
		if (statut.equals("public")) return false;
		// s'il n'y a pas de programme courant
		if (Instruction.leProgrammeCourant == null) return false;
		// s'il n'y a pas de classe associée (cas des privés)
		if (Instruction.leProgrammeCourant.getClasse() == null) return true;
		// on est dans la classe, donc ça passe
		if (Instruction.leProgrammeCourant.getClasse().equals(saClasse)) return false;

		// si la classe de base est aussi OK pour y accéder (gestion des protected)
		for (Classe uneClasseSuperieure= saClasse.getClasseDeBase(); uneClasseSuperieure != null; uneClasseSuperieure= uneClasseSuperieure.getClasseDeBase()) {
			if (Instruction.leProgrammeCourant.getClasse().equals(uneClasseSuperieure)) return false;
		}
		// sinon : ça ne passe pas
		return true;
	}

	public boolean estTableau() {
		return getType().estTableau;
	}

	/**
	 * imprime à l'affichage toutes les informations relatives à la variable.
	 * 
	 * @return chaine
	 */
	public String toString() {
		String resu= "Un resultat" + GalraLorBase.separateur;
		resu= resu + "\t estDefini = " + estDefini + GalraLorBase.separateur;
		resu= resu + "\t estAlloue = " + estAlloue + GalraLorBase.separateur;
		resu= resu + "\tavec le type " + type + GalraLorBase.separateur;
		resu= resu + "\tavec le statut " + statut + GalraLorBase.separateur;
		if (type != null) {
			resu= resu + (type.estTableau ? "tableau(" : type.getType() + " nommé " + type.getNomType());
			if (type.estTableau) {
				if ( (indice1 != null) && (indice2 != null) ) {
					for (int i= 0; i < type.nbDimensions; i++) {
						if (i > 0) resu= resu + ", ";
						resu= resu + indice1[i] + " : " + indice2[i];
					}
				}
				resu= resu + ") de " + (getTypeElements() == null ? type.getTypeElements().toString() : "...TABTAB... " + getTypeElements().toString());
			}
		}
		if (estIlDefini()) {
			resu= resu + "\tet les valeurs " + valeurEntiere + ", " + valeurReelle + ", " + valeurBooleenne + ", " + valeurCaractere + ", " + valeurPointeur
			    + GalraLorBase.separateur;
		}
		resu= resu + "\tson nom est " + nom + GalraLorBase.separateur;
		if (estReference) {
			resu= resu + "\tC'est une reference";
			boolean refCroisee= false;

			// on regarde si l'objet se référence lui-même
			for (int j= 0; j < objetReference.size(); j++)
				if ((objetReference.getReference(j)) != null && objetReference.getReference(j).equals(this)) refCroisee= true;

			if (refCroisee)
				resu= resu + "reference croisee";
			else if (afficheReference) {
				// Referents are listed by name only, with afficheReference turned off meanwhile,
				// so printing a chain of references does not recurse. The flag is turned back on
				// before returning.
				afficheReference= false;
				// on se limite aux noms des objets pointés pour éviter toute récurrence
				resu= resu + "\tLa reference porte sur";
				for (int j= 0; j < objetReference.size(); j++) {
					if (objetReference.getReference(j) != null)
						resu= resu + (j == 0 ? " " : ", ") + objetReference.getReference(j).getNom();
					else
						resu= resu + ", null";
				}
				resu= resu + GalraLorBase.separateur;
			}
			// donne les infos sur les niveaux de la référence
			resu= resu + GalraLorBase.separateur + "Niveaux de référence : " + niveauReference + GalraLorBase.separateur;
		}
		if (mode != null) {
			resu= resu + "\tC'est un parametre en mode " + mode;
		}
		resu= resu + "\tsonImage" + sonImage;
		afficheReference= true;
		return resu;
	}

	// TODO ne fonctionne pas si plusieurs compos meme type
	/**
	 * pour une structure donne le premier composant entier
	 * 
	 * @param niveau
	 * @return composant entier, ou null
	 */

	public Resultat getEntier(int niveau) {
		for (int i= 0; i < sesComposants.size(); i++) {
			Resultat ceComposant= sesComposants.get(i);
			// Only the first integer component is returned.
			if (ceComposant.type.getNomType().equals("entier"))
				return ceComposant;
		}
		return null;
	}

	/**
	 * renvoie le nombre de pointeurs contenus dans la structure
	 */
	public int getNbPointeurs() {
		int cpt= 0;
		for (int i= 0; i < sesComposants.size(); i++) {
			Resultat ceComposant= sesComposants.get(i);
			if (ceComposant.type.getNomType().equals("pointeur")) {
				cpt++;
			}
		}
		return cpt;
	}

	/**
	 * pour une structure donne le pointeur correspondant
	 * 
	 * @param indice rang du pointeur parmi les composants pointeurs de la structure
	 * @param niveau
	 * @return pointeur, ou null
	 */

	public Pointeur getPointeur(int indice, int niveau) {
		int indicePointeur= 0;
		for (int i= 0; i < sesComposants.size(); i++) {
			Resultat ceComposant= sesComposants.get(i);
			if (ceComposant.type.getNomType().equals("pointeur")) {
				// indice counts pointer components only, starting from 0. With components (entier,
				// pointeur, reel, pointeur), indice 1 returns the second pointer.
				if (indicePointeur == indice)
					return ceComposant.valeurPointeur.getPointeur(niveau);
				indicePointeur++;
			}
		}
		return null;
	}

	/**
	 * pour se donner l'information si on peut effectuer une affectation <br>
	 * TODO voir si ça va toujours, on va être gêné par les énumérés !
	 * 
	 * @param unAutre
	 * @return vrai si compatible
	 */
	public boolean estCompatibleAvec(Resultat unAutre) {
		// Compatible means the same type name, or entier and reel in either direction.
		if ((getType().getNomType().equals(unAutre.getType().getNomType()))) {
			return true;
		}
		if (getType().getNomType().equals("reel") && unAutre.getType().getNomType().equals("entier")) {
			return true;
		}
		if (getType().getNomType().equals("entier") && unAutre.getType().getNomType().equals("reel")) {
			return true;
		}
		return false;
	}

	/**
	 * @param nomTypeVoulu type voulu pour conversion
	 * @return un nouveau résultat du bon type
	 */
	public Resultat conversion(String nomTypeVoulu) throws AnalyseurExceptionParticuliere {
		if (nomTypeVoulu.equals("reel") && getType().getNomType().equals("entier")) {
			Resultat leNouveau= new Resultat(null, nomTypeVoulu, null);
			leNouveau.setFloatValue(intValue(), -1);
			return leNouveau;
		}

		if (nomTypeVoulu.equals("entier") && getType().getNomType().equals("reel")) {
			Resultat leNouveau= new Resultat(null, nomTypeVoulu, null);
			// The cast truncates toward zero: 2.7 gives 2 and -2.7 gives -2.
			leNouveau.setIntValue((int) floatValue(), -1);
			return leNouveau;
		}

		// Other combinations return this very object, not a copy.
		return this; // on rend cet objet tel quel
	}

	/**
	 * @return Returns the typeElements.
	 */
	public Resultat getTypeElements() {
		return typeElements;
	}

	// vers TypeVariable -----------------------------------------------------
	public String getNomType() { 
		return  getType().getNomType ();
	}
}
