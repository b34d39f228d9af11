/*
 * Computes on-balance volume from closes and volumes, plus its simple moving average over N bars.
 * A first pass signs each bar's volume by the direction of the close. A second pass turns those
 * signed volumes into running totals. The average then pads the first N − 1 entries with 0.
 */
package com.ralrinia.app.Kchart.bean;

import java.util.ArrayList;
import java.util.List;

public class OBVEntity {

    List<Float> OBV = new ArrayList<>();
    //OBV的均线数据
    List<Float> MAOBV = new ArrayList<>();

    public OBVEntity(List<KLineBean> datas, int N) {
        // datas must be non-null; an empty list leaves both lists empty.
        if (datas.size() >= 1) {
            List<Float> _OBV = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                KLineBean stockRecord = datas.get(i);
                if (i == 0) {
                    _OBV.add(stockRecord.vol);//第一天的OBV等于第一天的成交量
                } else {
                    // A close equal to the previous one counts as negative here, but the next pass
                    // stores 0 for such bars.
                    float obv = stockRecord.close > datas.get(i - 1).close ? stockRecord.vol : -stockRecord.vol;
                    _OBV.add(obv);
                }
            }

            OBV.add(_OBV.get(0));
            for (int i = 1; i < datas.size(); i++) {
                // The running total is summed again from bar 0 for each bar. Volumes 10, 20, 5
                // with closes 1, 2, 1 give signed values 10, 20, −5 and OBV 10, 30, 25. A bar
                // whose close is unchanged stores 0 instead of the total.
                if (datas.get(i).close != datas.get(i - 1).close) {
                    float count = 0;
                    for (int j = 0; j <= i; j++) {
                        count += _OBV.get(j);
                    }
                    OBV.add(count);
                } else {
                    OBV.add(0f);
                }

            }

            MAOBV = getMA(OBV, N);

        }


    }

    private List<Float> getMA(List<Float> datas, int day) {
        List<Float> timeMA = new ArrayList<>();

        int offsetDay = day - 1;//求MA的偏差

        for (int i = 0; i < datas.size(); i++) {
            if (i < offsetDay) {
                timeMA.add(0f);
            } else {
                timeMA.add(getSum(i - offsetDay, i, datas) / day);
            }
        }

        return timeMA;
    }


    private static float getSum(Integer start, Integer end, List<Float> datas) {
        float sum = 0;
        for (int i = start; i <= end; i++) {
            sum += datas.get(i);
        }
        return sum;
    }


    public List<Float> getOBV() {
        return OBV;
    }


    public List<Float> getMAOBV() {
        return MAOBV;
    }
}
