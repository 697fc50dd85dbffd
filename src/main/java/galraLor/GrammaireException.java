package galraLor;

public class GrammaireException extends Exception  {
	private static final long serialVersionUID = -8879611429763744676L;

	// the resource key is the part of the message before the first '$'
	GrammaireException(String msg) {
	   super((String)GestionMenu.getLienRessources().handleGetObject(msg.indexOf('$')==-1?msg:msg.substring(0,msg.indexOf('$'))));
   }
}
