/*
 * Holds two labelled o_2 constants, "REMOVED_TASK" and "CLOSED_EMPTY"; a() wraps the calling
 * thread in b.
 */
package k.a;

import o.q.c.g;

public final class e0 {
    public static final k.a.a.o_2 a = new k.a.a.o_2("REMOVED_TASK");
    public static final k.a.a.o_2 b = new k.a.a.o_2("CLOSED_EMPTY");

    public static final c0 a() {
        Thread thread = Thread.currentThread();
        g.a(thread, "Thread.currentThread()");
        return new b(thread);
    }
}
