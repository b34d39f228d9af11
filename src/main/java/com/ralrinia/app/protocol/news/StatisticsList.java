/*
 * Parses a JSON array of per-news statistics into Statistics objects in array order and answers
 * lookups by news id. isNewsRemoved treats the last entry's id as a lower bound. result is not
 * assigned here, so isSuccess reads whatever a caller stores in it.
 */
package com.ralrinia.app.protocol.news;

import com.ralrinia.app.util.Misc;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsList {
    private List<Statistics> mStatisticsList;

    public String result;
    public boolean new_news;

    /**
     * Every field of each entry is required; one bad entry aborts the whole list with
     * JSONException.
     */
    public StatisticsList(JSONArray response) throws JSONException, ParseException {
        mStatisticsList = new ArrayList<>();
        for (int i = 0; i < response.length(); i++) {
            JSONObject jo = response.getJSONObject(i);
            Statistics s = new Statistics();
            s.id = jo.getString("id");
            s.long_count = jo.getInt("long_count");
            s.short_count = jo.getInt("short_count");
            s.comment_count = jo.getInt("comment_count");
            s.pv = jo.getInt("pv");
            mStatisticsList.add(s);
        }
    }

    public boolean isSuccess() {
        return !Misc.isEmptyOrNull(result) && result.trim().equalsIgnoreCase("success");
    }

    /**
     * Linear search against the trimmed argument while stored ids are compared as stored; returns
     * null when nothing matches.
     */
    public Statistics getItemById(String id) {
        for (Statistics s : mStatisticsList) {
            if (s.id.equals(id.trim())) {
                return s;
            }
        }
        return null;
    }

    /**
     * True only when the id is not below the last entry's id and is absent from the list. For
     * entries 120, 118, 110, id 115 gives true, 105 gives false because it is below 110, and an
     * empty list always gives false.
     */
    public boolean isNewsRemoved(String newsId) {
        // all deleted news ID will be supposed in this case
        if (mStatisticsList.size() <= 0) {
            return false;
        }
        // Both ids must parse as ints, or NumberFormatException is thrown; ids below the last
        // entry are never judged removed.
        if (Integer.parseInt(newsId) < Integer.parseInt(mStatisticsList.get(mStatisticsList.size() - 1).id)) {
            return false;
        }

        for (Statistics s : mStatisticsList) {
            if (s.id.equals(newsId.trim())) {
                return false;
            }
        }

        return true;
    }
}
