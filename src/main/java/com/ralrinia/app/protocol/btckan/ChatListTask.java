/*
 * Loads the chat list and flattens it for display. execute requests chatList with a null context,
 * and the converter turns the parsed ChatListDao into a ChatList before the listener sees it.
 * ChatList walks each ChatsDao and builds one immutable Chat from its first user, its lm content
 * and time, and urmc. The nested DAO types mirror the response, while Chat is the type callers
 * read.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatListTask {

    public static void execute(OnTaskFinishedListener<ChatList> listener) {
        // Unlike the other tasks, this converter changes type, taking a ChatListDao and returning
        // a ChatList. Exceptions from the ChatList constructor leave convert, which declares
        // throws Exception, and so reach BtckanClient.enqueue.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().chatList(), listener, null, new DaoConverter<ChatListDao, ChatList>() {
            @Override
            public ChatList convert(ChatListDao dao) throws Exception {
                return new ChatList(dao);
            }
        });
    }

    public static class ChatListDao extends ResultDao {
        public List<ChatsDao> chats;

        public static class ChatsDao {

            public String id;
            public List<UserDao> users;
            public LmDao lm;
            public int urmc;

            public static class LmDao {
                public String content;
                public int time;
            }

        }
    }


    public static class ChatList {
        ChatListDao mDao;
        List<Chat> mChats;
        public ChatList(ChatListDao dao){
            mDao = dao;
            mChats = new ArrayList<>();
            // chats, each users list and each lm must be non-null, and an empty users list throws
            // IndexOutOfBoundsException. Only the first user of each chat is kept, so with users
            // [A, B] the Chat carries A's id, name and avatar.
            for(int idx=0, range = dao.chats.size(); idx < range; ++idx){
                ChatListDao.ChatsDao chatsDao = dao.chats.get(idx);
                Chat chat = new Chat(
                        chatsDao.id,
                        chatsDao.users.get(0).id,
                        chatsDao.users.get(0).name,
                        chatsDao.users.get(0).avatar,
                        chatsDao.lm.content,
                        ConvertUtils.timeStampToDate(chatsDao.lm.time),
                        chatsDao.urmc
                );
                mChats.add(chat);
            }
        }
        public int size(){
            return mChats.size();
        }
        public Chat get(int idx){
            return mChats.get(idx);
        }
        /**
         * Returns the internal list itself, so changes made through it alter what size and get
         * report.
         */
        public final List<Chat> getChats(){
            return mChats;
        }
    }
    public static class Chat {
        public final String chatId;
        public final String userId;
        public final String userName;
        public final String lastMessage;
        public final Date time;
        public final int urmc;
        public final String avatar;
        /**
         * avatar comes before lastMessage among the parameters but after it among the fields. Both
         * are Strings, so swapped arguments would still compile.
         */
        public Chat(String chatId, String userId, String userName, String avatar, String lastMessage,
                    Date time, int urmc){
            this.chatId = chatId;
            this.userId = userId;
            this.userName = userName;
            this.lastMessage = lastMessage;
            this.time = time;
            this.urmc = urmc;
            this.avatar = avatar;
        }
    }
}
