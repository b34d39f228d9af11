/*
 * Lists potential customers in a ListView. setCustomers swaps in a new list and notifies the view,
 * and a null list counts as zero rows. getView reuses rows via a tagged ViewHolder and fills
 * avatar, name and id from each record. It falls back to a default avatar image and empty text
 * when those values are empty.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.ExchangeRequirementAddPermissionApplyTask;
import com.ralrinia.app.util.ColorTextHelper;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class RequirementCustomerListAdapter extends BaseAdapter {

    /**
     * Null until setCustomers is first called. getCount returns 0 for null, so the list never asks
     * getItem or getView for a row before data exists.
     */
    private ArrayList<ExchangeRequirementAddPermissionApplyTask.RequirementAddPermissionApplyResultDao.PotentialCustomers> customers;

    private LayoutInflater inflater = null;

    private Context context;

    public RequirementCustomerListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setCustomers(ArrayList<ExchangeRequirementAddPermissionApplyTask.RequirementAddPermissionApplyResultDao.PotentialCustomers> list){
        customers = list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list is treated like an empty one, giving 0 rows.
        return customers == null ? 0 : customers.size();
    }

    @Override
    public Object getItem(int position) {
        return customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            // Recycled rows bring their holder in the tag, so inflation and view lookup happen
            // only for new rows.
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.list_item_requirement_customer,parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // The cast is needed because getItem returns Object. Going through getItem keeps one place
        // that reads the list.
        ExchangeRequirementAddPermissionApplyTask.RequirementAddPermissionApplyResultDao.PotentialCustomers customer = (ExchangeRequirementAddPermissionApplyTask.RequirementAddPermissionApplyResultDao.PotentialCustomers) getItem(position);
        // For a non-null record, each field writes either its value or a fallback. That way a
        // recycled row never keeps a previous customer's avatar or name.
        if(customer != null){
            //头像
            if(!ColorTextHelper.isEmpty(customer.avatar)){
                ImageLoader.getInstance().displayImage(customer.avatar, holder.mAvatar);
            }else{
                // Empty avatars show the default image rather than a blank view.
                holder.mAvatar.setImageResource(R.drawable.image_default_avatar);
            }

            //昵称
            if(!ColorTextHelper.isEmpty(customer.name)){
                holder.mName.setText(customer.name);
            }else{
                holder.mName.setText("");
            }
            //用户id
            if(!ColorTextHelper.isEmpty(String.valueOf(customer.id))){
                // The id is wrapped in parentheses: id 42 shows "(42)".
                holder.mUserId.setText("("+customer.id+")");
            }else{
                holder.mUserId.setText("");
            }

        }

        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.avatar)
        RoundedImageView mAvatar;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.user_id)
        TextView mUserId;
        @Bind(R.id.price)
        TextView mPrice;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
