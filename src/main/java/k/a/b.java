/*
 * Stores a non-null thread in a subclass of d0 and returns it from l().
 */
package k.a;

import o.q.c.g;

public final class b extends d0 {
    public final Thread j;

    public b(Thread thread) {
        super();
        if (thread == null) {
            g.a("thread");
            throw null;
        }

        this.j = thread;
    }

    @Override
    public Thread l() {
        return this.j;
    }
}
