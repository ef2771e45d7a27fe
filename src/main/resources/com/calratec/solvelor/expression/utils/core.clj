(ns com.calratec.solvelor.expression.utils.core
  "Turns an expression tree into the predicate string that scans take: comparisons, &&, ||, !,
  =~ regular expression matches and predicate functions such as keywords('tag')."
  (:require [clojure.string :as str])
  (:import (com.calratec.ebuilder.expression IExpression)))

(def ^:private comparisons #{"==" "!=" "<" "<=" ">" ">=" "=~"})

(def ^:private logical #{"&&" "||"})

(defn- literal
  "Strings and characters are single-quoted, with backslashes and quotes escaped as
  DataContext.escapeBackslashCharacter and escapeSingleQuotes do."
  [v]
  (if (or (string? v) (char? v))
    (str "'" (-> (str v) (str/replace "\\" "\\\\") (str/replace "'" "\\'")) "'")
    (str v)))

(defn- pql [^IExpression ex]
  (let [op (.getOperator ex)
        args (map pql (.getOperands ex))]
    (cond
      (nil? op) (literal (.getValue ex))
      (= op "attribute") (str (.getValue ex))
      (= op "this") "this"
      (= op "!") (str "!(" (first args) ")")
      (comparisons op) (str/join (str " " op " ") args)
      (logical op) (str "(" (str/join (str " " op " ") args) ")")
      :else (str op "(" (str/join "," args) ")"))))

(defn -generatePQL
  "The predicate for the expression; a missing expression qualifies everything."
  [ex]
  (if (nil? ex) "true" (pql ex)))
