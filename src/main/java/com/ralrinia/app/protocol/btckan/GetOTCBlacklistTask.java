/*
 * Loads the user's trade blacklist and carries view state for showing it. The response object
 * holds the entries plus two observable visibility values, one for the list and one for the
 * no-result view, which a binding layout can read. Each entry derives an abbreviation and an
 * initial from its nickname on first use. These two values drive the sort order, so entries can be
 * grouped by initial.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;
import android.view.View;

import androidx.databinding.ObservableInt;

import com.ralrinia.app.customview.contact.Abbreviated;
import com.ralrinia.app.customview.contact.ContactsUtils;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;
import java.util.List;

public class GetOTCBlacklistTask {
    public static class Blacklist extends ResultDao implements Serializable {
        private List<ListBean> list;
        /**
         * Both visibility values hold View constants and start at 0, which equals View.VISIBLE.
         */
        ObservableInt isEmpty = new ObservableInt();
        ObservableInt noResult = new ObservableInt();


        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Only moves to GONE when the list is null or empty. A non-empty list leaves whatever
         * value was last set.
         */
        public ObservableInt getIsEmpty() {
            if (list == null || list.size() == 0) {
                isEmpty.set(View.GONE);
            }
            return isEmpty;
        }

        /**
         * Switches the no-result view to VISIBLE when the list is null or empty; otherwise it
         * keeps its current value.
         */
        public ObservableInt getNoResult() {
            if (list == null || list.size() == 0) {
                noResult.set(View.VISIBLE);
            }
            return noResult;
        }

        /**
         * Always sets the two views to opposite states. true hides the list and shows the
         * no-result view; false does the reverse.
         */
        public void setIsEmpty(boolean show) {
            isEmpty.set(show ? View.GONE : View.VISIBLE);
            noResult.set(!show ? View.GONE : View.VISIBLE);
        }


        public static class ListBean implements Abbreviated, Comparable<ListBean> {
            private String id;
            private String nickName;
            private String avatar;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            private String mAbbreviation;
            private String mInitial;

            /**
             * Computes the abbreviation from the nickname once, and takes its first character as
             * the initial. Later calls reuse both, so a nickname set afterwards does not change
             * them.
             */
            public void checkInit(){
                if (mAbbreviation == null) {
                    mAbbreviation = ContactsUtils.getAbbreviation(getNickName());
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


            @Override
            public int compareTo(ListBean listBean) {
                checkInit();
                boolean result;
                if (getAbbreviation().equals(listBean.getAbbreviation())) {
                    return 0;
                } else {
                    // entries starting with "#" are sorted after all others
                    result = getAbbreviation().startsWith("#") ^ listBean.getAbbreviation().startsWith("#");
                    if (result && getAbbreviation().startsWith("#")) {
                        return 1;
                    } else if (result) {
                        return -1;
                    } else {
                        return getInitial().compareTo(listBean.getInitial());
                    }
                }
            }

        }
    }

    public static void execute(OnTaskFinishedListener<Blacklist> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getOTCBalcklist(), listener, context, new DaoConverter<Blacklist, Blacklist>() {
            @Override
            public Blacklist convert(Blacklist blacklist) throws Exception {
                return blacklist;
            }
        });

    }
}
