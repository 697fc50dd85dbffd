/*
 * Formats SAX parse problems with their URI and line. Warnings are printed to the given stream and
 * parsing goes on, while errors and fatal errors are thrown as SAXException, ending the parse.
 */
package galraLor;

import java.io.PrintStream;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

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

	// The following methods are standard SAX ErrorHandler methods.

	public void warning(SAXParseException spe) throws SAXException {
		out.println("Warning: " + getParseExceptionInfo(spe));
	}

	public void error(SAXParseException spe) throws SAXException {
		// Recoverable errors are treated like fatal ones.
		throw new SAXException("Error: " + getParseExceptionInfo(spe));
	}

	public void fatalError(SAXParseException spe) throws SAXException {
		throw new SAXException("Fatal Error: " + getParseExceptionInfo(spe));
	}
}//--- End of MyErrorHandler---
