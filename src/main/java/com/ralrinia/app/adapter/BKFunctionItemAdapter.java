/*
 * Lists home-page shortcuts, each showing a title, a tip line and a theme-dependent icon, and runs
 * the shortcut's action on tap. onBindViewHolder stores the row position as the item view's tag.
 * The click listener, created once per holder, reads that tag back to find the project in the
 * current list. A tap first applies the login check, then either runs an in-app action by type id
 * or opens the H5 URL, and finally sends an analytics event when the project has an event key.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.btckan.GetHomeProject;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Misc;

import java.util.List;

public class BKFunctionItemAdapter extends RecyclerView.Adapter<BKFunctionItemAdapter.ViewHolder> {

    private Context context;
    private List<GetHomeProject.HomeProject.Project> list;

    public BKFunctionItemAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.function_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        GetHomeProject.HomeProject.Project item = list.get(position);
        // The divider is hidden on the first row only, so dividers appear between rows but not
        // above the list.
        holder.mLine.setVisibility(position == 0?View.GONE:View.VISIBLE);
        holder.mTitle.setText(item.getTitle());
        holder.mSubTitle.setText(item.getTips());
        // The light icon is used when the light theme is active, and any other theme gets the dark
        // icon.
        BKGlideHelper.loadImage(context,(Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeLight?item.getIcon_light():item.getIcon_dark()),holder.mIc);
    }

    @Override
    public int getItemCount() {
        if (list == null) return 0;
        return list.size();
    }

    /**
     * Stores the given list by reference and rebinds every row; a null list shows no rows.
     */
    public void update(List<GetHomeProject.HomeProject.Project> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * The class is non-static so that its click handler can reach the adapter's list and context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mLine;
        private ImageView mIc;
        private TextView mTitle;
        private TextView mSubTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mLine = itemView.findViewById(R.id.line);
            mTitle = itemView.findViewById(R.id.title);
            mSubTitle = itemView.findViewById(R.id.sub_title);
            mIc = itemView.findViewById(R.id.ic);

            itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Reads the position stored by onBindViewHolder, because this one listener
                    // serves every row the holder is reused for.
                    int pos = (int) v.getTag();
                    GetHomeProject.HomeProject.Project item = list.get(pos);

                    // A shortcut flagged as needing login sends a logged-out user to the login
                    // screen and runs no action.
                    if (item.isForceLogin() && !Config.getInstance().getUserIsLogin()) {
                        Misc.goLoginScreen(context);
                        return;
                    }

                    if (TextUtils.isEmpty(item.getAction().getH5_url())) {
                        Misc.doActionByTypeId(context, item.getAction().getType(), item.getAction().getParam_id(), "");
                    } else {
                        // A URL that the tribe handler accepts is handled in-app. The page opens
                        // in a web view only when the handler returns false.
                        if (!Misc.doTribeActionByURL(context, item.getAction().getH5_url())) {
                            NewWebViewActivity.startActivity(context, "", item.getAction().getH5_url(), null, null, false, false);
                        }
                    }
                    if(!Misc.isEmptyOrNull(item.getEventKey())) {
                        BKSensorsManager.sendEvent("Home_ShortCutClick", BKSensorsManager.getMarkerString("secondary_pagetype", item.getEventKey()));
                    }
                }
            });
        }
    }
}
