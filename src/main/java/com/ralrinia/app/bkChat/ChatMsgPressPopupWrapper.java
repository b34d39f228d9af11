/*
 * Builds and shows a long-press action popup above a chat message bubble, all at construction
 * time. The constructor copies the message, container view, user type and self flag from the
 * holder. init then decides which of five actions (copy, forward, recall, sticky, unsticky) apply
 * and removes any that the holder forbids. If at least one remains, it vibrates, inflates the
 * layout, hides the unused actions and positions the popup and its arrow. Each action click
 * dismisses the popup and reports its CHOICE_TYPE string to OnChoiceClickListener.
 */
package com.ralrinia.app.bkChat;

import android.content.Context;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.CustomPopWindow;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgDao;
import com.ralrinia.app.protocol.btckan.common.dao.MsgOperation;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息长按显示的弹窗
 */
public class ChatMsgPressPopupWrapper {

    /**
     * These strings are both the values passed to onChoiceClick and the entries of init's choice
     * list.
     */
    public static final String CHOICE_TYPE_COPY = "copy";
    public static final String CHOICE_TYPE_FORWARD = "forward";
    public static final String CHOICE_TYPE_RECALL = "recall";

    public static final String CHOICE_TYPE_STICKY = "sticky";
    public static final String CHOICE_TYPE_UNSTICKY = "unsticky";


    public interface OnChoiceClickListener {
        void onChoiceClick(String type);
    }

    private Context context;
    private OnChoiceClickListener onChoiceClickListener;
    private BkChatMsgDao msgDao;
    private View locationView;
    private boolean isSelfMsg;
    private BkMsgHolderBase bkMsgHolderBase;
    private int userType;

    private ViewGroup actionCopy;
    private ViewGroup actionForward;
    private ViewGroup actionRecall;
    private ViewGroup actionSticky;
    private ViewGroup actionUnSticky;
    private View triangleView;

    private CustomPopWindow customPopWindow;

    /**
     * Everything happens here, with no separate show call, so bkMsgHolderBase must be non-null.
     */
    public ChatMsgPressPopupWrapper(Context context, BkMsgHolderBase bkMsgHolderBase, OnChoiceClickListener onChoiceClickListener) {
        this.context = context;
        this.onChoiceClickListener = onChoiceClickListener;
        this.bkMsgHolderBase = bkMsgHolderBase;
        this.userType = bkMsgHolderBase.userType;
        this.msgDao = bkMsgHolderBase.mMsgDao;
        this.locationView = bkMsgHolderBase.mContainer;
        this.isSelfMsg = bkMsgHolderBase.isSelfMsg(this.msgDao);
        init();
    }

    private void init() {
        // Returns without showing anything when the context is unusable or the anchor view or
        // message is missing.
        if (!Misc.isValidContextForUse(context)) {
            return;
        }

        if (locationView == null || msgDao == null) {
            return;
        }

        List<String> choiceList = new ArrayList<>();
        boolean canCopy = false;
        boolean canForward = false;
        boolean canSticky = false;

        MsgOperation operation = msgDao.operation;
        // Operation flags on the message, when present, replace the local rules entirely; a value
        // of 1 enables an action.
        if (operation != null) {
            canCopy = operation.copy == 1;
            canForward = operation.forward == 1;
            canSticky = operation.top == 1;
        } else {
            // Without operation flags, copy is offered only for text, and sticky requires both
            // type support and send_status 0.
            canCopy = BkChatMsgType.TEXT_MSG.getString().equals(msgDao.msg_type);
            // userType 1 不可转发
            canForward = BkChatMsgType.canForwardMsg(msgDao.getMsgType()) && (userType != 1);
            canSticky = BkChatMsgType.canStickyMsg(msgDao.getMsgType()) && msgDao.send_status == 0;
        }

        if (canCopy) {
            choiceList.add(CHOICE_TYPE_COPY);
        }

        if (canForward) {
            choiceList.add(CHOICE_TYPE_FORWARD);
        }

        // Recall is offered only for the user's own message with send_status 0 created within the
        // last 2 minutes, compared in seconds. For example, at 1000120 s the cutoff is 1000000, so
        // created 1000001 qualifies and created 1000000 does not.
        if (Config.getInstance()
                .getUserId().equals(msgDao.user_id)
                && msgDao.send_status == 0
                && System.currentTimeMillis() / 1000 - 2L * 60L < msgDao.created
                && !bkMsgHolderBase.forceRemoveRecallPermission) {
            choiceList.add(CHOICE_TYPE_RECALL);
        }

        // A message already pinned (top == 1) always offers unsticky, whatever canSticky says;
        // sticky is offered only when it is not pinned.
        if (msgDao.top == 1) {
            choiceList.add(CHOICE_TYPE_UNSTICKY);
        } else if (canSticky) {
            choiceList.add(CHOICE_TYPE_STICKY);
        }


        // The holder's forbidden flags are applied last, so they override both the operation flags
        // and the local rules.
        if (bkMsgHolderBase.forbiddenCanCopy) {
            choiceList.remove(CHOICE_TYPE_COPY);
        }

        if (bkMsgHolderBase.forbiddenCanForward) {
            choiceList.remove(CHOICE_TYPE_FORWARD);
        }

        if (bkMsgHolderBase.forbiddenCanSticky) {
            choiceList.remove(CHOICE_TYPE_STICKY);
            choiceList.remove(CHOICE_TYPE_UNSTICKY);
        }

        if (bkMsgHolderBase.forbiddenCanRecall) {
            choiceList.remove(CHOICE_TYPE_RECALL);
        }

        // With an empty list there is no vibration and no popup.
        if (choiceList.size() > 0) {
            try {
                //启动震动
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrates for 200 ms. Any exception, such as a null service, is swallowed so the
                // popup still appears.
                vibrator.vibrate(200);
            } catch (Exception e) {
                //ignore
            }
            int[] location = new int[2];
            // The container's on-screen coordinates anchor the popup: x drives the horizontal
            // placement and y minus h places it just above.
            locationView.getLocationOnScreen(location);
            View popView = LayoutInflater.from(context).inflate(R.layout.chat_msg_press_popup_window, null);

            actionCopy = popView.findViewById(R.id.action_copy);
            actionForward = popView.findViewById(R.id.action_forward);
            actionRecall = popView.findViewById(R.id.action_recall);
            actionSticky = popView.findViewById(R.id.action_sticky);
            actionUnSticky = popView.findViewById(R.id.action_unsticky);
            triangleView = popView.findViewById(R.id.triangle_view);

            if (!choiceList.contains(CHOICE_TYPE_COPY)) {
                actionCopy.setVisibility(View.GONE);
            }

            if (!choiceList.contains(CHOICE_TYPE_FORWARD)) {
                actionForward.setVisibility(View.GONE);
            }

            if (!choiceList.contains(CHOICE_TYPE_RECALL)) {
                actionRecall.setVisibility(View.GONE);
            }

            if (!choiceList.contains(CHOICE_TYPE_STICKY)) {
                actionSticky.setVisibility(View.GONE);
            }

            if (!choiceList.contains(CHOICE_TYPE_UNSTICKY)) {
                actionUnSticky.setVisibility(View.GONE);
            }

            initEvent();

            // The width is 75 dp per visible action, so 3 actions give 225 dp; the height is fixed
            // at 70 dp.
            int w = Misc.dpToPx(75) * choiceList.size();
            int h = Misc.dpToPx(70);

            // Despite its name, this holds the container's measured width, not the screen width.
            int screenWidth = locationView.getMeasuredWidth();
            int realWidth;
            int moveTo;
            int arrowX;
            // A popup that fits is centered over the container with the arrow left at translation
            // 0. For example, x=100, width 600 and popup 300 give moveTo 100+300-150 = 250.
            if (w <= screenWidth) {
                realWidth = w;
                moveTo = location[0] + locationView.getMeasuredWidth() / 2 - realWidth / 2;

                //箭头位置
                arrowX = 0;
            } else {
                // A wider popup is aligned to the container's left edge for others' messages and
                // its right edge for the user's own. The arrow then shifts by half the width
                // difference to stay over the container's centre; w=500 and width 300 give arrowX
                // -(250-150) = -100 when left-aligned.
                if (!isSelfMsg) {
                    //左对齐
                    realWidth = w;
                    moveTo = location[0];

                    //箭头位置
                    arrowX = -(realWidth / 2 - screenWidth / 2);
                } else {
                    //右对齐
                    realWidth = w;
                    moveTo = location[0] + screenWidth - realWidth;

                    //箭头位置
                    arrowX = realWidth / 2 - screenWidth / 2;
                }
            }

           customPopWindow = new CustomPopWindow.PopupWindowBuilder(context)
                    .setView(popView)
                    .size(realWidth, h)
                    .enableBackgroundDark(false)
                    .enableOutsideTouchableDissmiss(true)
                    .create()
                    .showAtLocation(locationView, Gravity.NO_GRAVITY, moveTo, location[1] - h);

            // The offset is relative to the arrow's laid-out position and is applied after the
            // popup is shown.
            triangleView.setTranslationX(arrowX);

        }
    }

    /**
     * Must run after the action views are found. Each handler dismisses the popup first and then
     * notifies the listener, which may be null.
     */
    private void initEvent() {
        actionCopy.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(customPopWindow != null) {
                    customPopWindow.dismiss();
                }
                if (onChoiceClickListener != null) {
                    onChoiceClickListener.onChoiceClick(CHOICE_TYPE_COPY);
                }
            }
        });

        actionForward.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(customPopWindow != null) {
                    customPopWindow.dismiss();
                }
                if (onChoiceClickListener != null) {
                    onChoiceClickListener.onChoiceClick(CHOICE_TYPE_FORWARD);
                }
            }
        });

        actionRecall.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(customPopWindow != null) {
                    customPopWindow.dismiss();
                }
                if (onChoiceClickListener != null) {
                    onChoiceClickListener.onChoiceClick(CHOICE_TYPE_RECALL);
                }
            }
        });

        actionSticky.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(customPopWindow != null) {
                    customPopWindow.dismiss();
                }
                if (onChoiceClickListener != null) {
                    onChoiceClickListener.onChoiceClick(CHOICE_TYPE_STICKY);
                }
            }
        });

        actionUnSticky.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(customPopWindow != null) {
                    customPopWindow.dismiss();
                }
                if (onChoiceClickListener != null) {
                    onChoiceClickListener.onChoiceClick(CHOICE_TYPE_UNSTICKY);
                }
            }
        });
    }
}
