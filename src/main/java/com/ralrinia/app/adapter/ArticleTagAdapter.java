/*
 * Shows article tag labels as tappable chips, built from numeric article-type codes and plain
 * category strings. updateAllArticleTagsToList turns codes 1, 2 and 3 into localized labels and
 * records them in mArticleTags. It then appends those labels, followed by the category strings, to
 * mTags, which is the list actually shown. updateTagsToList appends more strings, and
 * clearAndUpdate swaps in a new list by reference. Tapping a chip passes its text to the
 * registered TagClickListener.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：文章标签适配器
 */
public class ArticleTagAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * The displayed list; each row position indexes into it.
     */
    public List<String> mTags = new ArrayList<>();
    /**
     * Collects every label produced from codes across all calls; binding does not read it.
     */
    public List<String> mArticleTags = new ArrayList<>();

    public ArticleTagAdapter(Context ctx) {
        context = ctx;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Only appends and never clears, so the same input given twice shows each label twice.
     * Example: codes [1, 3] with categories ["A"] add the original label, the first-release label,
     * then "A".
     */
    public void updateAllArticleTagsToList(@Nullable List<Integer> articleTags, @Nullable List<String> categoryTags) {

        if (articleTags != null) {
            int start = mArticleTags.size();
            // 1: original, 2: reprint, 3: first release
            for (int articleTag : articleTags) {
                // Codes other than 1, 2 and 3 match no case and add nothing.
                switch (articleTag) {
                    case 1:
                        mArticleTags.add(context.getResources().getString(R.string.article_tag_original));
                        break;
                    case 2:
                        mArticleTags.add(context.getResources().getString(R.string.article_tag_reprint));
                        break;
                    case 3:
                        mArticleTags.add(context.getResources().getString(R.string.ksite_article_tag_first));
                        break;
                }
            }
            // mArticleTags is only ever appended to, so only the labels added by this call
            // are passed on to mTags.
            mTags.addAll(mArticleTags.subList(start, mArticleTags.size()));
        }

        // Category strings follow the code labels, in the order given.
        if (categoryTags != null) {
            mTags.addAll(categoryTags);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends without removing duplicates; a null list only triggers a redraw.
     */
    public void updateTagsToList(@Nullable List<String> lists) {
        if (lists != null) {
            mTags.addAll(lists);
        }
        notifyDataSetChanged();
    }

    /**
     * The given list becomes the displayed list without copying, so later changes the caller makes
     * to it change what is shown.
     */
    public void clearAndUpdate(@Nullable List<String> lists) {
        mTags = lists;
        notifyDataSetChanged();
    }

    public interface TagClickListener {
        void onTagClick(String tag);
    }

    /**
     * Only one listener is held; adding another replaces the first.
     */
    private TagClickListener mTagClickListener;

    public void addTagClickListener(TagClickListener listener) {
        mTagClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AllTabsViewHolder(layoutInflater.inflate(R.layout.item_article_tag, null, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AllTabsViewHolder allTabsViewHolder = (AllTabsViewHolder) holder;
        final String tag = mTags.get(position);
        // Null or empty tags skip binding entirely.
        if (!Misc.isEmptyOrNull(tag)) {
            allTabsViewHolder.txt.setText(tag);
            // The background is resolved from the current theme's border_bg_round_bar attribute on
            // every bind.
            allTabsViewHolder.mBg.setBackgroundDrawable(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.border_bg_round_bar)));
            allTabsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The null check lets chips be tapped before any listener is registered.
                    if (mTagClickListener != null) {
                        mTagClickListener.onTagClick(tag);
                    }
                    // The Sensors analytics helper records the tap after the app callback runs.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mTags.size();
    }

    /**
     * Holds the chip's label text and its background container.
     */
    public class AllTabsViewHolder extends RecyclerView.ViewHolder {
        private TextView txt;
        private RelativeLayout mBg;

        AllTabsViewHolder(View view) {
            super(view);
            txt = view.findViewById(R.id.tabs_txt);
            mBg = view.findViewById(R.id.tab_bg);
        }
    }
}
