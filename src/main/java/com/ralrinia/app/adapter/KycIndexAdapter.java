/*
 * Renders a list of identity-verification entries in a RecyclerView. Each row shows a title, tips,
 * an optional remote icon and a status area chosen by the entry's status code. An entry with child
 * items gets a nested instance of this same adapter in sub-list mode, which hides the tips and
 * fixes the content row at 58 dp. Data arrives through updateData, which replaces the list and
 * redraws every row. Clicks on top-level rows go to the registered OnItemClickListener. Clicks
 * inside a nested list are handled here and, when the hosting context is a KycIndexActivity,
 * passed to its getApply.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.kyc.KycIndexActivity;
import com.ralrinia.app.protocol.btckan.GetKycBindDetailTask;
import com.ralrinia.app.protocol.btckan.GetKycBindDetailTask.KycDetailDao;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class KycIndexAdapter extends RecyclerView.Adapter<KycIndexAdapter.ViewHolder> {

    /**
     * Backing rows. This stays null until updateData is called; until then getItemCount reports 0
     * and getItem returns null.
     */
    private List<KycDetailDao> mList;
    private Context context;
    /**
     * When true, the adapter is a nested child list: tips are hidden and each content row is
     * forced to 58 dp high. Only the two-argument constructor sets it.
     */
    private boolean isSubList = false;
    /**
     * Receives top-level row clicks and may be null, in which case clicks do nothing. Nested
     * adapters get their own listener, set in onBindViewHolder.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public KycIndexAdapter(Context context) {
        this.context = context;
    }

    /**
     * Used for the nested child lists created in onBindViewHolder, with isSubList set to true.
     */
    public KycIndexAdapter(Context context, boolean isSubList) {
        this.context = context;
        this.isSubList = isSubList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kyc_index, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Reads straight from mList, so binding relies on updateData having supplied a list with
        // at least position+1 entries.
        KycDetailDao dao = mList.get(position);
        holder.title.setText(dao.getTitle());
        holder.content.setText(dao.getTips());
        // Every optional view is hidden first because holders are recycled. Each branch below then
        // turns on only what its entry needs, so a row never keeps status views from an earlier
        // entry.
        holder.iconStatus.setVisibility(View.GONE);
        holder.statusReason.setVisibility(View.GONE);
        holder.btnStatus.setVisibility(View.GONE);
        holder.status.setVisibility(View.GONE);
        holder.mRv.setVisibility(View.GONE);
        holder.mIvIcon.setVisibility(View.GONE);
        holder.content.setVisibility(isSubList ? View.GONE : View.VISIBLE);
        if (isSubList) {
            // Casts to LinearLayout params, so the content view's parent in item_kyc_index must be
            // a LinearLayout. The height is converted from dp so it scales with screen density.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.mLlContent.getLayoutParams();
            layoutParams.height = Misc.dpToPx(58.0F);
            holder.mLlContent.setLayoutParams(layoutParams);
        }
        // Items that are neither enabled nor show a popup cannot be clicked
        holder.itemView.setEnabled(dao.getEnable() == 1 || dao.getPopupEnable() == 1);
        // The click reports the position captured when this row was bound.
        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        // A null or empty icon URL leaves the image hidden; otherwise the image is loaded through
        // the Glide helper into the recycled ImageView.
        if (!Misc.isEmptyOrNull(dao.getIcon())) {
            holder.mIvIcon.setVisibility(View.VISIBLE);
            BKGlideHelper.loadImage(context, dao.getIcon(), holder.mIvIcon);
        } else {
            holder.mIvIcon.setVisibility(View.GONE);
        }
        // hideButton overrides the status code: no status text, icon or button is shown, whatever
        // the status is.
        if (dao.isHideButton()) {
            holder.btnStatus.setVisibility(View.GONE);
            holder.iconStatus.setVisibility(View.GONE);
            holder.status.setVisibility(View.GONE);
        } else {
            // Waiting for audit shows an orange icon and text, and successful shows green. Expired
            // and about-to-expire drop the icon and text and show a button labelled for
            // recertification or for expiry. Any other code shows the button without setting its
            // text.
            switch (dao.getStatus()) {
                case GetKycBindDetailTask.CERTIFICATE_WAIT_AUDIT:
                    holder.iconStatus.setVisibility(View.VISIBLE);
                    holder.iconStatus.setText("{bk-facetime}");
                    holder.iconStatus.setTextColor(context.getResources().getColor(R.color.orange));
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText(context.getResources().getString(R.string.kyc_certificate_verify));
                    holder.status.setTextColor(context.getResources().getColor(R.color.orange));
                    break;
                // Falls through: failed and forbidden look the same in the row and differ only in
                // the dialog shown when a nested row is clicked.
                case GetKycBindDetailTask.CERTIFICATE_FAILED:
                case GetKycBindDetailTask.CERTIFICATE_FORBID:
                    holder.iconStatus.setVisibility(View.VISIBLE);
                    holder.iconStatus.setText("{bk-new-link}");
                    holder.iconStatus.setTextColor(context.getResources().getColor(R.color.red));
                    holder.statusReason.setVisibility(View.VISIBLE);
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText(context.getResources().getString(R.string.kyc_certificate_failed));
                    holder.status.setTextColor(context.getResources().getColor(R.color.text_red_color));
                    break;
                case GetKycBindDetailTask.CERTIFICATE_SUCCESSFUL:
                    holder.iconStatus.setVisibility(View.VISIBLE);
                    holder.iconStatus.setText("{otc-check}");
                    holder.iconStatus.setTextColor(context.getResources().getColor(R.color.green));
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText(context.getResources().getString(R.string.kyc_certificate_successful));
                    holder.status.setTextColor(context.getResources().getColor(R.color.green));
                    break;
                case GetKycBindDetailTask.CERTIFICATE_EXPIRED:
                    holder.iconStatus.setVisibility(View.GONE);
                    holder.status.setVisibility(View.GONE);
                    holder.btnStatus.setVisibility(View.VISIBLE);
                    holder.btnStatus.setText(context.getResources().getString(R.string.kyc_recertify));
                    break;
                case GetKycBindDetailTask.CERTIFICATE_WILL_EXPIRE:
                    holder.iconStatus.setVisibility(View.GONE);
                    holder.status.setVisibility(View.GONE);
                    holder.btnStatus.setVisibility(View.VISIBLE);
                    holder.btnStatus.setText(context.getResources().getString(R.string.kyc_status_text_will_expire));
                    break;
                default:
                    holder.btnStatus.setVisibility(View.VISIBLE);
                    break;
            }

        }
        // Only entries with at least one child build a nested list; a null or empty child list
        // hides the divider line instead.
        if (dao.getItems() != null && dao.getItems().size() != 0) {
            holder.mRv.setVisibility(View.VISIBLE);
            holder.mLine.setVisibility(View.VISIBLE);
            // A fresh layout manager and child adapter are created on every bind, so a recycled
            // holder does not keep the previous entry's children.
            holder.mRv.setLayoutManager(new LinearLayoutManager(context));
            KycIndexAdapter mAdapter = new KycIndexAdapter(context, true);
            holder.mRv.setAdapter(mAdapter);
            if (dao.getItems() != null && dao.getItems().size() > 0) {
                // Passes a new ArrayList copy, so the child adapter's list is a separate object
                // from the entry's own list.
                mAdapter.updateData(new ArrayList<>(dao.getItems()));
                mAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Position here indexes the child adapter's list, not the outer one, so
                        // the lookup goes through mAdapter.
                        if (mAdapter.getItem(position) != null) {
                            final KycDetailDao temp = mAdapter.getItem(position);
                            // The popup check and the enable check are independent. A child with
                            // both flags set shows the toast and then also goes on to the action
                            // below.
                            if (temp.getPopupEnable() == 1) {
                                Misc.showToast(context, temp.getPopup(), Toast.LENGTH_SHORT);
                            }
                            if (temp.getEnable() == 1) {
                                // Failed or forbidden children first get a confirm dialog that
                                // shows the rejection reason; other enabled children go straight
                                // to getApply.
                                if (temp.getStatus() == GetKycBindDetailTask.CERTIFICATE_FAILED || temp.getStatus() == GetKycBindDetailTask.CERTIFICATE_FORBID) {
                                    // Example: a failed child gets the failed title and a
                                    // recertify button, while a forbidden child gets the forbid
                                    // title and a show-details button.
                                    int content = temp.getStatus() == GetKycBindDetailTask.CERTIFICATE_FAILED ? R.string.kyc_certification_failed : R.string.kyc_forbid;
                                    int pos = temp.getStatus() == GetKycBindDetailTask.CERTIFICATE_FAILED ? R.string.kyc_recertify : R.string.public_show_detail;
                                    BKDialogManager.showBKDialog(context, context.getString(content), temp.getRejectedReason(), new String[]{context.getString(pos), context.getString(R.string.public_cancel)}, new DialogInterface.OnClickListener[]{
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // getApply is reached only when the adapter was
                                                    // built with a KycIndexActivity as its context. With
                                                    // any other context, the positive button does
                                                    // nothing and the dialog stays open.
                                                    if (context instanceof KycIndexActivity) {
                                                        ((KycIndexActivity) context).getApply(temp);
                                                        dialog.dismiss();
                                                    }
                                                }
                                            },
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }
                                    }, R.color.blue, (Config.getInstance().getThemePreference() == AppTheme.DARK) ? R.color.white : R.color.color_BB1);
                                } else if (context instanceof KycIndexActivity) {
                                    ((KycIndexActivity) context).getApply(temp);
                                }
                            }
                        }
                    }
                });
            }
        } else {
            holder.mLine.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Null-safe, so the RecyclerView can be attached before updateData is called.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    /**
     * Returns null only while no list is set; a position outside the list still throws from
     * List.get.
     */
    public KycDetailDao getItem(int position) {
        if (mList == null) {
            return null;
        }
        return mList.get(position);
    }

    /**
     * Looks up the row's child views once per inflation so binding does not search the layout
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView status;
        TextView content;
        IconTextView iconStatus;
        TextView statusReason;
        TextView btnStatus;
        RecyclerView mRv;
        View mLine;
        ImageView mIvIcon;
        LinearLayout mLlContent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            status = itemView.findViewById(R.id.status);
            content = itemView.findViewById(R.id.content);
            iconStatus = itemView.findViewById(R.id.icon_status);
            statusReason = itemView.findViewById(R.id.status_reason);
            btnStatus = itemView.findViewById(R.id.btn_status);
            mRv = itemView.findViewById(R.id.rv);
            mLine = itemView.findViewById(R.id.line);
            mIvIcon = itemView.findViewById(R.id.iv_icon);
            mLlContent = itemView.findViewById(R.id.ll_content);
        }
    }


    /**
     * Keeps the given list by reference and redraws every row; later changes to that list appear
     * only after another notify call.
     */
    public void updateData(List<KycDetailDao> refresh) {
        this.mList = refresh;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

}
