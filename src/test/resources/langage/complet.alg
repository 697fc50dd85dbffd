{ Un algorithme qui emploie
	chaque construction du langage }
structure Point
	x : réel
	y : réel
fin
classe Animal
	public :
	nom : chaîne
	procédure decrire(entrée n : entier)
	fonction aire() : réel
fin
classe Chat hérite d'Animal
	privé
	age : entier
fin
procédure decrire(entrée n : entier)
début
ecrire(n)
retourner
fin
fonction aire() : réel
début
retourner 1.5
fin
programme Complet
n = 3
pi = 3.14
initiale = 'G'
salut = "bonjour"
actif = vrai
m : tableau[1 à 2, 0 à n] de réels
v : tableau[4] de caractères
p : pointeur sur Point
q : pointeur sur Chat
x : réel
c : Chat
b : booléen
k, j : entier
début
c.nom <- "Tom" { commentaire en fin de ligne }
k <- infini
b <- 'a' = 'b' ou k <> 3 et non vrai
v[1] <- 'z'
pour k de n à 1 pas -1 faire
	pour j de 0 à n faire
		m[k, j] <- k * j + 0.5

		si m[k, j] > 2 alors
			b <- faux
		sinon
			c.age <- k ^ 2 ^ 1
répéter
	k <- k + 2 * -3
tantque k > -20 ou p = nil
p <- allouer(Point)
q <- adresse(c)
x <- -pi / 2 + k % 2
p->Point.x <- aire()
decrire(k)
libérer(p)
fin
