/*
 * Robolectric tests for the match picker. Choosing a match from the title dialog or from the
 * navigation drawer must switch the live scoreboard to it, and reopening the drawer must not
 * duplicate its entries. Each test runs on the LiveApp rule's editable copy of the database, which
 * can be changed and rewritten before or after the activity starts. app.frames draws the screen
 * repeatedly so the drawer animations can advance.
 */
package com.dj.cricketpsl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChooseMatchTest {
    @Rule
    public LiveApp app = new LiveApp();

    /**
     * Waits for the score first because the chosen match's scoreboard arrives asynchronously.
     * "287/5" and the title are the Test match's values in the sample data.
     */
    private void assertSecondMatchShown() throws Exception {
        app.waitFor(R.id.score, "287/5");
        assertEquals("Pakistan vs England, 1st Test, Day 1", app.text(R.id.match_title));
    }

    private void openDrawer() throws Exception {
        Toolbar toolbar = app.activity.findViewById(R.id.toolbar);
        ArrayList<View> button = new ArrayList<View>();
        // The toolbar's navigation button is found by its content description and clicked. The 20
        // frames let the drawer slide open, which only progresses while the screen is drawn.
        toolbar.findViewsWithText(button, toolbar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        button.get(0).performClick();
        app.frames(20);
    }

    @Test
    public void pickingAMatchInTheDialogLoadsIt() throws Exception {
        JSONObject matches = app.node("liveMatches");
        // Replaces liveMatches with just these three entries, copied from the sample, so the
        // dialog's row count is known to be 3.
        app.db.put("liveMatches", new JSONObject().put("test01", matches.get("test01")).put("psl01", matches.get("psl01")).put("psl02", matches.get("psl02")));
        app.write();
        app.start();
        assertEquals("Lahore Qalandars vs Karachi Kings, 1st Match", app.text(R.id.match_title));
        app.activity.findViewById(R.id.match_title).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        assertEquals(3, choices.getCount());
        // The match shown at start is the one checked, at position 0 of the sorted list.
        assertEquals(0, choices.getCheckedItemPosition());
        // Clicking row 1 picks the second listed match. The dialog must dismiss itself on the
        // pick.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        assertFalse(dialog.isShowing());
        assertSecondMatchShown();

        // Renames the chosen match and reloads the list through getMatches. The title must change
        // while the score stays "287/5", so the pick survives a reload instead of falling back to
        // the first match.
        app.node("liveMatches", "test01").put("title", "Pakistan vs England, 1st Test, Day 2");
        app.write();
        app.activity.getMatches();
        app.waitFor(R.id.match_title, "Pakistan vs England, 1st Test, Day 2");
        app.waitFor(R.id.score, "287/5");
    }

    @Test
    public void pickingAMatchInTheDrawerLoadsItAndClosesTheDrawer() throws Exception {
        app.start();
        openDrawer();
        NavigationView navigation = app.activity.findViewById(R.id.nav_view);
        ArrayList<View> items = new ArrayList<View>();
        navigation.findViewsWithText(items, "Pakistan vs England, 1st Test, Day 1", View.FIND_VIEWS_WITH_TEXT);
        ((View) items.get(0).getParent()).performClick();
        app.frames(20);
        // Picking an item must also close the drawer. This is checked only after the frames have
        // let the closing animation run.
        assertFalse(((DrawerLayout) app.activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        assertSecondMatchShown();
    }

    @Test
    public void drawerListsEachMatchOnceAfterClosingAndOpeningAgain() throws Exception {
        app.start();
        openDrawer();
        ((DrawerLayout) app.activity.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        app.frames(20);
        openDrawer();
        Menu menu = ((NavigationView) app.activity.findViewById(R.id.nav_view)).getMenu();
        // A second opening must not append the matches again: there is still one group item, and
        // its submenu holds three matches.
        assertEquals(1, menu.size());
        assertEquals(3, menu.getItem(0).getSubMenu().size());
    }
}
