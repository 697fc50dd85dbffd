{ La somme des entiers de 1 à 5, calculée par chacune des trois boucles }
programme Boucles
i, s : entier
début
s <- 0
pour i de 1 à 5 faire
	s <- s + i
ecrire(s)
s <- 0
i <- 0
tantque i < 5 faire
	i <- i + 1
	s <- s + i
ecrire(s)
s <- 0
répéter
	s <- s + i
	i <- i - 1
jusqu'à i = 0
ecrire(s)
fin
