/*
 * Combines m_2 with the no-argument Function0 type, adding no members.
 */
package kotlin.reflect;

public interface n extends m_2, functions.Function0 {
}
