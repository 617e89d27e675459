/*
 * Combines t_2 with Function1; the delegate lookup takes one receiver object.
 */
package kotlin.reflect;

public interface q_2 extends t_2, functions.Function1 {
   Object getDelegate(Object receiver);

   p_2 getGetter();
}
