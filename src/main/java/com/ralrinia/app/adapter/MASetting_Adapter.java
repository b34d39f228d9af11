/*
 * Edits a list of MA settings in place through a ListView. Each row's holder is made once with its
 * listeners and rebound to another MA when the row is recycled, and the listeners always write to
 * the holder's current item, so the list from getList carries every edit. The plus and minus
 * buttons and the text watcher all keep the period inside the allowed range.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrinia.app.Kchart.bean.MA;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.Circle;
import com.ralrinia.app.customview.CircleCheckBox;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * One row per moving-average line: whether it is shown, its colour, its name and its period. The
 * period is typed or stepped with plus and minus and kept between MIN_PERIOD and MAX_PERIOD; an
 * empty field counts as MIN_PERIOD. Edits go straight into the MA items, which getList returns.
 */
public class MASetting_Adapter extends BaseAdapter {

    /**
     * Both limits are inclusive: plus stops at 100 and minus at 2.
     */
    private static final int MAX_PERIOD = 100;
    private static final int MIN_PERIOD = 2;

    private final Context mContext;
    /**
     * Not copied, so edits change the caller's MA objects; update swaps in another list.
     */
    private List<MA> mList;

    public MASetting_Adapter(Context context, List<MA> list) {
        mContext = context;
        mList = list;
    }

    public List<MA> getList() {
        return mList;
    }

    public void update(List<MA> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public MA getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row gets its holder stored in the tag; a recycled row reuses that holder, so its
        // listeners are never added twice.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ma_setting, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Points the recycled holder at this position's item, so later edits go to the right MA.
        holder.bind(getItem(position));
        return convertView;
    }

    private static class ViewHolder {
        final CircleCheckBox show;
        final Circle color;
        final TextView name;
        final EditText parameter;
        final IconTextView plus;
        final IconTextView minus;
        /**
         * The row's current item; the listeners below are attached once and always edit it.
         */
        MA ma;
        /**
         * Set while bind fills the field, so the filling is not taken as typing.
         */
        boolean binding;

        ViewHolder(View view) {
            show = view.findViewById(R.id.show);
            color = view.findViewById(R.id.circle);
            name = view.findViewById(R.id.index_name);
            parameter = view.findViewById(R.id.parameter);
            plus = view.findViewById(R.id.plus);
            minus = view.findViewById(R.id.minus);
            show.setOnCheckedChangeListener(new CircleCheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CircleCheckBox checkBox, boolean isChecked) {
                    // bind sets ma before setChecked, so a change fired during binding only writes
                    // the new item's own value back.
                    ma.setShow(isChecked);
                }
            });
            plus.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Steps from the stored period, not the field text, and stops at the maximum:
                    // 100 stays 100.
                    setPeriod(Math.min(ma.getParameter() + 1, MAX_PERIOD));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            minus.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Stops at the minimum: 2 stays 2.
                    setPeriod(Math.max(ma.getParameter() - 1, MIN_PERIOD));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            parameter.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (binding) {
                        return;
                    }
                    String number = s.toString();
                    // The field is left empty so the user can keep typing, while the item already
                    // holds a valid period.
                    if (Misc.isEmptyOrNull(number)) {
                        ma.setParameter(MIN_PERIOD);
                        return;
                    }
                    int period;
                    try {
                        period = Integer.parseInt(number);
                    } catch (NumberFormatException e) {
                        // Text that is not an int, such as more digits than an int holds, is taken
                        // as too large and clamped.
                        period = MAX_PERIOD;
                    }
                    // For example typing 150 puts 100 in the field with the cursor at its end, and
                    // the rerun stores 100.
                    if (period > MAX_PERIOD) {
                        // Rewriting the field runs this watcher again with the clamped value.
                        parameter.setText(String.valueOf(MAX_PERIOD));
                        parameter.setSelection(parameter.getText().length());
                        return;
                    }
                    // A smaller number is stored as the minimum but left in the field as typed: 1
                    // stays on screen while 2 is kept.
                    ma.setParameter(Math.max(period, MIN_PERIOD));
                }
            });
        }

        /**
         * Stores the period first, then writes the field; the watcher then parses the same number
         * and stores it again, which changes nothing.
         */
        void setPeriod(int period) {
            ma.setParameter(period);
            parameter.setText(String.valueOf(period));
            parameter.setSelection(parameter.getText().length());
        }

        void bind(MA item) {
            ma = item;
            binding = true;
            show.setChecked(item.isShow());
            color.setTextColor(item.getColor());
            name.setText(item.getName());
            // With binding set, the watcher does not store this text back, so a recycled row
            // cannot overwrite the new item's period.
            parameter.setText(String.valueOf(item.getParameter()));
            binding = false;
        }
    }
}
