/*
 * Lists home page shortcut projects. Each row shows a theme-matched icon, a title and an optional
 * colored label. A click either sends the user to login, opens an in-app screen through
 * MainActivity, or opens a web link. Data arrives through update, which replaces the list and
 * redraws all rows. The row position is stored as the item view's tag at bind time, and the click
 * listener in the inner ViewHolder reads it back to fetch the project from the adapter's current
 * list.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.ralrinia.app.customview.LabelTextView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.btckan.GetHomeProject;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Misc;

import java.util.List;

public class HomeProjectItemAdapter extends RecyclerView.Adapter<HomeProjectItemAdapter.ViewHolder> {
    private List<GetHomeProject.HomeProject.Project> list;
    private Context context;
    private boolean isDark;

    public HomeProjectItemAdapter(Context context) {
        this.context = context;
        // The theme is read once here, so switching theme later does not change which icon URL
        // this adapter picks until a new adapter is created.
        isDark = Config.getInstance().getThemePreference() == AppTheme.DARK;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_project_item_layout, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        // list is only set by update; rows are bound only when getItemCount is above 0, which
        // needs a non-null list.
        GetHomeProject.HomeProject.Project project = list.get(position);
        BKGlideHelper.loadImage(context, isDark ? project.getIcon_dark() : project.getIcon_light(), holder.icon);
        holder.title.setText(project.getTitle());
        if (TextUtils.isEmpty(project.getSign())) {
            holder.label.setVisibility(View.GONE);
        } else {
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(project.getSign());
            // Both color strings must be in a form Color.parseColor accepts, such as #RRGGBB;
            // otherwise parseColor throws IllegalArgumentException.
            holder.label.setLabelBackgroundColor(Color.parseColor(project.getSign_background_color()));
            holder.label.setTextColor(Color.parseColor(project.getSign_content_color()));
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows until update is first called with a non-null list.
        if (list == null) return 0;
        return list.size();
    }

    public void update(List<GetHomeProject.HomeProject.Project> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Non-static inner class, so the click listener reads the adapter's list and context as they
     * are at the moment of the click.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private LabelTextView label;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            label = itemView.findViewById(R.id.label);

            itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // The tag is the position from the latest bind, and update redraws all rows,
                    // so the tags are rewritten against the new list.
                    int pos = (int) v.getTag();
                    GetHomeProject.HomeProject.Project data = list.get(pos);
                    // Login is checked first: a force-login project clicked while logged out only
                    // opens the login screen, with no navigation and no analytics event.
                    if (data.isForceLogin() && !Config.getInstance().getUserIsLogin()) {
                        Misc.goLoginScreen(context);
                        return;
                    }
                    // An empty H5 URL means the action is handled by an in-app screen rather than
                    // a web page.
                    if (TextUtils.isEmpty(data.getAction().getH5_url())) {
                        // 进行app内跳转
                        Intent intent = new Intent(context, MainActivity.class);
                        // NEW_TASK lets the start work from a non-Activity context. CLEAR_TOP with
                        // SINGLE_TOP brings an existing MainActivity to the top and hands it this
                        // intent instead of stacking a new one. The extras mark the launch type as
                        // notification and carry the action type and id for MainActivity to read.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("intent_type", "notification");
                        intent.putExtra("action_type", data.getAction().getType());
                        intent.putExtra("action_id", data.getAction().getParam_id());
                        intent.putExtra("action_param", "");
                        context.startActivity(intent);
                    } else {
                        // doTribeActionByURL is tried first, and only when it returns false is the
                        // URL opened in NewWebViewActivity with an empty title.
                        if (!Misc.doTribeActionByURL(context, data.getAction().getH5_url())) {
                            NewWebViewActivity.startActivity(context,
                                    "",
                                    data.getAction().getH5_url(),
                                    null,
                                    null,
                                    false,
                                    false);
                        }
                    }
                    // The analytics event is sent after either navigation branch, and only when
                    // the project has an event key, which is passed as secondary_pagetype.
                    if (!Misc.isEmptyOrNull(data.getEventKey())) {
                        BKSensorsManager.sendEvent("Home_ShortCutClick", BKSensorsManager.getMarkerString("secondary_pagetype", data.getEventKey()));
                    }
                }
            });

        }
    }
}
