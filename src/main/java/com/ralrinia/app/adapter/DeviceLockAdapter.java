/*
 * Lists the devices authorized for the account. Each row shows the device's name, platform, last
 * login time, location, IP and login status, plus an icon picked by device type and by light or
 * dark theme. updateList copies the incoming devices into the adapter's own list. setEditMode
 * redraws the rows so that delete icons appear on every device but the current one. Tapping a
 * delete icon passes that device's uuid to the listener set with setOnDeleteDeviceListener.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.my.DeviceLockActivity;
import com.ralrinia.app.protocol.btckan.GetAuthorizedDevicesTask;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class DeviceLockAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * The adapter's own list; updateList clears and refills it rather than keeping the caller's
     * list.
     */
    private List<GetAuthorizedDevicesTask.AuthorizedDeviceDao.AuthorizedDeviceBean> mData = new ArrayList<>();
    private boolean isEditMode = false;
    private DeviceLockActivity.OnDeleteDeviceListener deleteDeviceListener;

    public DeviceLockAdapter(Context context) {
        mContext = context;
    }


    public void updateList(List<GetAuthorizedDevicesTask.AuthorizedDeviceDao.AuthorizedDeviceBean> list) {
        // A null list leaves the current devices in place and skips the redraw.
        if (list == null) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        if (mData.size() != 0) {
            mData.clear();
        }
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public List<GetAuthorizedDevicesTask.AuthorizedDeviceDao.AuthorizedDeviceBean> getData() {
        return mData;
    }


    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_device_recycler, parent, false);
        return new DeviceLockAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Every field is read from the bean at this position; the shown name falls back to the
        // model when the device name is empty or null.
        DeviceLockAdapter.ViewHolder vh = (DeviceLockAdapter.ViewHolder) holder;
        // 设备名
        String deviceName = Misc.isEmptyOrNull(mData.get(position).getDevice_name()) ? mData.get(position).getModel() : mData.get(position).getDevice_name();
        vh.deviceName.setText(deviceName);
        // 设备类型
        vh.deviceType.setText(String.format("(%s)", mData.get(position).getPlatform()));

        // Cleared first so a recycled row does not keep an earlier time; it is filled only when
        // the time is a non-empty integer string, read as a timestamp and formatted with the full
        // date pattern.
        vh.mLastLoginTv.setText("");
        if (!Misc.isEmptyOrNull(mData.get(position).getTime())) {
            if (Misc.isInteger(mData.get(position).getTime())) {
                vh.mLastLoginTv.setText(DateFormatUtils.BKTimeStampToDate(Long.parseLong(mData.get(position).getTime()), DateFormatUtils.simpleDateFormatWhole));
            }
        }
        // 上次登录地
        vh.mLastLocationTv.setText(mData.get(position).getLocation());
        // 上次登录IP
        vh.mLastIPTv.setText(mData.get(position).getIp());
        // 登录状态
        vh.mLoginStatusTv.setText(mData.get(position).getIdentity_status() == 1 ? mContext.getString(R.string.device_login_already) : mContext.getString(R.string.device_unlogin));

        // is_current equal to 1 marks the device in use, which shows the current-device label.
        if(mData.get(position).getIs_current()==1){
            vh.deviceCurrent.setVisibility(View.VISIBLE);
        }else {
            vh.deviceCurrent.setVisibility(View.GONE);
        }

        // The device type matches case-insensitively, and the light theme loads the white icon
        // while any other theme loads the black one.
        if ("phone".equalsIgnoreCase(mData.get(position).getDevice_type())) {
            Glide.with(mContext)
                    .load(AppTheme.LIGHT == Config.getInstance().getThemePreference() ?
                            R.drawable.icon_iphone_white : R.drawable.icon_iphone_black)
                    .centerCrop()
                    .into(vh.deviceIcon);
        } else if ("browser".equalsIgnoreCase(mData.get(position).getDevice_type())) {
            Glide.with(mContext)
                    .load(AppTheme.LIGHT == Config.getInstance().getThemePreference() ?
                            R.drawable.icon_browser_white : R.drawable.icon_browser_black)
                    .centerCrop()
                    .into(vh.deviceIcon);
        }

        // Delete icons show only in edit mode, and even then not on the current device.
        if (isEditMode) {
            if (mData.get(position).getIs_current() == 1) {
                vh.deleteIcon.setVisibility(View.GONE);
            } else {
                vh.deleteIcon.setVisibility(View.VISIBLE);
            }
        } else {
            vh.deleteIcon.setVisibility(View.GONE);
        }

        // A new listener is set on each bind and captures the bound position, then looks up the
        // uuid in mData at tap time.
        vh.deleteIcon.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (deleteDeviceListener != null) {
                    deleteDeviceListener.delDevice(mData.get(position).getUuid());
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public boolean getEditMode() {
        return isEditMode;
    }

    /**
     * Until a listener is set, taps on delete icons do nothing.
     */
    public void setOnDeleteDeviceListener(DeviceLockActivity.OnDeleteDeviceListener listener) {
        deleteDeviceListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout item;
        ImageView deviceIcon;
        IconTextView deleteIcon;
        TextView deviceName;
        TextView deviceType;
        TextView mLastLoginTv;
        TextView mLastLocationTv;
        TextView mLastIPTv;
        TextView mLoginStatusTv;
        TextView deviceCurrent;
        public ViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            deleteIcon = itemView.findViewById(R.id.delete_icon);
            deviceIcon = itemView.findViewById(R.id.device_icon);
            deviceName = itemView.findViewById(R.id.device_name);
            deviceType = itemView.findViewById(R.id.device_type);
            deviceCurrent =itemView.findViewById(R.id.device_current);
            mLastLoginTv = itemView.findViewById(R.id.last_login);
            mLastLocationTv = itemView.findViewById(R.id.last_location);
            mLastIPTv = itemView.findViewById(R.id.last_ip);
            mLoginStatusTv = itemView.findViewById(R.id.login_status);
        }
    }

}
