/*
 * Shows suggested search keywords, one row per keyword with its text and a hot marker. The list
 * arrives either as plain strings, wrapped into KeyWordDao objects, or as ready KeyWordDao
 * objects. Each bind stores the keyword as the row's tag. The click listener, created along with
 * the row view, reads that tag and passes it to the registered OnKeywordClickListener.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.KeyWordDao;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:搜索 推荐的关键字
 */
public class SearchSplashAdapter extends RecyclerView.Adapter<SearchSplashAdapter.ViewHolder> {

    public interface OnKeywordClickListener {
        void onKeywordClick(String keyword);
    }

    private Context context;
    private List<KeyWordDao> keywords = new ArrayList<>();
    private float itemHeight;
    private OnKeywordClickListener keywordClickListener;

    public SearchSplashAdapter(Context context) {
        // A row height of 38dp is converted to pixels once and exposed through getItemHeight. The
        // adapter itself never applies it to a row.
        itemHeight = UiUtils.dpToPx(38.0F);
        this.context = context;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    @Override
    public int getItemCount() {
        // A null keyword list counts as zero rows.
        return keywords == null ? 0 : keywords.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        KeyWordDao keywordDao = keywords.get(i);
        // A null entry returns before any of the row's views are touched.
        if (keywordDao == null) {
            return;
        }
        // The tag carries the keyword to the click listener set in onCreateViewHolder.
        viewHolder.itemView.setTag(keywordDao.keywords);
        viewHolder.mName.setText(keywordDao.keywords);
        // The fire marker shows only when is_hot is exactly 1. Any other value hides it with GONE,
        // which also frees its space.
        viewHolder.mFire.setVisibility(keywordDao.is_hot == 1 ? View.VISIBLE : View.GONE);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(
                R.layout.list_item_search_splash,
                viewGroup,
                false
        );
        view.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // A tap does nothing until a listener is set, or when the row's tag is null.
                if (keywordClickListener == null) {
                    return;
                }

                String keyword = (String) v.getTag();
                if (keyword != null) {
                    keywordClickListener.onKeywordClick(keyword);
                }
            }
        });

        return new ViewHolder(view);
    }

    public void setKeywordClickListener(OnKeywordClickListener keywordClickListener) {
        this.keywordClickListener = keywordClickListener;
    }

    /**
     * Builds a new KeyWordDao for each string, setting only its keywords field, then replaces the
     * list. Order matches the input.
     */
    public void setKeywords(List<String> keywords) {
        List<KeyWordDao> keywordDaos = new ArrayList<>();
        for (String key : keywords) {
            KeyWordDao keyWordDao = new KeyWordDao();
            keyWordDao.keywords = key;
            keywordDaos.add(keyWordDao);
        }
        this.keywords = keywordDaos;
        notifyDataSetChanged();
    }

    /**
     * Stores the given list itself, and a null list gives zero rows.
     */
    public void setKeywordDaos(List<KeyWordDao> keywordDaos) {
        this.keywords = keywordDaos;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.fire)
        TextView mFire;
        @Bind(R.id.name)
        TextView mName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
