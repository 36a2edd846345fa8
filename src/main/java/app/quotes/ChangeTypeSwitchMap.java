/*
 * Maps each change-type enum constant's ordinal to a fixed case number from 1 to 3.
 */
package app.quotes;

/** Switch indices for document change types. */
public final class ChangeTypeSwitchMap {
    /**
     * The array is sized to the enum's value count, so any constant not set below stays 0.
     */
    public static final int[] $SwitchMap$com$google$firebase$firestore$DocumentChange$Type = new int[com.google.firebase.firestore.DocumentChange.Type.values().length];

    static {
        $SwitchMap$com$google$firebase$firestore$DocumentChange$Type[com.google.firebase.firestore.DocumentChange.Type.ADDED.ordinal()] = 1;
        $SwitchMap$com$google$firebase$firestore$DocumentChange$Type[com.google.firebase.firestore.DocumentChange.Type.MODIFIED.ordinal()] = 2;
        $SwitchMap$com$google$firebase$firestore$DocumentChange$Type[com.google.firebase.firestore.DocumentChange.Type.REMOVED.ordinal()] = 3;
    }
}
