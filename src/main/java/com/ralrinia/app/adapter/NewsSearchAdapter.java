/*
 * Lists news search results in a ListView, highlighting the search keyword in each title and
 * greying the titles of news already read. getView reuses rows through a ViewHolder kept in the
 * row's tag, colours the keyword through BKStringUtils, shows or hides the comment count, and
 * loads a rounded thumbnail. A tap either opens the news detail screen or, when the item has a
 * positive k_site_id and a type, runs a tribe action. In both cases the id is saved as read and
 * the list redraws, which turns the title grey. The key from setSearchKey is read at bind time, so
 * it applies to rows drawn after it is set.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.main.ksite.NewsDetailActivity;
import com.ralrinia.app.protocol.btckan.SearchNewsTask;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.BKStringUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 新闻搜索适配器
 */
public class NewsSearchAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    List<SearchNewsTask.NewsListDao.NewsDao> mNewsItems = new ArrayList<>();
    private String mSearchKey;

    public NewsSearchAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void updateList(List<SearchNewsTask.NewsListDao.NewsDao> list) {
        // Keeps the caller's list object itself, so clearAll later empties that same list.
        this.mNewsItems = list;
        notifyDataSetChanged();
    }

    public void clearAll() {
        if (null != mNewsItems) {
            mNewsItems.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 设置搜索的关键字
     * @param searchKey 搜索关键字
     */
    public void setSearchKey(String searchKey) {
        this.mSearchKey = searchKey;
    }

    private Spannable getKeyWordSpan(String keyWord, String searchWorld, int keyWordColor){
        return BKStringUtils.getKeyWordSpan(keyWord, searchWorld, keyWordColor, 0);
    }

    @Override
    public int getCount() {
        return mNewsItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mNewsItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null != convertView) {
            // A recycled row already holds its ViewHolder as the tag, so the findViewById lookups
            // run only once for each inflated row.
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.list_item_news, parent, false);
            holder = new ViewHolder(convertView);
            //暂时把顶置去掉
            holder.mMark.setVisibility(View.GONE);
            convertView.setTag(holder);
        }

        final SearchNewsTask.NewsListDao.NewsDao item = mNewsItems.get(position);
        // A null entry returns the row without binding it, so the row shows whatever a recycled
        // view last held or the blank inflated layout.
        if (item == null)
            return convertView;

        // This plain HTML title is then replaced by one of the two keyword-highlighted versions
        // below.
        holder.mTitle.setText(Html.fromHtml(item.title));

        final String id = item.id;

        // if newsid exist in readedIds cache, show grey else show black
        if (Config.getInstance().getIsNewsReaded(id)) {
            // Read items get the secondary text colour and an orange keyword. Unread items get the
            // normal text colour and the theme's bk_bt9 colour for the keyword. In both cases the
            // title's HTML is rendered and flattened to plain text before the span is built, so
            // the highlighted title has no markup.
            holder.mTitle.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_secondary)));
            holder.mTitle.setText(getKeyWordSpan(mSearchKey, Html.fromHtml(item.title).toString(), mContext.getResources().getColor(R.color.orange1)));
        } else {
            holder.mTitle.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
            holder.mTitle.setText(getKeyWordSpan(mSearchKey, Html.fromHtml(item.title).toString(), mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.bk_bt9))));
        }

        holder.mTime.setText(Misc.getTimeDiff(item.getPublish_time()));
        holder.mPv.setText(item.pv);

        // A count of exactly "0" hides both the number and its icon but keeps their space with
        // INVISIBLE. Both branches set visibility, so a recycled row never keeps a hidden state
        // from another item.
        if (item.comment_count.equals("0")) {
            holder.mComment.setVisibility(View.INVISIBLE);
            holder.mIconComment.setVisibility(View.INVISIBLE);
        } else {
            holder.mComment.setVisibility(View.VISIBLE);
            holder.mIconComment.setVisibility(View.VISIBLE);
            holder.mComment.setText(item.comment_count);
        }

        String url = item.image;

        BKGlideHelper.loadRoundImage(mContext, url, 5, holder.mThumb);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Falls back to the news detail screen when k_site_id is empty or not above zero.
                // For example, "0" opens the detail screen and "12" goes to the tribe branch.
                if (Misc.isEmptyOrNull(item.k_site_id) || !(Long.valueOf(item.k_site_id) > 0)) {

                    NewsDetailActivity.startActivity(mContext, id, item.image,
                            "", false);
                } else
                {
                    // With a positive site id but no type, nothing opens, but the id is still
                    // saved as read below.
                    if (!Misc.isEmptyOrNull(item.k_site_type))
                    {
                        Misc.doTribeActionByTypeIdWithoutLogin(mContext, item.k_site_type, item.k_site_id);
                    }
                }

                // The id is saved before notifyDataSetChanged, so the redraw already shows this
                // row in the read colour.
                Config.getInstance().saveReadedNewsId(id);
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return convertView;
    }

    /**
     * Holds a row's child views. getView stores it in the row's tag and reads it back when the row
     * is reused.
     */
    static class ViewHolder {

        ImageView mThumb;
        TextView mTitle;
        TextView mMark;
        TextView mTime;
        TextView mPv;
        IconTextView mIconPv;
        TextView mComment;
        IconTextView mIconComment;

        ViewHolder(View v) {
            mThumb = v.findViewById(R.id.thumb);
            mTitle = v.findViewById(R.id.title);
            mMark = v.findViewById(R.id.mark);
            mTime = v.findViewById(R.id.update_time);
            mPv = v.findViewById(R.id.pv);
            mIconPv = v.findViewById(R.id.icon_pv);
            mComment = v.findViewById(R.id.comment_count);
            mIconComment = v.findViewById(R.id.icon_comment);
        }

    }
}
