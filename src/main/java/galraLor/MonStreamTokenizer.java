/*
 * Splits program text into words, numbers, quoted strings and keyword tokens. The keyword table is
 * read once from a file and kept in static lists that every instance shares. nextToken collects
 * runs of ordinary characters. When the next word, number, string, end of line or end of file
 * arrives, traiteOperateur replaces the collected characters by the longest matching keyword and
 * pushes the real item back, so the following call returns it. The table can also be written out
 * as XML.
 */
package galraLor;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class MonStreamTokenizer extends StreamTokenizer {
	public static String[] getApparenceTokens() {
		return apparenceTokens;
	}

	public static ArrayList<Integer> getIndiceToken() {
		return indiceToken;
	}

	public static ArrayList<String> getLesMotsClefs() {
		return lesMotsClefs;
	}

	/**
	 * Keyword texts in file order, parallel to indiceToken, which holds for each keyword the index
	 * of its file line in lesTokens and apparenceTokens. The keywords of one line are therefore
	 * contiguous.
	 */
	private static ArrayList<String> lesMotsClefs = null;
	private static ArrayList<Integer> indiceToken = null;
	private static String[] lesTokens = null;

	private static String[] apparenceTokens = null;
	/**
	 * Type code for a recognised keyword, distinct from the base class codes; nval then holds the
	 * keyword's line index.
	 */
	final static int TOKEN = -4;
	/**
	 * Ordinary characters read since the last item, waiting to be matched against keywords.
	 */
	private String operateur = null;

	public String[] getApparences() {
		return apparenceTokens;
	}

	/**
	 * True while the item read after an operator sits in the memo fields and must be returned by
	 * the next call.
	 */
	private boolean itemDansLeTuyau = false;
	// sauvegarde des morceaux de chaines, nombres ou token
	private String memoSval;
	private double memoNval;
	private int memoTtype;
	private boolean commentaireEnCours = false;

	public MonStreamTokenizer(Reader r, String argumentMotsClefs) {
		super(r);
		initialisation(argumentMotsClefs);
		// caracteres supplementaires autorises dans les mots
		wordChars('_', '_');
		// '/' is a comment character in the base syntax; making it ordinary sends it to operator
		// accumulation instead of skipping the rest of the line.
		ordinaryChar('/');
		wordChars('\'', '\'');
		wordChars('?', '?');
		wordChars('\\', '\\');
		wordChars('!', '!');
		whitespaceChars(160, 160);
	}

	public static void initialisation(String argumentMotsClefs) {
		// The table is loaded at most once, and later instances reuse it.
		if (lesTokens != null)
			return;

		/*
		 * pas de fichierMotClef passé en argument erreur
		 */
		BufferedReader unFichier = null;
		try {
			unFichier = new BufferedReader(new InputStreamReader(
					new FileInputStream(argumentMotsClefs), "iso-8859-1"));
		} catch (FileNotFoundException ex) {
			GalraLorBase.algorithmePossible.setEnabled(false);
			GalraLor.debugErr("Pas de fichier de mots clefs de ce nom"
					+ argumentMotsClefs);
			return;
		} catch (UnsupportedEncodingException e) {
			GalraLorBase.algorithmePossible.setEnabled(false);
			GalraLor.debugErr("Problème d'encodage du fichier des mots clefs"
					+ argumentMotsClefs);
			return;
		}
		/*
		 * d'abord un comptage des lignes
		 */
		try {
			// A first pass only counts lines to size the two per-line arrays, so the file is
			// opened twice.
			String uneLigne = unFichier.readLine();
			int indice = 0;
			while (uneLigne != null) {
				indice++;
				uneLigne = unFichier.readLine();
			}
			unFichier.close();
			lesTokens = new String[indice];
			apparenceTokens = new String[indice];
			/*
			 * Puis la lecture
			 */
			try {
				unFichier = new BufferedReader(new InputStreamReader(
						new FileInputStream(argumentMotsClefs), "iso-8859-1"));
			} catch (FileNotFoundException ex) {
				GalraLorBase.algorithmePossible.setEnabled(false);
				GalraLor.debugErr("Pas de fichier de ce nom"
						+ argumentMotsClefs);
				return;
			}
			lesMotsClefs = new ArrayList<String>();
			indiceToken = new ArrayList<Integer>();
			indice = 0;
			uneLigne = unFichier.readLine();
			// Each line needs an appearance, a space, a token name, a space, then after ':' at
			// least one keyword, or substring and charAt throw. Example: "a T : x y" gives
			// appearance "a", token "T", and keywords "x" and "y", both mapped to this line's
			// index.
			while (uneLigne != null) {
				/**
				 * chaque ligne donne l'apparence, le token puis, après ':',
				 * les mots clefs séparés par des blancs
				 * 
				 * stockage de l'apparence
				 */
				apparenceTokens[indice] = uneLigne.substring(0, uneLigne
						.indexOf(' '));
				if (apparenceTokens[indice].equals("_infini_"))
					apparenceTokens[indice] = "∞";
				if (apparenceTokens[indice].equals("<>"))
					apparenceTokens[indice] = "≠";
				uneLigne = uneLigne.substring(uneLigne.indexOf(' ') + 1);
				// lecture du token
				lesTokens[indice] = uneLigne.substring(0, uneLigne.indexOf(' '));
				uneLigne = uneLigne.substring(uneLigne.indexOf(':') + 1).trim();
				do {
					// suppression des blancs
					while (uneLigne.charAt(0) == ' ' || uneLigne.charAt(0) == '\t')
						uneLigne = uneLigne.substring(1);
					if (uneLigne.indexOf(' ') != -1)// gestion de la dernière
													// chaine
						lesMotsClefs.add(uneLigne.substring(0, uneLigne.indexOf(' ')));
					else
						lesMotsClefs.add(uneLigne);
					indiceToken.add(new Integer(indice));
					if (uneLigne.indexOf(' ') != -1) // chaine avant le blanc
						uneLigne = uneLigne.substring(uneLigne.indexOf(' ') + 1);
					else {
						// ligne suivante
						indice++;
						uneLigne = unFichier.readLine();
						// sortie de la boucle lecture des tokens.
						break;
					}
				} while (true);
			}
			unFichier.close();
		} catch (IOException ex) {
			GalraLorBase.algorithmePossible.setEnabled(false);
			GalraLor.debugErr("Probleme a la lecture du fichier des mots clefs");
			return;
		}
		// Quoted keywords lose their first and last characters, so "<=" written with quotes is
		// stored as <=.
		for (int i = 0; i < lesMotsClefs.size(); i++) {
			String leMotClef = lesMotsClefs.get(i);
			if (leMotClef.charAt(0) == '\"') {
				leMotClef = leMotClef.substring(1, leMotClef.length() - 1);
				lesMotsClefs.set(i, leMotClef);
			}
		}
		GalraLorBase.algorithmePossible.setEnabled(true);
		GalraLorBase.sauvegardePossible.setEnabled(true);
	}

	/* sauvegarde du fichier des mots clefs */
	public static String sauvegardeMotsClefsXml() {
		// Needs a loaded table. The keywords of token i are the run from the first keyword of line
		// i up to the first keyword of line i+1.
		GalraLor.debugOut("sauvegarde des mots clefs, il y en a "
				+ lesTokens.length);
		String leTexteComplementaire = new String("<motsClefs nombre=\""
				+ lesTokens.length + "\">" + GalraLorBase.separateur);
		for (int i = 0; i < lesTokens.length; i++) {
			leTexteComplementaire += "<token>" + GalraLorBase.separateur;
			leTexteComplementaire += "<symbole>" + "\""
					+ traiteInfSup(lesTokens[i]) + "\"" + "</symbole>"
					+ GalraLorBase.separateur;
			leTexteComplementaire += "<apparence>" + "\""
					+ traiteInfSup(apparenceTokens[i]) + "\"" + "</apparence>"
					+ GalraLorBase.separateur;
			for (int j = indicePremierMotClef(i); j < indicePremierMotClef(i + 1); j++) {
				leTexteComplementaire += "<motClef>" + "\""
						+ traiteInfSup(lesMotsClefs.get(j)) + "\"" + "</motClef>"
						+ GalraLorBase.separateur;
			}
			leTexteComplementaire += "</token>" + GalraLorBase.separateur;
		}
		leTexteComplementaire += "</motsClefs>" + GalraLorBase.separateur;
		return leTexteComplementaire;
	}

	/**
	 * Escapes & before < and > so the new entities are not escaped again; a<b&c becomes
	 * a&lt;b&amp;c.
	 */
	static String traiteInfSup(String donnee) {
		if (donnee.indexOf("<") == -1 && donnee.indexOf(">") == -1 && donnee.indexOf("&") == -1)
			return donnee;
		else
			return (donnee).replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
	}

	/**
	 * Returns the position of the first keyword of line arg, or the list size when there is none,
	 * which closes the range of the last line.
	 */
	private static int indicePremierMotClef(int arg) {
		for (int i = 0; i < lesMotsClefs.size(); i++)
			if (indiceToken.get(i) == arg)
				return i;
		return lesMotsClefs.size();
	}

	@Override
	public int nextToken() throws IOException {
		int resultat;
		// This restore matters after a pushBack: the base nextToken then returns ttype, sval and
		// nval unchanged, which delivers the item that followed a matched operator.
		if (itemDansLeTuyau) {
			this.ttype = memoTtype;
			this.sval = memoSval;
			this.nval = memoNval;
		}
		resultat = super.nextToken();
		switch (ttype) {
		case StreamTokenizer.TT_WORD:
		case '\t':
		case ' ':
			if (ttype == StreamTokenizer.TT_WORD)
				GalraLor.debugOut("mot detecte " + sval);
		case StreamTokenizer.TT_NUMBER:
		case StreamTokenizer.TT_EOL:
			if (ttype == StreamTokenizer.TT_EOL) {
				GalraLor.debugOut("fin de ligne "
						+ StreamTokenizer.TT_EOL + ", " + nval);
			}
		case StreamTokenizer.TT_EOF:
		case '\"':
			itemDansLeTuyau = true;
			// Memorisation des valeurs
			memoTtype = ttype;
			memoSval = sval;
			memoNval = nval;
			traiteOperateur();
			// If traiteOperateur turned this call into a keyword, the flag stays set so the
			// memorised item comes back next call.
			if (ttype == memoTtype)
				itemDansLeTuyau = false;
			if (ttype == StreamTokenizer.TT_WORD
					&& !commentaireEnCours){
				// Case-insensitive search with no break, so the last matching keyword in file
				// order sets nval.
				for (int i = 0; i < lesMotsClefs.size(); i++) {
					if ((lesMotsClefs.get(i).compareToIgnoreCase(sval)) == 0) {
						this.ttype = TOKEN;
						this.nval = indiceToken.get(i).doubleValue();
					}
				}
			}
			break;
		// Other characters are appended to operateur and reading recurses. This call still returns
		// the character code, while ttype holds what the recursive call classified.
		default:
			// accumulation des caracteres non reconnus dans operateur
			if (this.operateur == null) {
				this.operateur = new String((new Character((char) ttype)).toString());
			} else {
				this.operateur = new String(this.operateur
						+ (new Character((char) ttype)).toString());
			}
			nextToken();
		}
		return resultat;
	}

	/**
	 * Longest-prefix, case-sensitive match. With keywords <= and -, the string "<=-" fails, so '-'
	 * moves to ilReste and "<=" matches, leaving "-" in operateur. The next call gets the
	 * pushed-back item, matches "-" and pushes the item back again. If no prefix matches, the
	 * characters are dropped.
	 */
	private void traiteOperateur() {
		/**
		 * commentaireEnCours est vrai si on est dans les commentaires donc il
		 * ne faut plus faire le travail de sélection de mot clef.
		 */
		/*
		 * Controle de operateur :
		 * matcher le plus grand nombre de caractères.
		 */
		if (this.operateur != null) {
			String ilReste = new String();
			boolean trouve = false;
			while (this.operateur.length() > 0 && !trouve) {
				// trouver le mot clef le plus efficace.
				for (int i = 0; i < lesMotsClefs.size() && !trouve; i++) {
					if (lesMotsClefs.get(i).equals(this.operateur)) {
						/*
						 * On a identifié un mot clef on remplace l'opérateur
						 * par le token recherché
						 */
						this.pushBack();// memorisation pour ne pas perdre le
										// premier token (si c'est un mot)
						this.ttype = TOKEN;
						this.nval = indiceToken.get(i).doubleValue();
						// A COUV token starts comment mode and CFER ends it; in comment mode
						// nextToken skips keyword lookup for words.
						if(lesTokens[(indiceToken.get(i)).intValue()].equals("COUV"))
								commentaireEnCours=true;
						GalraLor.debugOut("Examen de "
								+ lesTokens[(indiceToken.get(i)).intValue()]);
						if(lesTokens[(indiceToken.get(i)).intValue()].equals("CFER"))
							commentaireEnCours=false;
						trouve = true;
					}
				}
				if (!trouve) {
					// enlever le dernier caractère
					ilReste = this.operateur.substring(this.operateur
							.length() - 1)
							+ ilReste;
					this.operateur = this.operateur.substring(0, this.operateur
							.length() - 1);
				}
			}
			if (ilReste.length() == 0 || !trouve)
				this.operateur = null;
			else
				/*
				 * parmi les caractères de operateur on en a reconnu une partie.
				 * Les suivants sont placés dans les restes.
				 */
				this.operateur = ilReste;
		}
	}

	public static String[] getLesTokens() {
		return lesTokens;
	}

	/**
	 * These setters replace the table for every instance; the four structures must stay parallel.
	 */
	public static void setLesTokens(String[] lesTokens) {
		MonStreamTokenizer.lesTokens = lesTokens;
	}

	public static void setApparenceTokens(String[] apparenceTokens) {
		MonStreamTokenizer.apparenceTokens = apparenceTokens;
	}

	public static void setIndiceToken(ArrayList<Integer> indiceToken) {
		MonStreamTokenizer.indiceToken = indiceToken;
	}

	public static void setLesMotsClefs(ArrayList<String> lesMotsClefs) {
		MonStreamTokenizer.lesMotsClefs = lesMotsClefs;
	}
}
