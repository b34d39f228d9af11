/*
 * Computes the psychological line: for each bar, the share of up closes among the preceding day
 * comparisons, as a percentage. It also builds a simple moving average of that line over maday
 * bars, padded with zeros.
 */
package com.ralrinia.app.Kchart.bean;

import java.util.ArrayList;
import java.util.List;

public class PSYEntity {
    List<Float> PSY = new ArrayList<>();
    List<Float> PSYMA;

    public PSYEntity(List<KLineBean> datas, int day, int maday) {
        for (int i = 0; i < datas.size(); i++) {
            if (i == 0) {
                PSY.add(0f);
            } else {
                // Divides by day even when fewer comparisons exist, so early values are scaled
                // down; bar 0 is fixed at 0.
                PSY.add(COUNT(datas, i, day) / day * 100);
            }
        }
        PSYMA = getma(PSY, maday, 0.f);
    }


    public List<Float> getma(List<Float> datas, int day, float defaultValue) {

        ArrayList<Float> MAs = new ArrayList<>();
        int offsetDay = day - 1;//求MA的偏差

        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                if (i < offsetDay) {
                    MAs.add(defaultValue);
                } else {
                    MAs.add(getSum(i - offsetDay, i, datas) / day);
                }
            }
        }

        return MAs;
    }

    private static float getSum(Integer start, Integer end, List<Float> datas) {
        float sum = 0;
        for (int i = start; i <= end; i++) {
            sum += datas.get(i);
        }
        return sum;
    }

    /**
     * Counts bars whose close beat the previous close, for indices from max(1, pos − day + 1)
     * through pos, so index −1 is never read. With day 12 and pos 3, bars 1–3 are checked, and two
     * rises give 2/12 × 100 ≈ 16.67 above.
     */
    private float COUNT(List<KLineBean> list, int pos, int day) {
        float sum = 0;
        int nMin = 1;
        int count = pos - day + 1;
        if (count > 0) {
            nMin = count;
        }
        for (int i = nMin; i <= pos; i++) {
            KLineBean bean = list.get(i);
            KLineBean bean2 = list.get(i - 1);
            if (bean.close > bean2.close) {
                sum += 1;
            }
        }
        return sum;
    }


    //获取
    public List<Float> getPSY() {
        return PSY;
    }


    public List<Float> getPSYMA() {
        return PSYMA;
    }
}
