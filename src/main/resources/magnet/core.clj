(ns magnet.core)

(defn -main
  "Prints each command-line argument on its own line, in order."
  [& args]
  (doseq [arg args]
    (println arg)))
