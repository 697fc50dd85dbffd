{ Un tableau rempli par une boucle }
programme Carres
t : tableau[1 à 5] d'entiers
i, s : entier
début
pour i de 1 à 5 faire
	t[i] <- i * i
s <- t[2] + t[5]
ecrire(s)
fin
