programme Trop
s : entier
debut
s <- 0
	s <- 1
fin
