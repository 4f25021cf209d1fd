package com.google.firebase.database;

/** Stand-in for the Firebase Realtime Database client's error; the REST stand-in retries instead of cancelling. */
public class DatabaseError {
}
