
essai.alg
