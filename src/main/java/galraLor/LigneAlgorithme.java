/*
 * Draws one numbered line of an algorithm's token text on an AWT canvas and ties it to an
 * animation agent and to automata. Automata registered through the static inscritAutomate before a
 * line is built go to that line's constructor, which then empties the shared list. Painting walks
 * the line's token range and colors each token by its type. It builds the plain text once for the
 * agent and draws a vertical rule for each block enclosing the line. Clicks and key presses drive
 * the animation of the static algorithmeAnime, and accentue bolds the line and scrolls it into
 * view.
 */
package galraLor;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;


public class LigneAlgorithme extends Canvas
{
	private static final long serialVersionUID = -1198295640709840299L;
   /**
    * Shared by all instances: filled by inscritAutomate and emptied by the next constructor.
    */
   private static Vector<Automate> automatesUtilises = new Vector<Automate>();
   private Vector<Automate>automatesLigne = new Vector<Automate>();
    private int depart, limite;
    Algorithme algorithmeExamine;
    /**
     * Static, so it holds the algorithm of the most recently constructed line, and the mouse and
     * key handlers of every line act on it.
     */
    public static Algorithme algorithmeAnime;
    boolean estAccentue = false;
    boolean accelere=false;
    /**
     * Starts with the menu font's metrics for sizing; paint replaces them with those of the font
     * in use, bold when accented.
     */
    private FontMetrics laMetrique = getFontMetrics(GestionMenu.getFont());
    
    /**
     * numLigne counts from 1, as ajusterScrollBarre assumes; nbTraits is the number of enclosing
     * blocks, computed on the first paint only, which affichable marks.
     */
    private int numLigne, nbTraits;
    private boolean affichable;
    private AfficheurAlgorithme monAfficheur;
    public AgentVisuLigne monAgent;
    public String leTexte;
    /**
     * True until the first paint, so leTexte is built once.
     */
    private boolean ecritureTexte;
    
    public FontMetrics getLaMetrique() {
   	return laMetrique;
   }
   
   public static void inscritAutomate(Automate unAutomate)
   {
	   automatesUtilises.add(unAutomate);
   }
   
   public LigneAlgorithme(Algorithme unAlgorithme, int dep, int lim, int nol, AfficheurAlgorithme unAfficheur)
   {
   	setSize(GalraLorBase.laFenetrePrincipale.getWidth(), laMetrique.getHeight() + 2);
   	monAfficheur = unAfficheur;
   	ecritureTexte = true;
   	depart = dep; limite = lim;
   	algorithmeExamine = unAlgorithme;
   	algorithmeAnime = unAlgorithme;
       numLigne = nol;
       nbTraits = 0;
       affichable = false;
   	// Takes the automata registered since the previous line was built, then resets the shared list
   	// so the next line starts empty.
   	for (int i = 0; i < LigneAlgorithme.automatesUtilises.size(); i++)
   	{
   		automatesLigne.add(LigneAlgorithme.automatesUtilises.get(i) );
   	}
   	LigneAlgorithme.automatesUtilises = new Vector<Automate>();
   	monAgent = new AgentVisuLigne(this, unAlgorithme.sonAnimation.macroInstructionCourante());
   	addMouseListener(new MouseAdapter()
	   	{
				// Time of this line's previous click, 0 before any.
				long momentClick = 0;
				@Override
				public void mouseClicked(MouseEvent e) 
				{
					LigneAlgorithme.algorithmeAnime.sonAnimation.anime();
					long moment = System.currentTimeMillis();
					// un double clic bascule le mode accelere
					if (moment - momentClick < 500)
					{
						accelere = !accelere;
						((LigneAlgorithme)e.getSource()).repaint();
					}
					momentClick = moment;
				}

				public void mouseEntered(MouseEvent e)
				{
					((Component)e.getSource()).requestFocus();
					monAgent.entree();
				}
				
    			public void mouseExited(MouseEvent e)
    			{
    				monAgent.sortie();
    			}
	   	});
   	addKeyListener(new KeyAdapter()
   	{
			public void keyTyped(KeyEvent e)
			{
				LigneAlgorithme.algorithmeAnime.sonAnimation.animeLigne();
			}
   	});
   }
   
   public void accentue()
   {
   	if (!estAccentue)
   	{
   		estAccentue = true;
   		ajusterScrollBarre();
   		repaint();
   	}
   }
   
   private void ajusterScrollBarre()
   {
   	int hauteurLigne = getHeight();
   	Panel lePanel = (Panel)getParent();
   	// Aims for up to two lines above and three below, fewer near either end. Example: rows 20 high
   	// in a view 200 high give 10 visible rows; a line at y 400 with the view at 380 has one row
   	// above, so the view moves to 400 - (10-1-3)*20 = 280, leaving six rows above and three below.
   	int nbLignesAuDessusSouhaitees = Math.min(2, numLigne - 1);
   	int nbLignesAuDessousSouhaitees = Math.min(3, lePanel.getComponentCount() - numLigne);
   	AfficheurAlgorithme leScroll = (AfficheurAlgorithme)lePanel.getParent();
   	int nbLignesVisibles = leScroll.getHeight() / hauteurLigne;
   	int nbLignesVisiblesAuDessus = (getY()- leScroll.getScrollPosition().y) / hauteurLigne;
	int nbLignesVisiblesAuDessous = nbLignesVisibles - nbLignesVisiblesAuDessus - 1;
	if(nbLignesVisiblesAuDessus >= nbLignesAuDessusSouhaitees 
	   && nbLignesVisiblesAuDessous >= nbLignesAuDessousSouhaitees)
	{
		return;
	} 
	leScroll.setScrollPosition(leScroll.getScrollPosition().x, getY() - Math.max(0, (nbLignesVisibles - 1 - nbLignesAuDessousSouhaitees) * hauteurLigne));
   }
   
   public void desAccentue()
   {
   	if (estAccentue)
   	{
   		estAccentue = false;
   		repaint();
   	}
   }
   
   public void paint(Graphics cg)
   {
   	if (estAccentue) cg.setFont(getFont().deriveFont(Font.BOLD));
   	laMetrique = getFontMetrics(cg.getFont());
   	if (! affichable)
   	{
   	    affichable = true;
   		// One rule per block that starts before this line and ends at or after it.
   		for (int i = 0; i < algorithmeExamine.debutsBlocs.size(); i++)
   		{
   		    if ( numLigne > algorithmeExamine.debutsBlocs.get(i)
   		    	 && numLigne <= algorithmeExamine.finsBlocs.get(i) )
   		    {
   		        nbTraits ++;
   		    }
   		}
   	}
       int hauteurDisponible = getBounds().height;
       int auDessus = laMetrique.getMaxAscent();
   	int auDessous = laMetrique.getMaxDescent();
   	int positionTrait = (hauteurDisponible - auDessus - auDessous) / 2 + auDessus;
   	int largeurTabulation = 5;
   	// A tab is five bold 'm' widths; the left margin of three bold '9' widths holds the line
   	// number.
   	int largeurCaractere = getFontMetrics(cg.getFont().deriveFont(Font.BOLD)).charWidth('m');
   	int offsetDepart = getFontMetrics(cg.getFont().deriveFont(Font.BOLD)).charWidth('9') * 3;
   	int offset = offsetDepart;
   	// When tabs are ignored, the text is indented by one tab per enclosing block instead.
   	if (GalraLorBase.ignorerToutesTabulations) offset += nbTraits * largeurTabulation * largeurCaractere;
   	
   	cg.setColor((accelere)? Color.RED : Color.BLACK);
   	cg.drawString(new Integer(numLigne).toString(), 0, positionTrait);
   	if (ecritureTexte) this.leTexte = new String();
   	String laChaine;
   	int nbTabulations = 0;
   	boolean compterTabulations = true;
   	// depart is exclusive except at 0, and limite is inclusive; the loop also stops at the end of
   	// the text.
   	for(int i = (depart == 0) ? 0 : depart + 1; i <= limite; i++)
   	{
   	    if (i >= algorithmeExamine.texte.size()) break;
   	    laChaine = algorithmeExamine.texte.get(i);
   	    // Leading tabs and spaces are skipped only while compterTabulations holds, before the
   	    // first other token.
   	    if ( (laChaine.equals("\t") || laChaine.equals(" "))
   	    	 	&& compterTabulations
   	    	 	&& GalraLorBase.ignorerToutesTabulations )
   	    {
   	    	continue;
   	    }
   	    if (laChaine.equals("\t") && compterTabulations) nbTabulations ++;
   	    if (!laChaine.equals("\t") && !laChaine.equals(" ") ) compterTabulations = false;
   	    String lesVoyelles = "aeiouy";
   	    // Before a word starting with a vowel, "de" is drawn as "d'" and the offset advances by
   	    // that width.
   	    if ( laChaine.equals("de")
   	    	 && lesVoyelles.indexOf(algorithmeExamine.texte.get(i + 1).substring(0, 1)) != -1 )
   	    {
   	        laChaine = "d'";
   	    }
   	    // Separators take horizontal space but are neither drawn nor added to leTexte.
   	    if (!laChaine.equals(GalraLorBase.separateur))
   	    {
   	    	String laChaineType = algorithmeExamine.type.get(i);
   	    	cg.setColor((laChaineType.equals("TOKEN"))?
   	    			Color.BLUE : ((laChaineType.equals("NOMBRE") || laChaineType.equals("NOMBREREEL"))?
   	    					Color.RED : Color.BLACK ) );
   	    	cg.drawString( (laChaine.equals("\t"))? "" : laChaine, offset, positionTrait);
   	    	if (ecritureTexte) this.leTexte += ((laChaine.equals("\t"))? "" : laChaine);
   	    }
       
   	    offset += (laChaine.equals("\t"))? largeurTabulation * largeurCaractere : laMetrique.stringWidth(laChaine);
   	}
   	ecritureTexte = false;
   	monAgent.setText(this.leTexte);
   	cg.setColor((accelere)? Color.RED : Color.BLACK);
   	// Rules sit in the middle of the last nbTraits leading tabs. Example: an 'm' 8 wide makes a
   	// tab 40; with three tabs and two blocks, rules fall at offsetDepart+60 and offsetDepart+100.
   	int departTrait = offsetDepart + (largeurTabulation * largeurCaractere) / 2
   	 	+ largeurTabulation * largeurCaractere * ((GalraLorBase.ignorerToutesTabulations)? 0 : (nbTabulations - nbTraits));
   	int monX;
   	for (int j = 0; j < nbTraits; j++)
   	{
   		monX = departTrait + largeurTabulation * largeurCaractere * j;
   		cg.drawLine(monX, 0, monX, hauteurDisponible);
   	}
   }

   /**
    * Returns null until the first paint has built the text.
    */
   public String toString()
   {
   	return leTexte;
   }

   public void efface()
   {
   	monAgent.meurt();
   }

public static Vector<Automate> getAutomatesUtilises() {
    return automatesUtilises;
}
public Vector<Automate> getAutomatesLigne() {
    return automatesLigne;
}
public AfficheurAlgorithme getMonAfficheur() {
	return monAfficheur;
}
}
