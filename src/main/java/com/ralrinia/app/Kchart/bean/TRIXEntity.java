/*
 * Computes TRIX by smoothing closes three times with EMA over n. Each value is the percent change
 * of the triple-smoothed series from the previous bar, with 0 for the first bar. MATRIX is an
 * m-bar simple average of TRIX, with its first m-1 slots set to 0. The setters can replace either
 * list after construction.
 */
package com.ralrinia.app.Kchart.bean;

import java.util.ArrayList;
import java.util.List;

public class TRIXEntity {

    private List<Float> TRIX;
    private List<Float> MATRIX;
    /**
     * Empty data makes EMA's closeList.get(0) throw IndexOutOfBoundsException.
     */
    public TRIXEntity( List<KLineBean> data,int n,int m) {
        List<Float> emaTemp = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            emaTemp.add(data.get(i).close);
        }

        List<Float> EMA1 = EMA(emaTemp,n);
        List<Float> EMA2 = EMA(EMA1,n);
        List<Float> EMA3 = EMA(EMA2,n);
        TRIX = new ArrayList<>();
        TRIX.add(0f);
        // Example: EMA3 values 100 then 101 give (101-100)/100*100 = 1. A previous value of 0
        // gives infinity or NaN.
        for (int i = 1; i < EMA3.size(); i++) {
            TRIX.add((EMA3.get(i) - EMA3.get(i-1))/EMA3.get(i-1)*100);
        }

        MATRIX = getMA(TRIX,m);

    }


    /**
     * 用来计算EMA
     * @param days 天数
     */
    private List<Float> EMA(List<Float> closeList,int days){
        List<Float> emaList = new ArrayList<>();
        // The seed is x0, so the EMA starts at the first value on each of the three passes.
        emaList.add(closeList.get(0));
        for(int i =1 ; i<closeList.size();i++){
            // The new value is weighted 2/(days+1) and the previous EMA (days-1)/(days+1); for
            // example days 12 gives 2/13.
            emaList.add((2*closeList.get(i)+(days-1) * emaList.get(i-1))/(days+1));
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

    public List<Float> getTRIX() {
        return TRIX;
    }

    public void setTRIX(List<Float> TRIX) {
        this.TRIX = TRIX;
    }

    public List<Float> getMATRIX() {
        return MATRIX;
    }

    public void setMATRIX(List<Float> MATRIX) {
        this.MATRIX = MATRIX;
    }

}
