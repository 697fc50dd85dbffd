package galraLor;

import java.awt.FileDialog;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * extension de GalraLorGrammaire
 * ouvre un fichier XML et charge les
 * automates de cette grammaire
 * 
 */

public class GalraLorGrammaireXML extends GalraLorGrammaire {
  private static final long serialVersionUID = -8125483582136172816L;
  private String nomGrammaire;
  
  /**
   * ouvre un fichier XML et charge les diverses informations qu'il contient,
   * dont les automates
   */
  public void chargementAutomates()
  {
    // A name already set skips the dialog; either way it is reset at the end, so the next call
    // asks again.
    if (leFichier==null) {
    FileDialog unFileDialog =
    new FileDialog(
    this,(String) GestionMenu.lienRessources.handleGetObject("GalraLorGrammaireXML.0"));
    // On the first call the dialog's default directory becomes the current one.
    if (curDir==null) {
    	curDir=unFileDialog.getDirectory();
    	}
    unFileDialog.setDirectory(curDir);
    unFileDialog.setFile("*.xml");
    unFileDialog.setVisible(true);
    // With no file chosen, leFichier becomes null below and nothing is loaded.
    if (unFileDialog.getFile()==null) {
      GalraLor.debugOut("Pas de fichier choisi => pas de grammaire à charger.");
      }
    if (unFileDialog.getDirectory()!=null) {
    	curDir=new String(unFileDialog.getDirectory());
    };
    leFichier=unFileDialog.getFile();
    }
    GalraLor.debugErr("leFichier : "+leFichier);
    if (monAnalyseur==null) { monAnalyseur=new Analyseur(null);}
    if (leFichier != null) {
      // Directory and file name are joined with no separator, so curDir must end with one.
      chargeAutomatesEtMotsClefs(
      				(((curDir==null) ? "" :
      				curDir))+leFichier
      				);
    };
    leFichier=null;
  }

  /**
   * ouvre le fichier dont le nom est passé en paramètre et charge en
   * mémoire les automates et les mots clefs
   */
  private void chargeAutomatesEtMotsClefs(String nomFichierXml) {
	DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
	Document document = null;
	try {
		// pas de résolution des entités externes
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder;
		builder = factory.newDocumentBuilder();
		InputStream in = new FileInputStream(nomFichierXml);
		document = builder.parse( new InputSource( in ));
		in.close();
		// Nous allons chercher la racine
		Node root = document.getDocumentElement();   
		// On récupère les enfants de la racine
		NodeList lesNoeuds=root.getChildNodes();
		// Even indices are whitespace text nodes between elements, so item(1) is the first
		// element, the grammar name, and it must carry ignoreTabs.
		nomGrammaire=lesNoeuds.item(1).getTextContent();
		// Only "true", in any case, gives true; a missing attribute throws NullPointerException,
		// which the catches below do not handle.
		ignorerTabulations=Boolean.parseBoolean(
				lesNoeuds.item(1).getAttributes().getNamedItem("ignoreTabs").getNodeValue());
		setTitle("GalraLor. "+nomGrammaire);
		// A fresh list, so automata of a previously loaded grammar are not kept.
		automates=new ArrayList<Automate>();
		String[] lesTokens=null;
		String[] lesApparencesDesTokens=null;
		ArrayList<String> desMotsClefs=new ArrayList<String>();
		ArrayList<Integer> indiceToken=new ArrayList<Integer>();
		// Starts at 3, the first element after the name, and steps over the text nodes.
		for (int i=3 ; i<lesNoeuds.getLength() ; i+=2) {
						// on passe le terminal et les noeuds de type texte
						// le premier, le terminal, donne le nom de la grammaire
						Vector<String> nomsDesColonnes=new Vector<String>();
						Vector<String> lesLignes=new Vector<String>();
						Vector<String> lesActions=new Vector<String>();
						Vector<Annotation> lesAnnotations=new Vector<Annotation>();
						Node unNoeud=lesNoeuds.item(i);
						if (unNoeud.getNodeName().equals("automate")) {
							int nbLignes=0;
							NodeList composantsAutomate=unNoeud.getChildNodes();
							String nomAutomate=composantsAutomate.item(1).getTextContent();
							for (int j=3 ; j< composantsAutomate.getLength() ; j+=2) {
								Node leNoeud=composantsAutomate.item(j);
								if (leNoeud.getNodeName().equals("annotations")) {
									NodeList composantsAnnotations=leNoeud.getChildNodes();
									for (int k=0 ; k< composantsAnnotations.getLength() ; k++) {
										Node uneAnnotation=composantsAnnotations.item(k);
										if (uneAnnotation.getNodeType()==Node.TEXT_NODE)
											continue; // on passe les noeuds de type texte
										NamedNodeMap lesAttributs=uneAnnotation.getAttributes();
										// Every annotation must have a mode attribute. A mode of
										// "vocal textuel" sets both flags, since each is a
										// substring test.
										Node leMode=lesAttributs.getNamedItem("mode");
										if (uneAnnotation.getNodeName().equals("annotation")) {
											lesAnnotations.add(
												new Annotation(
														uneAnnotation.getTextContent(),
														leMode.getNodeValue().indexOf("vocal") != -1,
														leMode.getNodeValue().indexOf("extuel") != -1
										)	);	} else {
										// Any other element here aborts the whole load, so none of
										// the setters below run.
										throw new SAXException((String) GestionMenu.lienRessources.handleGetObject("GalraLorGrammaireXML.13"));
											}
										}
									}
								if (leNoeud.getNodeName().equals("colonnes")) {
									NodeList composantsColonnes=leNoeud.getChildNodes();
									// on passe les noeuds de type texte
									for (int k=1 ; k< composantsColonnes.getLength() ; k+=2) {
										Node uneColonne=composantsColonnes.item(k);
										if (uneColonne.getNodeName().equals("colonne")) {
											nomsDesColonnes.add(uneColonne.getTextContent());
										} else { 
												throw new SAXException((String) GestionMenu.lienRessources.handleGetObject("GalraLorGrammaireXML.13"));
											}
									}
								}
								if (leNoeud.getNodeName().equals("ligne")) {
									// c'est une nouvelle ligne
									nbLignes++;
									NamedNodeMap lesAttributs=leNoeud.getAttributes();
									Node estIlTerminal=lesAttributs.getNamedItem("terminal");
									// Each line adds its terminal value first, then one state per
									// etat, then a null after each transition, e.g. [t, s1, null,
									// s2, null].
									lesLignes.add(estIlTerminal.getNodeValue());
									NodeList composantsLignes=leNoeud.getChildNodes();
									// on passe les noeuds de type texte
									for (int k=1 ; k< composantsLignes.getLength() ; k++) {
										Node uneLigne=composantsLignes.item(k);
										if (uneLigne.getNodeName().equals("transition")) {
											NodeList lesTransitions=uneLigne.getChildNodes();
											// on parcourt toutes les transitions de cette ligne
											for (int jj=0 ; jj<lesTransitions.getLength() ; jj++) {
												Node uneTransition=lesTransitions.item(jj);
												if (uneTransition.getNodeName().equals("transitionElementaire")) {
													NodeList lesTransitionsElementaires=uneTransition.getChildNodes();
													for (int kk=0 ; kk < lesTransitionsElementaires.getLength() ; kk++) {
														Node uneTransitionElementaire = lesTransitionsElementaires.item(kk);
														if (uneTransitionElementaire.getNodeName().equals("etat") ||
														    uneTransitionElementaire.getNodeName().equals("action")) {
															if (uneTransitionElementaire.getNodeName().equals("etat")) {
																		// lesActions gets a null for each etat and the text
																		// for each action, so its entries do not line up
																		// with the nulls of lesLignes.
																		lesActions.add(null);
																		lesLignes.add(uneTransitionElementaire.getTextContent());
																	}
															if (uneTransitionElementaire.getNodeName().equals("action")) {
																		lesActions.add(uneTransitionElementaire.getTextContent());
																		}
																}
													}
												}
											}
											lesLignes.add(null);
											// ajout d'une transition vide sur erreur
										}
									}
								}
							}
							Automate monAutomate=new Automate(nomAutomate,nomsDesColonnes,
									lesLignes,lesActions,nbLignes,lesAnnotations);
							// la grammaire doit connaître les automates qui la forment
							automates.add(monAutomate);
						}// fin de if automate
					
						if (unNoeud.getNodeName().equals("motsClefs")) {
									// c'est le tableau des mots clefs utilisés dans les grammaires
									// qui nous intéresse ici
							NamedNodeMap lesAttributs=unNoeud.getAttributes();
							Node leNombre=lesAttributs.getNamedItem("nombre");
							// Arrays are sized by nombre: more token elements than that throw
							// ArrayIndexOutOfBoundsException, fewer leave null slots.
							int nbMotsClefs=Integer.parseInt(leNombre.getNodeValue());
							lesTokens=new String[nbMotsClefs];
							int indiceLesTokens=0;
							lesApparencesDesTokens=new String[nbMotsClefs];
							NodeList lesNoeudsTokens=unNoeud.getChildNodes();
							lesNoeudsTokens.item(1).getTextContent();
						
							for (int j=1 ; j<lesNoeudsTokens.getLength() ; j+=2) {
								Node leToken=lesNoeudsTokens.item(j);
								if (leToken.getNodeName().equals("token")) {
									NodeList elements=leToken.getChildNodes();
									for (int k=1 ; k < elements.getLength() ; k+=2) {
										String valeur=enleveGuillemets(elements.item(k).getTextContent());
										if (elements.item(k).getNodeName().equals("symbole")) {
											lesTokens[indiceLesTokens]=valeur;
										}
										if (elements.item(k).getNodeName().equals("apparence")) {
											lesApparencesDesTokens[indiceLesTokens]=valeur;
										}
										if (elements.item(k).getNodeName().equals("motClef")) {
											desMotsClefs.add(valeur);
											// Parallel to desMotsClefs: each keyword records the
											// index of the token it belongs to.
											indiceToken.add(new Integer(indiceLesTokens));
										}
									} 
							} else { 
								throw new SAXException ((String) GestionMenu.lienRessources.handleGetObject("GalraLorGrammaireXML.25"));
							}
							// Advances once per token element, even one without symbole or
							// apparence.
							indiceLesTokens++;
							}// fin de for sur les noeuds
						}// fin de if motsClefs
						// il s'agit des mots clefs connus par la grammaire (reserved words)
		}
		MonStreamTokenizer.setLesMotsClefs(desMotsClefs);
		MonStreamTokenizer.setApparenceTokens(lesApparencesDesTokens);
		MonStreamTokenizer.setIndiceToken(indiceToken);
		MonStreamTokenizer.setLesTokens(lesTokens);
		monAnalyseur.setLesAutomates(automates);
		laSecurite=new Securite();
		laSecurite.verifieAutorisation(); // vérifie que l'utilisateur
									// travaille bien sur une machine agréée
		algorithmePossible.setEnabled(true);
		sauvegardePossible.setEnabled(true);
	} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	private String enleveGuillemets(String donnee) {
		// Drops the first and last character, e.g. "\"si\"" (4 chars) gives "si"; input shorter
		// than 2 throws StringIndexOutOfBoundsException.
		return donnee.substring(1).substring(0,donnee.length()-2);
	} // enleveGuillemets
}// GalraLorGrammaireXML
