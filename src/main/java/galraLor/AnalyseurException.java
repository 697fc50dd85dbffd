/*
 * Checked exception whose message is resolved from a key through GestionMenu.getLienRessources(),
 * optionally recording a token index.
 */
package galraLor;

public class AnalyseurException extends Exception{
	private static final long serialVersionUID = -6761992931806753306L;
	private int indiceToken;

	public AnalyseurException(String msg, int indice) {
		// Text before the first '$' is the lookup key and text after it is appended verbatim, so
		// "cle$ 3" gives the text for cle followed by " 3".
		super ( (String) GestionMenu.getLienRessources().handleGetObject(
				(msg.indexOf('$')==-1? msg : msg.substring(0,msg.indexOf('$'))
						))+
				(msg.indexOf('$')==-1? "" : msg.substring(msg.indexOf("$")+1)));
		indiceToken= indice;
	}
	/**
	 * indiceToken stays 0 here.
	 */
	public AnalyseurException(String msg) {
		super ( (String) GestionMenu.getLienRessources().handleGetObject(
				(msg.indexOf('$')==-1? msg : msg.substring(0,msg.indexOf('$'))
				))+
				(msg.indexOf('$')==-1? "" : msg.substring(msg.indexOf("$")+1)));
	}
	public int getIndice(){return indiceToken;}
}
