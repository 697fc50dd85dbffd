programme Inconnue
s : entier
debut
s <- t + 1
fin
