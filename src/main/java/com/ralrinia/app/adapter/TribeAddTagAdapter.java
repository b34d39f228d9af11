/*
 * A ListView adapter for picking tags. Each row shows the tag name, its usage count or a "new tag"
 * label, and an add/added toggle. Whether a row is selected is found by matching names against
 * mSelectedTags, the list given by the caller. A click flips the button's look and reports the
 * position to ItemCheckListener, but the adapter never adds to or removes from mSelectedTags. The
 * listener's owner must update that list for the selected state and the cap check (default 3) to
 * follow.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.TagDao;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 社群标签添加列表
 */

public class TribeAddTagAdapter extends BaseAdapter {
    private static final int DEFAULT_CAN_ADD_MAX_COUNT = 3;

    private Context mContext;
    private LayoutInflater mInflater = null;
    private List<TagDao> mData;
    /**
     * The caller's list, held by reference. isSelected and the cap check read it on every bind and
     * click.
     */
    private List<TagDao> mSelectedTags;
    /**
     * Cap on the size of mSelectedTags when adding; setCanAddMaxCount changes it for later clicks.
     */
    private int mCanAddMaxCount = DEFAULT_CAN_ADD_MAX_COUNT;

    private ItemCheckListener mItemCheckListener;

    public TribeAddTagAdapter(Context context, List<TagDao> data, List<TagDao> selectedTags) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = data;
        mSelectedTags = selectedTags;
    }

    public void addItemCheckListener(ItemCheckListener listener) {
        mItemCheckListener = listener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Reuses the ViewHolder stored in a recycled row's tag; new rows inflate the layout and
        // store a fresh holder.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.list_item_tribe_add_tag, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        final TagDao dao = mData.get(position);
        final String name = dao.name;
        viewHolder.name.setText(name);
        String tagNum = dao.nums;
        // A null or empty count shows the new-tag text; otherwise the count fills the
        // tribe_added_tag string.
        if (Misc.isEmptyOrNull(tagNum)) {
            viewHolder.num.setText(R.string.ksite_tribe_new_tag);
        } else {
            viewHolder.num.setText(mContext.getString(R.string.tribe_added_tag, tagNum));
        }
        if (isSelected(name)) {
            viewHolder.button.setText(mContext.getString(R.string.public_added));
            viewHolder.button.setSelected(true);
        } else {
            viewHolder.button.setText(mContext.getString(R.string.tag_add));
            viewHolder.button.setSelected(false);
        }
        // A new listener is set on each getView call, capturing this row's name and position.
        viewHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Deselecting is always allowed and ignores the cap; the button returns to its add
                // state before the listener is told.
                if (isSelected(name)) {
                    TextView bt = (TextView) v;
                    bt.setText(mContext.getString(R.string.tag_add));
                    v.setSelected(false);
                    if (mItemCheckListener != null) {
                        mItemCheckListener.onItemUnChecked(position);
                    }
                } else {
                    // Adding is refused once the selected list is at the cap. For example, with
                    // the cap at 3 and 3 tags selected, a toast shows and nothing changes. The
                    // tracking call is repeated here because the early return skips the one at the
                    // end.
                    if (mSelectedTags.size() >= mCanAddMaxCount) {
                        Misc.showToast(mContext, R.string.tag_added_full);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    TextView bt = (TextView) v;
                    bt.setText(mContext.getString(R.string.public_added));
                    v.setSelected(true);
                    if (mItemCheckListener != null) {
                        mItemCheckListener.onItemChecked(position);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }

    public void setCanAddMaxCount(int canAddMaxCount) {
        mCanAddMaxCount = canAddMaxCount;
    }

    public int getCanAddMaxCount() {
        return mCanAddMaxCount;
    }

    /**
     * Linear scan comparing names with equals. Any entry with the same name counts, so duplicate
     * names all show as selected.
     */
    private boolean isSelected(String tag) {
        for (TagDao dao : mSelectedTags) {
            if (dao.name.equals(tag)) {
                return true;
            }
        }
        return false;
    }

    static class ViewHolder {
        TextView name;
        TextView num;
        TextView button;

        public ViewHolder(View itemView) {
            name = (TextView) itemView.findViewById(R.id.tag_name);
            num = (TextView) itemView.findViewById(R.id.tag_num);
            button = (TextView) itemView.findViewById(R.id.tag_button);
        }
    }

    public interface ItemCheckListener {
        void onItemChecked(int position);

        void onItemUnChecked(int position);
    }
}
