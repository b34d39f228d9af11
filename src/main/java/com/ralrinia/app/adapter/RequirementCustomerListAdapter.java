/*
 * Feeds a ListView with potential customers from a permission-apply result, one row per customer
 * showing an avatar, a name and the id in parentheses. A caller hands over the list through
 * updateList, which notifies the ListView so it re-reads getCount and getView. Rows are recycled,
 * and each row keeps its looked-up child views in a ViewHolder stored as the view's tag.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.ExchangeRequirementAddPermissionApplyTask;
import com.ralrinia.app.util.Misc;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class RequirementCustomerListAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    /**
     * Stays null until updateList is first called, and getCount reports zero rows for null.
     */
    private ArrayList<ExchangeRequirementAddPermissionApplyTask.RequirementAddPermissionApplyResultDao.PotentialCustomers> mPotentialCustomersArrayList;
    private Context mContext;

    public RequirementCustomerListAdapter(Context context) {
        super();
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }


    /**
     * Keeps the caller's list object itself, not a copy, so later edits by the caller reach the
     * screen only after another notifyDataSetChanged.
     */
    public void updateList(ArrayList<ExchangeRequirementAddPermissionApplyTask.RequirementAddPermissionApplyResultDao.PotentialCustomers> potentialCustomersArrayList) {
        this.mPotentialCustomersArrayList = potentialCustomersArrayList;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if (mPotentialCustomersArrayList == null) {
            return 0;
        }
        return mPotentialCustomersArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Has no null check, because the ListView asks only for positions below getCount, which is
        // zero while the list is null.
        return mPotentialCustomersArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable once updateList swaps in a
        // different list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A recycled row already carries its holder in the tag, and only a fresh inflation creates
        // and attaches one.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = mInflater.inflate(R.layout.list_item_requirement_customer, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        ExchangeRequirementAddPermissionApplyTask.RequirementAddPermissionApplyResultDao.PotentialCustomers potentialCustomers = (ExchangeRequirementAddPermissionApplyTask.RequirementAddPermissionApplyResultDao.PotentialCustomers) getItem(i);
        // A null entry returns the row untouched, so a recycled row keeps showing whatever it last
        // held.
        if (potentialCustomers == null) {
            return view;
        }
        if (!Misc.isEmptyOrNull(potentialCustomers.avatar)) {
            ImageLoader.getInstance().displayImage(potentialCustomers.avatar, holder.mAvatar);
        }else {
            holder.mAvatar.setImageResource(R.drawable.image_default_avatar);
        }

        if (!Misc.isEmptyOrNull(potentialCustomers.name)) {
            holder.mName.setText(potentialCustomers.name);
        } else {
            holder.mName.setText("");
        }

        // When this check passes, an id of 42 is shown as "(42)".
        if (!Misc.isEmptyOrNull(String.valueOf(potentialCustomers.id))) {
            holder.mUserId.setText("(" + potentialCustomers.id + ")");
        } else {
            holder.mUserId.setText("");
        }

        return view;
    }

    static class ViewHolder {
        RoundedImageView mAvatar;
        TextView mName;
        TextView mUserId;
        TextView mPrice;


        ViewHolder(View view) {
            mAvatar = view.findViewById(R.id.avatar);
            mName = view.findViewById(R.id.name);
            mUserId = view.findViewById(R.id.user_id);
            mPrice = view.findViewById(R.id.price);
        }
    }
}
