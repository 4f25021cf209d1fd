package com.google.firebase.database;

import android.content.Context;

/**
 * Stand-in for the Firebase Realtime Database client (Firebase is not served here). It reads the same
 * database through its REST API, at the URL in the app's firebase_database_url string resource,
 * as the real SDK takes it from the resource that google-services generates.
 */
public class FirebaseDatabase {
    private final String url;

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    /**
     * A new instance per call; the SDK returns one shared instance.
     */
    public static FirebaseDatabase getInstance() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            int id = app.getResources().getIdentifier("firebase_database_url", "string", app.getPackageName());
            return new FirebaseDatabase(app.getString(id));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application to read firebase_database_url from", e);
        }
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(url);
    }
}
