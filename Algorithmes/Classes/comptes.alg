{ Une classe et une classe dérivée qui hérite de ses attributs }
classe Compte
	public :
	numero : entier
	protégé :
	solde : réel
fin
classe Epargne hérite de Compte
	privé :
	taux : réel
fin
programme Banque
e : Epargne
début
e.numero <- 1
e.solde <- 200
e.taux <- 0.5
e.solde <- e.solde + e.solde * e.taux
ecrire(e.solde)
fin
