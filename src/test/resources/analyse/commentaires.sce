# un scenario qui ne nomme aucun algorithme
