package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.KeyWordDao;
import com.ralrinia.app.util.AppTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索启动页
 *
 */
public class SearchNewsSplashAdapter extends RecyclerView.Adapter<SearchNewsSplashAdapter.ViewHolder> {
    /**
     * Empty until updateListHot is called; a null list passed there is shown as zero rows by
     * getItemCount.
     */
    private List<KeyWordDao> mList = new ArrayList<KeyWordDao>();
    private Context context;

    public SearchNewsSplashAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the given list reference directly and rebinds all rows.
     */
    public void updateListHot(List<KeyWordDao> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.list_item_search_news_splash, parent, false);
        // Reads the tag when the click happens, so a reused view always reports the keyword it
        // currently shows. Clicks before a listener is set, or on a null tag, are ignored.
        view.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (listener != null) {
                    String tag = (String) v.getTag();
                    if (tag != null) {
                        listener.onItemClick(tag);
                    }
                }
            }
        });
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Null entries return before the tag, rank or name are set.
        KeyWordDao item = mList.get(position);
        if (item == null) {
            return;
        }
        holder.itemView.setTag(item.keywords);
        // The rank is the adapter position plus one, so position 0 displays "1".
        holder.mRank.setText(String.valueOf(position + 1));
        int resId;
        // Example: position 4 gives rank 5, which falls to the default branch; positions 0 to 2
        // give ranks 1 to 3 and their dedicated badges.
        switch (position + 1) {
            case 1:
                resId = R.drawable.rank_text_view_border1;
                break;
            case 2:
                resId = R.drawable.rank_text_view_border2;
                break;
            case 3:
                resId = R.drawable.rank_text_view_border3;
                break;
            default:
                // The preference is read on each bind, so rows bound after a theme change use the
                // new badge. Any value other than LIGHT selects the dark drawable.
                if (Config.getInstance().getThemePreference() == AppTheme.LIGHT) {
                    resId = R.drawable.rank_text_view_border4;
                } else {
                    resId = R.drawable.rank_text_view_border_4_dark;
                }
        }
        // The background is set on every bind so a reused holder never keeps a top-three badge
        // from an earlier position.
        holder.mRank.setBackgroundResource(resId);
        holder.mName.setText(item.keywords);
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    /**
     * Caches the name and rank views of the inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mName;
        TextView mRank;

        public ViewHolder(View view) {
            super(view);
            mName = (TextView) view.findViewById(R.id.name);
            mRank = (TextView) view.findViewById(R.id.rank);
        }
    }

    /**
     * Null until set; onMultiClick checks for null before each call.
     */
    private splashItemClickListener listener;

    public interface splashItemClickListener {
        void onItemClick(String keyword);
    }

    public void setNewsSplashItemClickListener(splashItemClickListener listener) {
        this.listener = listener;
    }
}
