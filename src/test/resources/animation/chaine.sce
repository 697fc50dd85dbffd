# une fonction qui renvoie une chaîne et le programme qui l'appelle
salut.alg salutation.alg
