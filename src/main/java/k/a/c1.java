/*
 * A k_2 subclass with the single instance e, printed as "Unconfined". a(context) returns false for
 * any non-null context. a(context, block) rejects a null context or block through g.a before
 * throwing.
 */
package k.a;

import o.q.c.g;

public final class c1 extends k_2 {
    public static final c1 e = new c1();

    // Never dispatches: a non-null block is rejected
    @Override
    public void a(o.o.e context, Runnable block) {
        if (context == null) {
            g.a("context");
            throw null;
        }

        if (block != null) {
            throw new UnsupportedOperationException();
        }

        g.a("block");
        throw null;
    }

    @Override
    public boolean a(o.o.e context) {
        if (context == null) {
            g.a("context");
            throw null;
        }

        return false;
    }

    @Override
    public String toString() {
        return "Unconfined";
    }
}
