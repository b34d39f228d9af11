/*
 * Builds K and D lines from RSV, which places each close within a high-low range on a 0–100 scale.
 * K is an m-bar simple average of RSV, and D is an m-bar average of K.
 */
package com.ralrinia.app.Kchart.bean;

import java.util.ArrayList;
import java.util.List;

public class SKDJEntity {

    private List<Float> K;
    private List<Float> D;

    public SKDJEntity(List<KLineBean> list, int n, int m) {
        List<Float> RSV = new ArrayList<>();

        // For null or empty input, K and D stay null and the getters return null.
        if (list != null && list.size() > 0) {

            //取n天内最大值
            KLineBean item = list.get(0);
            float maxn = item.high;
            float minn = item.low;

            //计算RSV
            //获取n日内最高值和最低值（初始值为第一根K线的最高价和最低价）
            for (int i = 0; i < list.size(); i++) {
                KLineBean tentity = list.get(i);
                // Bar 0 keeps its own high and low as the range, so its RSV needs no window
                // lookup.
                if(i > 0){
                    if(n == 0){
                        //从上线到最后一天
                        maxn = maxn>tentity.high?maxn:tentity.high;
                        minn = minn<tentity.low?minn:tentity.low;
                    }else{
                        //从上线往前推n天 ，如果不够n天则截取当前所有天数
                        int max_s = i-n+1;
                        int max_e = i;
                        Float[] mn = getHighAndLowByK(max_s,max_e,list);
                        maxn = mn[0];
                        minn = mn[1];
                    }

                }

                // A flat range yields RSV 0. Example: high 12, low 8, close 11 give (11-8)/4*100 =
                // 75.
                float diff = maxn-minn;
                //((C-L)/(H-L))*100
                float rsv = (diff==0?0:((tentity.close-minn)/diff))*100;
                RSV.add(rsv);
            }
            // getMA zero-fills the first m-1 slots. D therefore averages only real K values from
            // index 2m-2 on.
            K = getMA(RSV,m);
            D = getMA(K,m);
        }
    }

    //-------------------------------------通用计算方法--------------------------------------

    /**
     * 用来计算EMA
     * @param days 天数
     */
    private List<Float> EMA(List<Float> closeList,int days){
        List<Float> emaList = new ArrayList<>();
        // Seeds with the first value. Each step then gives weight 2/(days+1) to the new value, for
        // example 0.2 when days is 9.
        float f = closeList.get(0) ;
        emaList.add(closeList.get(0));
        for(int i =1 ; i<closeList.size();i++){
            f = (2*closeList.get(i)+(days-1)*f)/(days+1);
            emaList.add(f);
        }
        return emaList;
    }
    /**
     * Keeps the input length. An index i at or past days-1 gets the mean of indexes i-days+1..i,
     * and earlier indexes get 0.
     */
    private List<Float> getMA(List<Float> closeList,int days){
        List<Float> mList = new ArrayList<>();
        for(int i = 0 ; i<closeList.size();i++){
            float kma = 0;
            if(i<days-1){
                mList.add(kma);
            }else{
                float sum = getSum(i-(days-1),i,closeList);
                mList.add((float) (sum/days));
            }
        }
        return mList;
    }

    private static float getSum(Integer start, Integer end, List<Float> closeList) {
        float sum = 0;
        for (int i = start; i <=end; i++) {
            sum += closeList.get(i);
        }
        return sum;
    }

    public List<Float> getK() {
        return K;
    }
    public List<Float> getD() {
        return D;
    }

    /**
     * A negative start is clamped to 0, so while fewer than n bars exist the window is every bar
     * so far. hol[0] is the highest high and hol[1] the lowest low over the inclusive range.
     */
    private Float[] getHighAndLowByK(Integer max_s, Integer max_e, List<KLineBean> list) {

        if(max_s<0){
            max_s = 0;
        }

        //最多可获得 hol[0] = 最高价，hol[1] = 最低价
        Float[] hol = new Float[2];

        KLineBean item = list.get(max_s);
        float maxn = item.high;
        float minn = item.low;
        for(int i = max_s;i<=max_e;i++){
            KLineBean tentity = list.get(i);
            maxn = maxn>tentity.high?maxn:tentity.high;
            minn = minn<tentity.low?minn:tentity.low;
        }
        hol[0] = maxn;
        hol[1] = minn;

        return hol;
    }
}
