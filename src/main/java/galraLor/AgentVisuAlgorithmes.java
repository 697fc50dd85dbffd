package galraLor;

import java.util.Collection;

/**
 * Agent graphique des algorithmes, qui s'inscrit dans
 * la liste des agents grâce à son thread associé.
 *
 */
public class AgentVisuAlgorithmes extends AgentVisu implements Runnable
{
    Thread leThreadAssocie= new Thread(this);

    public AgentVisuAlgorithmes() 
	{
    	super("agent de présentation");   
    	leThreadAssocie.start();  
	}

/**
 * ajoute cet agent à la liste des agents
 * 
 */
   public void run() 
{
   Collection<AgentVisu> c = lesAgents;
   // Registration runs on the started thread, so it may finish after the constructor returns;
   // other users must lock the same collection.
   synchronized(c) { c.add(this); }
} // run

public void meurt() {
GalraLor.debugErr(
		"Ce thread est vivant ? "+leThreadAssocie.isAlive()
		);
}
} // AgentVisuAlgorithmes
