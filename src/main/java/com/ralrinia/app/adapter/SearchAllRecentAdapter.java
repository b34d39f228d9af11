/*
 * Shows recent search terms as a list of tappable names and passes the tapped term to the
 * registered listener; updateList replaces the list reference and redraws.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面最近搜索记录Adapter
 */
public class SearchAllRecentAdapter extends RecyclerView.Adapter<SearchAllRecentAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Replaced wholesale by updateList; a null list counts as zero rows.
     */
    private List<String> mList = new ArrayList<>();
    private onItemClickListener listener;

    public SearchAllRecentAdapter(Context context) {
        mContext = context;
    }

    public void updateList(List<String> list) {
        mList = list;
        notifyDataSetChanged();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mName;

        public ViewHolder(View view) {
            super(view);

            mName = view.findViewById(R.id.name);

        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_search_all_recent, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String data = mList.get(position);
        // A null or empty term gets neither text nor a click listener, so that row's view keeps
        // whatever it last displayed.
        if (Misc.isEmptyOrNull(data)) {
            return;
        }
        holder.mName.setText(data);
        // A new listener is attached on every bind, so a click reports the term of the row now
        // shown; OnMultiClickListener delivers the click through onMultiClick.
        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Without a listener, taps are ignored.
                if(listener!=null){
                    listener.onItemClick(data);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
    public interface onItemClickListener{
        void onItemClick(String data);
    }
    public void setOnItemClickListener(onItemClickListener listener){
        this.listener=listener;
    }
}
