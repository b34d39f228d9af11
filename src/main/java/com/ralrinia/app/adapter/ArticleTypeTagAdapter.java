/*
 * Shows an article's type labels as coloured chips built from numeric codes. clearAndUpdate
 * rebuilds the whole list each time. It always orders the labels first release, original, reprint,
 * whatever order the codes arrive in, and codes other than 1, 2 and 3 add nothing. Binding finds
 * the original label by comparing its text with the same string resource and colours it orange,
 * and every other label blue.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Description：文章类型标签适配器
 */
public class ArticleTypeTagAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * The labels currently shown, rebuilt from scratch on each update.
     */
    public List<String> mArticleTags = new ArrayList<>();

    public ArticleTypeTagAdapter(Context ctx) {
        context = ctx;
        layoutInflater = LayoutInflater.from(context);
    }

    //clear and update
    public void updateList(@Nullable List<Integer> lists) {
        if (lists != null) {
            clearAndUpdate(lists);
        }
    }

    //clear and update
    public void clearAndUpdate(@Nullable List<Integer> lists) {
        mArticleTags.clear();
        // 3: first release, 1: original, 2: reprint
        if (lists.contains(3)) {
            mArticleTags.add(context.getResources().getString(R.string.ksite_article_tag_first));
        }
        if (lists.contains(1)) {
            mArticleTags.add(context.getResources().getString(R.string.article_tag_original));
        }
        if (lists.contains(2)) {
            mArticleTags.add(context.getResources().getString(R.string.article_tag_reprint));
        }
        notifyDataSetChanged();
    }

    public interface TagClickListener {
        void onTagClick(String tag);
    }

    /**
     * Only one listener is held; adding another replaces the first.
     */
    private ArticleTypeTagAdapter.TagClickListener mTagClickListener;

    public void addTagClickListener(ArticleTypeTagAdapter.TagClickListener listener) {
        mTagClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeTagsViewHolder(layoutInflater.inflate(R.layout.item_article_type_tag, null, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TypeTagsViewHolder typeTagsViewHolder = (TypeTagsViewHolder) holder;
        final String tag = mArticleTags.get(position);
        if (!Misc.isEmptyOrNull(tag)) {
            // Tags are matched by their localized text, so these strings must come from the same
            // resources used in clearAndUpdate. Original gets orange styling; first release and
            // any other tag, such as reprint, get blue.
            if (context.getResources().getString(R.string.article_tag_original).equals(tag)) {
                typeTagsViewHolder.txt.setTextColor(context.getResources().getColor(R.color.color_T11));
                typeTagsViewHolder.mBg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.recycler_view_tribe_tag_orange));
                typeTagsViewHolder.txt.setText(tag);
            } else {
                typeTagsViewHolder.txt.setTextColor(context.getResources().getColor(R.color.color_T7));
                typeTagsViewHolder.mBg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.recycler_view_tribe_tag_blue));
                typeTagsViewHolder.txt.setText(tag);
            }

        }
    }

    @Override
    public int getItemCount() {
        return mArticleTags.size();
    }

    /**
     * Uses the same view ids, tabs_txt and tab_bg, as ArticleTagAdapter's holder.
     */
    public class TypeTagsViewHolder extends RecyclerView.ViewHolder {
        private TextView txt;
        private RelativeLayout mBg;

        TypeTagsViewHolder(View view) {
            super(view);
            txt = view.findViewById(R.id.tabs_txt);
            mBg = view.findViewById(R.id.tab_bg);
        }
    }
}
