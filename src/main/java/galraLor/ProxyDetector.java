package galraLor;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;

/**
 * Détermine, à partir des réglages de proxy du système (propriétés
 * http.proxyHost et http.proxyPort, ou java.net.useSystemProxies), si l'on
 * peut joindre directement le site d'inscription ou s'il faut passer par un
 * proxy.
 */
public class ProxyDetector {
	/** L'adresse du site d'inscription (cf. Bienvenue) */
	private static final URI SITE = URI.create("http://registration.example/inscription.php"); //$NON-NLS-1$

	/**
	 * @return vrai si aucun proxy n'est demandé pour joindre le site
	 */
	public boolean directConnectionAvailable() {
		return determineProxy().type() == Proxy.Type.DIRECT;
	}

	/**
	 * @return le premier proxy proposé par le système pour joindre le site
	 */
	public Proxy determineProxy() {
		return ProxySelector.getDefault().select(SITE).get(0);
	}
}
