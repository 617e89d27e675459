/*
 * Checks that a function object has the arity a caller expects and throws ClassCastException if
 * not. A g_2 instance reports its own arity through getArity. Other objects are tested against
 * Function0 through Function22 in ascending order, and anything matching none gets -1. A null
 * function skips all checks.
 */
package kotlin.jvm.internal;

import functions.Function0;
import functions.Function1;
import functions.Function2;
import functions.Function3;
import functions.Function4;
import functions.Function5;
import functions.Function6;
import functions.Function7;
import functions.Function8;
import functions.Function9;
import functions.Function10;
import functions.Function11;
import functions.Function12;
import functions.Function13;
import functions.Function14;
import functions.Function15;
import functions.Function16;
import functions.Function17;
import functions.Function18;
import functions.Function19;
import functions.Function20;
import functions.Function21;
import functions.Function22;
import helper.ToStringHelper;

public abstract class m_2 {
   /**
    * Example: an object implementing only Function2 checked with expectedArity 3 gets arity 2, so
    * it throws a ClassCastException naming its class and the Function target. Because the checks
    * run in ascending order, an object implementing several FunctionN types takes the lowest N,
    * and g_2 is checked before all of them.
    */
   public static void a(kotlin.a_2 function, int expectedArity) {
      if (function != null) {
         int arity;
         if (function instanceof g_2) {
            arity = ((g_2)function).getArity();
         } else if (function instanceof Function0) {
            arity = 0;
         } else if (function instanceof Function1) {
            arity = 1;
         } else if (function instanceof Function2) {
            arity = 2;
         } else if (function instanceof Function3) {
            arity = 3;
         } else {
            // each branch tests one FunctionN interface and yields its arity
            arity = function instanceof Function4 ? 4
                    : function instanceof Function5 ? 5
                    : function instanceof Function6 ? 6
                    : function instanceof Function7 ? 7
                    : function instanceof Function8 ? 8
                    : function instanceof Function9 ? 9
                    : function instanceof Function10 ? 10
                    : function instanceof Function11 ? 11
                    : function instanceof Function12 ? 12
                    : function instanceof Function13 ? 13
                    : function instanceof Function14 ? 14
                    : function instanceof Function15 ? 15
                    : function instanceof Function16 ? 16
                    : function instanceof Function17 ? 17
                    : function instanceof Function18 ? 18
                    : function instanceof Function19 ? 19
                    : function instanceof Function20 ? 20
                    : function instanceof Function21 ? 21
                    : function instanceof Function22 ? 22 : -1;
         }

         if (arity != expectedArity) {
            // The target type name is built by ToStringHelper.fromInt from the expected arity and
            // the kotlin.jvm.functions.Function prefix.
            String targetName = ToStringHelper.fromInt(expectedArity, "kotlin.jvm.functions.Function");
            String message = function.getClass().getName() + " cannot be cast to " + targetName;
            ClassCastException exception = new ClassCastException(message);
            i.f(exception, m_2.class.getName());
            throw exception;
         }
      }
   }
}
