/*
 * Computes MACD from closing prices, with one value per bar in each list: fast and slow
 * exponential averages, their difference (DIF), a smoothed signal line (DEA) and the histogram.
 * Values are built in local lists and then copied into the fields the getters return. Null or
 * empty input leaves all three lists empty.
 */
package com.ralrinia.app.Kchart.bean;

import java.util.ArrayList;
import java.util.List;

public class MACDEntity {
    private List<Float> DEAs = new ArrayList<>();
    private List<Float> DIFs = new ArrayList<>();
    private List<Float> MACDs = new ArrayList<>();

    public MACDEntity(List<KLineBean> datas, int fastDay, int slowDay, int DEADay) {
        List<Float> DEA = new ArrayList<>();

        float CalculateEMAFast = 0;
        float CalculateEMASlow = 0;
        float DIF = 0;
        float dea = 0;
        List<Float> DIFList = new ArrayList<>();
        List<Float> MACDList = new ArrayList<>();

        if (datas != null && datas.size() > 0) {

            for (int i = 0; i < datas.size(); i++) {
                KLineBean stock = datas.get(i);
                float closePrice = stock.close;
                // Both averages start at the first close, so DIF is 0 on bar 0. After that, each
                // step weights the new close by 2/(n+1) and the previous average by (n−1)/(n+1);
                // with fastDay 12 that is 2/13 and 11/13.
                if (i == 0) {
                    CalculateEMAFast = closePrice;
                    CalculateEMASlow = closePrice;
                } else {
                    CalculateEMAFast = closePrice * 2 / (fastDay + 1) + CalculateEMAFast * (fastDay - 1) / (fastDay + 1);
                    CalculateEMASlow = closePrice * 2 / (slowDay + 1) + CalculateEMASlow * (slowDay - 1) / (slowDay + 1);
                }
                DIF = CalculateEMAFast - CalculateEMASlow;
                // the DEA starts from 0 and is smoothed over DEADay periods
                dea = DIF * 2 / (DEADay + 1) + dea * (DEADay - 1) / (DEADay + 1);
                // The histogram is doubled, so DIF 0.5 and DEA 0.3 give 0.4.
                float macd = (DIF - dea) * 2;

                DEA.add(dea);
                DIFList.add(DIF);
                MACDList.add(macd);
            }

            for (int i = 0; i < DEA.size(); i++) {
                DEAs.add(DEA.get(i));
                DIFs.add(DIFList.get(i));
                MACDs.add(MACDList.get(i));
            }
        }

    }


    public List<Float> getDEA() {
        return DEAs;
    }


    public List<Float> getDIF() {
        return DIFs;
    }

    public List<Float> getMACD() {
        return MACDs;
    }

}
