package galraLor;

/**
 * Cette classe représente une annotation.
 * Elle comporte un texte contenant les annotations.
 * Elle indique si l'annotation doit etre prononcee (vrai/faux)
 * et si elle doit etre affiche (vrai/faux)
 *
 */
public class Annotation {

	private boolean vocal;
	private boolean textuel;
	private  String leTexte;

	/**
	 * @param leTexte
	 * @param vocal : si vrai, l'annotation est prononcee
	 * @param textuel :si vrai, l'annotation est affichee
	 */
	public Annotation(String leTexte, boolean vocal,boolean textuel){
		this.leTexte=leTexte;
		this.vocal=vocal;
		this.textuel=textuel;
	}

	public String toString(){
		return leTexte;
	}

	public String getMode(){
		if (vocal && !textuel)
			return "vocal";			//$NON-NLS-1$
		else if (!vocal && textuel)
			return "textuel";		//$NON-NLS-1$
		else
			return "vocalEtTextuel";//$NON-NLS-1$
	}
	/**
	 * @return the leTexte
	 */
	public String getLeTexte() {
		return leTexte;
	}
	/**
	 * @param leTexte the leTexte to set
	 */
	public void setLeTexte(String leTexte) {
		this.leTexte = leTexte;
	}
	/**
	 * @return the textuel
	 */
	public boolean isTextuel() {
		return textuel;
	}
	/**
	 * @param textuel the textuel to set
	 */
	public void setTextuel(boolean textuel) {
		this.textuel = textuel;
	}
	/**
	 * @return the vocal
	 */
	public boolean isVocal() {
		return vocal;
	}
	/**
	 * @param vocal the vocal to set
	 */
	public void setVocal(boolean vocal) {
		this.vocal = vocal;
	}
}
