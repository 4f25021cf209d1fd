/*
 * Holds one live match as a set of strings filled through the single constructor, with key and
 * title exposed by getters and the other fields read directly by same-package code. Instances
 * order by their order field taken as a whole number, so sorting a list of them puts the lowest
 * order first.
 */
package com.dj.cricketpsl;

/** One match of the live match list, as MainActivity reads it from liveMatches; sorted by its order. */
public class LiveMatchDetails implements Comparable<LiveMatchDetails> {
    String key;
    String ballsdone;
    String ballsdone2;
    String comment;
    String date;
    String flag1;
    String flag2;
    String inning;
    String match_number;
    String rate;
    String rate2;
    String rate_team;
    String score;
    String score2;
    String series_name;
    String status;
    String t1;
    String t2;
    String team1;
    String team2;
    String title;
    String type;
    String venue;
    String wicket;
    String wicket2;
    String target;
    String total_balls;
    /**
     * Kept as text. compareTo trims and parses it, so " 2" works, but a value that is not a whole
     * number makes sorting throw NumberFormatException.
     */
    String order;

    /**
     * The arguments are positional and all strings, so swapping two of them in a call still
     * compiles. Their order follows the field order above.
     */
    public LiveMatchDetails(String key, String ballsdone, String ballsdone2, String comment, String date, String flag1, String flag2, String inning, String match_number, String rate, String rate2, String rate_team, String score, String score2, String series_name, String status, String t1, String t2, String team1, String team2, String title, String type, String venue, String wicket, String wicket2, String target, String total_balls, String order) {
        this.key = key;
        this.ballsdone = ballsdone;
        this.ballsdone2 = ballsdone2;
        this.comment = comment;
        this.date = date;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.inning = inning;
        this.match_number = match_number;
        this.rate = rate;
        this.rate2 = rate2;
        this.rate_team = rate_team;
        this.score = score;
        this.score2 = score2;
        this.series_name = series_name;
        this.status = status;
        this.t1 = t1;
        this.t2 = t2;
        this.team1 = team1;
        this.team2 = team2;
        this.title = title;
        this.type = type;
        this.venue = venue;
        this.wicket = wicket;
        this.wicket2 = wicket2;
        this.target = target;
        this.total_balls = total_balls;
        this.order = order;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int compareTo(LiveMatchDetails other) {
        // The values compare as numbers, not as text. For example, orders "2" and "10" give 2 <
        // 10, whereas string order would put "10" first.
        return Integer.compare(Integer.parseInt(order.trim()), Integer.parseInt(other.order.trim()));
    }
}
