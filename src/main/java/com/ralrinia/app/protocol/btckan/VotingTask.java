/*
 * Two calls against the voting endpoints: voting submits a choice for an item and cancelVote
 * withdraws a vote, both keyed by the same owid. Each hands its Retrofit call to
 * BtckanClient.enqueue with a converter that returns the parsed Voting unchanged, so listeners get
 * the reply exactly as Gson built it.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VoteDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;

public class VotingTask {

    public static void voting(String owid,String itemId, final OnTaskFinishedListener<Voting> listener, Context context) {
        // Both owid and the chosen itemId go straight to the voling API method as arguments, and
        // no request body is built here.
        Call<Voting> call = BtckanClient.getInstance().getApi().voling(owid,itemId);
        BtckanClient.enqueue(call, listener,context,new DaoConverter<Voting, Voting>() {
            @Override
            public Voting convert(Voting dao) throws Exception {
                return dao;
            }
        });
    }

    public static void cancelVote(String owid, final OnTaskFinishedListener<Voting> listener, Context context) {
        Call<Voting> call = BtckanClient.getInstance().getApi().cancelVote(owid);
        BtckanClient.enqueue(call, listener,context,new DaoConverter<Voting, Voting>() {
            @Override
            public Voting convert(Voting dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * Reply shared by both calls: the base ResultDao status plus a total and the list of options.
     */
    public static class Voting extends ResultDao implements Serializable{
        private int total;
        private List<VoteDao.OptionsDao> items;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<VoteDao.OptionsDao> getItems() {
            return items;
        }

        public void setItems(List<VoteDao.OptionsDao> items) {
            this.items = items;
        }
    }

}
