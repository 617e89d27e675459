/*
 * Combines m_2 with the one-argument Function1 type, adding no members.
 */
package kotlin.reflect;

public interface p_2 extends m_2, functions.Function1 {
}
