/*
 * Feeds chat rows to a list widget, building each row in code instead of inflating a layout.
 * updateList copies the given chats into the adapter's own list and notifies observers, so later
 * changes to the caller's list are not seen until the next update. getView reuses recycled rows
 * through a Holder stored in the row's tag and fills it from the chat at that position.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinia.app.protocol.btckan.ChatListTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The chats, one row each: the other user's name with the unread count, the last message and
 * when it came.
 */
public class ChatListAdaptor extends BaseAdapter {
    private final Context context;
    /**
     * Owned copy of the chats, replaced only through updateList.
     */
    private final List<ChatListTask.Chat> chats = new ArrayList<>();

    public ChatListAdaptor(Context context) {
        this.context = context;
    }

    public void updateList(List<ChatListTask.Chat> list) {
        // Cleared before copying, so a null list leaves the adapter empty.
        chats.clear();
        if (list != null) {
            chats.addAll(list);
        }
        // Tells the attached list to rebuild its rows from the new contents.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return chats.size();
    }

    /** The chat at the position, or null past the end. */
    @Override
    public Object getItem(int position) {
        return position >= 0 && position < chats.size() ? chats.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow a chat when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row is built only when there is none to recycle; its holder goes into the tag so a
        // recycled row can be refilled without finding its views again.
        if (convertView == null) {
            holder = new Holder(context);
            convertView = holder.root;
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ChatListTask.Chat chat = chats.get(position);
        // The unread count is appended only when positive, e.g. a name with 3 unread shows as
        // "name (3)".
        holder.name.setText(chat.urmc > 0 ? chat.userName + " (" + chat.urmc + ")" : chat.userName);
        holder.message.setText(chat.lastMessage);
        // A null time shows as empty text; otherwise the text is relative to now, such as a number
        // of minutes ago.
        holder.time.setText(chat.time == null ? "" : DateUtils.getRelativeTimeSpanString(chat.time.getTime()));
        return convertView;
    }

    private static class Holder {
        final LinearLayout root;
        final TextView name;
        final TextView message;
        final TextView time;

        Holder(Context context) {
            // 12 dp of padding converted to pixels with the screen density.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding, padding, padding, padding);
            LinearLayout top = new LinearLayout(context);
            name = new TextView(context);
            name.setTypeface(Typeface.DEFAULT_BOLD);
            time = new TextView(context);
            // Zero width with weight 1 lets the name take all space left after the time, which
            // stays at its own width on the right.
            top.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            top.addView(time);
            message = new TextView(context);
            message.setSingleLine(true);
            root.addView(top);
            root.addView(message);
        }
    }
}
