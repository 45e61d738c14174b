/*
 * Stand-in for Cloud Firestore's FieldValue (com.google.firebase.firestore), which is not served: values the
 * in-process store (see FirebaseFirestore) works out when it writes the field.
 */
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

public abstract class FieldValue {

    FieldValue() {
    }

    /** The value to store, given the field's value before the write (null if it had none). */
    abstract Object applyTo(Object old);

    /** Adds to a number; a field that is missing or not a number becomes the amount. */
    public static FieldValue increment(long l) {
        return new FieldValue() {
            @Override
            Object applyTo(Object old) {
                if (old instanceof Long) {
                    return (Long) old + l;
                }
                if (old instanceof Double) {
                    return (Double) old + l;
                }
                return l;
            }
        };
    }

    /** The time of the write. */
    public static FieldValue serverTimestamp() {
        return new FieldValue() {
            @Override
            Object applyTo(Object old) {
                return Timestamp.now();
            }
        };
    }
}
