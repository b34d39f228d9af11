package com.ralrinia.app.util;

import android.app.Activity;
import android.content.Context;

import com.ralrinia.app.TribeIntroductionActivity;
import com.ralrinia.app.main.ksite.TribeHomeActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetSimpleTribeInfoTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

/**
 * Runs a named action for a screen and hands its result to a callback.
 * "home_or_introduction" asks the server about a tribe (by gid): the callback gets the tribe's
 * SimpleTribeInfoDao, or null when the request fails, so the caller opens the tribe's home or its
 * introduction.
 */
public class ActionDispatcher {

    public static final String HOME_OR_INTRODUCTION = "home_or_introduction";

    public interface ActionCallback {
        void onResult(int resultCode, String message, ResultDao resultDao);
    }

    private final Activity mActivity;
    private String mAction;
    private String mParam;

    private ActionDispatcher(Activity activity) {
        mActivity = activity;
    }

    public static ActionDispatcher with(Activity activity) {
        return new ActionDispatcher(activity);
    }

    public ActionDispatcher action(String action, String param) {
        mAction = action;
        mParam = param;
        return this;
    }

    public void dispatch(final ActionCallback callback) {
        if (!HOME_OR_INTRODUCTION.equals(mAction)) {
            throw new IllegalArgumentException("Unknown action: " + mAction);
        }
        GetSimpleTribeInfoTask.execute(GetSimpleTribeInfoTask.SIMPLE, mParam,
                new OnTaskFinishedListener<GetSimpleTribeInfoTask.SimpleTribeInfoDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String msg, GetSimpleTribeInfoTask.SimpleTribeInfoDao dao) {
                        callback.onResult(resultCode, msg, Result.isFail(resultCode) ? null : dao);
                    }
                }, mActivity);
    }

    /** A member opens the tribe's home; anyone else its introduction. */
    public static void openTribe(Context context, boolean isJoin, TribeDao tribe) {
        if (isJoin) {
            TribeHomeActivity.startActivity(context, tribe);
        } else {
            TribeIntroductionActivity.startWithTribe(context, tribe);
        }
    }
}
