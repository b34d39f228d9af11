/*
 * Backs a RecyclerView chat message list. A synchronized list of BkChatMsgDao holds the messages,
 * and public methods load pages, append, replace, recall, remove or update single messages by id,
 * writing many of these changes to BKChatMsgDBManager and notifying the adapter. In group sessions
 * with avatar collapsing on, each message carries a groupMsgShowType marking it as standalone or
 * as the top, middle or bottom of a run of consecutive messages from one sender within 300
 * seconds. Bulk loads recompute this for the whole list, while single inserts and recalls patch
 * only the neighbours. Binding sends read receipts and resolves sender info through
 * BkUserInfoCache, and the scroll callbacks drive a floating avatar and queue positions to rebind
 * when the scroll state changes.
 */
package com.ralrinia.app.bkChat;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.db.BKChatMsgDBManager;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ReadMsgTask;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.BaseUserInfo;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Subclasses supply parseItemViewType. List mutations below are done while holding the mData lock,
 * so compound steps such as indexOf followed by set see a consistent list.
 */
public abstract class BaseBkChatMsgAdapter extends RecyclerView.Adapter<BkMsgHolderBase> {

    public static final int NOT_DISPLAY = -1000;
    /**
     * Shared threshold on created differences: onBindViewHolder shows a time header when two
     * neighbours differ by more than this, and the collapse logic never joins two messages across
     * such a gap.
     */
    public static final int TIME_SEPERATOR_DURATION = 300;  //300秒（5分钟)
    protected Activity mActivity;
    protected BkChatAudioPlayManager mAudioPlayManager;
    /**
     * add inserts pages at index 0 and append adds at the end, while the two list-replace methods
     * sort by created ascending; the same list is handed to BkChatAudioPlayManager at
     * construction.
     */
    protected List<BkChatMsgDao> mData;
    protected SessionInfoDao mSessionInfoDao;   //session 详细信息
    /**
     * Created only when the session has a non-empty id; getUserInfo falls back to the message's
     * own fields while this is null.
     */
    protected BkUserInfoCache mBkUserInfoCache; //用户详细信息缓存
    /**
     * Read from Config once at construction; updateGroupShowType never collapses messages from
     * this user, and isAdminManager checks roles for it.
     */
    protected String myId = "";
    protected String token;//外部chat aouth token

    public BaseBkChatMsgAdapter(Activity activity, String auth_token, SessionInfoDao dao) {
        mActivity = activity;
        token = auth_token;
        // The synchronized wrapper makes single calls atomic; multi-step work below still locks on
        // the list itself.
        mData = Collections.synchronizedList(new ArrayList<BkChatMsgDao>());
        mSessionInfoDao = dao;
        mAudioPlayManager = new BkChatAudioPlayManager(activity, mData, auth_token);
        myId = Config.getInstance().getUserId();
        // The user cache is keyed by session id, so without one every bind builds user info from
        // the message fields.
        if (mSessionInfoDao != null && !TextUtils.isEmpty(mSessionInfoDao.getSession_id())) {
            mBkUserInfoCache = new BkUserInfoCache(mSessionInfoDao.getSession_id());
        }
        //是否支持群消息头像合并
        if (mSessionInfoDao != null && mSessionInfoDao.getIs_group() == 1 && mSessionInfoDao.kind != 4) {
            // Decided only here, for group sessions whose kind is not 4; updateSessionInfoDao does
            // not revisit it.
            supportCollapseAvatar = true;
        }
    }

    /**
     * A null argument is ignored and the previous session info stays in use.
     */
    public void updateSessionInfoDao(SessionInfoDao sessionInfoDao) {
        if (sessionInfoDao == null) {
            return;
        }
        mSessionInfoDao = sessionInfoDao;
        // Listeners of GroupPermissionObservable get the new info; the roles read in
        // onBindViewHolder come from this object from the next bind on.
        GroupPermissionObservable.getInstance().postMessage(sessionInfoDao);
    }

    public BkUserInfoCache getBkUserInfoCache() {
        return mBkUserInfoCache;
    }

    public BkChatAudioPlayManager getAudioPlayManager() {
        return mAudioPlayManager;
    }

    /**
     * Replaces the whole list, recomputes collapse types and rebinds every item.
     */
    public void refresh(List<BkChatMsgDao> collection) {
        synchronized (mData) {
            mData.clear();
            mData.addAll(collection);
            updateGroupShowType();
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts a page at the head of the list; a null or empty page is a no-op.
     */
    public void add(List<BkChatMsgDao> collection) {
        if (collection == null || collection.isEmpty()) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        synchronized (mData) {
            mData.addAll(0, collection);
            // The insertion is notified first; in group sessions the collapse types are then
            // recomputed over the whole list and only the inserted range [0, size of page) is
            // re-notified.
            notifyItemRangeInserted(0, collection.size());
            if (mSessionInfoDao != null && mSessionInfoDao.getIs_group() == 1) {
                updateGroupShowType();
                notifyItemRangeChanged(0, collection.size());
            }
        }
    }

    /**
     * 展示类型
     * 0: 不合并(展示头像/普通) 1： 合并头部(展示缩略图) 2：合并中部 (不展示)  3：合并底部(展示头像）
     */
    private static final int COLLAPSE_NONE = 0;
    private static final int COLLAPSE_TOP = 1;
    private static final int COLLAPSE_MIDDLE = 2;
    private static final int COLLAPSE_BOTTOM = 3;
    private int lastTargetIndex = -1;
    /**
     * onScrollStateChanged skips this position when rebinding the cached positions.
     */
    private int targetAffectedIndex = -1;       //上次滚动命中的index
    /**
     * Positions handled by onScrolled since the last scroll state change; the same index can
     * appear many times, and onScrollStateChanged empties it.
     */
    private List<Integer> cachedAffectedPos = new ArrayList<>();
    /**
     * The collapse methods and the scroll callbacks return at once while this is false.
     */
    private boolean supportCollapseAvatar = false;

    /**
     * Full pass that assigns groupMsgShowType to each adjacent pair. It starts from the values
     * already stored on the messages rather than resetting them, so a message's earlier type
     * decides whether it becomes TOP or MIDDLE.
     */
    private void updateGroupShowType() {   //后续优化 存下标 不用全部更新
        if (!supportCollapseAvatar) {
            return;
        }

        // Each step may rewrite both the current and the next message, so the next iteration sees
        // the type just written for its current item.
        for (int i = 0; i < mData.size() - 1; i++) {
            BkChatMsgDao currentMsgDao = mData.get(i);
            BkChatMsgDao nextMsgDao = mData.get(i + 1);
            //己方消息不合并
            if (currentMsgDao.user_id.equals(myId)) {
                continue;
            }

            //大于五分钟 不合并
            boolean isExceedLimit = Math.abs(nextMsgDao.created - currentMsgDao.created) > TIME_SEPERATOR_DURATION;
            // if current or next one is system_msg 不合并
            if (BkChatMsgType.showSystemMsg(currentMsgDao.getMsgType()) || currentMsgDao.status == -1 || BkChatMsgType.showSystemMsg(nextMsgDao.getMsgType()) || nextMsgDao.status == -1
                    || !currentMsgDao.user_id.equals(nextMsgDao.user_id) || isExceedLimit) {
                // Breaking a run: a current message left as TOP by the previous pair is really the
                // last of its run, so it becomes BOTTOM, and the next message starts fresh as
                // NONE. Trace A, A, B from one other user A within 300 s: i=0 gives TOP, TOP; i=1
                // turns the second A into BOTTOM and B into NONE.
                if (currentMsgDao.groupMsgShowType == COLLAPSE_TOP) {
                    currentMsgDao.groupMsgShowType = COLLAPSE_BOTTOM;
                }
                nextMsgDao.groupMsgShowType = COLLAPSE_NONE;
            } else {
                // Joining: NONE starts a run as TOP; any other value moves inside the run as
                // MIDDLE. Trace for three messages from one other user at 0, 60 and 120 s, all
                // NONE: i=0 gives TOP, TOP; i=1 gives MIDDLE and, being last, BOTTOM, so TOP,
                // MIDDLE, BOTTOM.
                if (currentMsgDao.groupMsgShowType == COLLAPSE_NONE) {
                    currentMsgDao.groupMsgShowType = COLLAPSE_TOP;
                } else {
                    currentMsgDao.groupMsgShowType = COLLAPSE_MIDDLE;
                }
                nextMsgDao.groupMsgShowType = COLLAPSE_TOP;//下条消息上方也有合并
                //最后一位
                if (mData.size() - 1 == i + 1) {
                    nextMsgDao.groupMsgShowType = COLLAPSE_BOTTOM;
                }
            }
        }
    }

    //新消息插入和撤回 队列中有一类消息 才执行更新view
    private void updateGroupShowTypeByPos(int pos) {
        // Patches collapse types around one position after an append, replace or recall. It
        // compares with the message before it and, for recalls, the one after it, then notifies
        // only the neighbours whose type changed.
        if (!supportCollapseAvatar) {
            return;
        }
        // Position 0 has no predecessor, so it is ignored, as are out-of-range positions.
        if (pos <= 0 || pos > mData.size() - 1) {
            return;
        }
        BkChatMsgDao preMsg = mData.get(pos - 1);
        BkChatMsgDao currentMsg = mData.get(pos);
        boolean isChangeMiddle = false;
        boolean isChangeTop = false;
        boolean shouldCombine = (currentMsg != null && preMsg != null && currentMsg.user_id.equals(preMsg.user_id));
        // A recall (status -1) is handled even when the two senders differ. Any other case needs
        // the same sender, no system message on either side and a sender other than myId.
        boolean isRecall = currentMsg != null && preMsg != null && currentMsg.status == -1;

        if (!isRecall && (!shouldCombine ||
                BkChatMsgType.showSystemMsg(currentMsg.getMsgType()) || BkChatMsgType.showSystemMsg(preMsg.getMsgType())
                || currentMsg.user_id.equals(myId))) {
            return;
        }
        //撤回事件 获取当前正常消息(前后)的展示类型判断
        if (currentMsg.status == -1) {
            // Recall: the recalled message drops out of its run. Leaving TOP or MIDDLE promotes a
            // following MIDDLE to TOP or turns a following BOTTOM into NONE. Leaving MIDDLE or
            // BOTTOM closes the preceding run: its TOP becomes NONE and its MIDDLE becomes BOTTOM.
            int currentChangeBottom;
            switch (currentMsg.groupMsgShowType) {
                case COLLAPSE_TOP:
                    currentMsg.groupMsgShowType = COLLAPSE_NONE;
                    BkChatMsgDao nextMsgDao = mData.get(pos + 1);
                    if (nextMsgDao.groupMsgShowType == COLLAPSE_MIDDLE) {
                        nextMsgDao.groupMsgShowType = COLLAPSE_TOP;
                        currentChangeBottom = 1;
                    } else if (nextMsgDao.groupMsgShowType == COLLAPSE_BOTTOM) {
                        nextMsgDao.groupMsgShowType = COLLAPSE_NONE;
                        currentChangeBottom = 1;
                    } else {
                        currentChangeBottom = 0;
                    }
                    if (currentChangeBottom == 1) {
                        notifyItemChanged(pos + 1);
                    }
                    break;
                // Example: in a run TOP, MIDDLE, BOTTOM with the middle recalled, the three end as
                // NONE, NONE, NONE, and pos - 1 and pos + 1 are rebound.
                case COLLAPSE_MIDDLE:
                    currentMsg.groupMsgShowType = COLLAPSE_NONE;
                    BkChatMsgDao nextMsgDao1 = mData.get(pos + 1);
                    if (nextMsgDao1.groupMsgShowType == COLLAPSE_MIDDLE) {
                        nextMsgDao1.groupMsgShowType = COLLAPSE_TOP;
                        currentChangeBottom = 1;
                    } else if (nextMsgDao1.groupMsgShowType == COLLAPSE_BOTTOM) {
                        nextMsgDao1.groupMsgShowType = COLLAPSE_NONE;
                        currentChangeBottom = 1;
                    } else {
                        currentChangeBottom = 0;
                    }
                    if (preMsg.groupMsgShowType == COLLAPSE_TOP) {
                        preMsg.groupMsgShowType = COLLAPSE_NONE;
                        isChangeTop = true;
                    } else if (preMsg.groupMsgShowType == COLLAPSE_MIDDLE) {
                        preMsg.groupMsgShowType = COLLAPSE_BOTTOM;
                        isChangeTop = true;
                    }
                    if (isChangeTop) {
                        notifyItemChanged(pos - 1);
                    }
                    if (currentChangeBottom == 1) {
                        notifyItemChanged(pos + 1);
                    }
                    break;
                // Nothing in the run follows a BOTTOM, so only the predecessor is adjusted.
                case COLLAPSE_BOTTOM:
                    currentMsg.groupMsgShowType = COLLAPSE_NONE;
                    if (preMsg.groupMsgShowType == COLLAPSE_TOP) {
                        preMsg.groupMsgShowType = COLLAPSE_NONE;
                        isChangeTop = true;
                    } else if (preMsg.groupMsgShowType == COLLAPSE_MIDDLE) {
                        preMsg.groupMsgShowType = COLLAPSE_BOTTOM;
                        isChangeTop = true;
                    }
                    if (isChangeTop) {
                        notifyItemChanged(pos - 1);
                    }
                    break;
            }
            return;
        }
        // New or replaced message: a gap over 300 s leaves every type untouched.
        boolean isExceedLimit = Math.abs(currentMsg.created - preMsg.created) > TIME_SEPERATOR_DURATION;
        if (isExceedLimit) {
            return;
        }
        // After a recalled predecessor the message stands alone; both notify flags stay false
        // here, so nothing is rebound by this method.
        if (preMsg.status == -1) {//撤回事件 显示头像整体
            currentMsg.groupMsgShowType = COLLAPSE_NONE;
            isChangeMiddle = false;
        } else {
            // Only NONE and BOTTOM predecessors extend a run; a TOP or MIDDLE predecessor is left
            // as is. Example: predecessor NONE at 100 s and a new message from the same sender at
            // 200 s: the predecessor becomes TOP, the new one BOTTOM, and both are rebound.
            switch (preMsg.groupMsgShowType) {//新消息插入只会有合并底部
                case COLLAPSE_NONE:
                    preMsg.groupMsgShowType = COLLAPSE_TOP;
                    currentMsg.groupMsgShowType = COLLAPSE_BOTTOM;
                    isChangeTop = true;
                    isChangeMiddle = true;
                    break;
                case COLLAPSE_BOTTOM:
                    preMsg.groupMsgShowType = COLLAPSE_MIDDLE;
                    currentMsg.groupMsgShowType = COLLAPSE_BOTTOM;
                    isChangeTop = true;
                    isChangeMiddle = true;
                    break;
            }
        }
        if (isChangeTop) {
            notifyItemChanged(pos - 1);
        }
        if (isChangeMiddle) {
            notifyItemChanged(pos);
        }
    }

    /**
     * Looks up the message with a probe that carries only msg_id, so the match depends on
     * BkChatMsgDao's equals. Unknown messages go through append; known ones are swapped in place
     * and their collapse type is patched against the predecessor.
     */
    public void replaceOrAppend(BkChatMsgDao msg) {
        synchronized (mData) {
            BkChatMsgDao tmpMsg = new BkChatMsgDao();
            tmpMsg.msg_id = msg.msg_id;
            int pos = mData.indexOf(tmpMsg);
            if (pos < 0) {
                append(msg);
            } else {
                mData.set(pos, msg);
                notifyItemChanged(pos);
                updateGroupShowTypeByPos(pos);
            }
        }
    }

    /**
     * Matches on id rather than msg_id. The loop runs to the end, so when several items share the
     * id, the last one is updated.
     */
    public void findAndChangeSticky(String msgId, boolean top) {

        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        synchronized (mData) {
            BkChatMsgDao tmpMsg = new BkChatMsgDao();
            tmpMsg.id = msgId;
            if (mData == null || mData.isEmpty()) {
                return;
            }
            int pos = -1;
            for (int i = 0; i < mData.size(); i++) {
                if (msgId.equals(mData.get(i).id)) {
                    pos = i;
                }
            }
            if (pos >= 0) {//更新mData数据
                // top is stored as 1 or 0 on the in-memory message only; nothing is written to the
                // database here.
                mData.get(pos).top = top ? 1 : 0;
                notifyItemChanged(pos);
            }
        }
    }

    /**
     * Rewrites the survey fields inside the message's msg_json by parsing it into
     * BkChatMsgContentDao, setting status and score and serializing it back, then rebinds the
     * item.
     */
    public void changeSurveyStatus(String msgId, int serverStatus, int score) {
        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        synchronized (mData) {

            BkChatMsgDao tmpMsg = new BkChatMsgDao();
            tmpMsg.id = msgId;
            if (mData == null || mData.isEmpty()) {
                return;
            }
            int pos = -1;
            for (int i = 0; i < mData.size(); i++) {
                if (msgId.equals(mData.get(i).id)) {
                    pos = i;
                }
            }
            if (pos < 0) {
                return;
            }
            BkChatMsgDao msgDataItem = mData.get(pos);
            if (msgDataItem == null) {
                return;
            }
            try {
                // If msg_json cannot be parsed, or Gson returns null for it, the exception is
                // swallowed below and the message keeps its old msg_json.
                BkChatMsgContentDao bkChatMsgContentDao = new Gson().fromJson(msgDataItem.msg_json, BkChatMsgContentDao.class);
                bkChatMsgContentDao.status = serverStatus; //用户评价 状态持久化
                bkChatMsgContentDao.score = score;
                msgDataItem.msg_json = new Gson().toJson(bkChatMsgContentDao);
                notifyItemChanged(pos);
                // A status of 0 or less changes only the in-memory message.
                if (serverStatus > 0) {   //服务端已有状态 差异 写入数据库
                    BKChatMsgDBManager.getInstance().doSurveyMessage(msgDataItem.session_id, msgDataItem.id, msgDataItem.msg_json);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same flow as changeSurveyStatus but sets only status, persisting through doHelpfulMessage
     * when status is positive.
     */
    public void changeHelpfulStatus(String msgId, int status) {
        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        synchronized (mData) {
            BkChatMsgDao tmpMsg = new BkChatMsgDao();
            tmpMsg.id = msgId;
            if (mData == null || mData.isEmpty()) {
                return;
            }
            int pos = -1;
            for (int i = 0; i < mData.size(); i++) {
                if (msgId.equals(mData.get(i).id)) {
                    pos = i;
                }
            }
            if (pos < 0) {
                return;
            }
            BkChatMsgDao msgDataItem = mData.get(pos);
            if (msgDataItem == null) {
                return;
            }
            try {
                BkChatMsgContentDao bkChatMsgContentDao = new Gson().fromJson(msgDataItem.msg_json, BkChatMsgContentDao.class);
                bkChatMsgContentDao.status = status; //用户评价(达成/未达成) 状态持久化
                msgDataItem.msg_json = new Gson().toJson(bkChatMsgContentDao);
                notifyItemChanged(pos);
                if (status > 0) {   //服务端已有状态 差异 写入数据库
                    BKChatMsgDBManager.getInstance().doHelpfulMessage(msgDataItem.session_id, msgDataItem.id, msgDataItem.msg_json);
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * The empty check happens before taking the lock; the reset touches memory only and rebinds
     * every item.
     */
    public void removeAllSticky() {
        if (mData == null || mData.isEmpty()) {
            return;
        }
        synchronized (mData) {
            for (BkChatMsgDao msgDao : mData) {//全部取消置顶
                msgDao.top = 0;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Adds at the end and patches the new item's collapse type against the message before it; with
     * a single item the patch does nothing because position 0 is skipped.
     */
    public void append(BkChatMsgDao msg) {
        synchronized (mData) {
            mData.add(msg);
            notifyItemRangeInserted(mData.size() - 1, 1);
            updateGroupShowTypeByPos(mData.size() - 1);
        }
    }

    /**
     * Entries equal to incoming ones (per BkChatMsgDao equals) are removed first, so repeats
     * replace old copies rather than doubling them. The list is then re-sorted and the collapse
     * types are recomputed over the whole list.
     */
    public void replaceOrAppend(List<BkChatMsgDao> collection) {
        //append list
        synchronized (mData) {
            mData.removeAll(collection);
            mData.addAll(collection);
            Collections.sort(mData, new Comparator<BkChatMsgDao>() {
                @Override
                public int compare(BkChatMsgDao o1, BkChatMsgDao o2) {
                    // Earlier created sorts first; only equal created values fall through to the
                    // id rules.
                    if (o1.created != o2.created) {
                        return o1.created > o2.created ? 1 : -1;
                    } else {
                        if (TextUtils.isEmpty(o1.id) || TextUtils.isEmpty(o2.id)) {
                            return Boolean.compare(TextUtils.isEmpty(o1.id), TextUtils.isEmpty(o2.id));
                        } else {
                            // Equal created values are ordered by id as a decimal number, so "98"
                            // sorts before "102", where string order would put "102" first. A
                            // non-numeric id makes parseInt throw and aborts the sort. An empty id
                            // sorts after a non-empty one.
                            return Integer.compare(Integer.parseInt(o1.id), Integer.parseInt(o2.id));
                        }
                    }
                }
            });
            updateGroupShowType();
            notifyDataSetChanged();
        }
    }

    public void replaceNoAppend(List<BkChatMsgDao> collection) {
        /**
         * 只更新 不增加,并且按最新sort.
         */
        synchronized (mData) {
            // retainAll changes the caller's list in place, dropping each incoming entry with no
            // equal in mData, so only messages already shown are replaced. Order and collapse
            // types are then rebuilt as in replaceOrAppend(List).
            collection.retainAll(mData);
            mData.removeAll(collection);
            mData.addAll(collection);
            Collections.sort(mData, new Comparator<BkChatMsgDao>() {
                @Override
                public int compare(BkChatMsgDao o1, BkChatMsgDao o2) {
                    if (o1.created != o2.created) {
                        return o1.created > o2.created ? 1 : -1;
                    } else {
                        if (TextUtils.isEmpty(o1.id) || TextUtils.isEmpty(o2.id)) {
                            return Boolean.compare(TextUtils.isEmpty(o1.id), TextUtils.isEmpty(o2.id));
                        } else {
                            // Same numeric id ordering as replaceOrAppend(List), with the same
                            // exception for a non-numeric id.
                            return Integer.compare(Integer.parseInt(o1.id), Integer.parseInt(o2.id));
                        }
                    }
                }
            });
            updateGroupShowType();
            notifyDataSetChanged();
        }
    }

    public void clear() {
        synchronized (mData) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the first non-empty id at or after position, stepping forward by recursion. Example:
     * ids "", "", "57" with position 0 recurse twice and return "57". Re-entering
     * synchronized(mData) in the recursion is allowed because Java monitors are reentrant. Returns
     * null when the list is empty or no later id is non-empty.
     */
    public String getEndId(int position) {
        synchronized (mData) {
            if (mData == null || mData.isEmpty()) {
                return null;
            }
            //直到找到第一条有内容的msg_id
            if (position <= mData.size() - 1) {
                BkChatMsgDao msg = mData.get(position);
                if (TextUtils.isEmpty(msg.id)) { //添加空的时候，递归找到第一条有内容的msg.id
                    return getEndId(position + 1);
                } else {
                    return msg.id;
                }
            } else { //不存在有内容的msg_Id
                return null;
            }

        }
    }


    /**
     * @return 返回页面的起始msg_id
     */
    public String getStartId() {

        // Scans from the last index backwards, the opposite direction to getEndId, and returns the
        // first non-empty id found.
        synchronized (mData) {
            if (mData == null || mData.isEmpty()) {
                return null;
            }

            for (int i = mData.size() - 1; i >= 0; i--) {
                if (!TextUtils.isEmpty(mData.get(i).id)) {
                    return mData.get(i).id;
                }
            }

            return null;
        }
    }

    /**
     * 撤回消息
     */
    public void recallMsg(String msgId) {
        //从最新的消息开始找
        synchronized (mData) {
            if (TextUtils.isEmpty(msgId)) {
                return;
            }

            // Searches from the last index. The status -1 set here is what getItemViewType maps to
            // RECALLED_MSG. The collapse patch must run after the status change because
            // updateGroupShowTypeByPos chooses its recall branch from status.
            for (int i = mData.size() - 1; i >= 0; i--) {
                if (msgId.equals(mData.get(i).id)) {
                    //切换为“消息已被撤回”
                    mData.get(i).status = -1;
                    mData.get(i).top = 0;
                    notifyItemChanged(i);
                    /**
                     *  更新分组show type
                     */
                    updateGroupShowTypeByPos(i);
                    // The database copy is updated after the in-memory change, and the loop stops
                    // at the first match.
                    BKChatMsgDBManager.getInstance().recallMsg(mData.get(i));
                    break;

                }
            }

        }


    }


    //返回type 根据子类实现分配
    @Override
    public int getItemViewType(int position) {
        // Recalled status is checked before msg_type, so a recalled message of any type gets the
        // RECALLED_MSG view type.
        if (mData == null || position >= mData.size()) {
            return BkChatMsgType.UNKNOWN.getInt();
        }
        BkChatMsgDao msg = mData.get(position);
        if (msg == null) {
            return BkChatMsgType.UNKNOWN.getInt();
        }

        if (msg.status == -1) {
            return BkChatMsgType.RECALLED_MSG.getInt();
        }

        String msgType = msg.msg_type;
        if (TextUtils.isEmpty(msgType)) {
            // An empty msg_type is overwritten on the message with UNKNOWN's string form. Any
            // other value must parse as an int, or parseInt throws.
            msg.msg_type = BkChatMsgType.UNKNOWN.getString();
            return BkChatMsgType.UNKNOWN.getInt();

        }
        return parseItemViewType(Integer.parseInt(msgType));
    }

    /**
     * Subclasses translate the numeric msg_type into their own view type ids.
     */
    public abstract int parseItemViewType(int type);

    /**
     * Binding has side effects: it may send a read receipt, and getUserInfo may schedule a full
     * refresh.
     */
    @Override
    public void onBindViewHolder(BkMsgHolderBase holder, int position) {

        if (mData == null) {
            return;
        }
        if (position >= mData.size()) {
            return;
        }
        final BkChatMsgDao msgDao = mData.get(position);
        if (msgDao == null) {
            return;
        }
        // The first item always shows a time; another item shows one when more than 300 s separate
        // it from the previous item, e.g. 1000 and 1301.
        boolean showTime = false;
        if (position < 1) {
            showTime = true;
        } else if (Math.abs(msgDao.created - mData.get(position - 1).created) > TIME_SEPERATOR_DURATION) {
            showTime = true;
        }
        //read receiption 发送
        sendReadReceipt(msgDao);
        // getUserInfo never returns null. In group sessions the roles set below are recomputed
        // from the current mSessionInfoDao on every bind, so updateSessionInfoDao takes effect as
        // items rebind.
        BaseUserInfo userInfo = getUserInfo(msgDao);
        //群聊权限
        if (mSessionInfoDao != null && mSessionInfoDao.getIs_group() == 1) {
            //重置当前权限信息
            userInfo.setIsAdmin(isAdmin(userInfo.user_id));
            userInfo.setIsManager(isManager(userInfo.user_id));
            userInfo.setIsLeaderTrade(isLeaderTrade(userInfo.user_id));
            userInfo.setIsFollowerTrade(isFollowerTrade(userInfo.user_id));
            userInfo.setCopytrading(mSessionInfoDao.getCopyTrading());
        }
        holder.refresh(mActivity, msgDao, userInfo, showTime);
        if (mSessionInfoDao != null) {
            holder.setUserType(mSessionInfoDao.getUser_type());
        }
    }

    @Override
    public int getItemCount() {
        return (null == mData) ? 0 : mData.size();
    }

    public boolean getSupportCollapseAvatar() {
        return this.supportCollapseAvatar;
    }

    /**
     * 空指针 崩溃处理
     *
     * @param msgDao
     * @return
     */
    private BaseUserInfo getUserInfo(BkChatMsgDao msgDao) {
        // Without a cache, a fresh BaseUserInfo is built from the message's own fields.
        if (mBkUserInfoCache == null) {
            return new BaseUserInfo(msgDao.user_id, msgDao.nick_name,
                    msgDao.trade_level, msgDao.hide_trade_level, msgDao.vicon, msgDao.avatar, msgDao.created);
        }
        BaseUserInfo user = mBkUserInfoCache.checkInfo(msgDao.user_id, msgDao.nick_name,
                msgDao.trade_level, msgDao.hide_trade_level, msgDao.vicon, msgDao.avatar, msgDao.created);
        if (user != null) {
            return user;
        }
        // On a cache miss a full rebind is posted to the main looper, so the item is bound again
        // later, when checkInfo may return the user; the message fields are used meanwhile.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();//当前无数据时, 等待数据回来 发起刷新
            }
        });
        return new BaseUserInfo(msgDao.user_id, msgDao.nick_name, msgDao.trade_level, msgDao.hide_trade_level, msgDao.vicon, msgDao.avatar, msgDao.created);
    }

    private void sendReadReceipt(BkChatMsgDao msgDao) {
        if (mSessionInfoDao != null) {
            //tourist c 不发起已读
            if (mSessionInfoDao.getIs_group() == 1 && mSessionInfoDao.getMyUserType() == 3) {
                return;
            }
        }
        if (msgDao == null) {
            return;
        }
        // Messages from the current user, compared with Config's id rather than the cached myId,
        // get no receipt.
        if (Config.getInstance().getUserId().equals(msgDao.user_id)) {
            // msg are deliver by myself
            return;
        }
            if (msgDao.ireaded <= 0 //已读标志true false
                    && !TextUtils.isEmpty(msgDao.id)
                    && !TextUtils.isEmpty(msgDao.session_id)
                    && !BkChatMsgType.showSystemMsg(msgDao.getMsgType())
                    && !BkChatMsgType.VOICE_MSG.getString().equals(msgDao.msg_type)) {//系统消息和语音消息 不会调用已读接口
                msgDao.ireaded = 1; //提前置为已读，防止重复发送已读
                // readed_num is raised locally before the request and stays raised if the request
                // fails; only a successful request writes the message to the database.
                msgDao.readed_num++;
                // The callback captures msgDao, so the database row gets whatever ireaded and
                // readed_num values the message holds when the request finishes.
                ReadMsgTask.execute(msgDao.id, msgDao.session_id, new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int status, String msg, ResultDao data) {
                        if (Result.isFail(status)) {
                            return;
                        }
                        BKChatMsgDBManager.getInstance().insertMessage(msgDao);
                    }
                });
            }
    }

    /**
     * refresh the read number
     *
     * @param msg_id
     */
    public void changeReadedNum(String msg_id, int readedNum) {
        // Finds the message with a msg_id probe, stores the count given by the caller, writes the
        // message to the database and rebinds it; unknown ids are ignored.
        BkChatMsgDao msgDao;
        synchronized (mData) {
            msgDao = new BkChatMsgDao();
            msgDao.msg_id = msg_id;
            int pos = mData.indexOf(msgDao);
            if (pos < 0) {
                return;
            }
            mData.get(pos).readed_num = readedNum;
            //update db
            BKChatMsgDBManager.getInstance().insertMessage(mData.get(pos));
            this.notifyItemChanged(pos);
        }
    }


    public void changeSendStatus(String msg_id, int sendStatus) {
        BkChatMsgDao msgDao;
        synchronized (mData) {
            msgDao = new BkChatMsgDao();
            msgDao.msg_id = msg_id;
            int pos = mData.indexOf(msgDao);
            if (pos >= 0) {
                mData.get(pos).send_status = sendStatus;
                this.notifyItemChanged(pos);
                // Each send status is shown, but only the value -1 is written to the database
                // here.
                if (sendStatus == -1) {
                    BKChatMsgDBManager.getInstance().insertMessage(mData.get(pos));
                }

            }
        }
    }

    //change message extra info
    public void changeExtraJson(String msg_id, String extra) {
        // A null extra is ignored, and an unchanged extra returns early, so no database write or
        // rebind happens.
        if (extra == null) return;

        BkChatMsgDao msgDao;
        synchronized (mData) {
            msgDao = new BkChatMsgDao();
            msgDao.msg_id = msg_id;
            int pos = mData.indexOf(msgDao);
            if (pos >= 0) {
                if (extra.equals(mData.get(pos).extra)) {
                    return;
                }

                mData.get(pos).extra = extra;
                BKChatMsgDBManager.getInstance().insertMessage(mData.get(pos));
                this.notifyItemChanged(pos);
            }
        }
    }


    /**
     * @param msg_id
     */
    public void removeByMsgId(String msg_id) {
        BkChatMsgDao msgDao;
        synchronized (mData) {
            msgDao = new BkChatMsgDao();
            msgDao.msg_id = msg_id;
            int pos = mData.indexOf(msgDao);
            if (pos < 0) {
                return;
            }
            // The session id is read before removal because the item is gone afterwards and
            // deleteMsg needs it.
            String session_id = mData.get(pos).session_id;
            mData.remove(pos);
            this.notifyItemRemoved(pos);
            BKChatMsgDBManager.getInstance().deleteMsg(session_id, msg_id);
        }
    }

    /**
     * 根据 msg_id 查找对应的position
     *
     * @param msg_id
     * @return
     */
    public int getPosition(String msg_id) {
        // Unlike the other lookups, this one does not lock mData; it returns -1 when no equal
        // message exists.
        BkChatMsgDao msgDao = new BkChatMsgDao();
        msgDao.msg_id = msg_id;
        return mData.indexOf(msgDao);
    }

    /**
     * refresh SafeTrade items.
     *
     * @param msg_id
     * @param ret_msg_json ret of safetradeInfo
     */
    public void refresSafeTradeItem(final String msg_id, final String ret_msg_json) {
        // The database is updated first, and the message it returns supplies the new msg_json.
        if ((msg_id == null)
                || (ret_msg_json == null)
                ) {
            return;
        }

        BkChatMsgDao t_msg;
        int pos;
        synchronized (mData) {
            t_msg = new BkChatMsgDao();
            t_msg.msg_id = msg_id;
            pos = mData.indexOf(t_msg);

            if (pos < 0) {
                return;
            }
            t_msg = mData.get(pos);

            //去 update db
            BkChatMsgDao msg_inDb = BKChatMsgDBManager.getInstance().updateSafeTrade(msg_id, ret_msg_json);
            // A null result from the database leaves both the in-memory item and the view
            // unchanged.
            if (msg_inDb == null) {
                return;
            }

            //将更新过的 msg_json copy过来
            t_msg.msg_json = msg_inDb.msg_json;

            //refresh ui
            this.notifyItemChanged(pos);
        }
    }

    //判断用户是否是群主
    private int isAdmin(String userId) {
        // Flags are ints rather than booleans, matching the BaseUserInfo setters and letting
        // isAdminManager add them.
        if (mSessionInfoDao != null && mSessionInfoDao.getAdmin().equals(userId)) {
            return 1;
        }
        return 0;
    }

    //判断用户是否是管理
    private int isManager(String userId) {
        if (mSessionInfoDao == null || mSessionInfoDao.getManager() == null || mSessionInfoDao.getManager().isEmpty()) {
            return 0;
        }
        // Membership is decided by the manager collection's contains.
        if (mSessionInfoDao.getManager().contains(userId)) {
            return 1;
        }
        return 0;
    }

    //是否是管理员
    public boolean isAdminManager() {
        // True when myId is the admin or a manager; each flag is 0 or 1, so the sum is 0, 1 or 2.
        if ((isAdmin(myId) + isManager(myId)) > 0) {
            return true;
        } else {
            return false;
        }
    }

    //是否是跟单者
    private int isFollowerTrade(String userId) {
        if (mSessionInfoDao == null || mSessionInfoDao.getCopytradingFollower() == null || mSessionInfoDao.getCopytradingFollower().isEmpty()) {
            return 0;
        }
        // The admin is excluded even when listed among the followers.
        if (mSessionInfoDao.getCopytradingFollower().contains(userId) && !mSessionInfoDao.getAdmin().equals(userId)) {
            return 1;
        }
        return 0;
    }

    //是否是带单者
    private int isLeaderTrade(String userId) {
        if (mSessionInfoDao == null) {
            return 0;
        }
        // Only the admin of a session whose getCopyTrading() equals 1 counts as leader.
        if (mSessionInfoDao.getCopyTrading() == 1 && mSessionInfoDao.getAdmin().equals(userId)) {
            return 1;
        }
        return 0;
    }

    //滚动时处理群聊合并头像的悬浮显示
    public void onScrolled(RecyclerView recyclerView, int targetIndex, int cusDy, VipAvatarView avatarView) {
        // Takes the adapter position under the floating avatarView. It queues rebinds of the two
        // neighbours, then decides whether the floating avatar or the item's own avatar views are
        // visible.
        if (!supportCollapseAvatar) {
            return;
        }
        if (mData == null || mData.isEmpty()) {
            return;
        }
        if (targetIndex < 0 || targetIndex >= mData.size()) {
            return;
        }
        try {
            // Posted to run after this callback returns. A neighbour is rebound only when strictly
            // inside the list (neither index 0 nor the last) and its type is not MIDDLE.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (lastTargetIndex == targetIndex) {
                        return;
                    }
                    //第一个条 和最后一条不use
                    int pre_check_index = targetIndex - 1;
                    int next_check_index = targetIndex + 1;
                    if (pre_check_index > 0 && pre_check_index < mData.size() - 1) {
                        int groupMsgShowType = mData.get(pre_check_index).groupMsgShowType;
                        if (groupMsgShowType == COLLAPSE_BOTTOM
                                || groupMsgShowType == COLLAPSE_NONE
                                || groupMsgShowType == COLLAPSE_TOP) {
                            notifyItemChanged(pre_check_index);
                        }
                    }
                    if (next_check_index > 0 && next_check_index < mData.size() - 1) {
                        int groupMsgShowType = mData.get(next_check_index).groupMsgShowType;
                        if (groupMsgShowType == COLLAPSE_BOTTOM
                                || groupMsgShowType == COLLAPSE_NONE
                                || groupMsgShowType == COLLAPSE_TOP) {
                            notifyItemChanged(next_check_index);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The floating avatar's window y is the reference: each branch below compares an item
        // avatar's window y against avatarPosition[1].
        int[] avatarPosition = new int[2];
        avatarView.getLocationInWindow(avatarPosition);
        // 获取当前位置数据
        BkChatMsgDao currentMsg = mData.get(targetIndex);
        //如果itemView onBind还没执行完 holder为null
        BkMsgHolderBase holder = (BkMsgHolderBase) recyclerView.findViewHolderForAdapterPosition(targetIndex);
        // No holder means the item is not bound yet; nothing changes and targetAffectedIndex keeps
        // its previous value.
        if (holder == null) { //找不到直接不处理
            return;
        } else {
            targetAffectedIndex = targetIndex;
        }
        BaseUserInfo userInfo = getUserInfo(currentMsg);
        if (!Misc.isEmptyOrNull(userInfo.avatar)) {
            // The image is loaded only when the URL differs from the one cached on the view,
            // avoiding a reload on every scroll step.
            if (!userInfo.avatar.equals(avatarView.getCachedAvaterUrl())) {
                avatarView.setCircleAvatar(userInfo.avatar, userInfo.vicon, 15, true);
            }
        }
        // COLLAPSE_MIDDLE falls through but matches neither inner branch, so visibility stays as
        // it was and the position is not cached.
        switch (currentMsg.groupMsgShowType) {
            case COLLAPSE_MIDDLE:
            case COLLAPSE_BOTTOM:
            case COLLAPSE_TOP:
                if (currentMsg.groupMsgShowType == COLLAPSE_BOTTOM) {
                    int[] checkMsgPosition = new int[2];//顶部时间 约等于头像上边界
                    holder.mVipAvatar.getLocationInWindow(checkMsgPosition);
                    // Example: item avatar at window y 250 and floating avatar at y 200: 250 >=
                    // 200, so the floating one shows and the item's own is hidden; once the item's
                    // avatar scrolls above 200 they swap.
                    if (checkMsgPosition[1] >= avatarPosition[1]) {
                        avatarView.setVisibility(View.VISIBLE);
                        holder.mVipAvatar.setVisibility(View.INVISIBLE);
                    } else {
                        avatarView.setVisibility(View.INVISIBLE);
                        holder.mVipAvatar.setVisibility(View.VISIBLE);
                    }
                    cachedAffectedPos.add(targetIndex);
                } else if (currentMsg.groupMsgShowType == COLLAPSE_TOP) {//展示缩略图
                    //占位缩略图在相应头像上方 ： 显示整图
                    int[] checkMsgPosition = new int[2];
                    // For TOP the placeholder mVipAvatarTemp is compared instead: while it is at
                    // or below the floating avatar it shows and the floating one hides.
                    holder.mVipAvatarTemp.getLocationInWindow(checkMsgPosition);
                    if (checkMsgPosition[1] >= avatarPosition[1]) {
                        avatarView.setVisibility(View.INVISIBLE);
                        holder.mVipAvatarTemp.setVisibility(View.VISIBLE);
                    } else {//缩略图下沉 ： 显示缩略图
                        avatarView.setVisibility(View.VISIBLE);
                        holder.mVipAvatarTemp.setVisibility(View.INVISIBLE);
                    }
                    cachedAffectedPos.add(targetIndex);
                }
                break;
            case COLLAPSE_NONE:
                // System, recalled and own messages hide the floating avatar and return before the
                // position is cached.
                if (BkChatMsgType.showSystemMsg(currentMsg.getMsgType())
                        || currentMsg.status == -1
                        || holder.isSelfMsg(currentMsg)) {//系统消息和自己消息不做显示
                    avatarView.setVisibility(View.INVISIBLE);
                    return;
                }
                int[] checkMsgPosition = new int[2];//顶部时间 约等于头像上边界
                holder.mVipAvatar.getLocationInWindow(checkMsgPosition);
                int[] checkTempMsgPosition = new int[2];//顶部时间 约等于头像上边界
                holder.mVipAvatarTemp.getLocationInWindow(checkTempMsgPosition);
                // Cases by window y: an item avatar above the floating one shows the item avatar;
                // otherwise the floating avatar shows when it is below the placeholder, and the
                // placeholder shows when it is not.
                if (checkMsgPosition[1] < avatarPosition[1]) {
                    avatarView.setVisibility(View.INVISIBLE);
                    holder.mVipAvatar.setVisibility(View.VISIBLE);
                    holder.mVipAvatarTemp.setVisibility(View.INVISIBLE);
                } else if (checkMsgPosition[1] >= avatarPosition[1]) {
                    if (avatarPosition[1] > checkTempMsgPosition[1]) {//固定头像显示
                        avatarView.setVisibility(View.VISIBLE);
                        holder.mVipAvatar.setVisibility(View.INVISIBLE);
                        holder.mVipAvatarTemp.setVisibility(View.INVISIBLE);
                    } else {//占位缩略图显示
                        avatarView.setVisibility(View.INVISIBLE);
                        holder.mVipAvatar.setVisibility(View.INVISIBLE);
                        holder.mVipAvatarTemp.setVisibility(View.VISIBLE);
                    }
                } else {
                    avatarView.setVisibility(View.INVISIBLE);
                    holder.mVipAvatar.setVisibility(View.INVISIBLE);
                    holder.mVipAvatarTemp.setVisibility(View.VISIBLE);
                }
                cachedAffectedPos.add(targetIndex);
                break;
        }

    }

    //滚动状态变化时 刷新受影响的位置
    public void onScrollStateChanged() {
        // Rebinds each cached position except targetAffectedIndex, then empties the cache; a
        // position cached several times is notified once per entry.
        if (!supportCollapseAvatar) {
            return;
        }
        if (cachedAffectedPos == null || cachedAffectedPos.isEmpty()) {
            return;
        }
        try {
            for (Integer affectedPos : cachedAffectedPos) {
                // affectedPos is an Integer unboxed against the int field, so the comparison is by
                // value.
                if (affectedPos != targetAffectedIndex) {
                    notifyItemChanged(affectedPos);
                }
            }
        } catch (Exception e) {
        }
        // Exceptions while notifying are swallowed, and the cache is cleared in either case.
        cachedAffectedPos.clear();
    }
}
