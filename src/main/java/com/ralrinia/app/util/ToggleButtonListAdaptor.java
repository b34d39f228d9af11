package com.ralrinia.app.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.ToggleButton;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Map;

/**
 * A SimpleAdapter whose rows hold a ToggleButton. A click anywhere in the row container toggles
 * it.
 */
public class ToggleButtonListAdaptor extends SimpleAdapter {
    private final int mToggleButtonId;

    private final String mToggleButtonKey;

    private final int mToggleContainer;

    private OnItemToggleListener onItemToggleListener = null;

    public void setOnItemToggleListener(OnItemToggleListener onItemToggleListener) {
        this.onItemToggleListener = onItemToggleListener;
    }
    /**
     * Constructor
     *
     * @param context            The context where the View associated with this SimpleAdapter is running
     * @param data               A List of Maps. Each entry in the List corresponds to one row in the list. The
     *                           Maps contain the data for each row, for example the text and icon to use. The Map should
     *                           include a Boolean value associated with the toggleButtonKey, which specifies the initial state
     *                           of the ToggleButton.
     * @param resource           Resource identifier of a view layout that defines the views for this list item. The
     *                           layout file should include at least those named views defined in "to" and "toggleButtonId" and
     *                           "toggleContainerId".
     * @param from               A list of column names that will be added to the Map associated with each item.
     * @param to                 The views that should display column in the "from" parameter.
     * @param toggleButtonId     The resource identifier of the ToggleButton.
     * @param toggleButtonKey    The name of the key in Map that contains the data that is displayed by the ToggleButton.
     * @param toggleContainerId  The resource identifier of the ViewGroup containing the List Item's data, including the
     *                           ToggleButton.
     */
    public ToggleButtonListAdaptor(Context context,
                                   List<? extends Map<String, Object>> data, int resource, String[] from,
                                   int[] to, int toggleButtonId, String toggleButtonKey,
                                   int toggleContainerId) {
        super(context, data, resource, from, to);
        mToggleButtonId = toggleButtonId;
        mToggleButtonKey = toggleButtonKey;
        mToggleContainer = toggleContainerId;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) getItem(position);
        // The row layout must contain both ids, and the toggle id must be a ToggleButton.
        final ToggleButton button = (ToggleButton) view.findViewById(mToggleButtonId);
        View container = (ViewGroup) view.findViewById(mToggleContainer);
        // Each row map needs a Boolean under mToggleButtonKey. A missing value throws
        // NullPointerException, and another type throws ClassCastException. Clicks never write
        // back to the map, so a redrawn row shows the map value again unless the listener updates
        // it.
        button.setChecked(((Boolean) (data.get(mToggleButtonKey))).booleanValue());
        // Not clickable, so the container gets the click and the button is toggled once, not
        // twice.
        button.setClickable(false);
        // Set again on every call because convertView is recycled. It captures this binding's
        // position and button.
        container
                .setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // Flipped before the listener runs, so the listener sees the new state.
                        button.setChecked(!button.isChecked()); // toggle the
                        // ToggleButton
                        // state
                        if (onItemToggleListener != null) {
                            onItemToggleListener.onItemToggleClick(position,button);
                        }

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        return view;
    }

    public static interface OnItemToggleListener {
        void onItemToggleClick(int position, ToggleButton toggleButton);
    }

}
