/*
 * Computes SMI per bar from the midpoint (M/2) and width (D) of the high-low range, taken over k
 * bars when k is nonzero. Close minus midpoint and the width are each smoothed twice with this
 * class's EMA over k. The ratio is then scaled by 200. Empty input leaves smi empty.
 */
package com.ralrinia.app.Kchart.bean;

import java.util.ArrayList;
import java.util.List;

public class SMIEntity {
    List<Float> smi = new ArrayList<>();
    public SMIEntity(List<KLineBean> data, int k) {

        if (data.size() > 0) {

            List<Float> M = new ArrayList<>();
            List<Float> D = new ArrayList<>();

            //M = H + L
            //D = H - L
            //k为0时，H、L取当天的最高价和最低价
            //否则表示从上线往前推k天 ，如果不够k天则截取当前所有天数
            for (int i = 0; i < data.size(); i++) {
                KLineBean tentity = data.get(i);
                if(k == 0){
                    float maxn = tentity.high;
                    float minn = tentity.low;
                    M.add(maxn+minn);
                    D.add(maxn-minn);
                }else{
                    int max_s = i-k+1;
                    int max_e = i;
                    // The cast needs data to be an ArrayList; any other List type throws
                    // ClassCastException.
                    Float[] mn = getHighAndLowByK(max_s,max_e,(ArrayList<KLineBean>) data);
                    M.add(mn[0]+mn[1]);
                    D.add(mn[0]-mn[1]);
                }
            }

            //C 收盘价
            //C_M = C - M/2
            List<Float> C_M = new ArrayList<>();
            for (int i = 0; i < M.size(); i++) {
                // Gives the close's distance from the range midpoint. Example: high 12, low 8,
                // close 11 give 11 - 20/2 = 1.
                C_M.add(data.get(i).close-M.get(i)/2f);
            }

            //C_M_EMA1 = EMA(C_M,k)
            List<Float> C_M_EMA1 = EMA(C_M,k);

            //C_M_EMA2 = EMA(C_M_EMA1,k)
            List<Float> C_M_EMA2 = EMA(C_M_EMA1,k);

            //D_EMA1 = EMA(D,k)
            List<Float> D_EMA1 = EMA(D,k);

            //D_EMA2 = EMA(D_EMA1,k)
            List<Float> D_EMA2 = EMA(D_EMA1,k);

            //SMI = C_M_EMA2 * 200/D_EMA2
            for (int i = 0; i <C_M_EMA2.size() ; i++) {
                // If the smoothed width is 0, float division gives infinity or NaN instead of
                // throwing.
                smi.add((float) (C_M_EMA2.get(i)*100*2/D_EMA2.get(i)));
            }

        }
    }

    private Float[] getHighAndLowByK(Integer max_s, Integer max_e, ArrayList<KLineBean> list) {

        // A negative start becomes 0, so early bars use every bar from index 0 to i.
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


    /**
     * 用来计算EMA
     * @param days 天数
     */
    private List<Float> EMA(List<Float> closeList,int days){
        List<Float> emaList = new ArrayList<>();
        // Each step keeps (days-1)/(days+1) of the previous value and adds 2/(days+1) of the new
        // one. Example: days 9 and a first value of 10 give 2.
        float f = 2*closeList.get(0)/(days+1);
        emaList.add(f);
        // 后续值从0开始递推
        f = 0;
        for(int i =1 ; i<closeList.size();i++){
            f = (2*closeList.get(i)+(days-1)*f)/(days+1);
            emaList.add(f);
        }
        return emaList;
    }

    public List<Float> getSmi() {
        return smi;
    }
}
