manque.alg blancs.alg
