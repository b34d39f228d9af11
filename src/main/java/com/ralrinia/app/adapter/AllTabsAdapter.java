/*
 * Shows news categories as tappable tab rows with theme-dependent styling. The category list lives
 * in a static field, so every adapter instance and any other code that reads mAllTabs sees the
 * same list. updateList swaps that reference and redraws. Each bind sets the title, a text colour
 * from the theme and a light or dark background, and forwards taps to the registered listener with
 * the row view and position.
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
import com.ralrinia.app.protocol.news.Category;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class AllTabsAdapter extends RecyclerView.Adapter {
    /**
     * Static, so a later updateList on any instance replaces the list for all instances.
     */
    public static List<Category> mAllTabs = new ArrayList<>();
    private onAllTabsListener listener;
    private LayoutInflater layoutInflater;
    private Context context;

    public void updateList(List<Category> tabsList) {
        // Stores the given list reference itself; the item count then follows its size.
        mAllTabs = tabsList;
        notifyDataSetChanged();
    }

    public interface onAllTabsListener {
        void allTabsItemClick(View view, int postion);
    }

    public void setListener(onAllTabsListener listener) {
        this.listener = listener;
    }

    public AllTabsAdapter(Context context) {
        this.context = context;
        // The inflater is cached once per adapter and reused for every row.
        this.layoutInflater  = LayoutInflater.from(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with no parent, so the row gets no layout parameters from the RecyclerView.
        return new AllTabsViewHolder(layoutInflater.inflate(R.layout.item_tabs_choose,null,false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        AllTabsViewHolder tabsViewHolder = (AllTabsViewHolder) viewHolder;
        tabsViewHolder.txt.setText(mAllTabs.get(position).title);
        // The theme attribute is first resolved to a colour resource, then turned into the colour
        // value.
        tabsViewHolder.txt.setTextColor(context.getResources().getColor(Misc.getThemeResource(context,R.attr.text_normal)));
        tabsViewHolder.txt.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // Passes the holder's item view, not the tapped text view, plus the position
                // captured at bind time.
                listener.allTabsItemClick(viewHolder.itemView,position);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The background drawable is picked from the saved theme preference rather than from a
        // theme attribute.
        if(Config.getInstance().getThemePreference() == AppTheme.DARK){
            tabsViewHolder.mBg.setBackgroundResource(R.drawable.recycler_view_tab_choose_bg_dark);
        }else{
            tabsViewHolder.mBg.setBackgroundResource(R.drawable.recycler_view_tab_choose_bg_light);
        }
    }

    @Override
    public int getItemCount() {
        // The non-empty check gives the same result as returning size() directly; empty gives 0.
        if(mAllTabs.size()!=0){
            return mAllTabs.size();

        }
        return 0;
    }


    public class AllTabsViewHolder extends RecyclerView.ViewHolder{

        private TextView txt;
        private RelativeLayout mBg;

        public AllTabsViewHolder(View itemView) {
            super(itemView);
            txt = itemView.findViewById(R.id.tabs_txt);
            mBg = itemView.findViewById(R.id.tab_bg);

        }
    }

}
