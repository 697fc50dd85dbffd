package galraLor;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.net.URL;
import java.util.ArrayList;

/**
 * Full-screen, undecorated background frame. It paints the picture, the free spaces and the arrows
 * into an off-screen buffer, then copies the buffer to the screen.
 */
public class FondEcran extends Frame implements ImageObserver
{
	private static final long serialVersionUID = -3103692357832190663L;
	/**
	 * Static lists are recreated by every constructor, which drops all earlier arrows.
	 */
	public static ArrayList<FlechePointeur> lesFleches; // les pointeurs
	// sous forme
	// de fleches
	// entre les
	// objets et
	// la table
	public static ArrayList<FlechePointeur> lesLiens; // les valeurs des
	// expressions calculees
	private Image monImage;
	private int largeurEcran;
	private int hauteurEcran;
	private BufferedImage image;
	private Graphics2D cgPrim;
	private FontMetrics laMetrique;

	public FondEcran()
	{
		// les deux tableaux qui vont recevoir les fleches
		lesFleches = new ArrayList<FlechePointeur>();
		lesLiens = new ArrayList<FlechePointeur>();
		this.setUndecorated(true);
		this.setExtendedState(MAXIMIZED_BOTH);
		largeurEcran = (int) this.getToolkit().getScreenSize().getWidth();
		hauteurEcran = (int) this.getToolkit().getScreenSize().getHeight();
		this.setSize(largeurEcran, hauteurEcran);
		this.setBackground(Color.lightGray);
		this.setLayout(null);
		this.setVisible(true);
		// charge l'image de fond : dans le jar !
		URL url = null;
		url = this.getClass().getResource("/ressource/GalraLorFond.jpeg");
		if (url != null)
		{
			monImage = this.getToolkit().getImage(url);
			// Loading is asynchronous, and imageUpdate receives its progress.
			prepareImage(monImage, largeurEcran, hauteurEcran, this);
		}
	}

	// rend invisibles toutes les fleches entre la table et le cadreObjet unCadre
	public static void supprime(CadreObjet unCadre)
	{
		for (int i = 0; i < lesFleches.size(); i++)
			if ((lesFleches.get(i)).p2.equals(unCadre))
				(lesFleches.get(i)).visible = false;
	}

	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
	{
		// erreur de chargement de l'image
		if ((infoflags & ImageObserver.ERROR) != 0)
			GalraLor.debugErr("Erreur sur la structure du fichier image de fond");
		// The buffer is built only when the flags are exactly ALLBITS.
		if (infoflags == ImageObserver.ALLBITS)
		{
			// l'image est prete a etre realisee
			image = (BufferedImage) this.createImage(largeurEcran, hauteurEcran);
			cgPrim = image.createGraphics();
			cgPrim.drawImage(monImage, largeurEcran, hauteurEcran, null);
			laMetrique = cgPrim.getFontMetrics();
			this.repaint();
		}
		// Asks for more notifications until the image is complete, has failed or was aborted.
		return (infoflags != ImageObserver.ALLBITS) && (infoflags & (ImageObserver.ERROR | ImageObserver.ABORT)) == 0;
	}

	/**
	 * Skips the default background clearing and paints directly.
	 */
	public void update(Graphics cg)
	{
		paint(cg);
	}

	public void paint(Graphics cg)
	{
		// Nothing is drawn until imageUpdate has created the buffer.
		if (cgPrim == null)
			return;
		// drawImage returns false while the picture is incomplete. A later notification triggers
		// another repaint.
		if (!cgPrim.drawImage(monImage, 0, 0, largeurEcran, hauteurEcran, this))
			return;
		String leTexte = "(C) Jean Dupont. Laboratoire Exemple, 2003-2006";
		int ECART_DROIT = 30;
		if (laMetrique != null)
			cgPrim.drawString(leTexte, this.getWidth() - laMetrique.stringWidth(leTexte)
					- ECART_DROIT, ECART_DROIT);
		// remonte les frames au premier plan sauf celle-ci
		Frame[] lesFenetres = this.getFrames();
		for (int i = 0; i < lesFenetres.length; i++)
			if (!lesFenetres[i].equals(this))
				lesFenetres[i].toFront();
		// les espaces libres pour le probleme des agents
		for (int i = 0; i < AgentVisuCadre.espacesLibres.size(); i++)
		{
			MonRectangle leRectangle = AgentVisuCadre.espacesLibres.get(i);
			cgPrim.setColor(Color.green);
			cgPrim.drawRect(leRectangle.x, leRectangle.y, leRectangle.width,
					leRectangle.height);
		}
		// dessine les fleches des pointeurs
		dessineFleches(cgPrim, 0, 0);
		cg.drawImage(image, 0, 0, null, null);
	}

	public static void ajusteFlechesBleues()
	{
		// supprime les valeurs non visibles (plus de subdiv d'un tab par ex)
		for (int i = 0; i < lesLiens.size(); i++)
		{
			FlechePointeur laFleche = lesLiens.get(i);
			// A link is removed only when both its frame and its point are hidden. The i--
			// revisits the index that the removal shifted.
			if ((!((CadreObjet) laFleche.p1.getParent()).isVisible())
					&& (!laFleche.p1.isVisible()))
				lesLiens.remove(i--);
		}
	}

	public void dessineFleches(Graphics cg, int deltaX, int deltaY)
	{
		// Blue links are drawn after the red pointers, so they appear on top.
		dessineFleches(lesFleches, cg, deltaX, deltaY, Color.red);
		dessineFleches(lesLiens, cg, deltaX, deltaY, Color.blue);
	}

	private void dessineFleches(ArrayList<FlechePointeur> mesFleches, Graphics cg, int deltaX,
			int deltaY, Color laCouleur)
	{
		for (int i = 0; i < mesFleches.size(); i++)
		{
			FlechePointeur laFleche = mesFleches.get(i);
			if (!laFleche.visible)
				continue;
			// element disparu ?
			if ((laFleche.p1.getParent() == null)
					|| (!((CadreObjet) laFleche.p1.getParent()).isVisible())
					|| (!laFleche.p1.isVisible()))
				continue;
			Point p1 = new Point(laFleche.p1.centre());
			// A centre of (0,0) is treated as "not yet laid out" and skipped.
			if ((p1.x == 0) && (p1.y == 0))
				continue;
			// ajoute la position de l'objet puis celle de son cadre
			p1.x += laFleche.p1.getLocation().x;
			p1.y += laFleche.p1.getLocation().y;
			CadreObjet lePere = (CadreObjet) laFleche.p1.getParent();
			p1.x += lePere.getLocation().x;
			p1.y += lePere.getLocation().y;
			Point p2 = laFleche.p2.getLocation();
			// decalage demande par l'appelant
			p1.x -= deltaX;
			p1.y -= deltaY;
			p2.x -= deltaX;
			p2.y -= deltaY;
			traceUneFleche(cg, p1, p2, laCouleur, false);
		}
	}

	/**
	 * Filled polygon from tail p1 to tip p2: a shaft, a short neck, then barbs p5/p6. Arrows
	 * shorter than 200 px use halved sizes; at 150 px the head is 12.5 long and the shaft 5 thick.
	 */
	public void traceUneFleche(Graphics cg, Point p1, Point p2, Color laCouleur, boolean pointue)
	{
		// taille des differentes parties de la fleche
		double bout = 25; // taille du triangle en bout de fleche
		double espace = 10; // taille du rectangle
		double ecart = 15; // demi largeur du convergent de la fleche
		double epaisseur = 10; // epaisseur de la fleche en pixel
								// recalcule la taille de la fleche si elle est
								// mini
		int distX = p2.x - p1.x;
		int distY = p2.y - p1.y;
		if (distX * distX + distY * distY < 200 * 200)
		{
			bout /= 2;
			espace /= 2;
			ecart /= 2;
			epaisseur /= 2;
		}
		// construction des points de la fleche
		// par definition l'epaisseur est perpendiculaire a p2-p1
		cg.setColor(laCouleur);
		Point p1haut, p1prim, p3haut, p3prim, p5, p6;
		// Under 10 px of horizontal distance the arrow is drawn as vertical, because the slope
		// would be zero-divided or huge.
		if (Math.abs(p2.x - p1.x) < 10)
		{
			// traitement particulier quand la fleche est verticale :
			// impossible avec Math.atan()
			p1haut = new Point(p1);
			// Compound assignment truncates the double, so a halved thickness of 2.5 moves the
			// point by 2.
			p1haut.x += (epaisseur / 2);
			p1prim = new Point(p1);
			p1prim.x -= (epaisseur / 2);
			Point p3 = new Point(p2);
			p3.y -= (p2.y > p1.y ? bout : -bout);
			p3haut = new Point(p3);
			p3haut.x += (epaisseur / 2);
			p3prim = new Point(p3);
			p3prim.x -= (epaisseur / 2);
			Point p4 = new Point(p3);
			p4.y -= (p2.y > p1.y ? espace : -espace);
			Point p4haut = new Point(p4);
			p4haut.x += (epaisseur / 2);
			Point p4prim = new Point(p4);
			p4prim.x -= (epaisseur / 2);
			p5 = new Point(p4haut);
			p5.x += ecart;
			p6 = new Point(p4prim);
			p6.x -= ecart;
		}
		else
		{
			double pente = ((double) p2.y - p1.y) / ((double) p2.x - p1.x);
			double angle = Math.atan(pente);
			double sinus = Math.sin(angle);
			int coefSinus = (int) (epaisseur / 2 * sinus);
			// atan only covers -90°..90°, so the signs are flipped when the arrow points left,
			// keeping offsets along p1→p2.
			coefSinus = p2.x > p1.x ? coefSinus : -coefSinus;
			double cosinus = Math.cos(angle);
			cosinus = p2.x > p1.x ? cosinus : -cosinus;
			int coefCosinus = (int) (epaisseur / 2 * cosinus);
			p1haut = new Point();
			p1haut.x = p1.x + coefSinus;
			p1haut.y = p1.y - coefCosinus;
			p1prim = new Point();
			p1prim.x = p1.x - coefSinus;
			p1prim.y = p1.y + coefCosinus;
			Point p3 = new Point(p2);
			p3.x -= (int) (bout * cosinus);
			// y is recomputed from the line equation so p3 stays on the p1-p2 line despite
			// rounding of x.
			p3.y = p1.y + (int) (pente * (p3.x - p1.x));
			p3haut = new Point();
			p3haut.x = p3.x + coefSinus;
			p3haut.y = p3.y - coefCosinus;
			p3prim = new Point();
			p3prim.x = p3.x - coefSinus;
			p3prim.y = p3.y + coefCosinus;
			Point p4 = new Point(p3);
			p4.x -= espace * cosinus;
			p4.y = p1.y + (int) (pente * (p4.x - p1.x));
			Point p4haut = new Point();
			p4haut.x = p4.x + coefSinus;
			p4haut.y = p4.y - coefCosinus;
			Point p4prim = new Point();
			p4prim.x = p4.x - coefSinus;
			p4prim.y = p4.y + coefCosinus;
			int ecartCosinus = (int) (ecart * cosinus);
			int ecartSinus = (int) (ecart * sinus);
			p5 = new Point();
			p5.y = p4haut.y - ecartCosinus;
			p5.x = p4haut.x + (p2.x > p1.x ? ecartSinus : -ecartSinus);
			p6 = new Point();
			p6.y = p4prim.y + ecartCosinus;
			p6.x = p4prim.x - (p2.x > p1.x ? ecartSinus : -ecartSinus);
		}
		// et le remplissage du polygone
		Polygon p = new Polygon();
		// queue droite ou pointue
		if (pointue)
			p.addPoint(p1.x, p1.y);
		else
			p.addPoint(p1haut.x, p1haut.y);
		p.addPoint(p3haut.x, p3haut.y);
		p.addPoint(p5.x, p5.y);
		p.addPoint(p2.x, p2.y);
		p.addPoint(p6.x, p6.y);
		p.addPoint(p3prim.x, p3prim.y);
		if (!pointue)
			p.addPoint(p1prim.x, p1prim.y);
		cg.fillPolygon(p);
	}

	// elimine les references a l'objet leCadre dans le tableau des fleches
	public static void elimineFleches(CadreObjet leCadre)
	{
		elimineFleche(lesFleches, leCadre);
		elimineFleche(lesLiens, leCadre);
	}

	// elimine les references a l'objet leCadre dans le tableau laListe
	private static void elimineFleche(ArrayList<FlechePointeur> laListe, CadreObjet leCadre)
	{
		for (int i = 0; i < laListe.size(); i++)
		{
			FlechePointeur laFleche = laListe.get(i);
			if (laFleche.p2.equals(leCadre))
				laFleche.visible = false;
		}
	}
}
