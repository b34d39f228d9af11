/*
 * Shows the chosen news category tabs, lets them be reordered by drag and opened by tap, and keeps
 * the first three fixed. The list is a static field, so every instance and every caller of
 * getChoseTabs shares one list, and updateList replaces it for all of them. onItemMove, reached
 * through the onMoveAndSwipedListener interface, reorders that list in place and sets mIschange,
 * which callers read through getIschange to learn the order changed.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.onMoveAndSwipedListener;
import com.ralrinia.app.protocol.news.Category;
import com.ralrinia.app.util.AppTheme;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ChoseTabsAdapter extends RecyclerView.Adapter implements onMoveAndSwipedListener {

    /**
     * Static, so it outlives any one adapter; updateList stores the caller's list here without
     * copying.
     */
    public static List<Category> mChoseTabs = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;
    private onChoseTabsListener listener;
    /**
     * Set by the first successful move and not set back to false anywhere in this class.
     */
    public boolean mIschange = false;

    public void setListener(onChoseTabsListener listener) {
        this.listener = listener;
    }

    public void updateList(List<Category> tabs) {
        mChoseTabs = tabs;
        notifyDataSetChanged();
    }

    public ChoseTabsAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChoseTabsViewHolder(layoutInflater.inflate(R.layout.item_tabs_choose, null, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ChoseTabsViewHolder viewHolder = (ChoseTabsViewHolder) holder;
        viewHolder.txt.setText(mChoseTabs.get(position).title);

        //tabs的点击事件
        viewHolder.txt.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // The position is read at tap time instead of being captured at bind time, so it
                // stays correct after drags have moved the row.
                int pos = viewHolder.getAdapterPosition();
                // Positions 0, 1 and 2 are the fixed tabs, so taps on them are only tracked; the
                // listener must be set before any other tab is tapped.
                if (pos != RecyclerView.NO_POSITION && pos != 0 && pos != 1 && pos != 2){
                    listener.choseTabsItemClick(viewHolder.itemView, pos);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        if (Config.getInstance().getThemePreference() == AppTheme.DARK) {
            viewHolder.mBg.setBackgroundResource(R.drawable.recycler_view_tab_choose_bg_dark);
        } else {
            viewHolder.mBg.setBackgroundResource(R.drawable.recycler_view_tab_choose_bg_light);
        }
    }

    @Override
    public int getItemCount() {
        return mChoseTabs.size();
    }


    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // A move to or from any of the first three slots is refused; for example, dragging
        // position 5 to 2 returns false and leaves the list unchanged.
        if (fromPosition == 0 || toPosition == 0 || fromPosition == 1 || toPosition == 1 || fromPosition == 2 || toPosition==2) {
            return false;
        } else {
            Category item = mChoseTabs.get(fromPosition);
            // Removing and then inserting at toPosition lands the item in the right slot in both
            // directions: moving 3 to 6 shifts items 4 to 6 down by one, then the insert at 6
            // places the item just after the old item 6.
            mChoseTabs.remove(fromPosition);
            mChoseTabs.add(toPosition, item);
            notifyItemMoved(fromPosition, toPosition);
            mIschange = true;
            return true;
        }
    }

    @Override
    public void onItemDismiss(int position) {

    }

    public class ChoseTabsViewHolder extends RecyclerView.ViewHolder {
        private TextView txt;
        private RelativeLayout mBg;

        public ChoseTabsViewHolder(View itemView) {
            super(itemView);
            txt = (TextView) itemView.findViewById(R.id.tabs_txt);
            mBg = (RelativeLayout) itemView.findViewById(R.id.tab_bg);
        }
    }

    public List<Category> getChoseTabs() {
        return mChoseTabs;
    }

    public boolean getIschange() {
        return mIschange;
    }

    public interface onChoseTabsListener {
        void choseTabsItemClick(View view, int position);
    }

}
