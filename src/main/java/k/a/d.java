/*
 * Joins a parent q0, stored by the superclass in h, to a child e. a(Throwable) returns true only
 * when both the parent's b(cause) and f() return true. b hands the parent job to the child's b;
 * a(Object) calls it and returns o.l_2.a. toString prints "ChildHandle[child]".
 */
package k.a;

import app.common.util.helpers.CategoryAdder;

import o.q.c.g;

public final class d extends n0<q0> implements c {
    public final e i;

    public d(q0 parent, e childJob) {
        super(parent);
        if (parent == null) {
            g.a("parent");
            throw null;
        }

        if (childJob == null) {
            g.a("childJob");
            throw null;
        }

        this.i = childJob;
    }

    @Override
    public boolean a(Throwable cause) {
        if (cause == null) {
            g.a("cause");
            throw null;
        }

        q0 parent = this.h;
        return parent.b((Object) cause) && parent.f();
    }

    public void b(Throwable cause) {
        e childJob = this.i;
        w0 parentJob = this.h;
        q0 child = (q0) childJob;
        if (parentJob == null) {
            g.a("parentJob");
            throw null;
        }

        child.b(parentJob);
    }

    @Override
    public Object a(Object cause) {
        b((Throwable) cause);
        return o.l_2.a;
    }

    @Override
    public String toString() {
        return CategoryAdder.begin("ChildHandle[").append(this.i).append(']').toString();
    }
}
