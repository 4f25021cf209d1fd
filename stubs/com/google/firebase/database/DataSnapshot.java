package com.google.firebase.database;

import org.json.JSONObject;

/** Stand-in for the Firebase Realtime Database client's snapshot: one JSON value read through the REST API. */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /**
     * A slash path such as a/b finds nothing here; the SDK walks it.
     */
    public DataSnapshot child(String path) {
        return new DataSnapshot(value instanceof JSONObject ? ((JSONObject) value).opt(path) : null);
    }

    /** The value at this place: a String, number or Boolean for a leaf, null where nothing is there. */
    public Object getValue() {
        return value == JSONObject.NULL ? null : value;
    }
}
