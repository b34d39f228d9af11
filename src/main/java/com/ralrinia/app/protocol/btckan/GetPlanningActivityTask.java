/*
 * Fetches the list of planning activities, with no parameters, and hands the parsed
 * PlanningActivitiesDao to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;
import java.util.List;

/**
 * 基建计划
 */

public class GetPlanningActivityTask {

    public static void execute(OnTaskFinishedListener<PlanningActivitiesDao> l, Context context){
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getPlanningActivities(), l, context, new DaoConverter<PlanningActivitiesDao, PlanningActivitiesDao>() {
            @Override
            public PlanningActivitiesDao convert(PlanningActivitiesDao tDao) throws Exception {
                return tDao;
            }
        });
    }


    /**
     * Java serialization needs every nested type to be Serializable too, so the list entries also
     * implement it.
     */
    public static class PlanningActivitiesDao extends ResultDao implements Serializable{
       public List<PlanningActivityDao> list;
       /**
        * Each entry holds only a title string and a url string.
        */
       public static class PlanningActivityDao implements Serializable{
            public String title;
            public String url;
        }
    }
}
