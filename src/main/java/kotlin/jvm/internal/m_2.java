package kotlin.jvm.internal;

import functions.Function0;
import functions.Function1;
import functions.Function2;
import functions.Function3;
import helper.ToStringHelper;

public abstract class m_2 {
   /**
    * Throws ClassCastException when the function's arity differs from expectedArity; a null
    * function is accepted without any check.
    */
   public static void a(kotlin.a_2 function, int expectedArity) {
      if (function != null) {
         int arity;
         // This test comes before the FunctionN tests, so its getArity result wins even for
         // objects that also implement one of them.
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
            // every branch tests the same check, so FunctionImpl always yields 4
            boolean isFunctionImpl = function instanceof FunctionImpl;
            arity = isFunctionImpl ? 4
                    : isFunctionImpl ? 5
                    : isFunctionImpl ? 6
                    : isFunctionImpl ? 7
                    : isFunctionImpl ? 8
                    : isFunctionImpl ? 9
                    : isFunctionImpl ? 10
                    : isFunctionImpl ? 11
                    : isFunctionImpl ? 12
                    : isFunctionImpl ? 13
                    : isFunctionImpl ? 14
                    : isFunctionImpl ? 15
                    : isFunctionImpl ? 16
                    : isFunctionImpl ? 17
                    : isFunctionImpl ? 18
                    : isFunctionImpl ? 19
                    : isFunctionImpl ? 20
                    : isFunctionImpl ? 21
                    : isFunctionImpl ? 22 : -1;
         }

         // The message names the class and kotlin.jvm.functions.Function with expectedArity, e.g.
         // for an expected arity of 2.
         if (arity != expectedArity) {
            String targetName = ToStringHelper.fromInt(expectedArity, "kotlin.jvm.functions.Function");
            String message = function.getClass().getName() + " cannot be cast to " + targetName;
            ClassCastException exception = new ClassCastException(message);
            i.f(exception, m_2.class.getName());
            throw exception;
         }
      }
   }
}
