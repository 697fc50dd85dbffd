procédure echanger(entrée/sortie x, y : entier)
t : entier
début
t <- x
x <- y
y <- t
fin
