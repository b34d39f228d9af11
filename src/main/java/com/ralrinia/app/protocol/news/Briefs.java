/*
 * Parses one page of the news list response from its required data object: the category, top id,
 * hot and share id lists, the briefs, the total news count, optional ad images with their period,
 * and the categories. Later pages can be appended with addBriefs, and getLastID reads the id of
 * the final brief. The object also holds a list position (first visible index and its to-top
 * value), which callers store and read back.
 */
package com.ralrinia.app.protocol.news;

import com.ralrinia.app.util.ConvertUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Briefs {

    /**
     * One ad banner entry from data.ad.images; both src and link are required in the response.
     */
    public static class AdImage {
        public String src;
        public String link;

        public AdImage(String s, String l) {
            src = s;
            link = l;
        }
    }

    public final String top;
    /**
     * Copied from ad.config.period without range checks when the ad object exists, otherwise set
     * to -1.
     */
    public final int adConfigPeriod;// neg for invalid

    private List<AdImage> mAdImages;
    private List<Category> mCategories;
    private List<Brief> mBriefs;
    private List<String> mHot;
    private List<String> mShare;
    private String category;

    /**
     * Total reported by the newsCount key, which need not equal size(), the number of briefs held.
     */
    private int mNewsCount = 0;

    /**
     * Set only by saveHistoryPosition; both values are 0 until it is called.
     */
    private int mFirstVisibleIndex;
    private int mFirstVisibleToTop = 0;

    /**
     * Parses the raw response. The keys hot, share, newsList, newsCount and categories are
     * required, so a missing one aborts the whole parse with JSONException, while category, top
     * and ad are optional.
     */
    public Briefs(String resp) throws JSONException, ParseException {
        mBriefs = new ArrayList<>();
        mAdImages = new ArrayList<>();
        mCategories = new ArrayList<>();
        mHot = new ArrayList<>();
        mShare = new ArrayList<>();

        JSONObject jo = new JSONObject(resp).getJSONObject("data");
        // optString gives an empty string when category is absent.
        category = jo.optString("category");
        top = jo.optString("top", "");

        JSONArray hotJa = jo.getJSONArray("hot");
        for (int i = 0; i < hotJa.length(); i++) {
            mHot.add(hotJa.getString(i));
        }

        JSONArray shareJa = jo.getJSONArray("share");
        for (int i = 0; i < shareJa.length(); i++) {
            mShare.add(shareJa.getString(i));
        }

        // Briefs keep the server's order; getLastID reads the last element, so this order decides
        // the paging anchor.
        JSONArray ja = jo.getJSONArray("newsList");
        for (int i = 0; i < ja.length(); i++) {
            Brief brief = convertJsonOneNewsToBrief(ja.getJSONObject(i));
            mBriefs.add(brief);
        }

        mNewsCount = jo.getInt("newsCount");

        // The ad block is optional, but once present its images array and config.period are
        // required.
        JSONObject adJo = jo.optJSONObject("ad");
        if (adJo != null) {
            JSONArray adImagesJa = adJo.getJSONArray("images");
            for (int i = 0; i < adImagesJa.length(); i++) {
                JSONObject adImageJo = adImagesJa.getJSONObject(i);
                String src = adImageJo.getString("src");
                String link = adImageJo.getString("link");
                mAdImages.add(new AdImage(src, link));
            }
            adConfigPeriod = adJo.getJSONObject("config").getInt("period");
        } else {
            adConfigPeriod = -1;
        }

        JSONArray categoriesJa = jo.getJSONArray("categories");
        for (int i = 0; i < categoriesJa.length(); i++) {
            JSONObject o = categoriesJa.getJSONObject(i);
            mCategories.add(new Category(o.getString("id"), o.getString("title")));
        }
    }

    public final List<String> getHot() {
        return mHot;
    }

    public final List<String> getShare() {
        return mShare;
    }

    /**
     * Maps one newsList entry: id, title, publish_time and comment_count are required, while pv,
     * thumb, category_id and both k_site fields default to empty strings.
     */
    private Brief convertJsonOneNewsToBrief(JSONObject ja_i) throws JSONException, ParseException {
        Brief brief = new Brief();
        brief.id = ja_i.getString("id");
        brief.title = ja_i.getString("title");
        brief.publish_time = ConvertUtils.btckanStringToDate(ja_i.getString("publish_time"));
        brief.comment_count = ja_i.getInt("comment_count");
        brief.pv = ja_i.optString("pv", "");
        brief.thumb = ja_i.optString("thumb", "");
        brief.category_id = ja_i.optString("category_id", "");
        brief.k_site_type = ja_i.optString("k_site_type", "");
        brief.k_site_id = ja_i.optString("k_site_id", "");
        return brief;
    }

    /**
     * Appends another page's briefs after the current ones, with a null page ignored. Only briefs
     * are merged, so ads, categories, hot and share lists and newsCount stay as the first page set
     * them.
     */
    public void addBriefs(Briefs o) {
        if (o != null)
            mBriefs.addAll(size(), o.getAllBriefs());
    }

    /**
     * Returns the live backing list, so changes by the caller change this object.
     */
    public List<Brief> getAllBriefs() {
        return mBriefs;
    }

    public int size() {
        return mBriefs.size();
    }

    public Brief get(int position) {
        return mBriefs.get(position);
    }

    public int adSize() {
        return mAdImages.size();
    }

    public AdImage getAd(int position) {
        return mAdImages.get(position);
    }

    public List<Category> getmCategories() {
        return mCategories;
    }

    public int getNewsCount() {
        return mNewsCount;
    }

    public void saveHistoryPosition(int index, int top) {
        mFirstVisibleIndex = index;
        mFirstVisibleToTop = top;
    }

    /**
     * Packs the saved position into a new map under the keys index and toTop.
     */
    public HashMap<String, Integer> getHistoryPosition() {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("index", mFirstVisibleIndex);
        map.put("toTop", mFirstVisibleToTop);
        return map;
    }

    /**
     * Parses the final brief's id as an int. For example, ids 105, 104, 101 give 101, an empty
     * list gives 0, and a non-numeric id throws NumberFormatException.
     */
    public int getLastID() {
        if (mBriefs == null || mBriefs.size() == 0)
            return 0;
        return Integer.parseInt(mBriefs.get(mBriefs.size() - 1).id);
    }

    public String getCategory() {
        return category;
    }
}
