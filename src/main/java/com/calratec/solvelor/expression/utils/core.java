/*
 * Delegates this class's clone, hashCode, toString and equals, and a static generatePQL that turns
 * an IExpression into a String, to Clojure functions in a namespace that is loaded once when the
 * class initialises. Each method reads its function from a Var and, if one is bound, calls it with
 * this object, plus the other object for equals. If no function is bound, the instance methods
 * fall back to Object's behaviour, while generatePQL throws.
 */
package com.calratec.solvelor.expression.utils;

import com.calratec.ebuilder.expression.IExpression;

public class core
  {
  /**
   * These Vars are interned before the load below runs, so the namespace's definitions bind these
   * same Var objects.
   */
  private static final clojure.lang.Var generatePQLVar = clojure.lang.Var.internPrivate("com.calratec.solvelor.expression.utils.core", "-generatePQL");
  private static final clojure.lang.Var equalsVar = clojure.lang.Var.internPrivate("com.calratec.solvelor.expression.utils.core", "-equals");
  private static final clojure.lang.Var toStringVar = clojure.lang.Var.internPrivate("com.calratec.solvelor.expression.utils.core", "-toString");
  private static final clojure.lang.Var hashCodeVar = clojure.lang.Var.internPrivate("com.calratec.solvelor.expression.utils.core", "-hashCode");
  private static final clojure.lang.Var cloneVar = clojure.lang.Var.internPrivate("com.calratec.solvelor.expression.utils.core", "-clone");

  // Loads the Clojure namespace that supplies the method implementations.
  static
    {
    clojure.lang.RT.var("clojure.core", "load").invoke("/com/calratec/solvelor/expression/utils/core");
    }


  public Object clone() throws CloneNotSupportedException
    {
    Object r;
    clojure.lang.Var v = cloneVar;
    // An unbound Var and a Var bound to nil both take the fallback branch.
    r = v.isBound() ? v.get() : null;
    if (r != null)
        {
          return ((clojure.lang.IFn) r).invoke(this);
        }
    else
        {
          return super.clone();
        }
    }


  public int hashCode()
    {
    Object r;
    clojure.lang.Var v = hashCodeVar;
    r = v.isBound() ? v.get() : null;
    if (r != null)
        {
          // The function must return a Number, and intValue truncates a wider value such as a long
          // to 32 bits.
          return ((Number)((clojure.lang.IFn) r).invoke(this)).intValue();
        }
    else
        {
          return super.hashCode();
        }
    }


  public String toString()
    {
    Object r;
    clojure.lang.Var v = toStringVar;
    r = v.isBound() ? v.get() : null;
    if (r != null)
        {
          return (String) ((clojure.lang.IFn) r).invoke(this);
        }
    else
        {
          return super.toString();
        }
    }


  public boolean equals(Object other)
    {
    Object r;
    clojure.lang.Var v = equalsVar;
    r = v.isBound() ? v.get() : null;
    if (r != null)
        {
          // A nil result passes the cast but then throws NullPointerException on unboxing.
          return ((Boolean)((clojure.lang.IFn) r).invoke(this, other)).booleanValue();
        }
    else
        {
          return super.equals(other);
        }
    }


  public static String generatePQL(IExpression ex)
    {
    Object r;
    clojure.lang.Var v = generatePQLVar;
    r = v.isBound() ? v.get() : null;
    if (r != null)
        {
          return (String) ((clojure.lang.IFn) r).invoke(ex);
        }
    else
        {
          // Unlike the instance methods, this static method has no Object behaviour to fall back
          // on.
          throw new UnsupportedOperationException("generatePQL (com.calratec.solvelor.expression.utils.core/-generatePQL not defined?)");
        }
    }
}
