/*
 * Holds one fixed flag returned by a(); c() returns null, and toString gives "Empty{Active}" or
 * "Empty{New}".
 */
package k.a;

import app.common.util.helpers.CategoryAdder;

public final class b0 implements h0 {
    public final boolean e;

    @Override
    public String toString() {
        return CategoryAdder.begin("Empty{").append(this.e ? "Active" : "New").append('}').toString();
    }

    public b0(boolean active) {
        this.e = active;
    }

    @Override
    public boolean a() {
        return this.e;
    }

    @Override
    public u0 c() {
        return null;
    }
}
