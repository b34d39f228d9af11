/*
 * Lists new-coin shortcuts, each with a title, a tip line and a theme-dependent icon, and runs the
 * shortcut's action on tap. update replaces the list and rebinds every row. onBindViewHolder
 * writes the row position into the item view's tag and adjusts the trailing space. The click
 * listener, made once per holder, reads the tag to find the tapped project, applies the login
 * check, runs the in-app action or opens the H5 URL, and then sends an analytics event when an
 * event key is present.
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
import com.ralrinia.app.protocol.btckan.GetHomeNewCoinTask;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Misc;

import java.util.List;

public class BKNewCoinItemAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<GetHomeNewCoinTask.Project> list;

    public BKNewCoinItemAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.new_function_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        mHolder.itemView.setTag(position);
        GetHomeNewCoinTask.Project item = list.get(position);
        mHolder.mTitle.setText(item.title);
        mHolder.mSubTitle.setText(item.tips);
        // The light icon is used under the light theme, and any other theme gets the dark icon.
        BKGlideHelper.loadImage(context,(Config.getInstance().getThemePreference().getTheme() == R.style.AppThemeLight ? item.icon_light:item.icon_dark),mHolder.mIc);
        // Only the last row hides its trailing space. With three items, position 2 hides it while
        // positions 0 and 1 show it. Because update rebinds every row, a row that stops being last
        // gets its space back.
        if(position == getItemCount()-1){
            mHolder.space.setVisibility(View.GONE);
        } else {
            mHolder.space.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        if (list == null) return 0;
        return list.size();
    }

    /**
     * Keeps the caller's list by reference; a null list gives zero rows.
     */
    public void update(List<GetHomeNewCoinTask.Project> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * The class is non-static so that the click handler can use the adapter's list and context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIc;
        private TextView mTitle;
        private TextView mSubTitle;
        private View space;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            space = itemView.findViewById(R.id.space);
            mTitle = itemView.findViewById(R.id.title);
            mSubTitle = itemView.findViewById(R.id.sub_title);
            mIc = itemView.findViewById(R.id.ic);

            itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // The tag holds the position from the holder's latest bind, since this one
                    // listener serves every row the holder is reused for.
                    int pos = (int) v.getTag();
                    GetHomeNewCoinTask.Project item = list.get(pos);

                    // A logged-out user tapping a shortcut that requires login is sent to the
                    // login screen, and the action is skipped.
                    if (item.isForceLogin() && !Config.getInstance().getUserIsLogin()) {
                        Misc.goLoginScreen(context);
                        return;
                    }

                    // An empty H5 URL means the shortcut is an in-app action chosen by type and
                    // parameter id.
                    if (TextUtils.isEmpty(item.action.h5_url)) {
                        Misc.doActionByTypeId(context, item.action.getType(), item.action.getParamId(), "");
                    } else {
                        // The tribe handler gets the first chance at the URL, and a web view opens
                        // only if it declines.
                        if (!Misc.doTribeActionByURL(context, item.action.h5_url)) {
                            NewWebViewActivity.startActivity(context, "", item.action.h5_url, null, null, false, false);
                        }
                    }
                    // The analytics event is sent only for projects with a non-empty event key,
                    // and it is sent after the action has started.
                    if(!Misc.isEmptyOrNull(item.event_key)) {
                        BKSensorsManager.sendEvent("Home_ShortCutClick", BKSensorsManager.getMarkerString("secondary_pagetype", item.event_key));
                    }
                }
            });
        }
    }
}
