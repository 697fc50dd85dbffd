{ Un nombre lu, son double écrit }
programme Double
x, y : entier
début
lire(x)
y <- 2 * x
ecrire(y)
fin
