/*
 * Computes the money flow index over a rolling window of n bars, one value per bar. Each bar's
 * typical price times volume counts as positive flow when the typical price rose, as negative flow
 * when it fell, and as neither when it stayed the same. The window sums of the two flows give a
 * ratio that is mapped onto a 0–100 scale.
 */
package com.ralrinia.app.Kchart.bean;

import java.util.ArrayList;
import java.util.List;

public class MFIEntity {

    List<Float> MFI = new ArrayList<>();

    public MFIEntity(List<KLineBean> datas, int n) {
        // datas must be non-null; an empty list leaves MFI empty.
        if (datas.size() > 0) {
            List<Float> tp = new ArrayList<>();    //典型价格
            for (int i = 0; i < datas.size(); i++) {
                KLineBean stockRecord = datas.get(i);
                float stockTP = (stockRecord.close + stockRecord.high + stockRecord.low) / 3;
                tp.add(stockTP);
            }

            List<Float> pmf = new ArrayList<>();    //正向现金流
            // The first bar has no predecessor, so all its flow counts as positive.
            pmf.add(tp.get(0) * datas.get(0).vol);
            List<Float> nmf = new ArrayList<>();    //负向现金流
            nmf.add( 0f);


            for (int i = 1; i < tp.size(); i++) {
                if (tp.get(i) > tp.get(i - 1)) {
                    pmf.add(tp.get(i) * datas.get(i).vol);
                } else {
                    pmf.add( 0f);
                }

                if (tp.get(i) < tp.get(i - 1)) {
                    nmf.add(tp.get(i) * datas.get(i).vol);
                } else {
                    nmf.add( 0f);
                }
            }

            List<Float> caculateMFI = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                int min = i - n + 1;
                // getSum clamps each window start at bar 0. With a positive sum of 300 and a
                // negative sum of 100 the ratio is 3, so MFI = 100 − 100/4 = 75. A zero negative
                // sum gives infinity and thus 100, and when both sums are zero the result is NaN.
                caculateMFI.add(getSum(min, i, pmf) / getSum(min, i, nmf));
            }

            for (int i = 0; i < datas.size(); i++) {
                MFI.add(100 - (100 / (1 + caculateMFI.get(i))));
            }
        }

    }

    public List<Float> getMFI() {
        return MFI;
    }

    public void setMFI(List<Float> MFI) {
        this.MFI = MFI;
    }


    public float getSum(int startIndex, int endIndex, List<Float> mData) {
        float result = 0;
        if (startIndex < 0)
            startIndex = 0;
        for (int i = startIndex; i <= endIndex; i++) {
            result += mData.get(i);
        }
        return result;
    }
}
