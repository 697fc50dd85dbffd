programme deux
x : entier
debut
x <- x 4
fin
