/*
 * Separate AnalyseurException subtype, catchable on its own; getIndice returns 0.
 */
package galraLor;

public class AnalyseurExceptionParticuliere extends AnalyseurException {
	private static final long serialVersionUID = 2116316487773228099L;

	public AnalyseurExceptionParticuliere(String msg) {
		super ( msg);
	}
}
