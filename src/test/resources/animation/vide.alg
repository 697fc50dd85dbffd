{ un programme sans variable }
programme Vide
début
ecrire(3)
fin
