/*
 * Combines t_2 with Function2; the delegate lookup takes two receiver objects.
 */
package kotlin.reflect;

public interface s_2 extends t_2, functions.Function2 {
   Object getDelegate(Object receiver1, Object receiver2);

   r_2 getGetter();
}
