/*
 * Computes a volume ratio series and its moving average from bar data. Each bar's volume goes into
 * a rising, falling or unchanged list by comparing its close with the previous close. Each list is
 * then summed over a trailing window of n bars, and the sums are combined into the ratio. The
 * ratio is then averaged over m bars. Both series have one entry per input bar and are read
 * through the two getters.
 */
package com.ralrinia.app.Kchart.bean;

import java.util.ArrayList;
import java.util.List;

public class VREntity {

    List<Float> VR;
    List<Float> MAVR;

    public VREntity(List<KLineBean> mKLineData, int n, int m) {
        VR = new ArrayList<>();
        List<Float> RList = new ArrayList<>();
        List<Float> BList = new ArrayList<>();
        List<Float> EList = new ArrayList<>();
        int allNum_n = n-1;

        for(int i = 0; i<mKLineData.size();i++){
            KLineBean kLineBean = mKLineData.get(i);
            // The first bar has no previous close, so its volume goes into all three lists.
            if(i ==0){
                RList.add(kLineBean.vol);
                BList.add(kLineBean.vol);
                EList.add(kLineBean.vol);
            }else{
                KLineBean lastKline = mKLineData.get(i-1);
                if(kLineBean.close>lastKline.close){
                    RList.add(kLineBean.vol);
                }else{
                    RList.add(0.0f);
                }

                if(kLineBean.close<lastKline.close){
                    BList.add(kLineBean.vol);
                }else{
                    BList.add(0.0f);
                }

                if(kLineBean.close == lastKline.close){
                    EList.add(kLineBean.vol);
                }else{
                    EList.add(0.0f);
                }
            }
        }

        List<Float> RSUMList = new ArrayList<>();
        List<Float> BSUMList = new ArrayList<>();
        List<Float> ESUMList = new ArrayList<>();

        for(int i = 0; i<mKLineData.size();i++){

            // Near the start the window begins before index 0, and getSum clamps it; e.g. with n
            // 5, bar 1 sums only bars 0..1 instead of being skipped.
            int biginI = i-allNum_n;

            RSUMList.add(getSum(biginI,i,RList));
            BSUMList.add(getSum(biginI,i,BList));
            ESUMList.add(getSum(biginI,i,EList));
        }


        for(int i = 0; i<mKLineData.size();i++){
            // Unchanged volume counts half toward each side: the ratio is (2*rising + same)*100 /
            // (2*falling + same), i.e. rising 30, falling 10, same 0 gives 300.
            Float vThe = (RSUMList.get(i)*2+ESUMList.get(i))*100;
            Float vBKValue = BSUMList.get(i)*2 + ESUMList.get(i);
            VR.add(vThe/vBKValue);
        }

        MAVR = getMA( VR, m);

    }

    private List<Float> getMA(List<Float> mKLineData, int dayNum) {
        List<Float> ma = new ArrayList<>();
        int allNum = dayNum-1;
        for (int i = 0; i < mKLineData.size(); i++) {

            // Unlike the volume sums, this average writes 0 for indices before m-1 rather than
            // averaging a partial window.
            if (i >= allNum)
                ma.add(getSum(i-allNum, i, mKLineData)/dayNum);
            else
                ma.add(0.0f);
        }
        return ma;
    }

    private float getSum(Integer begin, Integer end, List<Float> list) {
        float sum = 0;
        if(begin<0){
            begin = 0;
        }
        for(int i = begin; i<=end;i++){
            sum += list.get(i);
        }
        return sum;
    }


    private float getVOlSum(Integer end, List<KLineBean> mKLineData) {
        float sum = 0.0f;
        if(end<0){
            end  = 0;
        }
        for (int i = 0; i <= end; i++) {
            sum += mKLineData.get(i).vol;
        }
        return sum;
    }

    public List<Float> getVR() {
        return VR;
    }

    public List<Float> getMAVR() {
        return MAVR;
    }


}
