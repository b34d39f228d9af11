package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.protocol.btckan.common.dao.TribeUserSimpleDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The users of the search history grid: each cell shows a user's avatar with its V badge and the
 * nickname below it.
 */
public class MyGridAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<TribeUserSimpleDao> mUsers = new ArrayList<>();

    public MyGridAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the users in; a later change to the caller's list does not reach the grid.
     */
    public void update(List<TribeUserSimpleDao> users) {
        mUsers.clear();
        if (users != null) {
            mUsers.addAll(users);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mUsers.size();
    }

    @Override
    public TribeUserSimpleDao getItem(int position) {
        return mUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.grid_item_user, parent, false);
        VipAvatarView avatar = view.findViewById(R.id.avatar);
        TextView name = view.findViewById(R.id.name);
        TribeUserSimpleDao user = getItem(position);
        if (user != null) {
            avatar.setCircleAvatar(user.getCropAvatar(), user.getVIcon(), 15, true);
            name.setText(user.getNickName());
        }
        return view;
    }
}
