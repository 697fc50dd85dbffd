package galraLor;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.ArrayList;

/**
Classe mère de toutes les classes qui disposent de capacités de représentation
graphique.
Chaque agent possède un texte, que la méthode setText met à jour.
 */

public abstract class AgentVisu {
/**
* la chaîne de caractères qui contient le texte de notre
* agent
*/
	protected String leTexte;

/**
* Son numéro (à prendre unique)
*/
protected static int numero=0;
/**
* la liste des agents
*/
protected static ArrayList<AgentVisu> lesAgents=new ArrayList<AgentVisu>();

/**
 * l'espace de travail, de la taille de l'écran
 */
protected static Rectangle espaceDeTravail;

/**
* crée un objet et lui donne son texte
*/
public AgentVisu(String unTexte) 
{
	leTexte=unTexte;
	Dimension laDimension =
			Toolkit.getDefaultToolkit().getScreenSize();
	if (espaceDeTravail==null) 
	{
		espaceDeTravail=new Rectangle(
			0,0,(int)laDimension.getWidth(),(int)laDimension.getHeight()
			);
	}
} // constructeur

/**
* sert à mettre à jour le texte, s'emploie comme la méthode setText d'un objet TextField
*/
public void setText(String leTexte) 
{
this.leTexte=leTexte;
}

} // AgentVisu
