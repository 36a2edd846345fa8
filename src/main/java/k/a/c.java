/*
 * Extends a0 with a method a that takes a Throwable.
 */
package k.a;

public interface c extends a0 {
    boolean a(Throwable cause);
}
