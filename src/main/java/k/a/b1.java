/*
 * Holds one static a1 value, initialised from t.a.
 */
package k.a;

public final class b1 {
    public static a1 a = t.a;
}
