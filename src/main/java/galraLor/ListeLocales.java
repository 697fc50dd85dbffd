/*
 * A list of locales filled at construction with French then English, in that order.
 */
package galraLor;

import java.util.ArrayList;
import java.util.Locale;

class ListeLocales extends ArrayList<Locale> {

	private static final long serialVersionUID = -6450462368218501519L;
	
	ListeLocales() {
		super();
		this.add(new Locale("fr", "FR"));
		this.add(new Locale("en", "EN"));
	}

}
