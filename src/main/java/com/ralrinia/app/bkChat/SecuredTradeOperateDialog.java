/*
 * Builds a bottom-sheet menu of actions on one secured trade: share it to a chat or to ksite, open
 * its detail, close it, list all secured trades, or read help text. The constructor keeps the
 * trade and the host activity. onCreate inflates the layout and places the window at the bottom,
 * then initView sets labels and visibility, then initListener wires the clicks. Most actions
 * dismiss this sheet and start another screen. Closing asks for confirmation in a second dialog,
 * then runs CloseSecuredTradeTask and refreshes the host if it is IRefreshable.
 */
package com.ralrinia.app.bkChat;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.chat.SecuredExchangeRecordActivity;
import com.ralrinia.app.main.ksite.GuaranteeTradeDetailActivity;
import com.ralrinia.app.main.ksite.PublishEssayActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CloseSecuredTradeTask;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradeDetailDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradeDetailResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.IRefreshable;
import com.ralrinia.app.util.Misc;

public class SecuredTradeOperateDialog extends Dialog {
    private TextView mBtnShare, mBtnDetail, mBtnClose, mBtnCancel;
    private TextView mBtnOrders, mBtnHelp, mBtnShareKite;
    /**
     * Host used to start screens, show toasts and dialogs, and gate show and dismiss through
     * isFinishing.
     */
    private Activity mActivity;
    /**
     * The trade whose number, action, owner, status and help text drive every button and action
     * here.
     */
    private TradeDetailDao mDetailDao;

    public SecuredTradeOperateDialog(@NonNull Activity context, @NonNull TradeDetailDao tradeDeatil) {
        super(context, R.style.bk_style_edit_dialog);
        mDetailDao = tradeDeatil;
        mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_three);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.pop_animation_fromBottom);
        // initView must follow setContentView because findViewById searches the inflated layout,
        // and initListener must follow initView because it uses the button fields that initView
        // assigns.
        initView();
        initListener();
    }

    private void initView() {
        mBtnShare = findViewById(R.id.btn_a);
        mBtnDetail = findViewById(R.id.btn_b);
        mBtnClose = findViewById(R.id.btn_c);
        mBtnCancel = findViewById(R.id.btn_cancel);
        // The layout ids are generic, so this mapping alone decides each button's role; the orders
        // button gets no visibility rule below and stays as the layout defines it.
        mBtnOrders = findViewById(R.id.btn_d);
        mBtnHelp = findViewById(R.id.btn_e);
        mBtnShareKite = findViewById(R.id.btn_f);

        mBtnDetail.setText(R.string.msg_escrow_show_detail);
        mBtnShare.setText(R.string.msg_escrow_share_to_chat);
        mBtnClose.setText(R.string.msg_escrow_close_trade);
        mBtnOrders.setText(R.string.msg_escrow_view_all_safe_trade);
        mBtnHelp.setText(R.string.msg_chelp);
        mBtnShareKite.setText(R.string.msg_escrow_share_to_ksite);

        // Worked case: when the current user is the trade user and getRealStatus is true, close,
        // detail and both shares show and help is hidden; for another user with the same status,
        // only both shares and help show.
        mBtnClose.setVisibility(checkCanCloseTrade() ? View.VISIBLE : View.GONE);
        mBtnDetail.setVisibility(checkCanShowDetail() ? View.VISIBLE : View.GONE);
        mBtnShare.setVisibility(checkCanShowShare() ? View.VISIBLE : View.GONE);
        mBtnShareKite.setVisibility(checkCanShowShare() ? View.VISIBLE : View.GONE);
        mBtnHelp.setVisibility(checkCanShowHelp() ? View.VISIBLE : View.GONE);


    }

    //是否可以分享，到群或KITE
    private boolean checkCanShowShare() {
        if (mDetailDao==null) {
            return false;
        }
        // A false status hides both share buttons as well as the close button.
        return mDetailDao.getRealStatus();
    }

    //是否能投诉,关联交易不是自己
    private boolean checkCanShowHelp() {
        // equals is called on the current user's id, so a trade user id that does not match counts
        // as another user and shows help.
        if (Config.getInstance().getUserId().equals(mDetailDao.getTrade_user_id())) {
            //关联交易是自己，不显示投诉
            return false;
        }
        return true;
    }

    //是否能查看详情
    private boolean checkCanShowDetail() {
        // The exact inverse of checkCanShowHelp, so initView shows either detail or help, never
        // both.
        if (!Config.getInstance().getUserId().equals(mDetailDao.getTrade_user_id())) {
            //关联交易不是自己，不显示查看详情
            return false;
        }

        return true;
    }

    //是否能关闭交易
    private boolean checkCanCloseTrade() {
        if (mDetailDao == null) {
            return false;
        }
        if (!Config.getInstance().getUserId().equals(mDetailDao.getTrade_user_id())) {
            //必需是发起者
            return false;
        }
        return mDetailDao.getRealStatus();
    }

    private void initListener() {
        mBtnCancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });
        mBtnShare.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //去群或聊天-关联交易信息
                BkChatMsgContentDao addTag = new BkChatMsgContentDao();
                // Only the trade number travels to the chat, in the text field; the type string
                // tells ShareToChatActivity to treat it as a secured trade.
                addTag.text = mDetailDao.getTrade_no();
                ShareToChatActivity.startActivity(mActivity, addTag, "type_share_secured_trade");
                dismiss();
            }
        });
        mBtnShareKite.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //去kite-关联交易信息
                TradeDetailResultDao tradeDetailResultDao = new TradeDetailResultDao();
                tradeDetailResultDao.setTrade_no(mDetailDao.getTrade_no());
                tradeDetailResultDao.setTrade_action(mDetailDao.getTradeAction());
                PublishEssayActivity.startActivity(mActivity, tradeDetailResultDao, true);
                dismiss();
            }
        });
        mBtnDetail.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //查看详情
                GuaranteeTradeDetailActivity.startActivity(mActivity, mDetailDao.getTrade_no());
                dismiss();
            }
        });
        mBtnClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The sheet closes first so the confirmation stands alone; doCloseTrade still
                // works afterwards because it reads fields, not views.
                dismiss();
                BKDialogManager.showBKDialog(getContext(),
                        "",
                        getContext().getString(R.string.msg_escrow_confirm_close_tip_title),
                        new String[]{getContext().getString(R.string.public_sure),
                                getContext().getString(R.string.public_cancel)},
                        new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Closing runs only on the confirm button; the cancel button only
                                // dismisses the confirmation.
                                doCloseTrade();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }},
                        R.color.color_B27,
                        Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1);
            }
        });

        mBtnOrders.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                SecuredExchangeRecordActivity.startActivity(mActivity);
                dismiss();
            }
        });

        //投诉
        mBtnHelp.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();

                // The help dialog needs both a title and a description; if either is empty, the
                // tap only closes the sheet.
                if(Misc.isEmptyOrNull(mDetailDao.getHelp_title())
                        || Misc.isEmptyOrNull(mDetailDao.getHelp_description())){
                    return;
                }
                BKDialogManager.showBKDialog(mActivity,
                        mDetailDao.getHelp_title(),
                        "",
                        new String[]{mActivity.getResources().getString(R.string.public_sure)},
                        null,
                        R.color.blue,
                        Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1,
                        true,
                        mDetailDao.getHelp_description()
                );
            }
        });
    }

    private void doCloseTrade() {
        CloseSecuredTradeTask.execute(mDetailDao.getTrade_no(), new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int resultCode, String errorMessage, ResultDao data) {
                if (mActivity.isFinishing()) return;
                if (Result.isSuccess(resultCode)) {
                    Misc.showToast(mActivity, getContext().getString(R.string.msg_success));
                } else {
                    Misc.showToast(mActivity, errorMessage);
                }
                // The host is refreshed on failure too, so its view is reloaded whether or not the
                // close succeeded.
                if (mActivity instanceof IRefreshable) {
                    ((IRefreshable) mActivity).refresh();
                }
            }
        }, mActivity);
    }

    /**
     * Can be called only after onCreate, since the button fields are null before it; it overrides
     * the visibility chosen in initView.
     */
    public void hideDetail() {
        mBtnDetail.setVisibility(View.GONE);
    }

    /**
     * Hides only the chat share button; the ksite share button keeps the visibility set in
     * initView.
     */
    public void hideShare() {
        mBtnShare.setVisibility(View.GONE);
    }

    @Override
    public void show() {

        // Skipping show while the host is finishing avoids attaching a window to a dying activity,
        // and skipping it when already showing makes repeated calls do nothing.
        if (null != mActivity && !mActivity.isFinishing() && !isShowing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // Every click handler calls dismiss, so a call when the sheet is already hidden, or after
        // the host starts finishing, does nothing.
        if (null != mActivity && !mActivity.isFinishing() && isShowing()) {
            super.dismiss();
        }
    }
}
