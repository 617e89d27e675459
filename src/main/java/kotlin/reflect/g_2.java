/*
 * Combines f_2 with the one-argument Function1 type, adding no members.
 */
package kotlin.reflect;

public interface g_2 extends f_2, functions.Function1 {
}
