{ Appels d'une procédure et d'une fonction, chargées par le scénario }
programme Appels
m, n, q, r : entier
début
m <- 17
n <- 5
echanger(m, n)
q <- diviser(n, m, r)
ecrire(q)
ecrire(r)
fin
