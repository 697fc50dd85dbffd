{ Le plus grand de deux nombres }
programme Maximum
a, b, m : entier
début
a <- 12
b <- 7
si a > b alors
	m <- a
sinon
	m <- b
ecrire(m)
fin
