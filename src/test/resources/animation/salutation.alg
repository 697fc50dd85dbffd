{ le programme qui appelle salut }
programme Salutation
m : chaîne
début
m <- salut(1)
ecrire(m)
fin
