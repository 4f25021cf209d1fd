/*
 * Shows a live cricket scoreboard for one match and reads ball events aloud through TextToSpeech
 * in Hindi or English. The match is the Firebase Realtime Database node under "scoreboards" named
 * by currentKey. refreshKey picks the match and layout type, resets the shared string fields,
 * fetches the node once over REST with Volley, and attaches a ValueEventListener. On each database
 * change the listener copies the node's children into those fields and calls loadScoreboard, or
 * loadScoreboardTest for type 1; both redraw the views and queue speech only for values that
 * changed since the previous redraw. onResume rebuilds the speech engine and ads and re-attaches
 * the listener; onPause detaches it and shuts the engine down.
 */
package com.dj.cricketpsl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment holding one match's scoreboard state in plain String fields. Every data source
 * (database listener, Volley response, reset in refreshKey) writes to the same fields, and the
 * redraw methods only read them.
 */
public class scoreBoard extends Fragment {

    /**
     * Volley queue created in onCreate and stopped in onDestroy; requests on it are tagged with
     * the context so refreshKey can cancel them in one call.
     */
    RequestQueue queue;
    /**
     * Points at scoreboards/<currentKey>; reassigned by each refreshMatch call, so it is null
     * until the first refreshKey.
     */
    DatabaseReference dr;
    /**
     * The listener currently in use, either an instance of BallValueListener or the anonymous
     * type-1 listener from initVELTEST; it must be the same object that was added to dr so
     * removeEventListener can detach it.
     */
    ValueEventListener vel;
    /**
     * Child key of the match under "scoreboards"; used both for the database reference and for the
     * REST URL.
     */
    String currentKey = null;
    /**
     * These strings mirror children of the scoreboard node one to one, for example session_over
     * holds "session_overs" and remaining_balls holds "remainingballs". Numeric ones are kept as
     * text and parsed during each redraw.
     */
    String comment;
    String comment2;
    String rate;
    String rate2;
    String rate_team;
    String active_player;
    String player1;
    String player1_run;
    String player1_balls;
    String player2;
    String player2_run;
    String player2_balls;
    String bowler;
    String lastballs;
    String session_team;
    String session_over;
    String session;
    String session2;
    String ballsdone;
    String currentball;
    String inning;
    String needrun;
    String score;
    String remaining_balls;
    String wicket;
    String lastWicket;
    /**
     * Rebuilt in every onResume; showad and InterstitialAdListener reload it after a show or a
     * failed load.
     */
    InterstitialAd mInterstitialAd;

    String matchTitle;
    /**
     * Created lazily by initSpeech, then shut down and replaced in onResume, onPause, the language
     * toggle and the retry path. Any code calling speak or stop assumes an instance exists.
     */
    TextToSpeech tts;
    /**
     * True selects Hindi speech strings and the "hi" locale; mirrors the "lang" key in the
     * "speech" preferences file.
     */
    boolean langHindi;
    String TAG = "scoreBoard.java";

    /**
     * Mirror the "sessionSpeechOn" and "ballUpdateSpeechOn" preferences; both redraw methods read
     * them before queueing speech.
     */
    boolean SessionSpeechOn, ballupdateSpeechOn;
    boolean flag = true;

    Handler adHandler; //Handler for delaying the interstitial ad
    Runnable runnable;
    Runnable showAdRunnable; //Delayed ad display

    /**
     * Sets up only the non-view state; view lookups happen later because they go through
     * getActivity().findViewById and need the inflated layout.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Empty rather than null, so a refreshMatch before any refreshKey still builds a child
        // path.
        currentKey = "";
        // Queue is tied to the hosting activity's context.
        queue = Volley.newRequestQueue(this.getActivity());
    }

    /**
     * Inflates the scoreboard layout; views are looked up later through the activity, not through
     * the returned root.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        flag = true;

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_score_board, container, false);

    }

    /**
     * Loads the three speech preferences, syncs the two switches and the language toggle to them,
     * and wires listeners that write each change back to preferences and to the matching field.
     * The switch and toggle states are set before this call attaches its listeners.
     */
    private void initSpeech() {

        // Creates the engine only once; onResume and refreshKey call this repeatedly, and
        // RetryInitSpeechRunnable sets tts to null first to force a fresh instance.
        if(tts == null){
            tts = new TextToSpeech(getActivity(), new InitSpeechListener());
        }

       // Final so the anonymous listeners below can capture it; all three keys default to true
       // when absent.
       final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("speech",
                Context.MODE_PRIVATE);
        ballupdateSpeechOn = sharedPreferences.getBoolean("ballUpdateSpeechOn",true);
        SessionSpeechOn = sharedPreferences.getBoolean("sessionSpeechOn" , true);
        langHindi = sharedPreferences.getBoolean("lang",true);

        //Setting states of the toggles as per the settings saved on local storage.
        if(ballupdateSpeechOn){
            ((Switch) getActivity().findViewById(R.id.ballUpdateSpeechSwitch)).setChecked(true);
        } if(SessionSpeechOn ){
            ((Switch) getActivity().findViewById(R.id.sessionUpdateSpeechSwitch)).setChecked(true);
        }

        // The toggle is set both ways here, unlike the switches above, which are only set when
        // their preference is true.
        ToggleButton langToggle = (ToggleButton) getActivity().findViewById(R.id.langToggle);
        if(langHindi){
            langToggle.setChecked(true);
        }else{
            langToggle.setChecked(false);
        }

        // Checked means Hindi. A change is committed synchronously, then the engine is shut down
        // and rebuilt, because the new locale is applied in the init callback.
        langToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //on = Hindi
                //off = English

                SharedPreferences.Editor editor = sharedPreferences.edit();
                // commit() writes synchronously and returns whether the write succeeded; the
                // result is ignored here.
                editor.putBoolean("lang",isChecked);
                langHindi = isChecked;
                editor.commit();


                // Shutting down drops anything still queued; the replacement engine is unusable
                // until LangToggleInitListener runs.
                tts.shutdown();
                tts = new TextToSpeech(getContext() , new LangToggleInitListener());
            }

            // Applies the current language once the replacement engine is ready; the logic matches
            // ResumeInitListener.
            class LangToggleInitListener implements TextToSpeech.OnInitListener {
                @Override
                public void onInit(int status) {

                    // status can be either TextToSpeech.SUCCESS or TextToSpeech.ERROR.

                    if (status == TextToSpeech.ERROR) {
                        // On ERROR the engine is left with its default language and no retry is
                        // scheduled here.
                        return;
                    }

                    if(langHindi){

                        // setLanguage returns a status code rather than throwing, so support is
                        // checked through the result below.
                        int result = tts.setLanguage(new Locale("hi")); //This locale is for hindi
                        // Slower rate is applied only for Hindi; the English branch keeps the
                        // engine's default rate.
                        tts.setSpeechRate(0.85f);

                        // Falls back to English when the Hindi voice data is missing or
                        // unsupported; the 0.85 rate set above stays in effect.
                        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            tts.setLanguage(Locale.ENGLISH);
                        }
                    }else{
                        tts.setLanguage(Locale.ENGLISH);
                    }


                }
            }
        });

        ((Switch) getActivity().findViewById(R.id.ballUpdateSpeechSwitch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each branch writes the preference and updates the field, so the next redraw sees
                // the change without rereading preferences.
                if(isChecked){
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("ballUpdateSpeechOn",true);
                    ballupdateSpeechOn = true;
                    editor.commit();

                }else{
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("ballUpdateSpeechOn",false);
                    ballupdateSpeechOn = false;
                    editor.commit();
                }
            }
        });

        ((Switch) getActivity().findViewById(R.id.sessionUpdateSpeechSwitch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same pattern as the ball switch, for the session announcement flag.
                if(isChecked){
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("sessionSpeechOn",true);
                    SessionSpeechOn = true;
                    editor.commit();

                }else{
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("sessionSpeechOn",false);
                    SessionSpeechOn= false;
                    editor.commit();
                }
            }
        });

    }

    /**
     * Loads the next interstitial into the current mInterstitialAd; called on resume, after a
     * show, and after a failed load.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Rebuilds ads and speech, then re-attaches the database listener if onPause or refreshKey
     * left it detached. super.onResume() is called last here.
     */
    @Override
    public void onResume() {

        //Initializing Ad SDK and Banner Ad
        MobileAds.initialize(getActivity(), getActivity().getResources().getString(R.string.Banner));
        // First call may create the engine; the second call below rebinds the switch and toggle
        // listeners again.
        initSpeech();
        AdRequest ar = new AdRequest.Builder().build();
        AdView ad = (AdView) getActivity().findViewById(R.id.ad);
        ad.loadAd(ar);




        //Full Screen Ad Config
        mInterstitialAd = new InterstitialAd(getActivity());
        // The ad unit id comes from a string resource.
        mInterstitialAd.setAdUnitId(this.getResources().getString(R.string.Fullscreen));
        // The load is requested before the listener is attached, so an immediate load failure
        // would not reach InterstitialAdListener.
        requestNewInterstitial();
        // The listener only reacts to load failures by retrying.
        mInterstitialAd.setAdListener(new InterstitialAdListener());

        //Text to Speech Config

            initSpeech();
        //Handler for delaying ad on wicket and over

        adHandler = new Handler();


        // Replaces whatever engine initSpeech kept so speech is configured by ResumeInitListener
        // with the current language.
        tts.shutdown();
        // Because onPause shuts the engine down, every resume needs a new instance here.
        tts = new TextToSpeech(getContext(), new ResumeInitListener());

        //Live Data Scoreboard Relation

        if(!listnersOn) {

            // Any exception during the redraw or attach is swallowed, including when dr is still
            // null before the first refreshKey; listnersOn then stays false and the next resume or
            // refreshKey retries.
            try {

            // Type 1 builds the listener before drawing; the other type draws from the current
            // fields first, then builds the listener.
            if (type == 1) {
                initVELTEST();
                loadScoreboardTest();
            } else {
                loadScoreboard();
                initVEL();
            }
            // Firebase delivers the current node value to a newly added listener, so the screen
            // refreshes shortly after resume.
            dr.addValueEventListener(vel);
            // Prevents a second copy of vel from being attached on the next resume while this one
            // is active.
            listnersOn = true;
            }catch(Exception e){
            }

        }
        super.onResume();
    }

    /**
     * 1 selects the layout with second-team and draw rates, loadScoreboardTest and ad scheduling;
     * any other value uses loadScoreboard.
     */
    int type = 2;
    /**
     * Switches the fragment to another match. It detaches the old listener, blanks the fields,
     * redraws a "Loading" screen, cancels pending REST requests, points dr at the new node, and
     * attaches a fresh listener. Does nothing beyond storing the key and type while the fragment
     * is not attached.
     */
    public void refreshKey(String currentKey , int type){
        this.currentKey = currentKey;
        this.type = type;

        // When detached, the key and type are still stored, so the next onResume attaches to the
        // new match.
        if (getActivity()!=null) {
            // Detaching before dr is reassigned matters: refreshMatch replaces dr, and the old
            // listener could no longer be removed through it.
            if (dr != null && vel != null) {
                listnersOn = false;
                dr.removeEventListener(vel);
            }

            // Blank values give a quiet screen while data loads; the numeric fields are "0"
            // because the redraw parses them with Integer.parseInt.
            comment = "\n\nLoading \n\n\n";
            comment2 = "";
            rate = "";
            rate2 = "";
            rate_team = "";

            active_player = "";
            player1 = "";
            player2 = "";
            player1_run = "";
            player2_run = "";
            player1_balls = "";
            player2_balls = "";
            bowler = "";
            lastballs = "";
            session_team = "";
            // session_over "0" yields left 0 if the session block were drawn, but session2 "0"
            // hides that block first.
            session_over = "0";
            session = "0";
            session2 = "0";
            ballsdone = "0";
            inning = "0";
            needrun = "0";
            score = "0";
            currentball = "0";
            remaining_balls = "0";
            wicket = "0";
            lastWicket = "";
            // Redraws with the reset values. Since currentball is "0", lastball becomes whatever
            // the previous match showed, so a dot-ball announcement can be queued unless the
            // previous ball was also "0"; tts.stop below clears queued speech.
            loadScoreboard();
            // Drops speech still queued for the previous match.
            tts.stop();
            // Rebinds the preference-backed switches; tts is not recreated because it is not null.
            initSpeech();

            // Cancels every request on the queue tagged with this context, which covers each
            // earlier refreshMatch request.
            queue.cancelAll(getContext());
            // Must run before the listener is attached because it assigns dr for the new key.
            refreshMatch();

            // listnersOn is false here when the detach above ran, or when no listener was attached
            // yet.
            if (!listnersOn) {

                // Only the type-1 path is guarded; a failure there leaves no listener attached and
                // listnersOn false.
                if (type == 1) {
                    try {
                        initVELTEST();
                        loadScoreboardTest();
                    } catch (Exception e) {
                        // Returning skips the attach, so dr gets no listener for this match until
                        // the next onResume.
                        return;
                    }
                } else {
                    loadScoreboard();
                    initVEL();
                }

                // The first callback fires with the node's current value and replaces the
                // "Loading" screen.
                dr.addValueEventListener(vel);
                listnersOn = true;

            }
        }


    }

    /**
     * Points dr at the current key and issues a one-off GET for the same node through Firebase's
     * REST form (path plus ".json"). The response only fills fields; it does not redraw.
     */
    public void refreshMatch(){
        // For example, key "abc" gives <database url>/scoreboards/abc.json.
        String url1 = getString(R.string.firebase_database_url) + "/scoreboards/" + currentKey + ".json";
        // Reassigned on every call, so callers must detach any listener from the old reference
        // first.
        dr = FirebaseDatabase.getInstance().getReference().child("scoreboards").child(currentKey);


        // A null body makes this a GET request.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url1, null, new ScoreboardResponseListener(), new ScoreboardErrorListener());
        // The tag is what queue.cancelAll(getContext()) in refreshKey matches.
        jsonObjectRequest.setTag(getContext());
        queue.add(jsonObjectRequest);

    }

    /**
     * True while vel is attached to dr; set by onResume and refreshKey, cleared by onPause and by
     * refreshKey before switching.
     */
    boolean listnersOn = false;
    /**
     * Builds the listener for type-1 matches, which also reads the five second-team and draw rate
     * children and redraws through loadScoreboardTest.
     */
    public void initVELTEST(){
        vel = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Every listed child must exist: getValue() returns null for an absent child, and
                // toString() on it throws inside the callback.
                comment = dataSnapshot.child("comment").getValue().toString();
                rate = dataSnapshot.child("rate").getValue().toString();
                rate2 = dataSnapshot.child("rate2").getValue().toString();
                rate_team = dataSnapshot.child("rate_team").getValue().toString();
                active_player = dataSnapshot.child("active_player").getValue().toString();
                player1 = dataSnapshot.child("player1").getValue().toString();
                player2 = dataSnapshot.child("player2").getValue().toString();
                player1_run = dataSnapshot.child("player1_run").getValue().toString();
                player2_run = dataSnapshot.child("player2_run").getValue().toString();
                player1_balls = dataSnapshot.child("player1_balls").getValue().toString();
                player2_balls = dataSnapshot.child("player2_balls").getValue().toString();
                bowler = dataSnapshot.child("bowler").getValue().toString();
                lastballs = dataSnapshot.child("lastballs").getValue().toString();
                comment2 = dataSnapshot.child("comment2_new").getValue().toString();
                comment = dataSnapshot.child("comment").getValue().toString();
                session_team = dataSnapshot.child("session_team").getValue().toString();
                session_over = dataSnapshot.child("session_overs").getValue().toString();
                session = dataSnapshot.child("session").getValue().toString();
                session2 = dataSnapshot.child("session2").getValue().toString();
                ballsdone = dataSnapshot.child("ballsdone").getValue().toString();
                currentball = dataSnapshot.child("currentball").getValue().toString();
                inning = dataSnapshot.child("inning").getValue().toString();
                needrun = dataSnapshot.child("needrun").getValue().toString();
                score = dataSnapshot.child("score").getValue().toString();
                remaining_balls = dataSnapshot.child("remainingballs").getValue().toString();
                wicket = dataSnapshot.child("wicket").getValue().toString();
                lastWicket = dataSnapshot.child("lastWicket").getValue().toString();

                // These five fields are filled only by this listener, never by BallValueListener
                // or the REST response.
                rateT = dataSnapshot.child("rateT").getValue().toString();
                rateT2 = dataSnapshot.child("rateT2").getValue().toString();
                rateD = dataSnapshot.child("rateD").getValue().toString();
                rateD2 = dataSnapshot.child("rateD2").getValue().toString();
                rate_team2 = dataSnapshot.child("rate_team2").getValue().toString();
                // Redraw happens on the main thread, where Firebase delivers value events.
                loadScoreboardTest();
            }

            // Cancellation is ignored, so a denied or cancelled read leaves the last drawn values
            // on screen.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

    }

    /**
     * Listener for the ordinary layout; a new instance is made each time, which is why the old one
     * must be removed first.
     */
    public void initVEL(){
        vel = new BallValueListener();
    }


    /**
     * thisball is the upper-cased, trimmed ball text of the latest redraw; lastball holds the
     * previous one, so speech and ads fire only when the value changes.
     */
    String thisball = "";
    String lastball = "";

    /**
     * Second-team and draw rates, used only by the type-1 listener and loadScoreboardTest.
     */
    String rateT ; String rateT2 ; String rateD ; String rateD2 ; String rate_team2 ;
    /**
     * Redraws every view from the shared fields and queues speech for changes. The order matters:
     * the previous ball and session values are saved first, the new ones are stored partway
     * through, and speech is decided at the end by comparing the two.
     */
    public void loadScoreboard(){
        // Must come before thisball is recomputed below, otherwise no change would ever be
        // detected.
        lastball = thisball;
        old_ss1 = new_ss1;
        old_ss2 = new_ss2;
        // Type 1 shows the extra rate rows; the other type hides them, since this method does not
        // fill them.
        if(type == 1) {
            getActivity().findViewById(R.id.bhavDrawLayout).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.bhavTeam2Layout).setVisibility(View.VISIBLE);
        } else {
            getActivity().findViewById(R.id.bhavDrawLayout).setVisibility(View.GONE);
            getActivity().findViewById(R.id.bhavTeam2Layout).setVisibility(View.GONE);
        }
        ((TextView) getActivity().findViewById(R.id.comment)).setText(comment);
        ((TextView) getActivity().findViewById(R.id.bhavLeft)).setText(rate);
        ((TextView) getActivity().findViewById(R.id.bhavRight)).setText(rate2);
        ((TextView) getActivity().findViewById(R.id.rateTeam)).setText(rate_team);

        // The batsman matching active_player is always shown in the first row with " *"; otherwise
        // the two batsmen's rows are swapped. For example, active_player "B" with player1 "A" and
        // player2 "B" shows "B *" on top.
        if(active_player.equals(player1)){

            ((TextView) getActivity().findViewById(R.id.player1)).setText(player1 + " *");
            ((TextView) getActivity().findViewById(R.id.player2)).setText(player2);

            ((TextView) getActivity().findViewById(R.id.player1_run)).setText(player1_run);
            ((TextView) getActivity().findViewById(R.id.player2_run)).setText(player2_run);

            ((TextView) getActivity().findViewById(R.id.player1_balls)).setText(player1_balls);
            ((TextView) getActivity().findViewById(R.id.player2_balls)).setText(player2_balls);

        }else{
            ((TextView) getActivity().findViewById(R.id.player2)).setText(player1);

            ((TextView) getActivity().findViewById(R.id.player1)).setText(player2 + " *");

            ((TextView) getActivity().findViewById(R.id.player1_run)).setText(player2_run);
            ((TextView) getActivity().findViewById(R.id.player2_run)).setText(player1_run);

            ((TextView) getActivity().findViewById(R.id.player1_balls)).setText(player2_balls);
            ((TextView) getActivity().findViewById(R.id.player2_balls)).setText(player1_balls);

        }

        //Other Texts

        ((TextView) getActivity().findViewById(R.id.bowler)).setText(bowler);
        ((TextView) getActivity().findViewById(R.id.thisover)).setText(lastballs);
        ((TextView) getActivity().findViewById(R.id.scorelabel)).setText(session_team);

        //Session line and balls left in the session
        if(Integer.parseInt(session2) == 0){
            // session2 must parse as an integer; "0" hides the session block entirely.
            getActivity().findViewById(R.id.overLayout).setVisibility(View.GONE);
        }else{
            getActivity().findViewById(R.id.overLayout).setVisibility(View.VISIBLE);

            ((TextView) getActivity().findViewById(R.id.session_overs)).setText(session_over);
            ((TextView) getActivity().findViewById(R.id.sessionLeft)).setText(session);
            ((TextView) getActivity().findViewById(R.id.overRight)).setText(session2);

            //Runs still needed to reach the session line
            int toGetRemain = Integer.parseInt(session2) - Integer.parseInt(score);

            //Separating the number from overs
            String num = "";
            // Keeps only characters between 47 and 58 exclusive, which are the ASCII digits '0' to
            // '9'; for example "10 Over" gives "10".
            for (int i = 0; i < session_over.length(); i++) {
                if (session_over.charAt(i) > 47 && session_over.charAt(i) < 58) {
                    num += session_over.charAt(i);
                }
            }

            // Throws if session_over contains no digit, since num is then empty; this line is not
            // inside any try.
            int left = Integer.parseInt(num);

            ((TextView) getActivity().findViewById(R.id.sessionPassLeft)).setText("" + (left * 6 - Integer.parseInt(ballsdone)));
            ((TextView) getActivity().findViewById(R.id.sessionPassRight)).setText("" + toGetRemain);

        }
        //Last Wicket fall
        ((TextView) getActivity().findViewById(R.id.lastWicket)).setText(lastWicket);

        //Session values kept for speech
        new_ss1 = session;
        new_ss2 = session2;


        //Toward CRR
        try {
            // The whole overs and run-rate calculation sits in a try, so a non-numeric ballsdone
            // or score leaves these two views unchanged.
            int a = Integer.parseInt(ballsdone);
            // Balls are turned into cricket over notation: 27 balls gives 27/6 = 4 and 27%6 = 3,
            // so "4.3".
            String b = "" + (a / 6) + "." + (a % 6);
            ((TextView) getActivity().findViewById(R.id.crr)).setText(a == 0 ? "" : "" + Double.valueOf(Math.round(100.0 * (Double.valueOf(score) / (a / 6.0))) / 100.0));
            ((TextView) getActivity().findViewById(R.id.overs)).setText(b);
        }catch(Exception e){

        }

        // A single-character ball result such as "4" is drawn large; longer text such as "WIDE"
        // uses the smaller size to fit.
        if(currentball.trim().length() == 1){
            ((TextView) getActivity().findViewById(R.id.ball)).setTextSize(40);
        } else{
            ((TextView) getActivity().findViewById(R.id.ball)).setTextSize(18);
        }
        ((TextView) getActivity().findViewById(R.id.ball)).setText(currentball);

        //Required run rate
        if (inning.equals("1")) {
            ((TextView) getActivity().findViewById(R.id.need)).setText("-");
            // INVISIBLE rather than GONE keeps the layout's space during the first innings.
            getActivity().findViewById(R.id.rrLayout).setVisibility(View.INVISIBLE);

        } else {
            getActivity().findViewById(R.id.rrLayout).setVisibility(View.VISIBLE);
            ((TextView) getActivity().findViewById(R.id.need)).setText(needrun + "/" + remaining_balls);
            // Avoids dividing by zero balls; otherwise the rate is runs per over to two decimals,
            // e.g. 50 needed off 30 balls gives 50/5.0 = 10.0.
            if (remaining_balls.equals("0")) {
                ((TextView) getActivity().findViewById(R.id.rr)).setText("");
            } else {
                ((TextView) getActivity().findViewById(R.id.rr)).setText("" + Double.valueOf(Math.round(100.0 * (Double.valueOf(needrun) / (Double.valueOf(remaining_balls) / 6.0))) / 100.0));
            }


        }

        //Team Score
        ((TextView) getActivity().findViewById(R.id.score)).setText(score + "/" + wicket);

        // Normalised so the comparisons below ignore case and surrounding spaces.
        thisball = currentball.trim().toUpperCase();

        //Score announcement at the end of an over
        if(thisball.equals("OVER") && !lastball.equals("OVER")){
        // Spoken once, when the ball text first becomes "OVER", announcing score and wickets;
        // QUEUE_ADD plays it after anything already queued.
        if(langHindi) {
            tts.speak(score + " रन पर " + wicket + " विकेट ", TextToSpeech.QUEUE_ADD, null);
        }else {
            tts.speak(score + " runs for " + wicket + " wickets", TextToSpeech.QUEUE_ADD, null);
        }
        }

        if(thisball.equals("WICKET") && !lastball.equals("WICKET")){
        }

        //Ball update speech
            if(langHindi){
                    // Fires only when the ball text changed since the last redraw, so a node
                    // update that leaves currentball alone does not repeat the call.
                    if(!lastball.equals(thisball) && ballupdateSpeechOn) {
                        Log.d(TAG, "onResponse: Ball Update Speech ON");
                        // Each recognised ball value maps to a fixed Hindi phrase; any other text,
                        // such as a free-form note, is spoken as it stands by the final else.
                        if (currentball.toUpperCase().equals("WIDE")) {
                            tts.speak("वाइड आया वाइड",
                                    TextToSpeech.QUEUE_ADD, null);
                        } else if (currentball.toUpperCase().equals("BALL"))
                            tts.speak("बॉल चालु बॉल",
                                    TextToSpeech.QUEUE_ADD, null);
                        else if (currentball.toUpperCase().trim().equals("WICKET")) {
                            tts.speak("विकेट गया विकेट",
                                    TextToSpeech.QUEUE_ADD, null);

                        } else if (currentball.toUpperCase().equals("NO BALL"))
                            tts.speak("नो बॉल है नो बॉल",
                                    TextToSpeech.QUEUE_ADD, null);
                        else if (currentball.trim().equals("4")) {
                            tts.speak("चोका आया चोका",
                                    TextToSpeech.QUEUE_ADD, null);

                        } else if (currentball.trim().equals("1"))
                            tts.speak("सिंगल आया सिंगल",
                                    TextToSpeech.QUEUE_ADD, null);
                        else if (currentball.trim().equals("2")) {
                            tts.speak("डबल आया डबल",
                                    TextToSpeech.QUEUE_ADD, null);
                        } else if (currentball.trim().equals("3"))
                            tts.speak("3 रन आया 3 रन",
                                    TextToSpeech.QUEUE_ADD, null);
                        else if (currentball.trim().equals("6")) {
                            tts.speak("छक्का आया छक्का",
                                    TextToSpeech.QUEUE_ADD, null);
                        } else if (currentball.toUpperCase().equals("RUKA"))
                            tts.speak("बॉलर रुका है बॉलर रुका है",
                                    TextToSpeech.QUEUE_ADD, null);
                        else if (currentball.toUpperCase().equals("FASTER AAYA"))
                            tts.speak("फास्टर आया फास्टर",
                                    TextToSpeech.QUEUE_ADD, null);
                        else if (currentball.toUpperCase().equals("SPINNER AAYA"))
                            tts.speak("स्पिनर आया स्पिनर",
                                    TextToSpeech.QUEUE_ADD, null);
                        else if (currentball.toUpperCase().equals("0"))
                            tts.speak("खाली खाली खाली",
                                    TextToSpeech.QUEUE_ADD, null);
                        else if (currentball.equals("Player Injured")) tts.speak("प्लेयर injured हुआ है प्लेयर injured हुआ है",
                                TextToSpeech.QUEUE_ADD, null);
                        else if (currentball.equals("Players Entering"))
                            tts.speak("प्लेयर्स एंटर हो रहे है प्लेयर्स एंटर हो रहे है",
                                    TextToSpeech.QUEUE_ADD, null);
                        else if (currentball.equals("Drizzle"))
                            tts.speak("बूंदा बांदी हो रही है हल्की हल्की बारिश हो रही है",
                                    TextToSpeech.QUEUE_ADD, null);
                        else tts.speak(currentball, TextToSpeech.QUEUE_ADD, null);
                    }

                    //Session speech
                    if (!new_ss1.equals(old_ss1) && !new_ss1.equals("0") && (SessionSpeechOn)) {
                        Log.d(TAG, "onResponse: Session Speech ON");
                        // Spoken when the session value changed and is not "0"; session then
                        // session2 are read with a 300 ms pause between them.
                        tts.speak(new_ss1, TextToSpeech.QUEUE_ADD, null);
                        // playSilence with QUEUE_ADD inserts the pause in order between the two
                        // speak calls.
                        tts.playSilence(300, TextToSpeech.QUEUE_ADD, null);
                        tts.speak(new_ss2, TextToSpeech.QUEUE_ADD, null);
                    }
            }else{
                //English
                if(!lastball.equals(thisball) && ballupdateSpeechOn) {

                        // English mapping for the same ball values; unlike the Hindi branch, the
                        // three weather and player strings fall through to the raw-text case.
                        if (currentball.toUpperCase().equals("WIDE"))
                            tts.speak("Wide Wide Wide",
                                    TextToSpeech.QUEUE_ADD, null);
                        else if (currentball.toUpperCase().equals("BALL"))
                            tts.speak("Ball Start Ball",
                                    TextToSpeech.QUEUE_ADD, null);
                        else if (currentball.toUpperCase().trim().equals("WICKET")) {
                            tts.speak("Wicket Wicket Wicket",
                                    TextToSpeech.QUEUE_ADD, null);

                        } else if (currentball.toUpperCase().equals("NO BALL"))
                            tts.speak("No Ball No Ball",
                                    TextToSpeech.QUEUE_ADD, null);
                        else if (currentball.trim().equals("4")) {
                            tts.speak("Four Four Four",
                                    TextToSpeech.QUEUE_ADD, null);


                        } else if (currentball.trim().equals("1"))
                            tts.speak("Single Single Single",
                                    TextToSpeech.QUEUE_ADD, null);
                        else if (currentball.trim().equals("2")) {
                            tts.speak("Double Double Double",
                                    TextToSpeech.QUEUE_ADD, null);

                        } else if (currentball.trim().equals("3"))
                            tts.speak("Triple Triple Triple",
                                    TextToSpeech.QUEUE_ADD, null);
                        else if (currentball.trim().equals("6")) {
                            tts.speak("Six Six Six",
                                    TextToSpeech.QUEUE_ADD, null);

                        } else if (currentball.toUpperCase().equals("RUKA"))
                            tts.speak("Bowler Stopped",
                                    TextToSpeech.QUEUE_ADD, null);
                        else if (currentball.toUpperCase().equals("FASTER AAYA"))
                            tts.speak("Fast Bowler",
                                    TextToSpeech.QUEUE_ADD, null);
                        else if (currentball.toUpperCase().equals("SPINNER AAYA"))
                            tts.speak("Spinner",
                                    TextToSpeech.QUEUE_ADD, null);
                        else if (currentball.toUpperCase().equals("0"))
                            tts.speak("Dot Ball Dot Ball",
                                    TextToSpeech.QUEUE_ADD, null);
                        else tts.speak(currentball, TextToSpeech.QUEUE_ADD, null);
                    }

                    //Session speech
                    if (!new_ss1.equals(old_ss1) && !new_ss1.equals("0") && (SessionSpeechOn)) {
                        Log.d(TAG, "onResponse: Session Speech ON");
                        tts.speak(new_ss1, TextToSpeech.QUEUE_ADD, null);
                        tts.playSilence(300, TextToSpeech.QUEUE_ADD, null);
                        tts.speak(new_ss2, TextToSpeech.QUEUE_ADD, null);
                    }
            }


    }


    /**
     * Listener for the ordinary layout: copies the node's children into the shared fields and
     * redraws through loadScoreboard.
     */
    class BallValueListener implements ValueEventListener {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {

            // As with the type-1 listener, every listed child must be present or toString() on a
            // null value throws.
            comment = dataSnapshot.child("comment").getValue().toString();
            rate = dataSnapshot.child("rate").getValue().toString();
            rate2 = dataSnapshot.child("rate2").getValue().toString();
            rate_team = dataSnapshot.child("rate_team").getValue().toString();
            active_player = dataSnapshot.child("active_player").getValue().toString();
            player1 = dataSnapshot.child("player1").getValue().toString();
            player2 = dataSnapshot.child("player2").getValue().toString();
            player1_run = dataSnapshot.child("player1_run").getValue().toString();
            player2_run = dataSnapshot.child("player2_run").getValue().toString();
            player1_balls = dataSnapshot.child("player1_balls").getValue().toString();
            player2_balls = dataSnapshot.child("player2_balls").getValue().toString();
            bowler = dataSnapshot.child("bowler").getValue().toString();
            lastballs = dataSnapshot.child("lastballs").getValue().toString();
            comment2 = dataSnapshot.child("comment2_new").getValue().toString();
            comment = dataSnapshot.child("comment").getValue().toString();
            session_team = dataSnapshot.child("session_team").getValue().toString();
            session_over = dataSnapshot.child("session_overs").getValue().toString();
            session = dataSnapshot.child("session").getValue().toString();
            session2 = dataSnapshot.child("session2").getValue().toString();
            ballsdone = dataSnapshot.child("ballsdone").getValue().toString();
            currentball = dataSnapshot.child("currentball").getValue().toString();
            inning = dataSnapshot.child("inning").getValue().toString();
            needrun = dataSnapshot.child("needrun").getValue().toString();
            score = dataSnapshot.child("score").getValue().toString();
            remaining_balls = dataSnapshot.child("remainingballs").getValue().toString();
            wicket = dataSnapshot.child("wicket").getValue().toString();
            lastWicket = dataSnapshot.child("lastWicket").getValue().toString();

           // Redraws from the values just copied; speech is decided inside from the change in
           // currentball and session.
           loadScoreboard();

        }

        /**
         * Cancelled reads are ignored and the listener stays registered until removed.
         */
        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    }

    /**
     * old_ss* hold the session values of the previous redraw and new_ss* those of the current one;
     * session speech fires when new_ss1 differs from old_ss1.
     */
    String old_ss1="" , old_ss2 = "", new_ss1 = "", new_ss2 = ""; //For Session Speech;

    /**
     * Redraw for type-1 matches. It matches loadScoreboard but also fills the second-team and draw
     * rate views and schedules interstitial ads after an over or wicket; it does not change the
     * visibility of those extra rows.
     */
    public void loadScoreboardTest(){
        // Same ordering rule as in loadScoreboard: save previous ball and session values before
        // anything recomputes them.
        lastball = thisball;
        old_ss1 = new_ss1;
        old_ss2 = new_ss2;

        ((TextView) getActivity().findViewById(R.id.comment)).setText(comment);
        ((TextView) getActivity().findViewById(R.id.bhavLeft)).setText(rate);
        ((TextView) getActivity().findViewById(R.id.bhavRight)).setText(rate2);
        ((TextView) getActivity().findViewById(R.id.rateTeam)).setText(rate_team);

        //Second team and draw rates
        ((TextView) getActivity().findViewById(R.id.bhavTeam2Left)).setText(rateT);
        ((TextView) getActivity().findViewById(R.id.bhavTeam2Right)).setText(rateT2);
        ((TextView) getActivity().findViewById(R.id.rateTeam2)).setText(rate_team2);

        ((TextView) getActivity().findViewById(R.id.bhavDrawLeft)).setText(rateD);
        ((TextView) getActivity().findViewById(R.id.bhavDrawRight)).setText(rateD2);

        // Same batsman ordering as loadScoreboard: the striker moves to the first row with " *".
        if(active_player.equals(player1)){

            ((TextView) getActivity().findViewById(R.id.player1)).setText(player1 + " *");
            ((TextView) getActivity().findViewById(R.id.player2)).setText(player2);

            ((TextView) getActivity().findViewById(R.id.player1_run)).setText(player1_run);
            ((TextView) getActivity().findViewById(R.id.player2_run)).setText(player2_run);

            ((TextView) getActivity().findViewById(R.id.player1_balls)).setText(player1_balls);
            ((TextView) getActivity().findViewById(R.id.player2_balls)).setText(player2_balls);

        }else{
            ((TextView) getActivity().findViewById(R.id.player2)).setText(player1);

            ((TextView) getActivity().findViewById(R.id.player1)).setText(player2 + " *");

            ((TextView) getActivity().findViewById(R.id.player1_run)).setText(player2_run);
            ((TextView) getActivity().findViewById(R.id.player2_run)).setText(player1_run);

            ((TextView) getActivity().findViewById(R.id.player1_balls)).setText(player2_balls);
            ((TextView) getActivity().findViewById(R.id.player2_balls)).setText(player1_balls);

        }

        //Other Texts

        ((TextView) getActivity().findViewById(R.id.bowler)).setText(bowler);
        ((TextView) getActivity().findViewById(R.id.thisover)).setText(lastballs);
        ((TextView) getActivity().findViewById(R.id.scorelabel)).setText(session_team);

        //Session line and balls left in the session
        if(Integer.parseInt(session2) == 0){
            getActivity().findViewById(R.id.overLayout).setVisibility(View.GONE);
        }else{
            getActivity().findViewById(R.id.overLayout).setVisibility(View.VISIBLE);

            ((TextView) getActivity().findViewById(R.id.session_overs)).setText(session_over);
            ((TextView) getActivity().findViewById(R.id.sessionLeft)).setText(session);
            ((TextView) getActivity().findViewById(R.id.overRight)).setText(session2);

            //Runs still needed to reach the session line

            int toGetRemain = Integer.parseInt(session2) - Integer.parseInt(score);

            //Separating the number from overs
            String num = "";
            for (int i = 0; i < session_over.length(); i++) {
                if (session_over.charAt(i) > 47 && session_over.charAt(i) < 58) {
                    num += session_over.charAt(i);
                }
            }

            // Same digit extraction as loadScoreboard; with "20 Over" and 100 balls done, the left
            // view shows 20*6 - 100 = 20.
            int left = Integer.parseInt(num);

            ((TextView) getActivity().findViewById(R.id.sessionPassLeft)).setText("" + (left * 6 - Integer.parseInt(ballsdone)));
            ((TextView) getActivity().findViewById(R.id.sessionPassRight)).setText("" + toGetRemain);

        }
        //Last Wicket fall
        ((TextView) getActivity().findViewById(R.id.lastWicket)).setText(lastWicket);


        //Session values kept for speech
        new_ss1 = session;
        new_ss2 = session2;


        //Toward CRR
        try {
            int a = Integer.parseInt(ballsdone);
            String b = "" + (a / 6) + "." + (a % 6);
            ((TextView) getActivity().findViewById(R.id.crr)).setText(a == 0 ? "" : "" + Double.valueOf(Math.round(100.0 * (Double.valueOf(score) / (a / 6.0))) / 100.0));
            ((TextView) getActivity().findViewById(R.id.overs)).setText(b);
        }catch(Exception e){

        }

        if(currentball.trim().length() == 1){
            ((TextView) getActivity().findViewById(R.id.ball)).setTextSize(40);
        } else{
            ((TextView) getActivity().findViewById(R.id.ball)).setTextSize(18);
        }
        ((TextView) getActivity().findViewById(R.id.ball)).setText(currentball);

        //Required run rate
        if (inning.equals("1")) {
            ((TextView) getActivity().findViewById(R.id.need)).setText("-");
            getActivity().findViewById(R.id.rrLayout).setVisibility(View.INVISIBLE);

        } else {
            getActivity().findViewById(R.id.rrLayout).setVisibility(View.VISIBLE);
            ((TextView) getActivity().findViewById(R.id.need)).setText(needrun + "/" + remaining_balls);
            if (remaining_balls.equals("0")) {
                ((TextView) getActivity().findViewById(R.id.rr)).setText("");
            } else {
                ((TextView) getActivity().findViewById(R.id.rr)).setText("" + Double.valueOf(Math.round(100.0 * (Double.valueOf(needrun) / (Double.valueOf(remaining_balls) / 6.0))) / 100.0));
            }


        }

        //Team Score
        ((TextView) getActivity().findViewById(R.id.score)).setText(score + "/" + wicket);

        thisball = currentball.trim().toUpperCase();

        //Ad Scheduling
        if(thisball.equals("OVER") && !lastball.equals("OVER") && ballupdateSpeechOn){
            // Here the over announcement also depends on the ball-update switch, unlike in
            // loadScoreboard.
            if (langHindi) {
                tts.speak(score + " रन पर " + wicket + " विकेट ", TextToSpeech.QUEUE_ADD, null);
            } else {
                tts.speak(score + " runs for " + wicket + " wickets", TextToSpeech.QUEUE_ADD, null);
            }
            // A fresh Handler on the main thread; after 3000 ms showad adds its own 2000 ms delay,
            // so the ad appears about 5 s after the over, once the score has been read out.
            Handler aletHandle = new Handler();
            aletHandle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showad();
                }
            }, 3000);

        }

        if(thisball.equals("WICKET") && !lastball.equals("WICKET")){
            // A new wicket schedules an ad 2 s later through showad's own delay, with no extra
            // wait.
            showad();
        }

        //Ball update speech
        if(langHindi){
            // Same Hindi ball mapping as loadScoreboard, gated on a change in ball text and the
            // ball-update switch.
            if(!lastball.equals(thisball) && ballupdateSpeechOn) {
                Log.d(TAG, "onResponse: Ball Update Speech ON");
                if (currentball.toUpperCase().equals("WIDE")) {
                    tts.speak("वाइड आया वाइड",
                            TextToSpeech.QUEUE_ADD, null);
                } else if (currentball.toUpperCase().equals("BALL"))
                    tts.speak("बॉल चालु बॉल",
                            TextToSpeech.QUEUE_ADD, null);
                else if (currentball.toUpperCase().trim().equals("WICKET")) {
                    tts.speak("विकेट गया विकेट",
                            TextToSpeech.QUEUE_ADD, null);

                } else if (currentball.toUpperCase().equals("NO BALL"))
                    tts.speak("नो बॉल है नो बॉल",
                            TextToSpeech.QUEUE_ADD, null);
                else if (currentball.trim().equals("4")) {
                    tts.speak("चोका आया चोका",
                            TextToSpeech.QUEUE_ADD, null);


                } else if (currentball.trim().equals("1"))
                    tts.speak("सिंगल आया सिंगल",
                            TextToSpeech.QUEUE_ADD, null);
                else if (currentball.trim().equals("2")) {
                    tts.speak("डबल आया डबल",
                            TextToSpeech.QUEUE_ADD, null);

                } else if (currentball.trim().equals("3"))
                    tts.speak("3 रन आया 3 रन",
                            TextToSpeech.QUEUE_ADD, null);
                else if (currentball.trim().equals("6")) {
                    tts.speak("छक्का आया छक्का",
                            TextToSpeech.QUEUE_ADD, null);

                } else if (currentball.toUpperCase().equals("RUKA"))
                    tts.speak("बॉलर रुका है बॉलर रुका है",
                            TextToSpeech.QUEUE_ADD, null);
                else if (currentball.toUpperCase().equals("FASTER AAYA"))
                    tts.speak("फास्टर आया फास्टर",
                            TextToSpeech.QUEUE_ADD, null);
                else if (currentball.toUpperCase().equals("SPINNER AAYA"))
                    tts.speak("स्पिनर आया स्पिनर",
                            TextToSpeech.QUEUE_ADD, null);
                else if (currentball.toUpperCase().equals("0"))
                    tts.speak("खाली खाली खाली",
                            TextToSpeech.QUEUE_ADD, null);
                else if (currentball.equals("Player Injured")) tts.speak("प्लेयर injured हुआ है प्लेयर injured हुआ है",
                        TextToSpeech.QUEUE_ADD, null);
                else if (currentball.equals("Players Entering"))
                    tts.speak("प्लेयर्स एंटर हो रहे है प्लेयर्स एंटर हो रहे है",
                            TextToSpeech.QUEUE_ADD, null);
                else if (currentball.equals("Drizzle"))
                    tts.speak("बूंदा बांदी हो रही है हल्की हल्की बारिश हो रही है",
                            TextToSpeech.QUEUE_ADD, null);
                else tts.speak(currentball, TextToSpeech.QUEUE_ADD, null);
            }

            //Session speech
            if (!new_ss1.equals(old_ss1) && !new_ss1.equals("0") && (SessionSpeechOn)) {
                // Session announcement, same rule as loadScoreboard.
                Log.d(TAG, "onResponse: Session Speech ON");
                tts.speak(new_ss1, TextToSpeech.QUEUE_ADD, null);
                tts.playSilence(300, TextToSpeech.QUEUE_ADD, null);
                tts.speak(new_ss2, TextToSpeech.QUEUE_ADD, null);
            }
        }else{
            //English
            if(!lastball.equals(thisball) && ballupdateSpeechOn) {
                if (currentball.toUpperCase().equals("WIDE"))
                    tts.speak("Wide Wide Wide",
                            TextToSpeech.QUEUE_ADD, null);
                else if (currentball.toUpperCase().equals("BALL"))
                    tts.speak("Ball Start Ball",
                            TextToSpeech.QUEUE_ADD, null);
                else if (currentball.toUpperCase().trim().equals("WICKET")) {
                    tts.speak("Wicket Wicket Wicket",
                            TextToSpeech.QUEUE_ADD, null);

                } else if (currentball.toUpperCase().equals("NO BALL"))
                    tts.speak("No Ball No Ball",
                            TextToSpeech.QUEUE_ADD, null);
                else if (currentball.trim().equals("4")) {
                    tts.speak("Four Four Four",
                            TextToSpeech.QUEUE_ADD, null);


                } else if (currentball.trim().equals("1"))
                    tts.speak("Single Single Single",
                            TextToSpeech.QUEUE_ADD, null);
                else if (currentball.trim().equals("2")) {
                    tts.speak("Double Double Double",
                            TextToSpeech.QUEUE_ADD, null);

                } else if (currentball.trim().equals("3"))
                    tts.speak("Triple Triple Triple",
                            TextToSpeech.QUEUE_ADD, null);
                else if (currentball.trim().equals("6")) {
                    tts.speak("Six Six Six",
                            TextToSpeech.QUEUE_ADD, null);

                } else if (currentball.toUpperCase().equals("RUKA"))
                    tts.speak("Bowler Stopped",
                            TextToSpeech.QUEUE_ADD, null);
                else if (currentball.toUpperCase().equals("FASTER AAYA"))
                    tts.speak("Fast Bowler",
                            TextToSpeech.QUEUE_ADD, null);
                else if (currentball.toUpperCase().equals("SPINNER AAYA"))
                    tts.speak("Spinner",
                            TextToSpeech.QUEUE_ADD, null);
                else if (currentball.toUpperCase().equals("0"))
                    tts.speak("Dot Ball Dot Ball",
                            TextToSpeech.QUEUE_ADD, null);
                else tts.speak(currentball, TextToSpeech.QUEUE_ADD, null);
            }

            //Session speech
            if (!new_ss1.equals(old_ss1) && !new_ss1.equals("0") && (SessionSpeechOn)) {
                Log.d(TAG, "onResponse: Session Speech ON");
                tts.speak(new_ss1, TextToSpeech.QUEUE_ADD, null);
                tts.playSilence(300, TextToSpeech.QUEUE_ADD, null);
                tts.speak(new_ss2, TextToSpeech.QUEUE_ADD, null);
            }
        }

    }


    /**
     * Shows the preloaded interstitial after a 2000 ms delay on adHandler, so adHandler must
     * already exist from onResume. When no ad is loaded yet, nothing is shown and nothing is
     * requested.
     */
    private void showad() {
        showAdRunnable = new Runnable() {
            @Override
            public void run() {
                // isLoaded is checked when the runnable runs, not when it is scheduled, so an ad
                // that finishes loading during the delay is still shown.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    // Sets MainActivity's static adLoad flag after a show.
                    MainActivity.adLoad = true;
                    // Starts loading the next ad straight away, since a shown interstitial is not
                    // shown again.
                    requestNewInterstitial();
                    Log.d(TAG, "showad: ad is loaded");

                } else {
                    Log.d(TAG, "showad: Ad is not loaded");
                }
            }


        };
        // Each call replaces the showAdRunnable field, but earlier posted runnables still run.
        adHandler.postDelayed(showAdRunnable, 2000);
    }

    /**
     * Detaches the database listener and releases the speech engine; onResume recreates both.
     */
    @Override
    public void onPause() {
        // Guards cover a pause before any refreshKey, when dr and vel are still null.
        if (dr!=null && vel!=null) {
            dr.removeEventListener(vel);
            // Cleared so the next onResume attaches the listener again.
            listnersOn = false;
        }

        // stop clears queued speech; shutdown releases the engine, so tts must be replaced before
        // it is used again.
        tts.stop();
        tts.shutdown();
        super.onPause();
    }

    /**
     * Stops the Volley queue's dispatch threads when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        queue.stop();
    }

    /**
     * Handles the one-off REST fetch from refreshMatch by copying JSON fields into the shared
     * fields. It does not redraw; the values appear on the next loadScoreboard call, usually from
     * the database listener.
     */
    class ScoreboardResponseListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {

            // getString throws on the first missing key, so fields read before it keep their new
            // values and the rest keep the old ones.
            try {
                comment = response.getString("comment");
                rate = response.getString("rate");
                rate2 = response.getString("rate2");
                rate_team = response.getString("rate_team");
                active_player = response.getString("active_player");
                player1 = response.getString("player1");
                player2 = response.getString("player2");
                player1_run = response.getString("player1_run");
                player2_run = response.getString("player2_run");
                player1_balls = response.getString("player1_balls");
                player2_balls = response.getString("player2_balls");
                bowler = response.getString("bowler");
                lastballs = response.getString("lastballs");
                comment2 = response.getString("comment2_new");
                comment = response.getString("comment");
                session_team = response.getString("session_team");
                session_over = response.getString("session_overs");
                session = response.getString("session");
                session2 = response.getString("session2");
                ballsdone = response.getString("ballsdone");
                currentball = response.getString("currentball");
                inning = response.getString("inning");
                needrun = response.getString("needrun");
                score = response.getString("score");
                remaining_balls = response.getString("remainingballs");
                wicket = response.getString("wicket");
                lastWicket = response.getString("lastWicket");

            } catch (JSONException e) {
                // Parse errors are only printed; the screen is not touched.
                e.printStackTrace();
            }


        }
    }

    /**
     * Retries immediately whenever an interstitial fails to load, with no delay or retry limit.
     */
    class InterstitialAdListener extends AdListener {
        @Override
        public void onAdFailedToLoad(int i) {
            // Runs before the superclass call, so the new request is issued first.
            requestNewInterstitial();
            super.onAdFailedToLoad(i);
        }
    }

    /**
     * Network or HTTP failures of the REST fetch show a short toast; the database listener is
     * unaffected.
     */
    class ScoreboardErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(getContext() ,"Internet Error" , Toast.LENGTH_SHORT).show();
        }
    }

       /**
        * Init callback for the engine built in onResume; applies Hindi at rate 0.85 or English
        * from langHindi.
        */
       class ResumeInitListener implements TextToSpeech.OnInitListener {
            @Override
            public void onInit(int status) {

                // status can be either TextToSpeech.SUCCESS or TextToSpeech.ERROR.

                if (status == TextToSpeech.ERROR) {
                    // On ERROR nothing is configured and no retry is scheduled, unlike
                    // InitSpeechListener.
                    return;
                }

                // langHindi is read when init completes, so a toggle change in between is
                // honoured.
                if(langHindi){

                    int result = tts.setLanguage(new Locale("hi"));
                    tts.setSpeechRate(0.85f);

                    // Missing or unsupported Hindi voice data falls back to English.
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        tts.setLanguage(Locale.ENGLISH);
                    }
                }else{
                    tts.setLanguage(Locale.ENGLISH);
                }

            }

    }

    /**
     * Init callback for engines created by initSpeech. On failure it schedules a full rebuild
     * after 2 s; otherwise it applies the language like the other init listeners.
     */
    class InitSpeechListener implements TextToSpeech.OnInitListener {
        @Override
        public void onInit(int status) {

            // status can be either TextToSpeech.SUCCESS or TextToSpeech.ERROR.

            if (status == TextToSpeech.ERROR) {
                // The Handler belongs to the thread running onInit; RetryInitSpeechRunnable runs
                // on it 2000 ms later.
                new Handler().postDelayed(new RetryInitSpeechRunnable(), 2000);
                return;
            }

            if(langHindi){

                int result = tts.setLanguage(new Locale("hi"));
                tts.setSpeechRate(0.85f);

                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    tts.setLanguage(Locale.ENGLISH);
                }
            }else{
                tts.setLanguage(Locale.ENGLISH);
            }


        }

        /**
         * Rebuilds the engine from scratch: shut down, clear, and let initSpeech create a new one
         * with this listener, which can schedule another retry if init fails again.
         */
        class RetryInitSpeechRunnable implements Runnable {
            @Override
            public void run() {
                // Skips the retry when the fragment is no longer attached, since initSpeech needs
                // the activity for preferences and views.
                if (getActivity() == null)
                    return;
                // Releases the failed engine before it is discarded.
                tts.shutdown();
                // Clearing tts is what makes initSpeech create a new engine instead of keeping
                // this one.
                tts = null;
                initSpeech();
            }
        }
    }
}
