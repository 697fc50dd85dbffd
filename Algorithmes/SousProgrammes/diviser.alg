fonction diviser(entrée a, b : entier ; sortie reste : entier) : entier
q : entier
début
q <- a / b
reste <- a - q * b
retourner q
fin
