/*
 * Fetches the list of live cricket matches as JSON from a Firebase Realtime Database URL with
 * Volley, and lets the user pick one from the navigation drawer or a dialog. The chosen match's
 * key is pushed into two pager fragments, a scoreboard and a full scorecard. The selection paths
 * share static state: the parsed match list, the index `this_match` into it, and the fragment
 * references that the pager adapter stores. `onCreate` shows a blocking progress dialog, builds
 * the views, then starts the fetch. The response handler rebuilds the list, chooses a match,
 * refreshes the fragments and title, sorts the list and finds the chosen match's index again. An
 * interstitial ad is shown when the user leaves the first page, and the `adLoad` flag makes the
 * next `onResume` skip a refetch.
 */
package com.dj.cricketpsl;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Parsed matches. A position in this list is also the drawer menu item id and the dialog
     * position, because both are built from it in its current order.
     */
    static ArrayList<LiveMatchDetails> liveMatchDetailsArrayList;
    static public Context context;
    public static scoreBoard scoreboard;
    public static FullScore fullscore;
    /**
     * Index of the shown match in `liveMatchDetailsArrayList`, or -1 while none is chosen. It is
     * also passed as the pre-checked dialog item, where -1 checks nothing.
     */
    static int this_match = -1;
    static ArrayList<LiveMatchDetails> drawelist = new ArrayList<LiveMatchDetails>();
    TextView matchTitle;
    NavigationView navigationView;
    ProgressDialog progressDialog;
    AppSectionsPagerAdapter mAppSectionsPagerAdapter;
    ViewPager mViewPager;
    RequestQueue requestQueue;
    InterstitialAd mInterstitialAd;
    /**
     * Set when an interstitial is shown from the pager. `onResume` reads it to skip one refetch
     * and then clears it.
     */
    static boolean adLoad;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Starts loading the first interstitial. `PageChangeListener` shows it only once it
        // reports loaded.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.Fullscreen));
        mInterstitialAd.setAdListener(new InterstitialAdListener());
        requestNewInterstitial();


        // The dialog cannot be dismissed by the user. It stays up until the match request succeeds
        // or fails, or until `onPause` cancels it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        // Must run before `listener()`, which sets a listener on `navigationView` and would fail
        // while that field is still null.
        allocation();
        context = this;
        listener();
    }

    private void allocation() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        drawer.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // The submenu is rebuilt from the current list on every open, and each item id
                // equals its list index. `onNavigationItemSelected` relies on that index.
                // `onDrawerClosed` clears the whole menu so the submenu is not added twice.
                int i = 0;
                Iterator<LiveMatchDetails> liveMatches = liveMatchDetailsArrayList.iterator();
                SubMenu matchList = navigationView.getMenu().addSubMenu("Match List");
                while (liveMatches.hasNext())
                    matchList.add(0, i++, 1, liveMatches.next().getTitle());
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

                navigationView.getMenu().clear();

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);

        matchTitle = (TextView) findViewById(R.id.match_title);

        // Stays empty until the first response, so opening the drawer before then shows an empty
        // "Match List".
        liveMatchDetailsArrayList = new ArrayList<LiveMatchDetails>();

        // The adapter creates the two page fragments and stores them in the static `scoreboard`
        // and `fullscore` fields that every selection path calls.
        mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mAppSectionsPagerAdapter);

        mViewPager.addOnPageChangeListener(new PageChangeListener());


        PagerTabStrip pagerTabStrip = (PagerTabStrip) findViewById(R.id.pager_tab_strip);
        pagerTabStrip.setBackgroundColor(Color.WHITE);
        pagerTabStrip.setTextColor(getResources().getColor(R.color.colorPrimary));

    }

    private void listener() {
        getMatches();


        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Handle navigation view item clicks here.
                int id = item.getItemId();

                item.setChecked(true);
                // The id is the list index assigned in `onDrawerOpened`. A non-numeric `type`
                // makes `parseInt` throw `NumberFormatException`.
                String key = liveMatchDetailsArrayList.get(id).key;
                int type = Integer.parseInt(liveMatchDetailsArrayList.get(id).type);
                scoreboard.refreshKey(key, type);
                fullscore.refreshKey(key);
                this_match = id;
                matchTitle.setText(liveMatchDetailsArrayList.get(this_match).getTitle());
                // A marquee only scrolls when the view is single-line and selected, so all three
                // settings go together.
                matchTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                matchTitle.setSelected(true);
                matchTitle.setSingleLine(true);

                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
                return true;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on resume only when the int "checkId" in the "check" preferences equals 3 and
        // no ad was just shown. The default of -1 means no refetch.
        SharedPreferences check = getSharedPreferences("check", MODE_PRIVATE);
        int checkId = check.getInt("checkId", -1);
        if( ! adLoad&& checkId==3)
        getMatches();
        // Cleared here so that only the first resume after an ad is skipped.
        adLoad = false;

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(requestQueue!= null){
            // Cancels every request tagged with the application context, which includes the
            // pending match fetch from `getMatches`.
            requestQueue.cancelAll(this.getApplicationContext());
        }
        if (progressDialog != null) {
            if(progressDialog.isShowing())
                progressDialog.cancel();
        }


    }

    /**
     * Builds the dialog from titles in list order, so the clicked position equals the list index
     * that `MatchChoiceListener` reads.
     */
    public void showMatches(View view) {
        ArrayList<String> matchesArray = new ArrayList<String>();
        for (LiveMatchDetails liveMatch : liveMatchDetailsArrayList) {
            matchesArray.add(liveMatch.getTitle());

        }


        // Passing a zero-length array makes `toArray` allocate a `String[]` of the right size.
        String[] matchArray = matchesArray.toArray(new String[0]);

        AlertDialog.Builder matches = new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogCustom);
        matches.setTitle("Choose match");

        matches.setSingleChoiceItems(matchArray, this_match, new MatchChoiceListener());

        matches.create().show();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue is still null here if `getMatches` never ran.
        if (requestQueue != null)
            requestQueue.stop();
    }

    public void getMatches() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        // With the Firebase Realtime Database REST API, appending ".json" to a path returns that
        // node as JSON. Here the node is an object whose keys are match keys.
        String matchesUrl = getString(R.string.firebase_database_url) + "/liveMatches.json";

        // With a null request body, this `JsonObjectRequest` sends a GET.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(matchesUrl, null, new MatchesResponseListener(), new MatchesErrorListener());
        // The tag must match the one `onPause` passes to `cancelAll`.
        jsonObjectRequest.setTag(this.getApplicationContext());
        requestQueue.add(jsonObjectRequest);

    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    public static class AppSectionsPagerAdapter extends FragmentStatePagerAdapter {

        public AppSectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // `FragmentStatePagerAdapter` may hand back a restored fragment without calling
            // `getItem`, for example after the activity is recreated. Reassigning the static
            // fields here keeps them pointing at the live fragments. Page 0 must be a `scoreBoard`
            // and any other page a `FullScore`, or the cast throws.
            Object object = super.instantiateItem(container,
                    position);
            if (position == 0)
                scoreboard = (scoreBoard) object;
            else {
                fullscore = (FullScore) object;
            }

            return object;
        }


        @Override
        public Fragment getItem(int i) {
            if (i == 0) {
                // Reached only when no saved fragment exists for that position.
                scoreboard = new scoreBoard();
                return scoreboard;
            } else {
                fullscore = new FullScore();
                return fullscore;
            }

        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "Live Match";
            } else {
                return "Full Scorecard";
            }
        }
    }

    class MatchesResponseListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject matches) {

            Iterator<String> keys = matches.keys();
            // Remembers the key of the shown match before the list is cleared, so the same match
            // stays selected after a refresh even if its index moves. An out-of-range index gives
            // null.
            String shownKey = this_match >= 0 && this_match < liveMatchDetailsArrayList.size() ? liveMatchDetailsArrayList.get(this_match).getKey() : null;
            this_match = -1;
            liveMatchDetailsArrayList.clear();
            while (keys.hasNext()) {

                JSONObject jsonObject;
                String key = keys.next();

                LiveMatchDetails liveMatchDetails;


                try {
                    // If any field read with `getString` is missing, a `JSONException` skips only
                    // this match; the catch below logs it and the loop continues.
                    jsonObject = matches.getJSONObject(key);

                    String ballsdone, ballsdone2, comment, date, flag1, flag2, inning, match_number, rate, rate2, rate_team, score, score2, series_name, status, t1, t2, team1, team2, title, type, venue, wicket, wicket2, target, total_balls, order;
                    ballsdone =  jsonObject.getString("ballsdone");
                    ballsdone2 = jsonObject.getString("ballsdone2");
                    comment = jsonObject.getString("comment");
                    date = jsonObject.getString("date");

                    // Optional fields default to "" when absent.
                    flag1 = "";
                    flag2 = "";
                    target = "";
                    total_balls = "";
                    try {
                        flag1 = jsonObject.getString("flag1");
                        flag2 = jsonObject.getString("flag2");

                        // Target and total balls are only read when both flags are present
                        try {

                            target = jsonObject.getString("target");
                            total_balls = jsonObject.getString("total_balls");
                        } catch (JSONException e) {

                        }
                    } catch (JSONException e) {

                    }

                    inning = jsonObject.getString("inning");
                    match_number = jsonObject.getString("match_number");
                    rate = jsonObject.getString("rate");
                    rate2 = jsonObject.getString("rate2");
                    rate_team = jsonObject.getString("rate_team");

                    score = jsonObject.getString("score");
                    score2 = jsonObject.getString("score2");
                    series_name = jsonObject.getString("series_name");
                    status = jsonObject.getString("status");
                    t1 = jsonObject.getString("t1");
                    t2 = jsonObject.getString("t2");
                    team1 = jsonObject.getString("team1");
                    team2 = jsonObject.getString("team2");
                    title = jsonObject.getString("title");
                    type = jsonObject.getString("type");
                    venue = jsonObject.getString("venue");
                    wicket = jsonObject.getString("wicket");
                    wicket2 = jsonObject.getString("wicket2");

                    order = jsonObject.getString("order");

                    String temp = "";
                    // In the second innings the score, wicket and balls pairs are swapped. For
                    // example, with score "150" and score2 "80", inning "2" turns them into score
                    // "80" and score2 "150".
                    if (inning.trim().equals("2")) {
                        temp = score;
                        score = score2;
                        score2 = temp;
                        temp = wicket;
                        wicket = wicket2;
                        wicket2 = temp;
                        temp = ballsdone;
                        ballsdone = ballsdone2;
                        ballsdone2 = temp;
                    }

                    liveMatchDetails = new LiveMatchDetails(key, ballsdone, ballsdone2, comment, date, flag1, flag2, inning, match_number, rate, rate2, rate_team, score, score2, series_name, status, t1, t2, team1, team2, title, type, venue, wicket, wicket2, target, total_balls, order);


                    // The remembered key always wins. If it matches the third entry and the first
                    // entry has order "0", `this_match` becomes 0 and then 2. An order-"0" entry
                    // after the key match changes nothing, because `this_match` is no longer -1.
                    // `size()` taken before `add` is the new entry's index.
                    if ((this_match == -1 && order.trim().equals("0")) || key.equals(shownKey))
                        this_match = liveMatchDetailsArrayList.size();

                    liveMatchDetailsArrayList.add(liveMatchDetails);
                    drawelist.add(liveMatchDetails);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Falls back to the first match. With an empty list it is still 0, but the early
            // return below stops any indexing.
            if (this_match == -1) {
                this_match = 0;
            }

            // Dismissed before the empty check so the dialog closes even when no match parsed.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (liveMatchDetailsArrayList.isEmpty()) {
                return;
            }

            // These calls use the unsorted index, before `Collections.sort` below. Both fragment
            // fields must already have been set by the adapter.
            scoreboard.refreshKey(liveMatchDetailsArrayList.get(this_match).getKey(), Integer.parseInt(liveMatchDetailsArrayList.get(this_match).type));
            fullscore.refreshKey(liveMatchDetailsArrayList.get(this_match).getKey());
            matchTitle.setText(liveMatchDetailsArrayList.get(this_match).getTitle());
            matchTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            matchTitle.setSelected(true);
            matchTitle.setSingleLine(true);
            mAppSectionsPagerAdapter.notifyDataSetChanged();
            // The shown entry is kept by reference and found again after sorting, so `this_match`,
            // drawer ids and dialog positions all refer to the sorted order. The sort uses
            // `LiveMatchDetails`'s natural ordering.
            LiveMatchDetails shown = liveMatchDetailsArrayList.get(this_match);
            Collections.sort(liveMatchDetailsArrayList);
            this_match = liveMatchDetailsArrayList.indexOf(shown);
        }
    }

    class MatchChoiceListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // `i` is the dialog position, which equals the list index because `showMatches` built
            // the items from the list in order.
            String key = liveMatchDetailsArrayList.get(i).key;

            int type = Integer.parseInt(liveMatchDetailsArrayList.get(i).type);
            scoreboard.refreshKey(key, type);
            fullscore.refreshKey(key);
            this_match = i;
            matchTitle.setText(liveMatchDetailsArrayList.get(this_match).getTitle());
            matchTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            matchTitle.setSelected(true);
            matchTitle.setSingleLine(true);

            dialogInterface.dismiss();

        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // The ad is shown only when a page other than the first is selected and an ad is
            // already loaded; otherwise nothing happens. Setting `adLoad` makes the `onResume`
            // that follows the closed ad skip its refetch.
            if (i != 0) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    requestNewInterstitial();
                    adLoad = true;
                }

            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    class InterstitialAdListener extends AdListener {

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            // Starts loading a new ad after each one closes, so one can be ready for the next page
            // change.
            requestNewInterstitial();
        }

        @Override
        public void onAdFailedToLoad(int i) {
            // Retries loading on each failure.
            requestNewInterstitial();
            super.onAdFailedToLoad(i);
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
        }
    }

    class MatchesErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Reached on network failures and on responses Volley cannot parse as JSON. The list
            // and `this_match` are left unchanged.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(MainActivity.this, "Internet Error", Toast.LENGTH_SHORT).show();
        }

    }

}
