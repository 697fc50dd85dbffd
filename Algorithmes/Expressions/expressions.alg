{ Déclarations de constantes et de variables, expressions }
programme Expressions
max = 10
taux = 0.5
a, b : entier
r : réel
c : caractère
mot : chaîne
ok : booléen
début
a <- 7
b <- (a + 3) * 2 - a mod 4
r <- b * taux
c <- 'x'
mot <- "bonjour"
ok <- non (a > b) et b <= max
ecrire(b)
fin
