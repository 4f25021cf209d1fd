/*
 * Robolectric tests for the Full Scorecard tab. An innings is written into the database as psl01's
 * scorecard, the activity is started, and the first innings' rows are read back from the
 * ExpandableListView adapter as visible texts joined by "|". team builds an innings in the JSON
 * shape the app reads, writeScorecard stores it, rows and texts flatten the adapter's child views,
 * and waitForFirstBatsman polls until the loaded data appears. The tests cover row layout,
 * computed strike rate and economy, reload on tab switch and on pull-to-refresh, and the error
 * toast.
 */
package com.dj.cricketpsl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FullScoreTest {
    @Rule
    public LiveApp app = new LiveApp();

    /** A team of the scorecard: batsmen {name, run, balls, 4s, 6s}, bowlers {name, overs, maidens, run, wickets}, fow {name, score, over}. */
    private static JSONObject team(String name, String[][] batsmen, String[][] bowlers, String[][] fow) throws Exception {
        // players and bowlers start empty and are filled below. FOW is added only when fow is
        // non-null, so a null fow leaves no FOW key at all.
        JSONObject team = new JSONObject().put("teamName", name).put("players", new JSONObject()).put("bowlers", new JSONObject());
        for (String[] b : batsmen) {
            // Keys come from the name's hashCode, so a repeated name overwrites the earlier entry.
            // A newline in the name shows up in the expected rows as a separate text, such as the
            // dismissal.
            team.getJSONObject("players").put("p" + b[0].hashCode(), new JSONObject().put("player", new JSONObject()
                    .put("playerName", b[0]).put("run", b[1]).put("balls", b[2]).put("fours", b[3]).put("sixes", b[4])));
        }
        for (String[] b : bowlers) {
            team.getJSONObject("bowlers").put("b" + b[0].hashCode(), new JSONObject().put("bowler", new JSONObject()
                    .put("bowlerName", b[0]).put("overs", b[1]).put("maiden", b[2]).put("run", b[3]).put("wickets", b[4])));
        }
        if (fow != null) {
            team.put("FOW", new JSONObject());
            for (String[] f : fow) {
                team.getJSONObject("FOW").put("f" + f[0].hashCode(), new JSONObject().put("name", f[0]).put("score", f[1]).put("over", f[2]));
            }
        }
        return team;
    }

    private void writeScorecard(JSONObject team1) throws Exception {
        // The second innings is only a name, so these tests cover the first innings alone.
        app.node("scorecards").put("psl01", new JSONObject().put("team1", team1).put("team2", new JSONObject().put("teamName", "Second XI")));
        app.write();
    }

    private ExpandableListView list() {
        return app.activity.findViewById(R.id.scoreExpandableView);
    }

    /** The rows of an innings as FullScore's adapter makes them, the shown texts of each joined by "|". */
    private List<String> rows(int group) {
        ExpandableListAdapter adapter = list().getExpandableListAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getChildrenCount(group); i++) {
            // Passing null as convertView makes the adapter build a fresh view for each row. The
            // last-child flag is true only for the final index, as the list itself would pass it.
            rows.add(texts(adapter.getChildView(group, i, i == adapter.getChildrenCount(group) - 1, null, list())));
        }
        return rows;
    }

    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        // A visible but empty TextView still adds a bare "|", which is how "||" marks a blank
        // strike rate in the expected rows.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        }
        // Children are visited only while the parent is visible, so a GONE or INVISIBLE group
        // hides its whole subtree.
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** Runs the app until the first innings' first batsman row starts with the text. */
    private void waitForFirstBatsman(String row) throws Exception {
        // Row 2 is the first batsman, after the "Batting team" header and the column header row.
        // The loop polls up to 50 × 100 ms, about 5 seconds, while there are fewer than 3 rows or
        // older data is still shown.
        for (int i = 0; i < 50 && (rows(0).size() < 3 || !rows(0).get(2).startsWith(row)); i++) {
            LiveStart.idle(100);
        }
        assertTrue(rows(0).toString(), rows(0).get(2).startsWith(row));
    }

    @Test
    public void openedInningsShowsBattingBowlingAndFallOfWickets() throws Exception {
        writeScorecard(team("First XI", new String[][] {{"Ali Khan\nc Smith b Jones", "10", "8", "1", "0"}},
                new String[][] {{"Tom Jones", "2", "0", "12", "1"}}, new String[][] {{"Ali Khan", "15", "2.3"}}));
        app.start();
        waitForFirstBatsman("Ali Khan|");
        // Group 0 is the first innings, and its title is the team's teamName.
        assertEquals("First XI", list().getExpandableListAdapter().getGroup(0));
        list().expandGroup(0);
        // Worked values: SR = 10 runs / 8 balls × 100 = 125.00, and ER = 12 runs / 2 overs = 6.00.
        assertEquals("[Batting team|, Batsman Name|R|B|4s|6s|SR|, Ali Khan|c Smith b Jones|10|8|1|0|125.00|, "
                + "Bowling Team|, Bowler Name|O|M|R|W|ER|, Tom Jones|2|0|12|1|6.00|, "
                + "Fall of Wickets|, Batsman Name|Score|Over|, Ali Khan|15|2.3|]", rows(0).toString());
    }

    @Test
    public void comingToTheTabAndPullingDownReloadKeepingTheInningsOpen() throws Exception {
        app.start();
        waitForFirstBatsman("Babar Azam|");
        list().expandGroup(0);
        // Renames sample batsman p1, then switches to tab 1 to check that coming to the tab
        // reloads the scorecard.
        app.node("scorecards", "psl01", "team1", "players", "p1", "player").put("playerName", "Imad Wasim\nnot out");
        app.write();
        ((ViewPager) app.activity.findViewById(R.id.pager)).setCurrentItem(1);
        app.frames(20);
        waitForFirstBatsman("Imad Wasim|");

        app.node("scorecards", "psl01", "team1", "players", "p1", "player").put("playerName", "Usama Mir\nnot out");
        app.write();
        SwipeRefreshLayout refresh = app.activity.findViewById(R.id.full_refresh_layout);
        long time = SystemClock.uptimeMillis();
        // Simulates a pull: down near the top, moves in 30 px steps to y = 390, then up at 400.
        // The drag passes the refresh trigger distance, and the frames let the spinner animate.
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 400; y += 30) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time + 400, MotionEvent.ACTION_UP, 100, 400, 0));
        app.frames(20);
        waitForFirstBatsman("Usama Mir|");
        // After the reload, the spinner must be off and the first innings must still be expanded.
        assertFalse(refresh.isRefreshing());
        assertTrue(list().isGroupExpanded(0));
    }

    @Test
    public void failingLoadSaysErrorLoading() throws Exception {
        // Without a psl01 scorecard the load fails. The toast is polled for about 5 seconds
        // because it comes only after the request answers.
        app.node("scorecards").remove("psl01");
        app.write();
        app.start();
        for (int i = 0; i < 50 && !"Error Loading".equals(ShadowToast.getTextOfLatestToast()); i++) {
            LiveStart.idle(100);
        }
        assertEquals("Error Loading", ShadowToast.getTextOfLatestToast());
        assertFalse(((SwipeRefreshLayout) app.activity.findViewById(R.id.full_refresh_layout)).isRefreshing());
    }

    @Test
    public void scorecardRulesStrikeRateEconomyAndMissingFallOfWickets() throws Exception {
        writeScorecard(team("First XI", new String[][] {{"Ali Khan\nnot out", "0", "0", "0", "0"}},
                new String[][] {{"Tom Jones", "3.2", "0", "29", "2"}, {"Sam Lee", "-", "0", "5", "0"}}, null));
        app.start();
        waitForFirstBatsman("Ali Khan|");
        // 3.2 overs is 20 balls, so the economy is 29 × 6 / 20 = 8.70; reading 3.2 as a decimal
        // would give 9.06. Zero balls leaves the strike rate blank, "-" overs leaves the economy
        // blank, and with no FOW only the two headers remain.
        assertEquals("[Batting team|, Batsman Name|R|B|4s|6s|SR|, Ali Khan|not out|0|0|0|0||, "
                + "Bowling Team|, Bowler Name|O|M|R|W|ER|, Tom Jones|3.2|0|29|2|8.70|, Sam Lee|-|0|5|0||, "
                + "Fall of Wickets|, Batsman Name|Score|Over|]", rows(0).toString());
    }
}
