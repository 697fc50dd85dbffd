{ Une structure allouée, atteinte par un pointeur puis libérée }
structure Cellule
	valeur : entier
	suivant : pointeur sur Cellule
fin
programme Pointeurs
p : pointeur sur Cellule
c : Cellule
v : entier
début
p <- allouer(Cellule)
p->Cellule.valeur <- 42
p->Cellule.suivant <- nil
p->Cellule.suivant <- adresse(c)
v <- p->Cellule.valeur + 1
libérer(p)
ecrire(v)
fin
