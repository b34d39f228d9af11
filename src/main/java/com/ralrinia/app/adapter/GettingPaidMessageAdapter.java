/*
 * Shows the payment details of an order as a list of labelled rows and opens the matching payment
 * app or QR screen. refresh takes the payment's label list: hidden labels are kept out of the list
 * but can set the pay link, and file labels set the QR id. The pay type must be set through
 * setPayType before refresh, because refresh checks it to decide whether to fire the showPay
 * callback with the button text. goToPay later reads the same payType, link, qrID, orderId and
 * paymentId to pick a dialog or an activity.
 */
package com.ralrinia.app.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.CopyTextView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.ksite.PictureViewerActivity;
import com.ralrinia.app.main.other.WeChatQrCodeActivity;
import com.ralrinia.app.protocol.btckan.common.dao.OtcOrderDetailDao;
import com.ralrinia.app.util.JumpOutsideUtils;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class GettingPaidMessageAdapter extends RecyclerView.Adapter<GettingPaidMessageAdapter.ViewHolder> {
    private List<OtcOrderDetailDao.PaymentsDao.PaymentLabelDao> items = new ArrayList<>();
    private Activity mContext;
    private String orderId;
    private String paymentId;
    /**
     * Id of the last label of type "file" seen by refresh; goToPay passes it to
     * WeChatQrCodeActivity, and an empty value makes the WeChat path fall back to a dialog that
     * opens WeChat.
     */
    private String qrID;
    private final String space = " ";
    private showPay showPay;
    /**
     * Compared with "alipay" and "wechatpay" by calling equals on it, so it starts as "" and must
     * not be set to null; any other value makes refresh and goToPay do nothing pay-related.
     */
    private String payType = "";
    /**
     * Value of the hidden label whose id is "qrlink"; "alipayUser" sends goToPay to the QR screen,
     * and any other non-empty value is handed to the Alipay jump as a link.
     */
    private String link = "";

    public void setShowCopy(boolean mShowCopy) {
        this.mShowCopy = mShowCopy;
    }

    /**
     * Only read in onBindViewHolder, so changing it affects rows bound afterwards, not rows
     * already on screen.
     */
    private boolean mShowCopy = true;// 是否显示复制按钮

    public GettingPaidMessageAdapter(Activity context, String orderId) {
        mContext = context;
        this.orderId = orderId;
    }

    @NonNull
    @Override
    public GettingPaidMessageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_getting_paid_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GettingPaidMessageAdapter.ViewHolder holder, int position) {
        // The click listener created in the ViewHolder reads this tag to find which item was
        // tapped, since the listener is made once per holder but the holder is rebound to many
        // positions.
        holder.file.setTag(position);
        OtcOrderDetailDao.PaymentsDao.PaymentLabelDao item = items.get(position);
        holder.name.setText(item.getLabel());
        // Only "input" and "account" labels show their text with a copy icon; every other type
        // becomes a tappable file row that opens the picture viewer.
        if ("input".equals(item.getType()) || "account".equals(item.getType())) {
            holder.file.setVisibility(View.GONE);
            holder.message.setVisibility(View.VISIBLE);
            holder.message.setIconVisibility(mShowCopy ? View.VISIBLE : View.GONE);
            // Values that pass the Luhn check are shown in groups of four, e.g.
            // "40000000000000006" is shown as "4000 0000 0000 0000 6"; all other values are shown
            // unchanged.
            if (checkBankCard(item.getValue())){
               // (银行卡号需四位4位隔开的字符串)
                holder.message.setContentText(format(item.getValue()));
            }else {
                holder.message.setContentText(item.getValue());
            }
        } else {
            holder.file.setVisibility(View.VISIBLE);
            holder.message.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the items only when result is non-null; a null list leaves the rows, paymentId and
     * callback untouched. link and qrID are set only when a matching label is present, so a list
     * without them keeps the values from an earlier call.
     */
    public void refresh(List<OtcOrderDetailDao.PaymentsDao.PaymentLabelDao> result, String id) {
        if (result != null) {
            items.clear();
            for (int i = 0; i < result.size(); i++) {
                OtcOrderDetailDao.PaymentsDao.PaymentLabelDao model = result.get(i);
                // Hidden labels are never displayed; among them only the one with id "qrlink" is
                // used, and it supplies the pay link.
                if ("hidden".equals(model.getType())) {
                    if ("qrlink".equals(model.getId()))
                        //不展示给用户的表单数据
                        //model.label对应显示什么文本  model.value对应的值
                        link = model.getValue();
                } else {
                    items.add(model);
                }
                // Not in an else, so this runs for every label; if several file labels arrive, the
                // last one wins.
                if ("file".equals(model.getType())) {
                    qrID = model.getId();
                }

            }
            paymentId = id;
            notifyDataSetChanged();
            // The callback fires only after the rows are refreshed and only when the data needed
            // by goToPay exists: a link for Alipay, or a QR id for WeChat.
            if (payType.equals("alipay")) {
                if (showPay != null && !Misc.isEmptyOrNull(link)) {
                    showPay.show(mContext.getString(R.string.otc_order_go_to_alipay_pay));
                }
            } else if (payType.equals("wechatpay")) {
                if (showPay != null && !Misc.isEmptyOrNull(qrID)) {
                    showPay.show(mContext.getString(R.string.go_to_wechatpay_pay));
                }
            }
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        CopyTextView message;
        ViewGroup file;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            file = itemView.findViewById(R.id.file);
            message = itemView.findViewById(R.id.message);
            file.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // The position comes from the tag set in onBindViewHolder, and the tapped
                    // item's own id is passed to the viewer together with the order and payment
                    // ids.
                    int position = (int) v.getTag();
                    // 打开查看详情的图片界面
                    PictureViewerActivity.startActivity(Misc.getActivity(mContext), orderId, paymentId,
                            items.get(position).getId(), true);
                }
            });
        }
    }

    /**
     * 用Luhn校验位判断是否为银行卡号
     **/
    public boolean checkBankCard(String cardNo) {
        // The last character is taken as the check digit and the rest is checked with
        // getBankCardCheckCode. A one-character string leaves an empty prefix, which returns 'N',
        // so the method returns false.
        if (TextUtils.isEmpty(cardNo)) return false;
        char bit = getBankCardCheckCode(cardNo.substring(0, cardNo.length() - 1));
        if (bit == 'N') {
            return false;
        }
        return cardNo.charAt(cardNo.length() - 1) == bit;
    }

    public char getBankCardCheckCode(String nonCheckCodeCardId) {
        // Any null, blank or non-digit prefix yields 'N'; checkBankCard treats 'N' as "not a card
        // number".
        if (nonCheckCodeCardId == null || nonCheckCodeCardId.trim().length() == 0
                || !nonCheckCodeCardId.matches("\\d+")) {
            //如果传的不是数据返回N
            return 'N';
        }
        // The prefix without the check digit must have 16 to 19 digits, so only whole numbers of
        // 17 to 20 digits can pass.
        if (nonCheckCodeCardId.length() < 16 || nonCheckCodeCardId.length() > 19) {
            return 'N';
        }
        char[] chs = nonCheckCodeCardId.trim().toCharArray();
        int luhmSum = 0;
        // j counts from the rightmost digit of the prefix, and every even j is doubled, with its
        // two decimal digits added together (e.g. 7 becomes 14, then 1+4=5), because the check
        // digit that will follow takes the undoubled place.
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if (j % 2 == 0) {
                k *= 2;
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        // The check digit brings the total up to a multiple of ten. For the prefix "4" followed by
        // fifteen zeros the sum is 4 (the 4 sits at odd j and is not doubled), so the result is
        // '6'; a sum of 0 gives '0'.
        return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
    }

    //将字符串换成每四个空格一隔开
    private String format(String paynumber) {
        // Existing spaces are removed first so grouping starts fresh; for example "4000 0000 0000
        // 0000 6" is first turned into 17 digits and then grouped again.
        paynumber = paynumber.trim().replaceAll(space, "");
        int length = paynumber.length();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            stringBuilder.append(paynumber.charAt(i));
            // A space follows the 4th, 8th, 12th and 16th characters unless that character is the
            // last one, so there is no trailing space. Characters after the 20th are not grouped.
            if ((i == 3 || i == 7 || i == 11 || i == 15) && i != length - 1) {
                stringBuilder.append(" ");
            }
        }
        return stringBuilder.toString();
    }


    /**
     * Must be called before refresh for the showPay callback to be considered, and must not be
     * passed null.
     */
    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * Uses the state stored by refresh. Alipay goes to the QR screen when link is "alipayUser" and
     * otherwise asks for confirmation before jumping to Alipay with the link. WeChat goes to the
     * QR screen when a QR id exists and otherwise asks before opening WeChat. Other pay types do
     * nothing.
     */
    public void goToPay() {
        if (payType.equals("alipay")) {
            if (link.equals("alipayUser")) {//alipayUser_weixinUser
                WeChatQrCodeActivity.startActivity(mContext, orderId, paymentId, qrID,"alipay");
            } else {//alipayLink
                // The first listener matches the confirm button and the second the cancel button,
                // following the order of the labels array; only confirm leaves the app.
                BKDialogManager.showBKDialog(
                        mContext,
                        "",
                        mContext.getString(R.string.gotopay),
                        new String[]{mContext.getResources().getString(R.string.public_sure),
                                mContext.getResources().getString(R.string.public_cancel)},
                        new DialogInterface.OnClickListener[]{
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        JumpOutsideUtils.JumpToAlipay(mContext, link);
                                        dialog.dismiss();
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                },
                        });
            }

        } else if (payType.equals("wechatpay")) {
            if (Misc.isEmptyOrNull(qrID)) {
                BKDialogManager.showBKDialog(
                        mContext,
                        "",
                        mContext.getString(R.string.gotopay),
                        new String[]{mContext.getResources().getString(R.string.public_sure),
                                mContext.getResources().getString(R.string.public_cancel)},
                        new DialogInterface.OnClickListener[]{
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        JumpOutsideUtils.JumpToWeiChat(mContext);
                                        dialog.dismiss();
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                },
                        });
            } else {
                WeChatQrCodeActivity.startActivity(mContext, orderId, paymentId, qrID,"wechatpay");
            }
        }
    }

    public void setShowPay(showPay showPay) {
        this.showPay = showPay;
    }

    /**
     * Called by refresh with the localized text for a "go to pay" button once the payment can be
     * paid through goToPay.
     */
    public interface showPay {
        void show(String buttontext);
    }
}
