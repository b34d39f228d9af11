/*
 * Computes the KDJ stochastic indicator from a list of candles, giving three parallel lists with
 * one K, D and J value per input bar in input order. The constructor does all the work. For each
 * bar it finds the high/low range, derives RSV from the close, then smooths RSV into K and K into
 * D using the previous entries, so every value depends on all earlier bars. The getters return the
 * field lists themselves.
 */
package com.ralrinia.app.Kchart.bean;

import java.util.ArrayList;
import java.util.List;

public class KDJEntity {

    private ArrayList<Float> Ks = new ArrayList<>();

    private ArrayList<Float> Ds = new ArrayList<>();

    private ArrayList<Float> Js = new ArrayList<>();

    public KDJEntity(List<KLineBean> datas, int N, int M1, int M2) {
        // Null or empty input leaves all three lists empty.
        if (datas == null || datas.size() <= 0) {
            return;
        }
        float highMax = 0;

        float lowMin = 0;
        KLineBean bean1 = datas.get(0);
        highMax = bean1.high;
        lowMin = bean1.low;
        for (int i = 0; i < datas.size(); i++) {
            KLineBean bean = datas.get(i);
            // Bar 0 keeps its own high and low. When N is 0 the range is the running extreme over
            // all bars so far, and the negated comparisons also replace on ties. Otherwise the
            // range covers the last N bars, and the cast requires datas to be an ArrayList.
            if (i > 0) {
                if (N == 0) {
                    if (!(highMax > bean.high)) {
                        highMax = bean.high;
                    }
                    if (!(lowMin < bean.low)) {
                        lowMin = bean.low;
                    }
                } else {
                    Float[] HightAndLowByK = getHightAndLowByK(i - N + 1, i, (ArrayList<KLineBean>) datas);
                    highMax = HightAndLowByK[0];
                    lowMin = HightAndLowByK[1];
                }
            }

            float rsv = 0;


            // A flat range, where high equals low, leaves RSV at 0 instead of dividing by zero.
            if (highMax != lowMin) {
                rsv = (bean.close - lowMin) / (highMax - lowMin) * 100.0f;
            }

            float K = 0, D = 0;
            // The first bar has no prior K or D, so this equals the general formula with a
            // previous K and D of 0.
            if (i == 0) {
                K = rsv / M1;
                D = K / M2;

            } else {
                // Weighted smoothing. With M1 = 3, RSV 60 and previous K 50, K = (60 + 2*50)/3 ≈
                // 53.33. With M2 = 3 and previous D 40, D = (53.33 + 80)/3 ≈ 44.44, and J below is
                // 3*53.33 − 2*44.44 ≈ 71.11. Index i − 1 exists because each list grows by one per
                // bar.
                K = (rsv + (M1 - 1) * Ks.get(i - 1)) / M1;
                D = (K + (M2 - 1) * Ds.get(i - 1)) / M2;
            }

            float J = 3f * K - 2f * D;
            Ks.add(K);
            Ds.add(D);
            Js.add(J);
        }
    }


    /**
     * Returns {highest high, lowest low} over bars k through currentIndex inclusive, with k
     * clamped to 0. For N = 9 at index 4, k = −4 becomes 0 and the window is bars 0–4.
     */
    private Float[] getHightAndLowByK(Integer k,
                                      Integer currentIndex, ArrayList<KLineBean> klineTimeEnties) {

        float highMax = 0;

        float lowMin = 0;

        if (k < 0) {
            k = 0;
        }
        KLineBean bean1 = klineTimeEnties.get(k);
        highMax = bean1.high;
        lowMin = bean1.low;

        for (int i = k; i <= currentIndex; i++) {
            KLineBean bean = klineTimeEnties.get(i);
            if (!(highMax > bean.high)) {
                highMax = bean.high;
            }
            if (!(lowMin < bean.low)) {
                lowMin = bean.low;
            }
        }

        return new Float[]{highMax, lowMin};

    }

    public ArrayList<Float> getK() {
        return Ks;
    }

    public ArrayList<Float> getD() {
        return Ds;
    }

    public ArrayList<Float> getJ() {
        return Js;
    }


}
