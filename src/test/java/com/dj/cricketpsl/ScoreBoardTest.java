/*
 * Robolectric tests for the live scoreboard: draw rates for a Test match, spoken ball updates
 * under the language toggle and speech switch, and derived figures such as the striker mark,
 * session values and required rate. Each figure is checked before and after the database copy is
 * changed and rewritten. spoken reads back, through Robolectric's shadow, everything the
 * scoreboard's text-to-speech has said.
 */
package com.dj.cricketpsl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoreBoardTest {
    @Rule
    public LiveApp app = new LiveApp();

    private List<String> spoken() {
        return shadowOf(MainActivity.scoreboard.tts).getSpokenTextList();
    }

    private int visibility(int id) {
        return app.activity.findViewById(id).getVisibility();
    }

    @Test
    public void testMatchShowsSecondTeamAndDrawRatesLive() throws Exception {
        // Putting test01 at order 0 makes it the match shown at start.
        app.node("liveMatches", "psl01").put("order", "1");
        app.node("liveMatches", "test01").put("order", "0");
        app.write();
        app.start();
        assertEquals(View.VISIBLE, visibility(R.id.bhavDrawLayout));
        assertEquals("ENG 55 57 120 125", app.text(R.id.rateTeam2) + " " + app.text(R.id.bhavTeam2Left) + " "
                + app.text(R.id.bhavTeam2Right) + " " + app.text(R.id.bhavDrawLeft) + " " + app.text(R.id.bhavDrawRight));

        // A change to rateD must reach the draw row's left value while the board is showing.
        app.node("scoreboards", "test01").put("rateD", "135");
        app.write();
        app.waitFor(R.id.bhavDrawLeft, "135");
    }

    @Test
    public void newBallIsSpokenInTheChosenLanguageAndNotWithTheSwitchOff() throws Exception {
        app.start();
        JSONObject board = app.node("scoreboards", "psl01");
        board.put("currentball", "6").put("score", "148");
        app.write();
        app.waitFor(R.id.score, "148/4");
        // A six in the default language speaks this phrase. The list is checked with contains,
        // since other updates may also be spoken.
        assertTrue(spoken().toString(), spoken().contains("छक्का आया छक्का"));

        app.activity.findViewById(R.id.langToggle).performClick();
        // The toggle stores its new state as "lang" in the "speech" preferences. After it, a
        // single is spoken in English.
        assertEquals(false, app.activity.getSharedPreferences("speech", Context.MODE_PRIVATE).getBoolean("lang", true));
        board.put("currentball", "1").put("score", "149");
        app.write();
        app.waitFor(R.id.score, "149/4");
        assertEquals("Single Single Single", spoken().get(spoken().size() - 1));

        app.activity.findViewById(R.id.ballUpdateSpeechSwitch).performClick();
        // With the speech switch flipped, a four must add nothing to the spoken list.
        int before = spoken().size();
        board.put("currentball", "4").put("score", "153");
        app.write();
        app.waitFor(R.id.score, "153/4");
        assertEquals(before, spoken().size());
    }

    @Test
    public void scoreboardRulesStrikerSessionAndRequiredRate() throws Exception {
        app.start();
        // 98 balls is 16.2 overs, and 142 runs over 98/6 overs gives 8.69.
        assertEquals("16.2 8.69", app.text(R.id.overs) + " " + app.text(R.id.crr));
        assertEquals("Fakhar Zaman * 67 41", app.text(R.id.player1) + " " + app.text(R.id.player1_run) + " " + app.text(R.id.player1_balls));
        assertEquals(View.VISIBLE, visibility(R.id.overLayout));
        assertEquals("22 30", app.text(R.id.sessionPassLeft) + " " + app.text(R.id.sessionPassRight));
        // 30 needed off 22 balls gives 30 × 6 / 22 = 8.18.
        assertEquals("30/22 8.18", app.text(R.id.need) + " " + app.text(R.id.rr));

        JSONObject board = app.node("scoreboards", "psl01");
        // Making Sam Billings active moves him to player1 with the star. session2 "0" hides
        // overLayout, zero remaining balls leaves rr blank, and 100 balls shows as 16.4.
        board.put("active_player", "Sam Billings").put("session2", "0").put("remainingballs", "0").put("ballsdone", "100");
        app.write();
        app.waitFor(R.id.overs, "16.4");
        assertEquals("Sam Billings * 38 29", app.text(R.id.player1) + " " + app.text(R.id.player1_run) + " " + app.text(R.id.player1_balls));
        assertEquals("Fakhar Zaman 67 41", app.text(R.id.player2) + " " + app.text(R.id.player2_run) + " " + app.text(R.id.player2_balls));
        assertEquals(View.GONE, visibility(R.id.overLayout));
        assertEquals("30/0 ", app.text(R.id.need) + " " + app.text(R.id.rr));

        // Inning "1" shows "-" for need and makes the required-rate row INVISIBLE.
        board.put("inning", "1");
        app.write();
        app.waitFor(R.id.need, "-");
        assertEquals(View.INVISIBLE, visibility(R.id.rrLayout));
    }
}
