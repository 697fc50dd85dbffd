/*
 * Turns an XML description file into HTML appended to a caller's StringBuffer. lecture parses the
 * file with validation. The SAX callbacks then write h1 to h3 elements as headings, open a table
 * at the first notion element, fill one row per notion and turn each exemple into a link under
 * Algorithmes. Text is gathered in texteLu from each start tag and flushed at the next end tag,
 * and endDocument closes the table.
 */
package galraLor;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

class LecteurXml extends DefaultHandler {
	private StringBuffer leResultat;

	public boolean lecture(String sonNom, StringBuffer resultat) {
		leResultat=resultat;
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		spf.setValidating(true);
		SAXParser saxParser = null;
		try {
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
		leFichier = new File(sonNom);
		// An unreadable file returns false before anything is appended to the buffer.
		if (! leFichier.canRead()) return false;

		try {
			xmlReader.parse(leFichier.toString());
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (SAXException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public void startDocument() 
	throws SAXException {
		// Reset for each document so the table header is written only once, at the first notion.
		premiereNotion=true;
	}
	public void endDocument() 
	throws SAXException {
		leResultat.append("</table>");
	}
	private boolean premiereNotion;
	String tagsHtml[]={
		"h1",
		"h2",
		"h3"
	};
	private static boolean present(String valeur,String liste[]) {
		for (int i=0; i<liste.length; i++) {
			if (valeur.equals(liste[i])) return true;
		}
		return false;
	}
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
	throws SAXException {
		if (present(localName,tagsHtml)) {
			leResultat.append("<"+localName+(localName.equals("h1")?" align=\"center\"":"")+">");
		}
		// Because texteLu is reset here, an end tag flushes only the text read since the latest
		// start tag, including whitespace between child elements.
		texteLu=new String();
		if (localName.equals("notion")) {
			if (premiereNotion) leResultat.append("<hr><table align=\"center\" border=\"2\"><tr><th>Notion</th><th>Commentaire</th><th>Exemple préparé</th></tr>");
			leResultat.append("<tr><td>");
			premiereNotion=false;
		}
		if (localName.equals("exemple")) {
			// The href is left open on purpose. endElement writes the file name, closes the quote
			// and adds the same name as link text; for example, tri.xml gives <a
			// href="file:Algorithmes/tri.xml">tri.xml</a></td></tr>.
			leResultat.append("<a href=\"file:Algorithmes/");
		}
	}

	private String texteLu;
	public void characters(char[] caracteres, int debut, int longueur) {
        for (int i = debut; i < debut + longueur; i++) {
            this.texteLu += caracteres[i];
        }
    }
	public void endElement(String uri, String localName, String qName)
	throws SAXException {
		if (present(localName,tagsHtml)) {
			leResultat.append(texteLu+"</"+localName+">");
		} else {
			leResultat.append(texteLu);
		}
		if (localName.equals("exemple")) {
			leResultat.append("\">"+texteLu+"</a></td></tr>");
			// Cleared so the link text is not written again when the enclosing element closes.
			texteLu="";
		}
		// Ends the current cell, so a notion's nom and commentaire fill the first two columns and
		// its exemple fills the third.
		if (localName.equals("nom") || localName.equals("commentaire")) {
			leResultat.append("</td><td>");
		}

	}
}
