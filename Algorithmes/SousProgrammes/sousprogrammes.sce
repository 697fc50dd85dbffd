# une procedure, une fonction et le programme qui les appelle
echanger.alg diviser.alg appels.alg
