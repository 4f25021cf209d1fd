/*
 * Shows a two-innings cricket scorecard as an expandable list, with one group per team and that
 * team's batting, bowling and fall-of-wickets rows as its children. fetchData requests the
 * scorecard JSON for the current key from the database URL resource through a Volley queue. The
 * response goes to jsonParser, which rebuilds six row lists, each led by a column-heading row, and
 * makeListView copies them into the two Innings objects. The adapter holds those same two Innings
 * instances, so filling their fields in place and calling notifyDataSetChanged is how new data
 * reaches the screen. No request is sent until refreshKey supplies a non-empty key; after that,
 * pull-to-refresh, becoming visible and refreshKey each fetch again.
 */
package com.dj.cricketpsl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns the request queue, the parsed scorecard lists and the list view; the nested
 * adapter reads the fragment's drawables and resources directly.
 */
@SuppressLint("WrongConstant")
public class FullScore extends Fragment {

    /**
     * Created in onActivityCreated and replaced by refreshKey; makeListView reads expansion state
     * only while it is non-null.
     */
    ExpandableScorecardAdapter listAdapter;
    ExpandableListView expListView;

    /**
     * Placeholder innings with all-null fields; the adapter reports no children for a group until
     * makeListView fills in its batsmen, and refreshKey swaps in fresh empties.
     */
    Innings innings1 = new Innings(null, null, null, null);
    Innings innings2 = new Innings(null, null, null, null);

    /**
     * Read from team1.teamName and team2.teamName and shown as the group titles.
     */
    private String teamname1;
    private String teamname2;
    RequestQueue queue;
    /**
     * Scorecard key appended to the request path; while it is the empty string, fetchData returns
     * without sending anything.
     */
    String key;
    SwipeRefreshLayout swipeRefreshLayout;


    /**
     * Each of these lists starts with a column-heading row, so a team with no entries still has
     * size 1.
     */
    private ArrayList<Batsman> team1batsmen;
    private ArrayList<Bowler> team1bowlers;
    private ArrayList<FOW> team1FOW;


    /**
     * Same layout as the team1 lists, filled from the team2 object.
     */
    private ArrayList<Batsman> team2batsmen;
    private ArrayList<Bowler> team2bowlers;
    private ArrayList<FOW> team2FOW;

    boolean adLoad = false;

    /**
     * Group header backgrounds, loaded once in onActivityCreated and used by getGroupView for
     * group 0 and group 1.
     */
    Drawable teamBackground1;
    Drawable teamBackground2;



    /**
     * Only inflates the layout; views are looked up in onActivityCreated, which needs getView() to
     * be non-null by then.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fullscore, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The queue is created here and stopped in onDestroy; fetchData both cancels and adds
        // requests on it.
        queue = Volley.newRequestQueue(getActivity());
        // Starts empty, so the fetchData call below sends nothing; a real key arrives through
        // refreshKey.
        key = "";
        expListView = (ExpandableListView) getView().findViewById(R.id.scoreExpandableView);
        expListView.setChildDivider(null);
        expListView.setDivider(null);

        // The adapter gets the two Innings references themselves, which is what lets makeListView
        // update it by writing their fields.
        listAdapter = new ExpandableScorecardAdapter(getActivity(), innings1, innings2);
        expListView.setAdapter(listAdapter);

        teamBackground1 = getResources().getDrawable(R.drawable.inningsback);
        teamBackground2 = getResources().getDrawable(R.drawable.inningsback2);
        // Removes the default expand indicator; getGroupView draws its own arrow instead.
        expListView.setGroupIndicator(null);
        expListView.setChildDivider(null);


        swipeRefreshLayout = getView().findViewById(R.id.full_refresh_layout);
        // The spinner shows at once and is turned off by the response or error listener in
        // fetchData.
        swipeRefreshLayout.setRefreshing(true);

        // Pull-to-refresh sends the request again for the current key.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchData();
            }
        });

        // With the key still empty here, this call returns without a request.
        fetchData();

        // Builds an ad request with default options and loads it into the layout's ad view.
        AdView mAdView = getView().findViewById(R.id.adViewFullScore);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Switches the fragment to another scorecard. Without an attached activity only the key is
     * stored, and the next fetchData uses it.
     */
    public void refreshKey(String key) {
        this.key = key;
        if (getActivity() != null) {
            // Fresh empty innings and a new adapter bound to them clear the previous scorecard
            // rows at once, before the new response arrives.
            innings1 = new Innings(null, null, null, null);
            innings2 = new Innings(null, null, null, null);
            listAdapter = new ExpandableScorecardAdapter(getActivity(), innings1, innings2);
            expListView.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(true);
            fetchData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Halts the queue's dispatchers when the fragment is destroyed.
        queue.stop();
    }

    /**
     * Each time the hint turns true, the scorecard is fetched again and the spinner is shown.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            Log.e("TAG", "setUserVisibleHint: ");
            fetchData();
            swipeRefreshLayout.setRefreshing(true);
        }
    }


    /**
     * Rebuilds all six row lists from a response. object.team1 and object.team2 each hold
     * teamName, a bowlers object whose entries wrap a bowler object, a players object whose
     * entries wrap a player object, and a FOW object of flat name, over and score entries. Rows
     * follow the order that keys() yields, and every value is read as a string.
     */
    public void jsonParser(JSONObject object) {
        try {
            JSONObject team1 = object.getJSONObject("team1");
            teamname1 = team1.getString("teamName");
            // New lists are made before anything is parsed, so rows from an earlier response never
            // pile up.
            team1batsmen = new ArrayList<Batsman>();
            team2batsmen = new ArrayList<Batsman>();
            team1bowlers = new ArrayList<Bowler>();
            team2bowlers = new ArrayList<Bowler>();
            team1FOW = new ArrayList<FOW>();
            team2FOW = new ArrayList<FOW>();

            // Heading rows come first. The adapter spots them by the run value "R" for batsmen and
            // bowlers and by the over value "Over" for fall of wickets, and styles them as column
            // titles.
            team1bowlers.add(new Bowler("Bowler Name", "M", "O", "R", "W", "ER"));
            team1batsmen.add(new Batsman("Batsman Name", "B", "4s", "R", "6s", "SR"));
            team1FOW.add(new FOW("Batsman Name", "Over", "Score"));

            JSONObject team2 = object.getJSONObject("team2");
            teamname2 = team2.getString("teamName");
            team2batsmen.add(new Batsman("Batsman Name", "B", "4s", "R", "6s", "SR"));
            team2bowlers.add(new Bowler("Bowler Name", "M", "O", "R", "W", "ER"));
            team2FOW.add(new FOW("Batsman Name", "Over", "Score"));

            JSONObject bowler, player;
            // Uses the five-argument constructors, which derive the economy rate and strike rate
            // from the parsed strings.
            JSONObject bowlers1 = team1.getJSONObject("bowlers");
            Iterator<String> it1 = bowlers1.keys();
            while (it1.hasNext()) {
                String obj = it1.next();
                bowler = bowlers1.getJSONObject(obj).getJSONObject("bowler");
                team1bowlers.add(new Bowler(bowler.getString("bowlerName"), bowler.getString("maiden"), bowler.getString("overs"), bowler.getString("run"), bowler.getString("wickets")));
            }

            JSONObject players1 = team1.getJSONObject("players");
            it1 = players1.keys();
            while (it1.hasNext()) {
                String obj = it1.next();
                // A player name may carry the out status after a newline; the Batsman constructor
                // splits it off.
                player = players1.getJSONObject(obj).getJSONObject("player");
                team1batsmen.add(new Batsman(player.getString("playerName"), player.getString("balls"), player.getString("fours"), player.getString("run"), player.getString("sixes")));
            }

            JSONObject fows1 = team1.getJSONObject("FOW");
            it1 = fows1.keys();
            while (it1.hasNext()) {
                String obj = it1.next();
                // Fall-of-wickets entries are read directly, without an inner wrapper object.
                player = fows1.getJSONObject(obj);
                team1FOW.add(new FOW(player.getString("name"), player.getString("over"), player.getString("score")));
            }

            JSONObject bowlers2 = team2.getJSONObject("bowlers");
            Iterator<String> it2 = bowlers2.keys();
            while (it2.hasNext()) {
                String obj = it2.next();
                bowler = bowlers2.getJSONObject(obj).getJSONObject("bowler");
                team2bowlers.add(new Bowler(bowler.getString("bowlerName"), bowler.getString("maiden"), bowler.getString("overs"), bowler.getString("run"), bowler.getString("wickets")));
            }

            JSONObject players2 = team2.getJSONObject("players");
            it2 = players2.keys();
            while (it2.hasNext()) {
                String obj = it2.next();
                player = players2.getJSONObject(obj).getJSONObject("player");
                team2batsmen.add(new Batsman(player.getString("playerName"), player.getString("balls"), player.getString("fours"), player.getString("run"), player.getString("sixes")));
            }

            JSONObject fows2 = team2.getJSONObject("FOW");
            it2 = fows2.keys();
            while (it2.hasNext()) {
                String obj = it2.next();
                player = fows2.getJSONObject(obj);
                team2FOW.add(new FOW(player.getString("name"), player.getString("over"), player.getString("score")));
            }
            // Publishes the parsed lists to the adapter.
            makeListView();

        } catch (JSONException e) {
            // A missing key or wrong type stops parsing at that point, but the view is still
            // refreshed with whatever the fields hold. For example, a failure inside team2's
            // bowlers leaves full team1 rows and team2 lists holding only heading rows, so team2's
            // group shows no children.
            makeListView();
        }
    }

    /**
     * Copies the fragment's lists into the shared Innings objects and notifies the adapter,
     * keeping open any group that was expanded.
     */
    private void makeListView() {
        boolean exp1 = false, exp2 = false;
        // Expansion state is read before notifyDataSetChanged and restored after it, so a refresh
        // leaves an open innings open.
        if (listAdapter!=null) {
            exp1 = expListView.isGroupExpanded(0);
            exp2 = expListView.isGroupExpanded(1);
        }

        innings1.batsmen=team1batsmen;
        innings1.bowlers=team1bowlers;
        innings1.fow=team1FOW;
        innings1.team=teamname1;

        innings2.batsmen=team2batsmen;
        innings2.bowlers=team2bowlers;
        innings2.fow=team2FOW;
        innings2.team=teamname2;

        // The adapter reads these Innings through its own array, so this notification is what puts
        // the new lists on screen.
        listAdapter.notifyDataSetChanged();

        if (exp1)
            expListView.expandGroup(0);
        if (exp2)
            expListView.expandGroup(1);


    }

    /**
     * Sends one GET to the database URL resource followed by /scorecards/, the key and .json. It
     * first cancels earlier requests tagged with this fragment's context, so only the latest
     * request can deliver.
     */
    private void fetchData() {
        queue.cancelAll(getContext());
        if (key.equals(""))
            return;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(getString(R.string.firebase_database_url) + "/scorecards/" + key + ".json", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Parsing and the spinner update run in Volley's response callback, after the
                // request completes.
                jsonParser(response);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The toast and spinner update are wrapped so that an exception here, such as a
                // null context once the fragment is detached, is swallowed.
                try {
                    Toast.makeText(getActivity(), "Error Loading", Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                }
            }
        });
        // The tag matches the cancelAll call above, so the next fetchData cancels this request if
        // it is still pending.
        jsonObjectRequest.setTag(getContext());
        queue.add(jsonObjectRequest);


    }

    /**
     * One team's rows. Instances are shared by reference with the adapter, so makeListView
     * replaces their fields instead of the objects.
     */
    private class Innings {
        public ArrayList<Batsman> batsmen;
        public ArrayList<Bowler> bowlers;
        public ArrayList<FOW> fow;
        public String team;

        public Innings(ArrayList<Batsman> batsmen, ArrayList<Bowler> bowlers, ArrayList<FOW> fow, String team) {
            this.batsmen = batsmen;
            this.bowlers = bowlers;
            this.fow = fow;
            this.team = team;
        }
    }

    /**
     * One fall-of-wickets row: batsman name, over and score, all as display strings.
     */
    private class FOW {
        String name;
        String over;
        String score;

        public FOW(String name, String over, String score) {
            this.name = name;
            this.over = over;
            this.score = score;
        }
    }

    private class Batsman {
        /**
         * Stays empty unless the five-argument constructor finds a second line in the name.
         */
        String outstatus = "";
        String playerName;
        String balls;
        String fours;
        String run;
        String sixes;
        String strikeRate;

        /**
         * Takes the strike rate as given; used for the heading row.
         */
        public Batsman(String playerName, String balls, String fours, String run, String sixes, String strikeRate) {
            this.playerName = playerName;
            this.balls = balls;
            this.fours = fours;
            this.run = run;
            this.sixes = sixes;
            this.strikeRate = strikeRate;
        }

        /**
         * Builds a batsman row from raw strings. A name like "A Player\nrun out" becomes
         * playerName "A Player" and outstatus "run out"; any lines after the second are dropped.
         */
        public Batsman(String playerName, String balls, String fours, String run, String sixes) {
            this.playerName = playerName;

            String[] x = playerName.split("\n");
            if (x.length > 1) {
                this.playerName = x[0];
                outstatus = x[1];
            }
            this.balls = balls;
            this.fours = fours;
            this.run = run;
            this.sixes = sixes;
            try {
                // Strike rate is runs per 100 balls: run "45" and balls "30" give 45 / 30 * 100 =
                // "150.00". Zero balls is thrown into the catch, as is any non-numeric value,
                // which leaves an empty strike rate.
                if (Integer.parseInt(this.balls) != 0) {
                    this.strikeRate = String.format("%.2f", (Double.parseDouble(run) / Integer.parseInt(this.balls)) * 100);
                } else throw new Exception();
            } catch (Exception e) {
                this.strikeRate = "";
            }
        }
    }

    /**
     * One bowling row. The five-argument constructor derives the economy rate; the six-argument
     * one takes it as given for the heading row.
     */
    private class Bowler {
        String bowlerName;
        String maiden;
        String overs;
        String run;
        String wickets;
        String economyRate;

        public Bowler(String bowlerName, String maiden, String overs, String run, String wickets, String economyRate) {
            this.bowlerName = bowlerName;
            this.maiden = maiden;
            this.overs = overs;
            this.run = run;
            this.wickets = wickets;
            this.economyRate = economyRate;
        }

        public Bowler(String bowlerName, String maiden, String overs, String run, String wickets) {
            this.bowlerName = bowlerName;
            this.maiden = maiden;
            this.overs = overs;
            this.run = run;
            this.wickets = wickets;
            try {
                // Overs use cricket notation, where the digit after the point counts balls: "3.4"
                // means 3 overs and 4 balls.
                double oversF = Double.parseDouble(overs);
                int completeOvers = (int) oversF;
                int balls = completeOvers * 6;
                // Takes the first decimal digit as extra balls: 3.4 * 10 = 34 and 34 % 10 = 4, so
                // balls = 3 * 6 + 4 = 22.
                balls += (int) (((oversF * 10) % 10));
                // Runs per six balls: run "30" over 22 balls gives 30 * 6 / 22 = "8.18".
                this.economyRate = String.format("%2.2f", Double.parseDouble(this.run) * 6.0 / balls);
            } catch (Exception e) {
                // Non-numeric overs or runs leave the economy rate empty.
                this.economyRate = "";
            }

        }
    }

    /**
     * Maps the two Innings to two groups. Children run in this order: the "Batting team" title at
     * 0, batsmen at 1..B, the "Bowling Team" title at B+1, bowlers at B+2..B+W+1, the "Fall of
     * Wickets" title at B+W+2, then the fall-of-wickets rows. B and W count each list including
     * its heading row.
     */
    private class ExpandableScorecardAdapter extends BaseExpandableListAdapter {
        private Context context;
        /**
         * Holds two entries, matching the fixed group count of 2.
         */
        private Innings[] innings = new Innings[2];

        public ExpandableScorecardAdapter(Context context, Innings innings1, Innings innings2) {

            this.context = context;
            innings[0] = innings1;
            innings[1] = innings2;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * No children while batsmen is null (before any data) or when the list holds only its
         * heading row.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            if (innings[groupPosition].batsmen == null) {
                return 0;
            }
            if (innings[groupPosition].batsmen.size() == 1) {
                return 0;
            }

            // Adds 3 for the section titles. With B = 3, W = 2 and F = 2 the count is 10: title 0,
            // batsmen 1-3, title 4, bowlers 5-6, title 7, wickets 8-9.
            return innings[groupPosition].batsmen.size() + innings[groupPosition].bowlers.size() + innings[groupPosition].fow.size() + 3;
        }

        @Override
        public Object getGroup(int groupPosition) {
            // The group object is the team name, null until a response has been parsed.
            return innings[groupPosition].team;
        }

        @Override
        public int getGroupCount() {
            return 2;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }


        /**
         * Inflates a new header on every call instead of reusing convertView, showing the team
         * name on its group's background with an up or down arrow for the expanded state.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.teamname, null);
            TextView teamName = (TextView) convertView.findViewById(R.id.team);
            teamName.setGravity(Gravity.CENTER);
            ImageView arrow = (ImageView) convertView.findViewById(R.id.fullscore_list_arrow);
            teamName.setTextSize(15);


            teamName.setText(innings[groupPosition].team);
            if (groupPosition==0)
                teamName.setBackground(teamBackground1);
            else if (groupPosition==1)
                teamName.setBackground(teamBackground2);

            if (isExpanded)
                arrow.setImageResource(R.drawable.ic_drop_up_white);
            else arrow.setImageResource(R.drawable.ic_drop_down_white);

            teamName.setPadding(10, 20, 10, 20);
            convertView.setPadding(10, 10, 10, 0);
            // The first group gets extra top spacing above the list.
            if (groupPosition == 0)
                convertView.setPadding(10, 25, 10, 0);

            convertView.setBackgroundColor(Color.argb(0, 0, 0, 0));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Picks the row kind from childPosition using the section bounds given on the adapter;
         * each branch inflates a new view.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            final Innings info = innings[groupPosition];

            PlayerHolder holder;
            TeamHolder teamHolder;

            LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Section title positions: 0, B + 1 and B + W + 2.
            if (childPosition == 0 || childPosition == innings[groupPosition].batsmen.size() + 1 || childPosition == innings[groupPosition].batsmen.size() + innings[groupPosition].bowlers.size() + 2) {

                teamHolder = new TeamHolder();
                convertView = inf.inflate(R.layout.teamname, null);

                TextView teamName = (TextView)convertView.findViewById(R.id.team);
                ImageView arrow = (ImageView) convertView.findViewById(R.id.fullscore_list_arrow);
                // Title rows reuse the group header layout with its arrow hidden.
                arrow.setVisibility(View.GONE);

                if (childPosition == 0)
                    teamName.setText("Batting team");
                else if(childPosition == innings[groupPosition].batsmen.size() + 1)
                    teamName.setText("Bowling Team");
                else
                    teamName.setText("Fall of Wickets");

                teamName.setGravity(Gravity.START);
                teamName.setTypeface(Typeface.DEFAULT);
                teamName.setTextSize(14);
                teamName.setBackground(getResources().getDrawable(R.drawable.topround));

                // The batting and bowling titles share one padding. In the fall-of-wickets title
                // the last setPadding call sets the top padding to childPosition pixels.
                if (childPosition == 0 || childPosition == innings[groupPosition].batsmen.size() + 1)
                convertView.setPadding(10, 15, 10, 0);
                else {
                    convertView.setPadding(10, 25, 10, 0);
                    teamName.setPadding(20, 8, 0, 8);
                    teamHolder.teamname = teamName;
                    convertView.setTag(teamHolder);
                    convertView.setPadding(0, childPosition, 0, 0);
                }

                // Runs for every title row, so the text padding and the tag end up the same in all
                // three cases.
                teamName.setPadding(20, 8, 0, 8);
                teamHolder.teamname = teamName;
                convertView.setTag(teamHolder);

            } else if (childPosition <= innings[groupPosition].batsmen.size()) {
                holder = new PlayerHolder();
                convertView = inf.inflate(R.layout.player_list, null);

                TextView playename = (TextView) convertView.findViewById(R.id.player_name);
                TextView status = convertView.findViewById(R.id.outstatus);
                TextView run_over = convertView.findViewById(R.id.runs_overs);
                TextView ball_maiden = convertView.findViewById(R.id.balls_maidens);
                TextView four_run = convertView.findViewById(R.id.fours_runs);
                TextView six_wicket = convertView.findViewById(R.id.sixes_wickets);
                TextView strike_economy_rate = convertView.findViewById(R.id.strikerate_economy);

                LinearLayout linearBackground= convertView.findViewById(R.id.player_container);


                // Minus one skips the "Batting team" title at position 0; index 0 of the list is
                // the heading row.
                final Batsman player = info.batsmen.get(childPosition - 1);

                if (player.outstatus=="")
                    status.setVisibility(View.GONE);

                linearBackground.setBackgroundColor(Color.WHITE);
                convertView.setPadding(0,0,0,0);

                playename.setText(player.playerName);
                run_over.setText(player.run);
                ball_maiden.setText(player.balls);
                four_run.setText(player.fours);
                six_wicket.setText(player.sixes);
                status.setText(player.outstatus);
                strike_economy_rate.setText(player.strikeRate);
                // The heading row is the one whose run field is the "R" literal passed in
                // jsonParser. It gets bold coloured text, a hidden status line and taller padding;
                // other rows get plain text with the status line shown.
                if (player.run=="R"){
                    playename.setTypeface(null, Typeface.BOLD);
                    playename.setTextColor(Color.parseColor("#164730"));
                    run_over.setTextColor(Color.parseColor("#164730"));
                    ball_maiden.setTextColor(Color.parseColor("#164730"));
                    four_run.setTextColor(Color.parseColor("#164730"));
                    six_wicket.setTextColor(Color.parseColor("#164730"));
                    strike_economy_rate.setTextColor(Color.parseColor("#164730"));
                    status.setVisibility(View.GONE);
                    linearBackground.setPadding(10,15,10,15);
                } else {
                    playename.setTypeface(null, Typeface.NORMAL);
                    playename.setTextColor(Color.parseColor("#000000"));
                    run_over.setTextColor(Color.parseColor("#80000000"));
                    ball_maiden.setTextColor(Color.parseColor("#80000000"));
                    four_run.setTextColor(Color.parseColor("#80000000"));
                    six_wicket.setTextColor(Color.parseColor("#80000000"));
                    strike_economy_rate.setTextColor(Color.parseColor("#80000000"));
                    status.setVisibility(View.VISIBLE);
                    linearBackground.setPadding(10,10,10,10);
                }

                // The holder keeps this row's views and is attached as the view's tag.
                holder.balls_maidens = ball_maiden;
                holder.player = playename;
                holder.runs_overs = run_over;
                holder.fours_runs = four_run;
                holder.sixes_wickets = six_wicket;
                holder.strikerate_economy = strike_economy_rate;
                holder.outstatus = status;
                holder.container = linearBackground;

                // Extra bottom space after the last batsman separates the batting block from the
                // "Bowling Team" title.
                if (childPosition == innings[groupPosition].batsmen.size())
                    convertView.setPadding(0, 0, 0, 30);
                convertView.setTag(holder);
            } else if ((childPosition > innings[groupPosition].batsmen.size() + 1) && childPosition <= (innings[groupPosition].batsmen.size() + 1 + innings[groupPosition].bowlers.size())) {


                holder = new PlayerHolder();
                convertView = inf.inflate(R.layout.player_list, null);


                LinearLayout linearContainer= convertView.findViewById(R.id.player_container);

                TextView playename = (TextView) convertView.findViewById(R.id.player_name);
                TextView run_over = convertView.findViewById(R.id.runs_overs);
                TextView ball_maiden = convertView.findViewById(R.id.balls_maidens);
                TextView status = convertView.findViewById(R.id.outstatus);
                TextView four_run = convertView.findViewById(R.id.fours_runs);
                TextView six_wicket = convertView.findViewById(R.id.sixes_wickets);
                TextView strike_economy_rate = convertView.findViewById(R.id.strikerate_economy);

                status.setVisibility(View.GONE);
                // Subtracting B + 2 skips the batting title, the batsmen and the bowling title:
                // with B = 3, position 5 maps to bowler index 0, the heading row.
                final Bowler bowler = info.bowlers.get(childPosition - 2 - info.batsmen.size());

                // The shared player_list layout takes bowling meanings here: runs_overs shows
                // overs, balls_maidens maidens, fours_runs runs and sixes_wickets wickets.
                playename.setText(bowler.bowlerName);
                four_run.setText(bowler.run);
                run_over.setText(bowler.overs);
                ball_maiden.setText(bowler.maiden);
                six_wicket.setText(bowler.wickets);
                strike_economy_rate.setText(bowler.economyRate);



                linearContainer.setBackgroundColor(Color.WHITE);
                convertView.setPadding(0,0,0,0);

                // The same heading test as for batsmen, matching the "R" passed to the bowler
                // heading row.
                if (bowler.run=="R"){
                    playename.setTypeface(null, Typeface.BOLD);
                    playename.setTextColor(Color.parseColor("#164730"));
                    four_run.setTextColor(Color.parseColor("#164730"));
                    run_over.setTextColor(Color.parseColor("#164730"));
                    ball_maiden.setTextColor(Color.parseColor("#164730"));
                    six_wicket.setTextColor(Color.parseColor("#164730"));
                    strike_economy_rate.setTextColor(Color.parseColor("#164730"));
                    linearContainer.setPadding(10,15,10,15);
                } else {
                    playename.setTypeface(null, Typeface.NORMAL);
                    playename.setTextColor(Color.parseColor("#000000"));
                    four_run.setTextColor(Color.parseColor("#80000000"));
                    run_over.setTextColor(Color.parseColor("#80000000"));
                    ball_maiden.setTextColor(Color.parseColor("#80000000"));
                    six_wicket.setTextColor(Color.parseColor("#80000000"));
                    strike_economy_rate.setTextColor(Color.parseColor("#80000000"));
                    linearContainer.setPadding(10,10,10,10);
                }

                holder.player = playename;
                holder.container = linearContainer;
                holder.strikerate_economy = strike_economy_rate;
                holder.balls_maidens = ball_maiden;
                holder.runs_overs = run_over;
                holder.fours_runs = four_run;
                holder.sixes_wickets = six_wicket;
                holder.outstatus = status;

                convertView.setTag(holder);

            } else {
                // All remaining positions are fall-of-wickets rows.
                convertView = inf.inflate(R.layout.fow_list, null);

                LinearLayout linearBackground= convertView.findViewById(R.id.fow_container);

                TextView playername = (TextView) convertView.findViewById(R.id.fow_name);
                TextView score = convertView.findViewById(R.id.fow_score);
                TextView over = convertView.findViewById(R.id.fow_over);
                // Subtracting B + W + 3 skips both lists and all three titles: with B = 3 and W =
                // 2, position 8 gives index 0, the heading row.
                final FOW player = info.fow.get(childPosition - info.batsmen.size() - info.bowlers.size() - 3);

                playername.setText(player.name);
                score.setText(player.score);
                over.setText(player.over);



                linearBackground.setBackgroundColor(Color.WHITE);
                convertView.setPadding(0,0,0,0);

                // The heading row is found by its over value "Over".
                if (player.over.trim().equals("Over") || player.over=="Over"){
                    playername.setTypeface(null, Typeface.BOLD);
                    playername.setTextColor(Color.parseColor("#164730"));
                    score.setTextColor(Color.parseColor("#164730"));
                    over.setTextColor(Color.parseColor("#164730"));
                    linearBackground.setPadding(40,15,30,15);
                } else {
                    playername.setTypeface(null, Typeface.NORMAL);
                    playername.setTextColor(Color.parseColor("#000000"));
                    score.setTextColor(Color.parseColor("#80000000"));
                    over.setTextColor(Color.parseColor("#80000000"));
                    linearBackground.setPadding(40,10,30,10);
                }

                // Bottom spacing after the group's last row, which is a fall-of-wickets row
                // whenever the group has children.
                if (isLastChild)
                    convertView.setPadding(0, 0, 0, 30);
            }

            return convertView;
        }



    }
    /**
     * Holder for a section title view, stored as the view's tag.
     */
    static class TeamHolder {
        TextView teamname;
    }

    /**
     * Holder for the views of a batting or bowling row; the field names carry both meanings of the
     * shared columns.
     */
    static class PlayerHolder {
        TextView balls_maidens;
        TextView player;
        TextView runs_overs;
        TextView fours_runs;
        TextView sixes_wickets;
        TextView outstatus;
        LinearLayout container;
        TextView strikerate_economy;
    }
}
