{ un tableau à trois dimensions, rempli puis lu }
programme Cube
t : tableau[1 à 2, 1 à 3, 1 à 2] d'entiers
i, j, k, s : entier
début
pour i de 1 à 2 faire
	pour j de 1 à 3 faire
		pour k de 1 à 2 faire
			t[i, j, k] <- 100 * i + 10 * j + k
s <- t[1, 1, 2] + t[2, 3, 1]
ecrire(s)
fin
