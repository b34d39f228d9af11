/*
 * Fetches the user's group chats and makes each session sortable by name. The list arrives as
 * MyGroupChatsDao without conversion. Its items are SortSessionInfoDao objects, which lazily build
 * an abbreviation from the session title, or from the nickname when the title is empty, and then
 * order sessions by it.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;
import android.text.TextUtils;

import com.ralrinia.app.customview.contact.Abbreviated;
import com.ralrinia.app.customview.contact.ContactsUtils;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetMyGroupSessionTask {

    public static void execute(OnTaskFinishedListener<MyGroupChatsDao> taskFinished, Context context) {
        Call<MyGroupChatsDao> call = BtckanClient.getInstance().getApi().getMyGroupChats();
        BtckanClient.enqueue(call, taskFinished, context, new DaoConverter<MyGroupChatsDao, MyGroupChatsDao>() {
            @Override
            public MyGroupChatsDao convert(MyGroupChatsDao source) throws Exception {
                return source;
            }
        });
    }

    public static class SortSessionInfoDao extends SessionInfoDao implements Abbreviated {

        private String mAbbreviation;
        private String mInitial;

        /**
         * Builds the abbreviation once. mAbbreviation stays null until first use, so both getters
         * and compareTo call this first. The initial is the abbreviation's first character: an
         * abbreviation "ZS" gives the initial "Z".
         */
        public void checkInit() {
            if (mAbbreviation == null) {
                String name = TextUtils.isEmpty(getSession_title()) ? getNick_name() : getSession_title();
                mAbbreviation = ContactsUtils.getAbbreviation(name);
                mInitial = mAbbreviation.substring(0, 1);
            }
        }

        @Override
        public String getInitial() {
            checkInit();
            return mInitial;
        }

        public String getAbbreviation() {
            checkInit();
            return mAbbreviation;
        }

        /**
         * Against another SortSessionInfoDao, equal abbreviations give 0 and an abbreviation
         * starting with "#" goes last. Otherwise only the initials decide, so "AB" and "AC"
         * compare as equal. Any other SessionInfoDao falls back to the parent's ordering.
         */
        @Override
        public int compareTo(SessionInfoDao another) {
            if (another instanceof SortSessionInfoDao) {
                SortSessionInfoDao anAnother = (SortSessionInfoDao) another;
                checkInit();
                if (getAbbreviation().equals(anAnother.getAbbreviation())) {
                    return 0;
                }

                // Names abbreviated with "#" sort after all others
                boolean thisStartsWithHash = getAbbreviation().startsWith("#");
                boolean otherStartsWithHash = anAnother.getAbbreviation().startsWith("#");
                // XOR is true only when exactly one side starts with "#". When both or neither do,
                // the initials are compared.
                if (thisStartsWithHash ^ otherStartsWithHash) {
                    if (thisStartsWithHash) {
                        return 1;
                    } else {
                        return -1;
                    }
                } else {
                    return getInitial().compareTo(anAnother.getInitial());
                }

            }
            return super.compareTo(another);
        }
    }

    public static class MyGroupChatsDao extends ResultDao {

        private List<SortSessionInfoDao> items;

        public List<SortSessionInfoDao> getItems() {
            return items;
        }
    }

}
