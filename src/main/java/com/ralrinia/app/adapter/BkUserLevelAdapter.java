/*
 * Shows a list of user levels, one KLevelView per row. updateListHot replaces the whole list and
 * refreshes every row, and each row passes its UserLevelDao to the view's setUserSiteLevel.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.KLevelView;
import com.ralrinia.app.protocol.btckan.common.dao.UserLevelDao;

import java.util.ArrayList;
import java.util.List;

public class BkUserLevelAdapter extends RecyclerView.Adapter<BkUserLevelAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Starts empty so the count is 0 before any update. updateListHot stores the caller's list
     * object itself.
     */
    private List<UserLevelDao> mList=new ArrayList<>();

    public BkUserLevelAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void updateListHot(List<UserLevelDao> list){
        // A null list is accepted here; getItemCount then reports 0 rows.
        mList=list;
        notifyDataSetChanged();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_user_level, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final UserLevelDao userLevelDao=mList.get(i);
        // A null entry skips binding, so the row keeps whatever its reused view last showed.
        if(userLevelDao==null)
            return;

        viewHolder.mLevel.setUserSiteLevel(userLevelDao);

    }

    @Override
    public int getItemCount() {
        if(mList==null){
            return 0;
        }
        return mList.size();
    }

    /**
     * Caches the level view looked up once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        KLevelView mLevel;
        public ViewHolder(View itemView) {
            super(itemView);
            mLevel=(KLevelView)itemView.findViewById(R.id.level);
        }
    }
}
