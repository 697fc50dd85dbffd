programme trois
x : entier
debut
x <- y + 1
fin
