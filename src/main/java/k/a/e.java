/*
 * Marker interface extending l0 with no members of its own.
 */
package k.a;

public interface e extends l0 {
}
