/*
 * Combines t_2 with Function0, exposing a delegate and an n getter.
 */
package kotlin.reflect;

public interface o_2 extends t_2, functions.Function0 {
   Object getDelegate();

   n getGetter();
}
