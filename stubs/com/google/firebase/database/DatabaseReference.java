package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * Stand-in for the Firebase Realtime Database client's reference. A value listener gets the current
 * value on the main thread, then the place is read again about once a second through the REST API
 * (GET url.json) and the listener gets each value that differs from the last, until it is removed.
 */
public class DatabaseReference {
    private final String url;
    private final List<ValueEventListener> listeners = new CopyOnWriteArrayList<ValueEventListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    DatabaseReference(String url) {
        this.url = url;
    }

    /**
     * Path characters go unchecked; the SDK rejects invalid ones with DatabaseException.
     */
    public DatabaseReference child(String path) {
        return new DatabaseReference(url + "/" + path);
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        listeners.add(listener);
        Thread poller = new Thread(new Runnable() {
            @Override
            public void run() {
                String last = null;
                while (listeners.contains(listener)) {
                    final String json = read();
                    if (json != null && !json.equals(last)) {
                        last = json;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                deliver(listener, json);
                            }
                        });
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "database " + url);
        poller.setDaemon(true);
        poller.start();
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        // The poller ends within about a second, after at most one more read.
        listeners.remove(listener);
    }

    private void deliver(ValueEventListener listener, String json) {
        if (!listeners.contains(listener)) {
            return;
        }
        try {
            listener.onDataChange(new DataSnapshot(new JSONTokener(json).nextValue()));
        } catch (JSONException e) {
            // not JSON: nothing to deliver, the next read tries again
        }
    }

    /** The JSON at this place, or null when the database could not be read (it is tried again). */
    private String read() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url + ".json").openConnection();
            try {
                // A refused read is retried forever; the SDK calls onCancelled instead.
                if (connection.getResponseCode() != 200) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
