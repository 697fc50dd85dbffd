{ deux entiers, puis deux chaînes, lus dans un fichier }
programme Lecture
a, b, s : entier
m, n : chaîne
début
lire(a)
lire(b)
lire(m)
lire(n)
s <- a + b
ecrire(s)
ecrire(m)
ecrire(n)
fin
