package com.dj.cricketpsl;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import dbserver.DatabaseServer;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: the stand-in database server on a database file that the test changes (it starts as a copy
 * of the sample database), and MainActivity started on it as README's start does.
 */
class LiveApp extends TemporaryFolder {
    JSONObject db;
    private File file;
    private DatabaseServer server;
    private ActivityController<MainActivity> controller;
    MainActivity activity;

    @Override
    protected void before() throws Throwable {
        super.before();
        // Every test starts from the sample database. Tests change db and then call write().
        db = new JSONObject(new String(Files.readAllBytes(new File("stubs/sample-database.json").toPath()), "UTF-8"));
        file = newFile("database.json");
        write();
        server = new DatabaseServer(file, LiveStart.databasePort());
        // this_match is static, so without this reset a match picked in an earlier test would
        // carry over.
        MainActivity.this_match = -1;
    }

    @Override
    protected void after() {
        if (controller != null) {
            // Ends the activity before the server stops in the next step.
            controller.pause().stop().destroy();
        }
        server.stop();
        super.after();
    }

    /**
     * Returns the live node inside db; getJSONObject throws when a key is missing.
     */
    JSONObject node(String... path) throws Exception {
        JSONObject node = db;
        for (String key : path) {
            node = node.getJSONObject(key);
        }
        return node;
    }

    /**
     * The server reads the file, so changes to db are not seen until this runs.
     */
    void write() throws Exception {
        Files.write(file.toPath(), db.toString().getBytes("UTF-8"));
    }

    MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return activity = controller.get();
    }

    MainActivity start() throws Exception {
        launch();
        // Passing "" lets any loaded comment other than "Loading" count.
        LiveStart.waitForBoard(activity, "");
        return activity;
    }

    String text(int id) {
        return LiveStart.text(activity, id);
    }

    /** Runs the app for that many frames of 50 ms, drawing the screen each time as its window would (the drawer and the pull spinner move as they are drawn). */
    void frames(int count) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++) {
            // Sets the drawing time to the current uptime, so each frame sees time pass and
            // animations advance.
            ReflectionHelpers.setField(ReflectionHelpers.getField(screen, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            screen.draw(canvas);
            LiveStart.idle(50);
        }
    }

    /** Runs the app until the view shows the text, for a few seconds at most. */
    void waitFor(int id, String expected) throws Exception {
        // Waits up to 50 × 100 ms; the assert then reports the text that was actually shown.
        for (int i = 0; i < 50 && !text(id).equals(expected); i++) {
            LiveStart.idle(100);
        }
        assertEquals(expected, text(id));
    }
}
