/*
 * Maps each change-type enum constant's ordinal to a fixed case number from 1 to 3.
 */
package app.quotes;

/** Switch indices for document change types. */
public final class ChangeTypeSwitchMap {
    /**
     * The array is sized to the enum's value count, so any constant not set below stays 0.
     */
    public static final int[] $SwitchMap$a$f$d$q$c$a_2 = new int[a.f.d.q.c.a_2.values().length];

    static {
        $SwitchMap$a$f$d$q$c$a_2[a.f.d.q.c.a_2.ADDED.ordinal()] = 1;
        $SwitchMap$a$f$d$q$c$a_2[a.f.d.q.c.a_2.MODIFIED.ordinal()] = 2;
        $SwitchMap$a$f$d$q$c$a_2[a.f.d.q.c.a_2.REMOVED.ordinal()] = 3;
    }
}
