 programme blancs
n  =  3
x : entier
debut
x  <-  n + 4
fin
