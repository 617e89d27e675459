/*
 * Combines f_2 with the two-argument Function2 type, adding no members.
 */
package kotlin.reflect;

public interface i extends f_2, functions.Function2 {
}
