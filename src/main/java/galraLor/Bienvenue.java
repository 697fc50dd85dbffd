package galraLor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.swing.JEditorPane;

/**
 * Fenêtre de bienvenue pour GalraLor. Permet d'informer rapidement le nouvel
 * utilisateur de la nature du programme tout en lui offrant la possibilité de
 * s'identifier. Lorsque l'utilisateur s'est identifié, le programme lance une
 * requête qui enregistre sur le serveur les données rentrées.
 * 
 */
public class Bienvenue extends Frame {

	private TextField prenom, nom, email;
	/** Permet de sélectionner son pays */
	private List pays;
	/**
	 * Le groupe des cases à cocher qui permet de choisir l'utilisation de
	 * GalraLor.
	 */
	private CheckboxGroup usage;
	private Panel[] panel;
	/** Le bouton de soumission */
	private Button b;
	private JEditorPane introduction;
	private Panel bas;
	private Bienvenue moi;
	private Label message;
	/**
	 * Permet de s'assurer que deux traitements de l'inscription ne sont pas
	 * lancés en même temps.
	 */
	protected boolean traitementEnCours = false;

	/**
	 * Permet de savoir si l'utilisateur doit passer par un proxy ou s'il peut
	 * se connecter directement à notre site.
	 */
	private ProxyDetector leDetecteur;

	/**
	 * Fenêtre de confirmation utilisée pour afficher les messages d'erreur ou
	 * ceux de confirmation.
	 */
	Dialog confirmer;
	/**
	 * Tampon dans lequel on écrit la trace du programme
	 */
	BufferedWriter bw;

	/**
	 * Constructeur sans argument. Travaille en trois étapes : - elle crée le
	 * bloc qui présente la fenêtre et le programme grâce à une page Html - il
	 * crée le panneau qui permet de rentrer ses identifiants - il crée le
	 * panneau final qui indique à l'utilisateur où il se situe.
	 */
	public Bienvenue() {
		moi = this;
		/*
		 * On crée le tampon sur lequel on écrit la trace
		 */
		try {
			bw = new BufferedWriter(new FileWriter("trace.txt"));
		} catch (IOException e1) {
			System.err.println("Impossible de créer un fichier...Abandon...");
			System.exit(64);
		}
		setTitle(Messages.getString("Bienvenue.0")); //$NON-NLS-1$
		setLayout(new BorderLayout());
		add(introduction = new JEditorPane(), BorderLayout.NORTH);
		introduction.setContentType("text/html"); //$NON-NLS-1$
		introduction
				.setText(Messages.getString("Bienvenue.2") //$NON-NLS-1$
						+ Messages.getString("Bienvenue.3") //$NON-NLS-1$
						+ Messages.getString("Bienvenue.4") //$NON-NLS-1$
						+ Messages.getString("Bienvenue.5") //$NON-NLS-1$
						+ Messages.getString("Bienvenue.6") //$NON-NLS-1$
						+ Messages.getString("Bienvenue.7") //$NON-NLS-1$
						+ Messages.getString("Bienvenue.8") //$NON-NLS-1$
						+ Messages.getString("Bienvenue.9")); //$NON-NLS-1$

		bas = new Panel();
		bas.setLayout(new GridLayout(6, 1));
		add(bas, BorderLayout.CENTER);
		/* Au fur et à mesure du remplissage de ces panels */
		panel = new Panel[6];
		for (int i = 0; i < panel.length; i++) {
			panel[i] = new Panel();
			panel[i].setBackground(Color.LIGHT_GRAY);
			bas.add(panel[i]);
		}

		/*
		 * Le premier panneau pour le prénom
		 */
		panel[0].add(new Label(Messages.getString("Bienvenue.10"))); //$NON-NLS-1$
		panel[0].add(prenom = new TextField(50));

		/*
		 * Le deuxième panneau, réservé au nom de famille
		 */
		panel[1].add(new Label(Messages.getString("Bienvenue.11"))); //$NON-NLS-1$
		panel[1].add(nom = new TextField(50));

		/*
		 * Le troisième panneau, pour le pays
		 */
		panel[2].add(new Label(Messages.getString("Bienvenue.12"))); //$NON-NLS-1$
		panel[2].add(pays = new List(4));

		/*
		 * Le quatrième panneau, pour l'usage que l'on a du programme
		 */
		panel[3].add(new Label(Messages.getString("Bienvenue.13"))); //$NON-NLS-1$
		usage = new CheckboxGroup();
		panel[3].add(new Checkbox(Messages.getString("Bienvenue.14"), usage, //$NON-NLS-1$
				true));
		panel[3].add(new Checkbox(Messages.getString("Bienvenue.15"), usage, //$NON-NLS-1$
				false));

		/*
		 * Le cinquième panneau pour l'adresse électronique
		 */
		panel[4].add(new Label(Messages.getString("Bienvenue.16"))); //$NON-NLS-1$
		panel[4].add(email = new TextField(50));

		/* Le dernier panneau pour la soumission via le Bouton */
		b = new Button(Messages.getString("Bienvenue.17")); //$NON-NLS-1$
		panel[5].add(b);

		/*
		 * On prépare le message qui va apparaître au fur et à mesure que
		 * l'utilisateur avance.
		 */
		add(message = new Label(Messages.getString("Bienvenue.18")), //$NON-NLS-1$
				BorderLayout.SOUTH);

		/*
		 * On lit le fichier des pays car ils vont apparaître dans la liste
		 */
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(this
					.getClass().getResourceAsStream(
							Messages.getString("Bienvenue.19")))); //$NON-NLS-1$
			// les deux premières lignes sont ignorées
			in.readLine();
			in.readLine();

			/* On lit les lignes suivantes */
			int cpt = 0; /* la position courante */
			int indiceFrance = 0; /* la position sur la France */
			String uneLigne;
			while ((uneLigne = in.readLine()) != null) {
				/* Le nom du pays */
				String nomPays = uneLigne
						.substring(0, uneLigne.indexOf(";")); //$NON-NLS-1$
				if (nomPays.equals(Messages.getString("Bienvenue.21"))) {//$NON-NLS-1$
					indiceFrance = cpt;
				}
				cpt++;

				pays.add(nomPays);
			}
			// on sélectionne le pays trouvé
			pays.select(indiceFrance);
			pays.makeVisible(indiceFrance - 1);
		} catch (FileNotFoundException e) {
			ecrit(bw, "Absence de la ressource liste des noms de pays"); //$NON-NLS-1$
		} catch (IOException e) {
			ecrit(bw, "Erreur d'entrée/sortie pour la ressource des noms de pays"); //$NON-NLS-1$
		}

		/*
		 * On fabrique notre objet détecteur de proxy
		 */
		leDetecteur = new ProxyDetector();

		/*
		 * On prépare l'action sur le bouton
		 */
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evenement) {
				if (traitementEnCours)
					return; /* évite que deux traitements soient lancés */
				traitementEnCours = true;
				/*
				 * On vérifie le remplissage de tous les champs : le libellé
				 * d'un champ vide apparaît en rouge
				 */
				if (prenom.getText().length() == 0) {
					/*
					 * On récupère le label à l'intérieur du premier panel et on
					 * met son fond en rouge
					 */
					panel[0].getComponent(0).setBackground(Color.RED);
					traitementEnCours = false;
					return;
				}
				if (nom.getText().length() == 0) {
					panel[1].getComponent(0).setBackground(Color.RED);
					traitementEnCours = false;
					return;// comme cela on laisse le fond à rouge
				}
				if (email.getText().length() == 0) {
					panel[4].getComponent(0).setBackground(Color.RED);
					traitementEnCours = false;
					return;
				}

				/*
				 * On les crée afin de les fermer dans un bloc finally
				 */
				OutputStreamWriter writer = null;
				BufferedReader reader = null;

				ecrit(bw, "début de traitement"); //$NON-NLS-1$

				try {
					/*
					 * Je prépare la chaîne de caractères qui va être envoyée
					 */
					String donnees = URLEncoder.encode("prenom", "UTF-8") + "=" //$NON-NLS-1$ //$NON-NLS-2$
							+ URLEncoder.encode(prenom.getText(), "iso-8859-1") //$NON-NLS-1$
							+ "&" + URLEncoder.encode("nom", "UTF-8") + "=" //$NON-NLS-1$ //$NON-NLS-2$
							+ URLEncoder.encode(nom.getText(), "iso-8859-1") //$NON-NLS-1$
							+ "&" + URLEncoder.encode("email", "UTF-8") + "=" //$NON-NLS-1$ //$NON-NLS-2$
							+ URLEncoder.encode(email.getText(), "iso-8859-1") //$NON-NLS-1$
							+ "&" + URLEncoder.encode("pays", "UTF-8") + "=" //$NON-NLS-1$ //$NON-NLS-2$
							+ URLEncoder.encode(pays.getSelectedItem(),
									"iso-8859-1") //$NON-NLS-1$
							+ "&" //$NON-NLS-1$
							+ URLEncoder.encode("usage", "UTF-8") + "=" //$NON-NLS-1$ //$NON-NLS-2$
							+ URLEncoder.encode(usage.getSelectedCheckbox()
									.getLabel(), "ISO-8859-1"); //$NON-NLS-1$
					
					ecrit(bw, "nom local : "+InetAddress.getLocalHost().getHostName());
					ecrit(bw, "adresse trouvée : "+InetAddress.getByName("registration.example"));
					/*
					 * On prépare l'adresse de connexion
					 */
					URL url = new URL(
							"http://registration.example/inscription.php"); //$NON-NLS-1$

					/*
					 * On ouvre une connexion via HTTP en détectant si l'on doit
					 * passer par un proxy
					 */
					HttpURLConnection conn;
					if (!leDetecteur.directConnectionAvailable()) {
						ecrit(bw, "utilisation d'un proxy"); //$NON-NLS-1$
						conn = (HttpURLConnection) url
								.openConnection(leDetecteur.determineProxy());
					} else {
						conn = (HttpURLConnection) url.openConnection();
					}

					ecrit(bw, "Connexion ouverte ? " + conn); //$NON-NLS-1$
					/*
					 * On autorise l'envoi d'informations
					 */
					conn.setDoOutput(true);
					ecrit(bw, "On autorise l'envoi de données"); //$NON-NLS-1$

					/*
					 * On crée le flot de sortie
					 */
					writer = new OutputStreamWriter(conn.getOutputStream());
					ecrit(bw, "flot de sortie : " + writer); //$NON-NLS-1$

					/*
					 * On envoie la chaîne de caractères via un flot de sortie
					 */
					writer.write(donnees);
					ecrit(bw, "données envoyées"); //$NON-NLS-1$

					/*
					 * On s'assure que les données sont bien envoyées
					 */
					writer.flush();
					ecrit(bw, "message envoyé"); //$NON-NLS-1$

					/*
					 * À présent notre objectif est de comprendre la réponse
					 */
					reader = new BufferedReader(new InputStreamReader(conn
							.getInputStream(), "utf-8")); //$NON-NLS-1$
					ecrit(bw, "flot d'entree " + reader); //$NON-NLS-1$
					String ligne;
					/*
					 * On lit les lignes envoyées par le site
					 */
					while ((ligne = reader.readLine()) != null) {
						/*
						 * On change le texte du label d'information utilisé
						 */
						message.setText(ligne);
						ecrit(bw, "message lu " + ligne); //$NON-NLS-1$
					}
				} catch (Exception e) {
					ecrit(bw, "Exception générale " + e); //$NON-NLS-1$
					message.setText(Messages.getString("Bienvenue.47")); //$NON-NLS-1$
				} finally {
					try {
						writer.close();
					} catch (Exception e) {
						ecrit(bw, "Exception générale a la fermeture de writer " + e); //$NON-NLS-1$
					}
					try {
						if (reader != null) {
							reader.close();
						}
					} catch (Exception e) {
						ecrit(bw, "Exception générale a la fermeture de reader " + e); //$NON-NLS-1$
					}
				}

				/*
				 * On compare le message lu avec le message attendu : c'est une
				 * manière assez sommaire en liant très fortement le serveur et
				 * le client. A revoir si nous développons le serveur
				 */
				ecrit(bw, "On compare " + message.getText() + " et " //$NON-NLS-1$
						+ Messages.getString("Bienvenue.48")); //$NON-NLS-1$
				if (message.getText().equals(Messages.getString("Bienvenue.48"))) { //$NON-NLS-1$
					ecrit(bw, "ca correspond"); //$NON-NLS-1$
					boolean ecritureAutorisationOk = true;
					/*
					 * Il ne reste plus qu'à autoriser le programme à se lancer
					 * dans cette machine
					 */
					try {
						autorisation();
						ecrit(bw, "retour d'autorisation"); //$NON-NLS-1$
					} catch (NoSuchAlgorithmException e) {
						ecrit(bw, "autorisation lève une exception NoSuchAlgorithm"); //$NON-NLS-1$
						sortie();
						/* cela ne serait pas normal */;
					} catch (IOException e) {
						ecrit(bw, "autorisation lève une exception IOException"); //$NON-NLS-1$
						ecritureAutorisationOk = false;
						/*
						 * L'écriture n'a pas eu lieu
						 */
					}
					if (ecritureAutorisationOk)
						preparerMessageOk();
					else
						preparerMessageProbleme();
				} else {
					ecrit(bw, "Probleme, ça ne correspond pas"); //$NON-NLS-1$
					preparerMessageProbleme();
				}
				/*
				 * On lance le message
				 */
				affichage();

				traitementEnCours = false;
			}
		}); /* fin de l'action sur le bouton */

		/*
		 * On dimensionne la Frame pour tenir compte de ses composants
		 */
		pack();
		/*
		 * On demande que la fenêtre apparaisse au centre de l'écran
		 */
		setLocationRelativeTo(null);
		/*
		 * On ajoute un écouteur lors de la demande de fermeture de la fenêtre
		 */
		addWindowListener(new WindowAdapter() {
			/*
			 * Lors de la demande de fermeture de la fenêtre on lance une fenêtre de confirmation
			 */
			public void windowClosing(WindowEvent evenement) {
				super.windowClosing(evenement);
				confirmer = new Dialog(moi, Messages.getString("Bienvenue.52"), /* $NON-NLS-1$ */
						true);
				confirmer.setLayout(new BorderLayout());
				confirmer.add(new Label(Messages.getString("Bienvenue.53")), /* $NON-NLS-1$ */
						BorderLayout.NORTH);
				Panel enBas = new Panel();
				confirmer.add(enBas, BorderLayout.CENTER);
				Button b1, b2;
				enBas.add(b1 = new Button(Messages.getString("Bienvenue.54"))); /* $NON-NLS-1$ */
				enBas.add(b2 = new Button(Messages.getString("Bienvenue.55"))); /* $NON-NLS-1$ */
				b1.addActionListener(new ActionListener() {
					/*
					 * Le bouton 1 cache la boîte de dialogue
					 */
					public void actionPerformed(ActionEvent evenement) {
						/*
						 * On récupère la boîte de dialogue à partir d'un des
						 * composants ce qui permettra à ce code d'être valable
						 * pour toutes les boîtes de dialogues qui l'auront
						 */
						((Component) evenement.getSource()).getParent()
								.getParent().setVisible(false);
					}
				});
				b2.addActionListener(new ActionListener() {
					/*
					 * Le bouton 2 cache l'application et termine le programme
					 */
					public void actionPerformed(ActionEvent evenement) {
						moi.setVisible(false);
						sortie();
					}
				});
				enBas.setLayout(new GridLayout(1, 2));
				confirmer.pack();
				confirmer.setLocationRelativeTo(confirmer.getOwner());
				confirmer.setVisible(true);
			}
		});
		setVisible(true);
	}

	/**
	 * Permet d'écrire la trace dans un tampon. À appeler lorsque l'on veut
	 * enregistrer une information dans la trace.
	 * 
	 * @param trace
	 *            Le flot de sortie, ici bw.
	 * @param texte
	 *            Le message que l'on souhaite enregistrer dans le fichier.
	 */
	private void ecrit(BufferedWriter trace, String texte) {
		try {
			trace.write(texte + System.getProperty("line.separator"));
		} catch (IOException e) {
			System.err.println("impossible d'écrire dans le fichier de trace");
			System.exit(64);
		}
	}

	/**
	 * Effectue toutes les tâches destinées à finir le programme : fermer
	 * les fichiers qui sont ouverts et appeler System.exit().
	 */
	protected void sortie() {
		/*
		 * Tout d'abord on finit le fichier de trace
		 */
		try {
			bw.flush();
			bw.close();
			System.exit(0);
		} catch (IOException e) {
			System.err.println("impossible de terminer le fichier de trace");
			System.exit(64);
		}
	}

	/**
	 * Prépare la fenêtre d'information si le programme a correctement enregistré
	 * l'identifiant et qu'il a pu écrire le fichier d'autorisation sur disque.
	 */
	private void preparerMessageOk() {
		confirmer = new Dialog(moi, Messages.getString("Bienvenue.49"), true); //$NON-NLS-1$
		confirmer.setLayout(new BorderLayout());
		confirmer.add(new Label(Messages.getString("Bienvenue.50")), //$NON-NLS-1$
				BorderLayout.NORTH);
		Button b1;
		confirmer.add(b1 = new Button(Messages.getString("Bienvenue.51")), //$NON-NLS-1$
				BorderLayout.CENTER);
		b1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evenement) {
				/*
				 * Si je clique sur le bouton fermeture
				 */
				sortie();
			}
		});
	}

	/**
	 * Prépare la fenêtre d'information si le programme n'a pas correctement
	 * enregistré l'identifiant ou n'a pas pu réussir à terminer l'écriture du
	 * fichier d'autorisation.
	 */
	private void preparerMessageProbleme() {
		confirmer = new Dialog(moi, Messages.getString("Bienvenue.1"), true); //$NON-NLS-1$
		confirmer.setLayout(new BorderLayout());
		confirmer.add(new Label(Messages.getString("Bienvenue.20")), //$NON-NLS-1$
				BorderLayout.NORTH);
		Button b1;
		confirmer.add(b1 = new Button(Messages.getString("Bienvenue.51")), //$NON-NLS-1$
				BorderLayout.CENTER);
		b1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evenement) {
				sortie();
			}
		});
	}

	/**
	 * Affiche le message correspondant à la situation (réussite, échec)
	 */
	private void affichage() {
		confirmer.pack();
		confirmer.setLocationRelativeTo(moi);
		confirmer.setVisible(true);
	}

	/**
	 * Crée le fichier GalraLor.auth en y inscrivant l'autorisation pour
	 * l'utilisateur : l'empreinte MD5 du nom de la machine.
	 * 
	 * @throws NoSuchAlgorithmException
	 *             s'il n'y a pas d'algorithme permettant de transformer ce type
	 *             de texte.
	 * @throws IOException
	 *             lors de la création du fichier d'autorisation.
	 */
	private void autorisation() throws NoSuchAlgorithmException, IOException {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		/* On crée un fichier dans lequel on écrit la clé d'autorisation */
		byte[] lesOctets = null;
		FileOutputStream out = new FileOutputStream(
				"ressource/GalraLor.auth");
		ecrit(bw, "fichier ouvert en ecriture");
		/*
		 * On calcule le message que l'on va mettre dedans
		 */
		try {
			String leBonTexte = InetAddress.getLocalHost().getHostName();
			lesOctets = md5.digest(leBonTexte.getBytes());
		} catch (UnknownHostException ex) {
			ecrit(bw, "Machine inconnue...");
			sortie();
		}
		out.write(lesOctets, 0, lesOctets.length);
		out.close();
		ecrit(bw, "ecriture terminee");
	}

}
