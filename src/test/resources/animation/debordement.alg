{ un indice hors des bornes }
programme Debordement
t : tableau[1 à 3] d'entiers
i : entier
début
pour i de 1 à 4 faire
	t[i] <- i
fin
