{ un tableau à quatre dimensions }
programme Hyper
t : tableau[1 à 2, 1 à 2, 1 à 3, 1 à 2] d'entiers
i, j, k, l, s : entier
début
pour i de 1 à 2 faire
	pour j de 1 à 2 faire
		pour k de 1 à 3 faire
			pour l de 1 à 2 faire
				t[i, j, k, l] <- 1000 * i + 100 * j + 10 * k + l
s <- t[2, 1, 3, 1] + t[1, 2, 1, 2]
ecrire(s)
fin
