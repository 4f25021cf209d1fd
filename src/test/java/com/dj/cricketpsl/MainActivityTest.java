/*
 * Robolectric tests for MainActivity's match list and live board. They check which match is shown
 * first and how MatchesResponseListener turns liveMatches into the sorted static
 * liveMatchDetailsArrayList. They also check what happens when the load fails or every match is
 * unusable, and that the manifest routes the two Firebase intents to the app's own services. Tests
 * edit and rewrite the LiveApp copy of the database, and the running activity picks up the
 * changes.
 */
package com.dj.cricketpsl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public LiveApp app = new LiveApp();

    @Test
    public void startShowsTheOrderZeroMatchLiveAndAChangeToItsScoreboard() throws Exception {
        // Orders are set before start so that psl02, now order 0, is the match shown.
        app.node("liveMatches", "psl01").put("order", "2");
        app.node("liveMatches", "psl02").put("order", "0");
        app.write();
        MainActivity activity = app.start();

        PagerAdapter tabs = ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
        assertEquals("Live Match|Full Scorecard", tabs.getPageTitle(0) + "|" + tabs.getPageTitle(1));
        assertEquals("Islamabad United vs Peshawar Zalmi, 2nd Match", app.text(R.id.match_title));
        assertEquals("58/1", app.text(R.id.score));

        // 40 balls shows as 6.4 overs. The new score of 64 keeps the sample's one wicket, giving
        // "64/1".
        app.node("scoreboards", "psl02").put("score", "64").put("ballsdone", "40").put("currentball", "6");
        app.write();
        app.waitFor(R.id.score, "64/1");
        assertEquals("6.4", app.text(R.id.overs));
    }

    @Test
    public void matchListSwapsSecondInningsKeepsMatchesWithoutFlagsSkipsIncompleteOnesAndSortsByOrder() throws Exception {
        app.start();
        // A copy made through toString, so these edits do not reach the database the running app
        // reads.
        JSONObject matches = new JSONObject(app.node("liveMatches").toString());
        matches.getJSONObject("psl01").put("order", "2");
        matches.getJSONObject("test01").put("order", "0").put("target", "300").put("total_balls", "540");
        matches.getJSONObject("psl02").put("order", "1");
        // incomplete is psl02 with order 3 and no venue. Its absence from the expected keys shows
        // such an entry is skipped.
        matches.put("incomplete", new JSONObject(matches.getJSONObject("psl02").toString()).put("order", "3"));
        matches.getJSONObject("incomplete").remove("venue");

        // Feeds the JSON straight to the listener, so no network answer is awaited.
        app.activity.new MatchesResponseListener().onResponse(matches);

        List<String> keys = new ArrayList<String>();
        for (LiveMatchDetails match : MainActivity.liveMatchDetailsArrayList) {
            keys.add(match.getKey());
        }
        // Sorted by order 0, 1, 2, with the incomplete entry left out.
        assertEquals("[test01, psl02, psl01]", keys.toString());
        LiveMatchDetails secondInnings = MainActivity.liveMatchDetailsArrayList.get(2);
        // psl01's two sets of score, wicket and ballsdone are expected swapped, giving these
        // values.
        assertEquals("142/4/98 171/6/120", secondInnings.score + "/" + secondInnings.wicket + "/" + secondInnings.ballsdone
                + " " + secondInnings.score2 + "/" + secondInnings.wicket2 + "/" + secondInnings.ballsdone2);
        LiveMatchDetails withoutFlags = MainActivity.liveMatchDetailsArrayList.get(0);
        // test01 is kept even though it has no flags. Its target and total_balls still come out
        // empty despite being set above.
        assertEquals("||", withoutFlags.flag1 + "|" + withoutFlags.target + "|" + withoutFlags.total_balls);
    }

    @Test
    public void failedLoadClosesTheLoadingDialogAndAListOfUnreadableMatchesShowsNone() throws Exception {
        // Removing liveMatches makes the load fail. launch is used rather than start because the
        // board will never load.
        JSONObject matches = (JSONObject) app.db.remove("liveMatches");
        app.write();
        MainActivity activity = app.launch();
        // Polls for about 5 seconds for the loading dialog to close.
        for (int i = 0; i < 50 && activity.progressDialog.isShowing(); i++) {
            LiveStart.idle(100);
        }
        assertFalse(activity.progressDialog.isShowing());
        assertEquals("Internet Error", ShadowToast.getTextOfLatestToast());

        // With venue removed from all three matches, each one is skipped, so the list ends up
        // empty and the title blank.
        for (String key : new String[] {"psl01", "psl02", "test01"}) {
            matches.getJSONObject(key).remove("venue");
        }
        app.db.put("liveMatches", matches);
        app.write();
        activity.getMatches();
        LiveStart.idle(1000);
        assertEquals(0, MainActivity.liveMatchDetailsArrayList.size());
        assertEquals("", app.text(R.id.match_title));
    }

    @Test
    public void manifestRoutesTheFirebaseEventsToTheAppsServices() {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        // Resolves each action within this package and checks that the first service found is the
        // app's class.
        assertEquals(MyFirebaseMessaginService.class.getName(), packages.queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage("com.dj.cricketpsl"), 0).get(0).serviceInfo.name);
        assertEquals(MyFirebaseInstanceIdService.class.getName(), packages.queryIntentServices(
                new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage("com.dj.cricketpsl"), 0).get(0).serviceInfo.name);
    }
}
