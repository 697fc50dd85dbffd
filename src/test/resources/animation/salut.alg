{ une fonction qui renvoie une chaîne }
fonction salut(entrée n : entier) : chaîne
s : chaîne
début
s <- "bonjour"
retourner s
fin
