package galraLor;

import java.awt.Dimension;

public class VueSynthetique extends VueSynthetiqueBase {

    private static final long serialVersionUID = -8828205364657321979L;
    private Bulle[] lesBulles;
    private int indicePointe[][];
    private boolean bulleTraitee[];


    public VueSynthetique(Classe uneClasse) {
        super(uneClasse);
    }

    // techniquement cette méthode recherche simplement les "pointages" de chaque liste,
    // et, au besoin, génère les flèches de liaison.
    // c'est la méthode "determinePlaces" qui place les bulles.

    @Override
    protected void organiseBulles() {
        nbEtages = 1; // il y a toujours au moins une bulle
        hauteurMaximale = 0;
        int nbBullesAPlacer = getComponentCount();
        lesBulles = new Bulle[nbBullesAPlacer];
        boolean laBulleTraitee[] = new boolean[nbBullesAPlacer];

        for (int i = 0; i < nbBullesAPlacer; i++) {
            lesBulles[i] = (Bulle) getComponent(i);
            laBulleTraitee[i] = false;
        }


        // recherche les pointeurs

        // préparation:
        indicePointe = new int[nbBullesAPlacer][nbBullesAPlacer];

        // la bulle x pointe sur la bulle y
        for (int i = 0; i < nbBullesAPlacer; i++)
            for (int j = 0; j < nbBullesAPlacer; j++)
                indicePointe[i][j] = 0;


        for (int i = 0; i < lesBulles.length; i++) {
            Pointeur[] lesPointeurs = lesBulles[i].getPointeursAssocies();
            for (int j = 0; j < lesPointeurs.length; j++) {
                if (lesPointeurs[j].sonInstance != null) {
                    Resultat unEntier = lesPointeurs[j].sonInstance.getEntier(lesPointeurs[j].sonNiveau);
                    int leNiveauPointe = lesPointeurs[j].sonNiveau;
                    for (int k = 0; k < lesBulles.length; k++) {
                        if (lesBulles[k].getEntierAssocie().equals(unEntier) &&
                                leNiveauPointe == lesBulles[k].getNiveau()) {
                            indicePointe[i][k] = 1;
                        }
                    }
                }
            }
        }

        for (int i = 0; i < nbBullesAPlacer; i++)
            for (int j = 0; j < nbBullesAPlacer; j++) {
                if (indicePointe[i][j] == 1) {
                    ajouteFleche(lesBulles[i], lesBulles[j]);
                }
            }

        determinePlaces();

    }

    private void determinePlaces() {
        int nbBulles = lesBulles.length;


        //
        // algorithme:
        // A - chaque bulle ne pointant sur aucune autre
        //	   est considérée comme placée (étage par défaut).
        //
        // B - chaque bulle déjà assignée à un étage est écartée de la liste
        //
        // C - chaque bulle ne possédant plus aucun pointage sur une bulle
        //	   non placée est assignée à un étage valant le niveau le
        //     plus haut possédé par les bulles sur lesquelles elle pointe +1
        //
        // le but: évaluer chaque bulle et l'assigner à un étage spécifique.
        // le nombre d'étages du "tableau" découle de l'étage le plus haut.
        //
        // comptons les pointages de chaque bulle :
        int[] sommeLignes = new int[nbBulles];
        bulleTraitee = new boolean[nbBulles];

        int nbBullesAPlacer = nbBulles;
        for (int i = 0; i < nbBulles; i++) {
            for (int j = 0; j < nbBulles; j++)
                sommeLignes[i] += indicePointe[i][j];
        }

        for (int i = 0; i < nbBulles; i++)
            bulleTraitee[i] = false;

        // selon A, procédons comme prescrit

        for (int i = 0; i < nbBulles; i++) {
            if (sommeLignes[i] == 0) {
                hauteurMaximale++;
                bulleTraitee[i] = true;
                nbBullesAPlacer--;
            }
        }

        do {
            for (int nbPassages = nbBullesAPlacer; nbPassages > 0; nbPassages--) {
                // pour chaque bulle non encore placée
                for (int i = 0; i < nbBulles; i++) {
                    if (bulleTraitee[i] == false) {
                        // noter l'étage le plus haut pointé
                        int noteEtage = 0;
                        boolean pointeSurBullesTraitees = true;
                        for (int j = 0; j < nbBulles; j++) {
                            if (indicePointe[i][j] == 1) {
                                if (!bulleTraitee[j]) pointeSurBullesTraitees = false;
                                else
                                    noteEtage = Math.max(noteEtage, lesBulles[j].getEtage());
                            }
                        }
                        if (pointeSurBullesTraitees) {
                            // on place la bulle:
                            int sonEtage = noteEtage + 1;
                            lesBulles[i].setEtage(sonEtage);
                            // marquons que la bulle est placée
                            bulleTraitee[i] = true;
                            nbBullesAPlacer--;

                        }
                    }
                }
            }
            if (nbBullesAPlacer != 0) {
                // il reste au moins une bulle.
                // cela signifie qu'il y a "double pointage":
                GalraLor.debugErr("double pointage...il reste des bulles à placer..." + nbBullesAPlacer);

                // choisissons la prochaine bulle (non traitée)
                int indice = nbBulles;
                while (indice > 0 && bulleTraitee[indice - 1] == true)
                    indice--;
                while (flechesSuperposées(indice - 1))
                    lesBulles[indice - 1].setEtage(lesBulles[indice - 1].getEtage() + 1);

                bulleTraitee[indice - 1] = true;
                nbBullesAPlacer--;

            }
        } while (nbBullesAPlacer > 0);

        ajusteEtages();


        setSize(new Dimension(nbEtages * lesBulles[0].getWidth(), hauteurMaximale));

    }

    private boolean flechesSuperposées(int indice) {
        Bulle maBulle = lesBulles[indice];
        // examiner les liens de la bulle
        int sonEtage = maBulle.getEtage();
        int nbBullesVerticalesAuMemeEtage = 0;

        for (int i = 0; i < lesFleches.size(); i++) {
            Fleche f = lesFleches.get(i);
            if (((f.b1.equals(maBulle) && bulleTraitee[getIndice(f.b2)] == true)
                    ||
                    (f.b2.equals(maBulle) && bulleTraitee[getIndice(f.b1)] == true))
                    && f.b1.getEtage() == f.b2.getEtage()) nbBullesVerticalesAuMemeEtage++;

            if (bulleTraitee[getIndice(f.b1)] && bulleTraitee[getIndice(f.b2)]) {
                if (f.b1.getEtage() == sonEtage && f.b2.getEtage() == sonEtage) nbBullesVerticalesAuMemeEtage++;
            }

        }

        if (nbBullesVerticalesAuMemeEtage > 1) return true;

        return false;
    }

    private int getIndice(Bulle uneBulle) {
        for (int i = 0; i < lesBulles.length; i++) {
            if (lesBulles[i].equals(uneBulle)) return i;
        }
        return -1;
    }

    private void ajusteEtages() {
        // si l'étage de b1 est plus haut que celui de b2
        // d'au moins 2 étages, alors on réduira b2 à étage-1

        boolean etageModifie = true;
        while (etageModifie) {
            etageModifie = false;
            for (int i = 0; i < lesFleches.size(); i++) {
                Fleche laFleche = lesFleches.get(i);
                if (laFleche.b1.getEtage() - laFleche.b2.getEtage() > 1) {
                    laFleche.b2.setEtage(laFleche.b1.getEtage() - 1);
                    etageModifie = true;
                }
            }
        }

        nbEtages = -1;
        for (int i = 0; i < lesBulles.length; i++) {
            nbEtages = Math.max(nbEtages, lesBulles[i].getEtage() + 1); // on compte le "0"...
        }

        // calculons le nombre de lignes
        int niveauEtage[] = new int[nbEtages];
        for (int i = 0; i < niveauEtage.length; i++) niveauEtage[i] = 0;
        for (int i = 0; i < lesBulles.length; i++) {
            int sonEtage = lesBulles[i].getEtage();
            lesBulles[i].setLigne(niveauEtage[sonEtage]++);
        }

        // retournons la hauteur totale requise
        hauteurMaximale = -1;
        for (int i = 0; i < niveauEtage.length; i++)
            hauteurMaximale = Math.max(hauteurMaximale, niveauEtage[i] * lesBulles[0].getHeight());
    }
}
