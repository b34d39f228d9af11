/*
 * Horizontal row of six equal-width text buttons built in code: five actions addressed by index
 * through the setActionNClick methods, then the publish button. setStatus toggles only the start
 * and pause buttons; the others stay visible. The constructor calls setStatus(1), so a new bar
 * shows pause and hides start.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinia.app.R;

/**
 * The action bar under a running strategy: start (action 0), pause (action 1), terminate
 * (action 2), more (action 3), adjust (action 4) and publish. setStatus shows start for a paused
 * strategy (2) and pause for a starting or running one (0, 1).
 */
public class BKActionBar extends LinearLayout {
    /**
     * Index i gets labels[i], so the order of the label array defines the action numbers.
     */
    private final TextView[] actions = new TextView[5];
    private final TextView release;

    public BKActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int[] labels = {R.string.exchange_strategy_status_start, R.string.exchange_strategy_status_pause,
                R.string.strategy_stop_common, R.string.public_more, R.string.title_strategy_adjust_param};
        for (int i = 0; i < actions.length; i++) {
            actions[i] = button(labels[i]);
        }
        release = button(R.string.public_publish);
        setStatus(1);
    }

    private TextView button(int label) {
        TextView view = new TextView(getContext());
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        // 12dp vertical padding converted to pixels.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        // Zero width with weight 1 gives each visible button an equal share, and a GONE button
        // gives its share to the others.
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    public void setStatus(int status) {
        // A status outside 0 to 2 hides both start and pause; e.g. 3 shows neither.
        actions[0].setVisibility(status == 2 ? View.VISIBLE : View.GONE);
        actions[1].setVisibility(status == 0 || status == 1 ? View.VISIBLE : View.GONE);
    }

    public void setAction0Click(OnClickListener listener) {
        actions[0].setOnClickListener(listener);
    }

    public void setAction1Click(OnClickListener listener) {
        actions[1].setOnClickListener(listener);
    }

    public void setAction2Click(OnClickListener listener) {
        actions[2].setOnClickListener(listener);
    }

    public void setAction3Click(OnClickListener listener) {
        actions[3].setOnClickListener(listener);
    }

    public void setAction4Click(OnClickListener listener) {
        actions[4].setOnClickListener(listener);
    }

    public void setReleaseClick(OnClickListener listener) {
        release.setOnClickListener(listener);
    }
}
