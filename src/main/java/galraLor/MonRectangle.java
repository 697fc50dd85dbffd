/*
 * A rectangle that carries a text label and a link to the CadreObjet it belongs to. The copy
 * constructor shares the original's text and frame references.
 */
package galraLor;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;


public class MonRectangle extends Rectangle
{
         
  private static final long serialVersionUID = 278928085378658299L;
  private String texte;
  private CadreObjet leCadreAssocie;
  
  public MonRectangle(String unTexte, Point unPoint, Dimension uneDimension, CadreObjet leCadre)
  {
     super(unPoint, uneDimension);
     texte = unTexte;
     leCadreAssocie = leCadre;
  }

  public MonRectangle(String unTexte, int x, int y, int width, int height, CadreObjet leCadre)
  {
     super(new Point(x, y), new Dimension(width, height));
     texte = unTexte;
     leCadreAssocie = leCadre;
  }

  public MonRectangle(MonRectangle origine)
  {
  	  super(origine.x, origine.y, origine.width, origine.height);
  	  texte = origine.texte;
  	  leCadreAssocie = origine.leCadreAssocie;
  }

  public String getTexte()
  {
     return texte;
  }
  
  public boolean estAssocieA(CadreObjet unCadre)
  {
  	// A null unCadre throws NullPointerException because equals is called on it.
  	return unCadre.equals(leCadreAssocie);
  }

  /**
   * Overloads instead of overriding equals(Object), so it applies only when the argument's static
   * type is MonRectangle. It compares the text and geometry but ignores the associated frame.
   */
  public boolean equals(MonRectangle leSecond)
  {
      if (texte.equals(leSecond.texte)
          && x == leSecond.x && y == leSecond.y
          && width == leSecond.width && height == leSecond.height)
          return true;
      else return false;
  }
  
   public String toString()
   {
      return "un MonRectangle situe en " + getLocation()
             + " de taille " + getSize();
   }

   public CadreObjet getLeCadreAssocie()
   {
     return leCadreAssocie;
   }
}
