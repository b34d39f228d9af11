/*
 * Keeps an in-memory list of chat sessions, always sorted, and draws each one as a plain
 * three-view row. refresh replaces the whole list. The update methods look up a session by id,
 * change it in place and redraw only its row. newMsg also re-sorts and redraws everything, because
 * the new time can move the row. Rows are bound straight from the shared sessions list, so every
 * change to that list must be followed by a notify call.
 */
package com.ralrinia.app.bkChat;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.BKChatOneMsgDao;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The chat list: one row per session (title, last message, time, unread count), pinned sessions
 * first, then the latest. New messages move their session to the top; a message for a session not
 * in the list goes to the OnNewMsgCallback, which reloads. A tap opens the chat; the row of session
 * "-1" holds the strangers' messages and opens their list (except in that list itself).
 */
public class BkChatSubscribeAdapter extends RecyclerView.Adapter<BkChatSubscribeAdapter.Holder> {
    /**
     * Compared with equals on the stored id, so a session with a null id never counts as the
     * strangers row.
     */
    private static final String STRANGERS_SESSION = "-1";

    /**
     * True when this adapter is the strangers' list itself; open() then treats the -1 row like any
     * other session.
     */
    private final boolean strangers;
    /**
     * Owned list: refresh copies the caller's elements into it, so later adds or removals on the
     * caller's list don't reach it. Kept in display order by sort().
     */
    private final List<SessionInfoDao> sessions = new ArrayList<>();
    /**
     * May stay null, and then newMsg silently drops messages for sessions not in the list.
     */
    private OnNewMsgCallback newMsgCallback;

    /** strangers: the list of the strangers' own chats. */
    public BkChatSubscribeAdapter(boolean strangers) {
        this.strangers = strangers;
    }

    public void setOnNewMsgCallback(OnNewMsgCallback callback) {
        newMsgCallback = callback;
    }

    /**
     * A null list just empties the adapter. The list is sorted before notifying so the first bind
     * already sees the final order.
     */
    public void refresh(List<SessionInfoDao> list) {
        sessions.clear();
        if (list != null) {
            sessions.addAll(list);
        }
        sort();
        notifyDataSetChanged();
    }

    /**
     * Pinned (is_stick == 1) rows come before the rest, then last_msg_time runs newest first.
     * Example: pinned at 100, unpinned at 500 and unpinned at 300 sort as 100, 500, 300. Any
     * is_stick value other than 1 counts as not pinned. Collections.sort is stable, so equal keys
     * keep their previous order.
     */
    private void sort() {
        Collections.sort(sessions, new Comparator<SessionInfoDao>() {
            @Override
            public int compare(SessionInfoDao a, SessionInfoDao b) {
                if ((a.getIs_stick() == 1) != (b.getIs_stick() == 1)) {
                    return a.getIs_stick() == 1 ? -1 : 1;
                }
                return Long.compare(b.getLast_msg_time(), a.getLast_msg_time());
            }
        });
    }

    /**
     * Linear search that returns the first match if ids repeat. TextUtils.equals treats two nulls
     * as equal, so a null id matches a session whose id is null.
     */
    private SessionInfoDao find(String sessionId) {
        for (SessionInfoDao session : sessions) {
            if (TextUtils.equals(sessionId, session.getSession_id())) {
                return session;
            }
        }
        return null;
    }

    /**
     * Redraws only this session's row, and does nothing if the session is no longer in the list.
     */
    private void changed(SessionInfoDao session) {
        int index = sessions.indexOf(session);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    /** The session's messages have been read. */
    public void readMsg(String sessionId) {
        SessionInfoDao session = find(sessionId);
        if (session != null) {
            // Both counters are cleared without re-sorting, because the order does not depend on
            // them.
            session.setUnread_msg(0);
            session.setUnread_special(0);
            changed(session);
        }
    }

    /**
     * A message for a known session overwrites its last-message fields and re-sorts the list. A
     * message for an unknown session goes to the callback and is not added here.
     */
    public void newMsg(BKChatOneMsgDao msg) {
        SessionInfoDao session = find(msg.getSession_id());
        if (session == null) {
            if (newMsgCallback != null) {
                newMsgCallback.onNewMsg(msg);
            }
            return;
        }
        session.setLast_msg_id(msg.getMsg_id());
        session.setLast_msg_type(msg.getMsg_type());
        session.setLast_msg_json(msg.getMsg_json());
        session.setLast_msg_time(msg.getCreated());
        // Messages sent by the signed-in user leave the unread count unchanged.
        if (!TextUtils.equals(msg.getUser_id(), Config.getInstance().getUserId())) {
            session.setUnread_msg(session.getUnread_msg() + 1);
        }
        sort();
        // A full refresh is used rather than a move notification, since the row may jump several
        // places.
        notifyDataSetChanged();
    }

    /**
     * Like the other update methods below, a miss is ignored and a hit redraws only its row. None
     * of them re-sorts, because title, status, avatar, member count and admin do not affect the
     * order.
     */
    public void updateGroupChatNickName(String sessionId, String nickName) {
        SessionInfoDao session = find(sessionId);
        if (session != null) {
            session.setSession_title(nickName);
            changed(session);
        }
    }

    /** 1 when the user is in the group, 0 once removed. */
    public void updateStatus(String sessionId, int status) {
        SessionInfoDao session = find(sessionId);
        if (session != null) {
            session.setStatus(status);
            changed(session);
        }
    }

    public void updateGroupChatAvatar(String sessionId, String avatar) {
        SessionInfoDao session = find(sessionId);
        if (session != null) {
            session.setAvatar(avatar);
            changed(session);
        }
    }

    public void updateMemberCount(String sessionId, int memberCount) {
        SessionInfoDao session = find(sessionId);
        if (session != null) {
            session.setMemberCount(memberCount);
            changed(session);
        }
    }

    public void updateAdminId(String sessionId, String adminId) {
        SessionInfoDao session = find(sessionId);
        if (session != null) {
            session.setAdmin(adminId);
            changed(session);
        }
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Captured as final so the click listener opens the session bound at this moment.
        final SessionInfoDao session = sessions.get(position);
        // A group shows its own title when one is set; otherwise, and for one-to-one chats, the
        // peer's nick name is shown. The unread count is appended, so title Team with 3 unread
        // shows "Team (3)".
        String title = session.getIs_group() == 1 && !TextUtils.isEmpty(session.getSession_title())
                ? session.getSession_title() : session.getNick_name();
        holder.title.setText(session.getUnread_msg() > 0 ? title + " (" + session.getUnread_msg() + ")" : title);
        holder.message.setText(preview(session.getLast_msg_json()));
        // last_msg_time is in seconds and is scaled to the milliseconds DateUtils expects, e.g. 90
        // becomes 90000. A value of 0 or less shows no time.
        holder.time.setText(session.getLast_msg_time() > 0
                ? DateUtils.getRelativeTimeSpanString(session.getLast_msg_time() * 1000) : "");
        // A fresh listener is set on each bind so that a recycled row opens the session it now
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(v.getContext(), session);
            }
        });
    }

    private void open(Context context, SessionInfoDao session) {
        // The strangers check runs first, so a -1 session opens the strangers' list even if it is
        // flagged as a group.
        if (!strangers && STRANGERS_SESSION.equals(session.getSession_id())) {
            BkStrangersChatListActivity.startActivity(context);
        } else if (session.getIs_group() == 1) {
            BkChatHelper.startGroupChat(context, session.getSession_id());
        } else {
            BkChatHelper.startP2PChat(context, session, false);
        }
    }

    /** The text of a plain message; any other message shows as it was stored. */
    private static String preview(String msgJson) {
        // Example: {"text":"hi"} shows hi; {"url":"x"} has no text, so the raw JSON shows; text
        // that is not JSON lands in the catch and shows unchanged.
        if (TextUtils.isEmpty(msgJson)) {
            return "";
        }
        try {
            String text = new JSONObject(msgJson).optString("text");
            return TextUtils.isEmpty(text) ? msgJson : text;
        } catch (Exception e) {
            return msgJson;
        }
    }

    /**
     * Row built in code: a bold title fills the width the time leaves at its right, with a
     * single-line message preview below.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView message;
        final TextView time;

        Holder(Context context) {
            super(new LinearLayout(context));
            // 12dp converted to pixels for the current screen density.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding, padding, padding, padding);
            // RecyclerView.LayoutParams make the row fill the list's width and wrap its own
            // height.
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout top = new LinearLayout(context);
            title = new TextView(context);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            time = new TextView(context);
            // Zero width with weight 1 gives the title all the space left after the time.
            top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            top.addView(time);
            message = new TextView(context);
            message.setSingleLine(true);
            root.addView(top);
            root.addView(message);
        }
    }

    /** A message came for a session the list doesn't hold. */
    public interface OnNewMsgCallback {
        void onNewMsg(BKChatOneMsgDao msg);
    }
}
