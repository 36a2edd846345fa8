/*
 * Stand-in for Cloud Firestore's FieldValue (see FirebaseFirestore): increment(long), applied to
 * the field's stored value when the write is committed; a missing or non-numeric field counts as 0.
 */
package com.google.firebase.firestore;

public class FieldValue {
    private final long operand;

    private FieldValue(long operand) {
        this.operand = operand;
    }

    public static FieldValue increment(long l) {
        return new FieldValue(l);
    }

    Object applyTo(Object previous) {
        if (previous instanceof Double) {
            return (Double) previous + operand;
        }
        return (previous instanceof Long ? (Long) previous : 0L) + operand;
    }
}
