/*
 * Loads and saves a list of named parameters kept in an XML file in the user's home directory.
 * litConfiguration runs a validating SAX parse with this object as content handler. startDocument
 * empties the list, and each parametre element adds a Parametre built from its libelle and valeur
 * attributes. toXml and sauvegardeXml write the list back with the same internal DTD, so a saved
 * file validates on the next read. Until a parse or initialiseParametres runs, the list is null
 * and getLesParametres returns null.
 */
package galraLor;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class GestionConfiguration extends DefaultHandler {

	/**
	 * One file per user, read and overwritten at the same path.
	 */
	private final String fichierConfiguration = System.getProperty("user.home")+File.separator+"GalraLorConfiguration.xml";
	private Vector<Parametre> lesParametres ;
	private final String finDeLigne = System.getProperty("line.separator");

	boolean litConfiguration() {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		// Validation checks the file against the DTD in its own DOCTYPE, and any error it reports
		// ends the parse through MyErrorHandler.
		spf.setValidating(true);
		SAXParser saxParser = null;
		try {
			// the configuration file only uses its internal DTD
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxParser = spf.newSAXParser();
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
			return false;
		} catch (SAXException e1) {
			e1.printStackTrace();
			return false;
		}
		if (saxParser==null) return false;
		XMLReader xmlReader = null;
		try {
			xmlReader = saxParser.getXMLReader();
		} catch (SAXException e) {
			e.printStackTrace();
			return false;
		}
		if (xmlReader==null) return false;
		xmlReader.setContentHandler(this);
		xmlReader.setErrorHandler(new MyErrorHandler(System.err));

		File leFichier;
		leFichier = new File(fichierConfiguration);
		// A missing or unreadable file returns false without printing anything, as happens before
		// a first save.
		if (! leFichier.canRead()) return false;

		try {
			// Parse, validation and I/O errors are printed and give false. Because SAX reports
			// elements as it reads them, the list may already hold the parameters read before the
			// error.
			xmlReader.parse(leFichier.toURI().toString());
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (SAXException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	public void initialiseParametres() {
		lesParametres=new Vector<Parametre>();
	}

	public void startDocument() 
	throws SAXException {
		initialiseParametres();
	}
	public void endDocument() 
	throws SAXException {
	}
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
	throws SAXException {
		if (localName.equals("parametre")) {
			Parametre leParametre=new Parametre(atts.getValue("libelle"),atts.getValue("valeur"));
			lesParametres.add(leParametre);
			return;
		}
	}
	/**
	 * Builds the whole document: the XML declaration in iso-8859-1 to match the writer's encoding,
	 * the internal DTD, a stylesheet processing instruction, and then one line per parameter from
	 * Parametre.toXml.
	 */
	public String toXml() {
		return "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>"+finDeLigne+
		"<!DOCTYPE parametres [<!ELEMENT parametres (parametre*)>"+finDeLigne+
		"<!ELEMENT parametre (#PCDATA)>"+finDeLigne+
		"<!ATTLIST parametre libelle CDATA #REQUIRED valeur CDATA #REQUIRED >]>"+finDeLigne+
		"<?xml-stylesheet type='text/xsl' href='http://tutor-site.example/GalraLor/configuration.xsl'?>"+finDeLigne+
		"<parametres>"+finDeLigne+
		parametresToXml()+"</parametres>"+finDeLigne;
	}

	private String parametresToXml() {
		String resultat=new String();
		// With no list yet, the root element is written empty.
		if (lesParametres==null) return resultat;
		for (int i=0; i<lesParametres.size(); i++) {
			resultat+=lesParametres.get(i).toXml()+finDeLigne;
		}
		return resultat;
	}
	public void sauvegardeXml() {
		String texte=toXml();
		try {
			// Replaces the whole file. A failure to open it is only printed and is not reported
			// back to the caller.
			PrintWriter resultat = new PrintWriter(fichierConfiguration, "iso-8859-1");
			resultat.write(texte);
			resultat.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Prints warnings but turns errors and fatal errors into a SAXException, which ends the parse
	 * and makes the reading method return false.
	 */
	class MyErrorHandler implements ErrorHandler {

		private PrintStream out;

		MyErrorHandler(PrintStream unFlot) {
			out = unFlot;
		}

		private String getParseExceptionInfo(SAXParseException spe) {
			String systemId = spe.getSystemId();

			return "URI=" + systemId + " Line="
			+ spe.getLineNumber() + ": " + spe.getMessage();
		}


		public void warning(SAXParseException spe) throws SAXException {
			out.println("Warning: " + getParseExceptionInfo(spe));
		}

		public void error(SAXParseException spe) throws SAXException {
			throw new SAXException("Error: " + getParseExceptionInfo(spe));
		}

		public void fatalError(SAXParseException spe) throws SAXException {
			throw new SAXException("Fatal Error: " + getParseExceptionInfo(spe));
		}
	}

	public Vector<Parametre> getLesParametres() {
		return lesParametres;
	}
}
