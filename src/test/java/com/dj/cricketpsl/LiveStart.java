package com.dj.cricketpsl;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import dbserver.DatabaseServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * README's start, the host's part only: serves stubs/sample-database.json with the stand-in database server,
 * starts MainActivity under Robolectric, waits for the match list and the live scoreboard, prints both tabs
 * and writes target/live-match.png and target/full-scorecard.png.
 * -Dmatch=N first picks match N (0 = the first) in the "Choose match" dialog; -Dwatch=S keeps printing the
 * live scoreboard whenever it changes, for S seconds (edit the sample file meanwhile).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class LiveStart {

    @Test
    public void start() throws Exception {
        // this_match is static; reset it as LiveApp does before each test.
        MainActivity.this_match = -1;
        DatabaseServer server = new DatabaseServer(new File("stubs/sample-database.json"), databasePort());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitForBoard(activity, "");
            // The default -1 means no match is picked.
            int match = Integer.getInteger("match", -1);
            if (match >= 0) {
                // Keeps the current comment, so the wait below only ends once the picked match's
                // board shows a different comment.
                String before = text(activity, R.id.comment);
                activity.findViewById(R.id.match_title).performClick();
                ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
                // getChildAt gives null when N is beyond the rows the dialog shows.
                choices.performItemClick(choices.getChildAt(match), match, match);
                waitForBoard(activity, before);
            }
            System.out.println("== Live Match ==");
            System.out.print(dump(activity.findViewById(R.id.match_title)) + dump(MainActivity.scoreboard.getView()));
            screenshot(activity, "target/live-match.png");
            String shown = dump(MainActivity.scoreboard.getView());
            // With the default watch of 0 the loop never runs.
            for (long end = System.currentTimeMillis() + 1000L * Integer.getInteger("watch", 0); System.currentTimeMillis() < end; idle(200)) {
                if (!dump(MainActivity.scoreboard.getView()).equals(shown)) {
                    shown = dump(MainActivity.scoreboard.getView());
                    System.out.print("== Live Match changed ==\n" + shown);
                }
            }
            ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
            ExpandableListView scorecard = activity.findViewById(R.id.scoreExpandableView);
            // Waits up to 10 s for the first innings to exist before expanding it.
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                    && scorecard.getExpandableListAdapter().getGroup(0) == null; ) {
                idle(100);
            }
            scorecard.expandGroup(0);
            idle(500);
            System.out.println("== Full Scorecard ==");
            System.out.print(dump(MainActivity.fullscore.getView()));
            screenshot(activity, "target/full-scorecard.png");
        } finally {
            server.stop();
        }
    }

    /** The port of the stand-in server, from the database URL that the app reads. */
    static int databasePort() {
        // Uri.getPort gives -1 when the URL names no port.
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.firebase_database_url)).getPort();
    }

    /** Runs the main looper until the live scoreboard shows a comment other than the one before and "Loading". */
    static void waitForBoard(MainActivity activity, String before) throws InterruptedException {
        // Fails after 20 s. On success it runs 300 ms more, so the rest of the board fills in.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; idle(100)) {
            // The comment view is null until the scoreboard fragment's view exists.
            String comment = activity.findViewById(R.id.comment) == null ? "" : text(activity, R.id.comment);
            if (!comment.isEmpty() && !comment.contains("Loading") && !comment.equals(before)) {
                idle(300);
                return;
            }
        }
        throw new AssertionError("the live scoreboard did not load");
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the app's threads answer, then runs the main looper for that long. */
    static void idle(long millis) throws InterruptedException {
        // Sleeps first, so replies from the app's background threads can arrive. Then the main
        // looper runs what they posted and advances its clock by the same time.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The texts on screen, a line for each row of views, each text after its view's id. */
    static String dump(View view) {
        // A width of 0 means the view was never laid out, so it is left out like a hidden view.
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0) {
            return "";
        }
        if (view instanceof TextView) {
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            return id + ((TextView) view).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(dump(((ViewGroup) view).getChildAt(i)));
        }
        boolean row = view instanceof LinearLayout && ((LinearLayout) view).getOrientation() == LinearLayout.HORIZONTAL;
        // A horizontal LinearLayout becomes one line, with its texts joined by " | ".
        return row && out.length() > 0 ? out.toString().trim().replace("\n", " | ") + "\n" : out.toString();
    }

    private static void screenshot(MainActivity activity, String path) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor must already be laid out; a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target folder does not exist.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + path);
    }
}
