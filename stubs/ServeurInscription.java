import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

/**
 * Serveur de REMPLACEMENT du serveur d'inscription de GalraLor
 * (http://registration.example/inscription.php). Le vrai serveur est un
 * serveur de licence : seule sa reponse "Inscription acceptee."
 * (Bienvenue.48) fait ecrire par Bienvenue le fichier d'autorisation
 * ressource/GalraLor.auth. Ce remplacant ne l'accorde JAMAIS : il recoit le
 * formulaire envoye par Bienvenue, affiche ses cinq champs et REFUSE TOUJOURS
 * l'inscription.
 * 
 * Lancement, avec le JDK seul : java stubs/ServeurInscription.java <port>
 * (le port 0 en choisit un libre, affiche au demarrage). Bienvenue le joint en
 * le prenant pour proxy HTTP (cf. README).
 */
public class ServeurInscription {
	/** La seule reponse de ce serveur : un refus */
	private static final String REFUS = "Inscription refus\u00e9e : serveur de remplacement."; //$NON-NLS-1$

	/** Les champs que Bienvenue envoie, dans son ordre */
	private static final String[] CHAMPS = { "prenom", "nom", "email", "pays", "usage" }; //$NON-NLS-1$

	public static void main(String[] args) throws IOException {
		if (args.length != 1) {
			System.err.println("usage : java stubs/ServeurInscription.java <port>");
			System.exit(2);
		}
		/* On n'ecoute que sur cette machine */
		HttpServer serveur = HttpServer.create(
				new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		serveur.createContext("/inscription.php", echange -> {
			System.out.println("requete recue : " + echange.getRequestMethod() + " "
					+ echange.getRequestURI());
			/*
			 * Le corps est au format application/x-www-form-urlencoded, les
			 * valeurs ayant ete codees en ISO-8859-1 par Bienvenue
			 */
			String corps = new String(echange.getRequestBody().readAllBytes(),
					StandardCharsets.ISO_8859_1);
			Map<String, String> champs = new HashMap<>();
			for (String paire : corps.split("&")) {
				int egal = paire.indexOf('=');
				if (egal > 0)
					champs.put(paire.substring(0, egal), URLDecoder.decode(
							paire.substring(egal + 1), StandardCharsets.ISO_8859_1));
			}
			for (String champ : CHAMPS)
				System.out.println(champ + " = " + champs.get(champ));

			/* Bienvenue lit la reponse en UTF-8, ligne par ligne */
			byte[] reponse = (REFUS + "\n").getBytes(StandardCharsets.UTF_8);
			echange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			echange.sendResponseHeaders(200, reponse.length);
			try (OutputStream sortie = echange.getResponseBody()) {
				sortie.write(reponse);
			}
			System.out.println("reponse : " + REFUS);
		});
		serveur.start();
		System.out.println("Serveur d'inscription de remplacement a l'ecoute sur le port "
				+ serveur.getAddress().getPort());
	}
}
