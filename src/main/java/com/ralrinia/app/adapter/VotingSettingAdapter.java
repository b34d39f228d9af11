/*
 * Backs an editable list of voting options in a RecyclerView, one text field per row. Options come
 * in through updateOptions or insertOne. Each row's TextWatcher writes edits back into mData at
 * the row's bound position, and getDataList hands out that same list. Deleting a row takes two
 * taps on its icon: the first arms it and the second removes it. curDeleteTag remembers the armed
 * row, so arming another row sends the first back to normal. Each text edit is also reported to
 * the optional content listener.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class VotingSettingAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String> mData = new ArrayList<>();
    /**
     * Holds -1 when no row is armed; a full refresh through updateOptions or insertOne sets it
     * back to -1.
     */
    private int curDeleteTag = -1; //当前将被删除的view的tag

    public VotingSettingAdapter(Context context) {
        this.context = context;
    }

    private OnContentChangeListener listener;

    /**
     * Copies the given strings into the adapter's own list rather than keeping the caller's list;
     * a null argument changes nothing.
     */
    public void updateOptions(List<String> options) {
        if (options == null) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.clear();
        mData.addAll(options);
        curDeleteTag = -1;
        notifyDataSetChanged();
    }


    /**
     * Appends an empty option and clears the armed row, since the full rebind resets every delete
     * icon anyway.
     */
    public void insertOne() {
        if (mData != null) {
            mData.add("");
        }
        curDeleteTag = -1;
        notifyDataSetChanged();
    }

    /**
     * An index outside 0..size-1 is ignored and no refresh happens.
     */
    private void deleteOne(int index) {
        if (mData != null && index >= 0 && index < mData.size()) {
            mData.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, so it holds every edit typed so far, and changes made to it show up
     * in the adapter.
     */
    public List<String> getDataList() {
        return mData == null ? new ArrayList<String>() : mData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_voting_option_item, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final Holder mholder = (Holder)holder;
        // With three rows each shows the icon; after one delete the full rebind hides it on the
        // remaining two.
        if (getItemCount() <= 2) {  //option编辑框的个数最少为2个
            mholder.delete.setVisibility(View.GONE);
        } else {
            mholder.delete.setVisibility(View.VISIBLE);
        }

        // Tag 1 means unarmed; every bind sets it again, so any rebind also disarms the row.
        mholder.delete.setTag(1);
        mholder.delete.setText("{bk-device-del}");
        mholder.delete.setTextColor(context.getResources().getColor(Misc.getThemeResource(context,R.attr.text_tertiary)));
        mholder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tag 2 means this is the second tap, so the row at the position captured at bind
                // time is removed.
                int tag = (int) mholder.delete.getTag();
                if (tag == 2) {
                    deleteOne(position);
                    curDeleteTag = -1;
                }else {

                    mholder.delete.setTag(2);
                    mholder.delete.setText("{bk-new-delete}");
                    mholder.delete.setTextColor(context.getResources().getColor(R.color.red));

                    // Rebinding the previously armed row restores its grey icon and tag 1 before
                    // this row becomes the armed one.
                    if (curDeleteTag != -1) {
                        notifyItemChanged(curDeleteTag);
                    }
                    curDeleteTag = position;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A recycled view still carries the watcher from its previous row in its tag; removing it
        // first stops typing here from overwriting that row's slot.
        if (mholder.optionEdit.getTag() instanceof TextWatcher) {
            mholder.optionEdit.removeTextChangedListener((TextWatcher)mholder.optionEdit.getTag());
        }
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updates the length label from the new text, e.g. 3 for "abc", then stores the
                // text at this row's position if that position is still within the list.
                mholder.optionRange.setText(String.format(context.getResources().getString(R.string.format_range_num_ten), s == null ? 0 : s.toString().length()));
                if (position >= 0 && position < mData.size()) {
                    mData.set(position, s == null ? "" : s.toString());
                }
                if (listener != null) {
                    listener.onContentChange();
                }
            }
        };

        // The hint array needs an entry for every position shown. The text is set before the new
        // watcher is attached, so binding itself fires neither afterTextChanged nor the content
        // listener.
        mholder.optionEdit.setHint(context.getResources().getStringArray(R.array.hint_options)[position]);
        mholder.optionEdit.setText(mData.get(position));
        mholder.optionEdit.addTextChangedListener(textWatcher);
        mholder.optionEdit.setTag(textWatcher);

        // A null or empty option counts as length 0 for the label.
        int len = 0;
        if (!Misc.isEmptyOrNull(mData.get(position))) {
            len = mData.get(position).length();
        }
        mholder.optionRange.setText(String.format(context.getResources().getString(R.string.format_range_num_ten), len));
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Caches the delete icon, text field and length label of one row, looked up once when the row
     * is created.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        IconTextView delete;
        EditText optionEdit;
        TextView optionRange;
        public Holder(@NonNull View itemView) {
            super(itemView);
            optionEdit = (EditText)itemView.findViewById(R.id.option_edit);
            optionRange = (TextView)itemView.findViewById(R.id.option_range);
            delete = (IconTextView)itemView.findViewById(R.id.delete);
        }
    }

    public interface OnContentChangeListener {
        void onContentChange();
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null stops
     * notifications.
     */
    public void setOnContentChangeListener(OnContentChangeListener listener) {
        this.listener = listener;
    }
}
