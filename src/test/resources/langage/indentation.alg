programme Indentation
i, s : entier
debut
s <- 0
pour i de 1 à 3 faire
s <- s + i
fin
