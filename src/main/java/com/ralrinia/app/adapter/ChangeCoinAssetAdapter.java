/*
 * ListView adapter for coin asset groups, where each row shows a group name, a radio indicator and
 * rename and delete actions. The constructor's mode decides which controls appear. Mode 1 shows
 * the radio and checks the row whose id matches the default group id kept in Config. Mode 2 hides
 * the radio and offers rename, plus delete for groups not flagged as default. Rename and delete
 * taps pass the row position to ClickCallback, and with any other mode value the controls keep
 * whatever visibility the recycled row already had.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.GetCoinAssetsGroupsTask;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ChangeCoinAssetAdapter extends BaseAdapter {
    private Context mContext;
    private List<GetCoinAssetsGroupsTask.CoinAssetsGroupDao.CoinAssetsGroup> mData = new ArrayList<>();
    private int mMode;
    private ClickCallback mCallback;

    public interface ClickCallback {
        void rename(int position);
        void delete(int position);
    }

    public ChangeCoinAssetAdapter(Context context, List<GetCoinAssetsGroupsTask.CoinAssetsGroupDao.CoinAssetsGroup> data,
                                  int mode, ClickCallback callback) {
        mContext = context;
        // The caller's list is kept rather than copied, so edits the caller makes appear after
        // notifyDataSetChanged. The ArrayList from the field initializer is discarded.
        mData = data;
        mMode = mode;
        mCallback = callback;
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
        // The row position doubles as the id, so ids carry no meaning once the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The row is inflated without a parent, so the layout_ attributes on the item layout's
            // root are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coin_asset_groups_list, null);
            holder = new ViewHolder(convertView);
            // The holder rides on the view's tag so that a recycled row skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // mode 1: choose the default group
        if (mMode == 1) {
            holder.mChooseRadioView.setVisibility(View.VISIBLE);

            // INVISIBLE rather than GONE keeps the space the buttons take, so names stay in the
            // same place in both modes.
            holder.mDelete.setVisibility(View.INVISIBLE);
            holder.mRename.setVisibility(View.INVISIBLE);

            // The int default id from Config is turned into a string to compare with the group's
            // string id. A default of 5 becomes "5" and checks the group whose id is "5".
            if ((String.valueOf(Config.getInstance().getDefaultCoinAssetGroupID())).equals(mData.get(position).id)) {
                //默认选中
                holder.mChecked.setVisibility(View.VISIBLE);
                holder.mUnChecked.setVisibility(View.INVISIBLE);
            } else {
                //默认没选中
                holder.mUnChecked.setVisibility(View.VISIBLE);
                holder.mChecked.setVisibility(View.INVISIBLE);
            }
        } else if (mMode == 2) {
            // mode 2: rename or delete groups
            holder.mChooseRadioView.setVisibility(View.GONE);
            // is_default is compared with the string "1". In mode 2 the default group has no
            // delete button, but it can still be renamed.
            if ("1".equals(mData.get(position).is_default)) {
                holder.mDelete.setVisibility(View.INVISIBLE);
            } else {
                holder.mDelete.setVisibility(View.VISIBLE);
            }
            holder.mRename.setVisibility(View.VISIBLE);
        }

        holder.mGroupName.setText(mData.get(position).name);

        // Both click listeners are reassigned on every getView so that a recycled row reports its
        // current position. They call mCallback directly, so the constructor must receive a
        // non-null callback.
        holder.mRename.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                mCallback.rename(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                mCallback.delete(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return convertView;
    }

    public class ViewHolder {
        FrameLayout mChooseRadioView;
        RelativeLayout mChecked;
        RelativeLayout mUnChecked;
        TextView mGroupName;
        TextView mRename;
        TextView mDelete;

        public ViewHolder(View view) {
            mChooseRadioView = (FrameLayout) view.findViewById(R.id.choose_radio_view);
            mChecked = (RelativeLayout) view.findViewById(R.id.choose_radio_view_checked);
            mUnChecked = (RelativeLayout) view.findViewById(R.id.choose_radio_view_unchecked);
            mGroupName = (TextView) view.findViewById(R.id.coin_asset_name);
            mRename = (TextView) view.findViewById(R.id.rename_coin_asset_group);
            mDelete = (TextView) view.findViewById(R.id.delete_coin_asset_group);
        }
    }


}
