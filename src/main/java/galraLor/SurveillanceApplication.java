package galraLor;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

public class SurveillanceApplication implements WindowListener, ComponentListener {

    static Frame[] lesCadresPresents;	// tableau des cadres à un instant donné
    static Vector <Frame> lesCadresVisibles; // les cadres qui étaient visibles avant l'iconification
    
	/**
	* fermeture de la fenêtre  
	**/

 public void windowClosing(WindowEvent e) {

  	GalraLorBase.laFenetrePrincipale.actionsFermeture();
  	((Window)e.getSource()).dispose();
 }

  public void windowOpened(WindowEvent e) {   }
  
  /**
   * Les cadres qui étaient visibles avant l'iconification sont réaffichés, ainsi que la fenêtre
   */
 public void windowDeiconified(WindowEvent e){
	 
	 for ( int i = 0 ; i < lesCadresVisibles.size(); i++) lesCadresVisibles.get(i).setVisible(true);
	 ((Frame)e.getSource()).setVisible(true);
 }

  public void windowDeactivated(WindowEvent e) {   }

  public void windowActivated(WindowEvent e) {  }
  
  public void windowClosed(WindowEvent e) { System.exit(0); }
  
  
  /**
   * A l'iconification de l'application, tous les autres cadres doivent disparaitre.
   * Les cadres visibles sont mémorisés pour être réaffichés ensuite ; les cadres invisibles le restent.
   * L'image toute entière est donc iconisée, et doit se retablir à l'identique d'une fois sur l'autre
   */
  public void windowIconified(WindowEvent e){
       lesCadresPresents = Frame.getFrames();
       lesCadresVisibles = new Vector<Frame>();
       for ( int i = 0 ; i < lesCadresPresents.length ; i++) if (lesCadresPresents[i] != e.getSource()) {
    	   if (lesCadresPresents[i].isVisible()) lesCadresVisibles.add(lesCadresPresents[i]);
    	   lesCadresPresents[i].setVisible(false);
    	   
       }
  }

	
	// les ComponentListener
	
	public void componentResized(ComponentEvent e) {
		if (  AgentVisuCadre.espacesOccupes == null ) return;			// utilisation avant création
		MonRectangle leRectangle = AgentVisuCadre.espacesOccupes.get(0);
        leRectangle.setSize( ((Frame)e.getSource()).getSize() );
        AgentVisuCadre.recalcule();
	}
	
	public void componentShown(ComponentEvent e) { }
	
	public void componentHidden(ComponentEvent e) {
		
	}
	
	public void componentMoved(ComponentEvent e) {
		if (  AgentVisuCadre.espacesOccupes == null ) return;			// utilisation avant création
		MonRectangle leRectangle = AgentVisuCadre.espacesOccupes.get(0);
        leRectangle.setLocation( ((Frame)e.getSource()).getLocation() );
        AgentVisuCadre.recalcule();
	}
	
}
