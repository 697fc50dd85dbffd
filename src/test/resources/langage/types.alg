programme Types
b : booléen
debut
b <- 3
fin
