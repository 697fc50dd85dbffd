package galraLor;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
* Classe qui signe le produit comme étant autorisé à
* fonctionner sur un site demandeur donné<br/>
* L'autorisation est booléenne.
*/
class AgentSecurite extends Thread 
{
  static boolean continuer = true;
  private Thread threadCourant;
  private static String texteSiteGlobal;



/**
 * @param leThreadCourant
 */
public AgentSecurite(Thread leThreadCourant) 
{
	this.threadCourant=leThreadCourant;

} // constructeur


/**
* @see java.lang.Runnable#run()
* Identique à une autre Thread, ceci
* dirige un ordre d'interruption vers le
* Thread actuel et mettant en marche la partie émission
*/
public void run() 
{
	threadCourant.interrupt();
	emission(); 
} // run

	/**
	 * @param courant
	 */
	void setThread(Thread courant) {
		threadCourant=courant;
	}

	private synchronized void emission() 
	{
	MessageDigest md5=null;

	try 
	{
	  md5= MessageDigest.getInstance( "MD5" );
	}  
	catch (NoSuchAlgorithmException ex) 
	{
	  System.err.println("Unknown control algorithm...");
	  return;
	}

	byte[] lesOctets=null;
	byte[] siteGlobal=null;
	byte[] lesAutres=new byte[16];

	boolean siteGlobalPresent=false;

	try 
	{
	String leBonTexte=
	  InetAddress.getLocalHost().getHostName();
	
	texteSiteGlobal=
	  InetAddress.getLocalHost().getCanonicalHostName();

	siteGlobalPresent=(
		(texteSiteGlobal.indexOf('.') !=-1) && !texteSiteGlobal.equals("127.0.0.1")
					  );
	// remove the internal computer name
	if (siteGlobalPresent) 
	{
		int positionPoint=-1;
		for (int i=texteSiteGlobal.length()-1 ; i >-1 ; i--) 
		{
			if (texteSiteGlobal.charAt(i)=='.' && (positionPoint != -1)) 
			{
				texteSiteGlobal=texteSiteGlobal.substring(i+1);
				GalraLor.debugOut("j'obtiens "+texteSiteGlobal);
				break;
			}
			else 
			{
				if (texteSiteGlobal.charAt(i)=='.' && (positionPoint == -1)) 
				{
					positionPoint=i;
				}
			}
		} // for
	} // siteGlobalPresent

	lesOctets = 
	  md5.digest( leBonTexte.getBytes());
	if (siteGlobalPresent) 
	{
		siteGlobal = 
		  md5.digest( texteSiteGlobal.getBytes());
	}
	} 
	catch (UnknownHostException ex) 
	{
	 System.err.println("Unknown computer...");
	 System.exit(1);
	}

	FileInputStream fichierAuth;
	try {
	   fichierAuth=new FileInputStream(new File("ressource/GalraLor.auth"));
	} catch (FileNotFoundException e) {
	        System.err.println("File not found...");
	        return;
	}

	// lire les clés de 128 bits du fichier
	DataInputStream in=new DataInputStream(fichierAuth);
	boolean ok=false;
	while (!ok) 
	{
	try {
	  in.readFully( lesAutres, 0, 16 );
	  ok=true;
	  for (int i=0 ; i<16 && ok ; i++) 
	  {
	    ok&=(lesOctets[i]==lesAutres[i]);
	  } 
	  if (!ok && siteGlobalPresent) 
	  {  // n'est pas une assez bonne clé ...
	    ok=true;
	    for (int k=0 ; k<16 && ok ; k++) 
	    {   
	       ok&=(siteGlobal[k]==lesAutres[k]);
	    }
	  }
	}
	catch(IOException ex) {
		ex.printStackTrace();
		GalraLor.debugErr("No authorization key...");
		try {
		in.close();
	} catch (IOException excep) {
		excep.printStackTrace();
		GalraLor.debugErr("attempt to close an already closed file...");
	}
	return;

}
	}
	
	try {
	  in.close();
	} 
	catch (IOException ex) 
	{
	  ex.printStackTrace();
	  GalraLor.debugErr("attempt to close an already closed file...");
	}
	continuer=ok;
	// tant que l'autorisation est valide, interrompt périodiquement
	// le thread surveillé
		         
	while (continuer) 
	{
	  try 
	  {
	    wait(500);
	  } 
	  catch (InterruptedException e) 
	  { }
		        
	  if (continuer) 
	  {
	  	threadCourant.interrupt();
	  }
	} // while
	} // emission


	public static String getTexteSiteGlobal() {
		return texteSiteGlobal;
	}
} // classe AgentSecurite
