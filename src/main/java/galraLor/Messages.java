package galraLor;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Accès aux textes de la fenêtre de bienvenue, rangés dans
 * ressource/messages.properties.
 */
public class Messages {
	private static final String NOM_PAQUET = "ressource/messages"; //$NON-NLS-1$

	private static final ResourceBundle PAQUET_RESSOURCES = ResourceBundle
			.getBundle(NOM_PAQUET);

	private Messages() {
	}

	/**
	 * @param key la clef du texte
	 * @return le texte associé, ou !clef! s'il est absent
	 */
	public static String getString(String key) {
		try {
			return PAQUET_RESSOURCES.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
