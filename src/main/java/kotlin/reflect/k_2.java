/*
 * Combines f_2 with the three-argument Function3 type, adding no members.
 */
package kotlin.reflect;

public interface k_2 extends f_2, functions.Function3 {
}
