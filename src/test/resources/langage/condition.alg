programme Condition
s : entier
debut
s <- 0
si s alors
	s <- 1
fin
