/*
 * Combines m_2 with the two-argument Function2 type, adding no members.
 */
package kotlin.reflect;

public interface r_2 extends m_2, functions.Function2 {
}
