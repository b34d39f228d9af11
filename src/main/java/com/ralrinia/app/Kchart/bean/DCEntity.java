/*
 * Computes a price channel: the highest high and lowest low over the last n bars, plus their
 * midpoint. getMax and getMin fill the max and min fields as side effects. The midpoint loop reads
 * both fields, so the two calls must run first and must produce lists of equal length. Bars before
 * index n-1 take the fill value 0 in both lists, so mid is 0 there too.
 */
package com.ralrinia.app.Kchart.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * DC唐安琪轨道(n)
 * UP:=HHV(HIGH,N);
 DOWN:=LLV(LOW,N);
 MID:=(UP+DOWN)/2;
 */

public class DCEntity {

    private ArrayList<Float> max;
    private ArrayList<Float> min;
    private ArrayList<Float> mid;
    int n = 10;

    public DCEntity(List<KLineBean> list, int n) {
        mid = new ArrayList<>();
        this.n = n;
        // These calls must precede the mid loop, which reads the fields they assign. Calling
        // either public method again later replaces its list but leaves mid unchanged.
        getMax(list, n, 0);
        getMin(list, n, 0);
        for (int i = 0; i < max.size(); i++) {
            mid.add((max.get(i) + min.get(i)) / 2);
        }
    }

    /**
     * 最近n根K线的最高价，不足n根时取type
     *
     * @param DX
     * @param n
     * @param type
     */
    public void getMax(List<KLineBean> DX, int n, float type) {
        max = new ArrayList<>();
        int i;
        if (DX != null && DX.size() > 0) {
            for (i = 0; i < DX.size(); i++) {
                // Example: with n of 3, index 4 scans bars 2 through 4.
                float result = i >= (n - 1) ? getMax_number(i - (n - 1), i, DX) : type;
                max.add(result);
            }
        }
    }

    public void getMin(List<KLineBean> DX, int n, float type) {
        min = new ArrayList<>();
        int i;
        if (DX != null && DX.size() > 0) {
            for (i = 0; i < DX.size(); i++) {
                float result = i >= (n - 1) ? getMin_number(i - (n - 1), i, DX) : type;
                min.add(result);
            }
        }
    }

    private static float getMax_number(Integer begin, Integer end, List<KLineBean> DX) {
        float maxnum = DX.get(begin).high;
        for (int i = begin; i <= end; i++) {
            // The negated test replaces maxnum whenever the bar's high is greater. It also
            // replaces it when either value is NaN, because any comparison with NaN is false.
            if (!(maxnum >= DX.get(i).high))
                maxnum = DX.get(i).high;
        }
        return maxnum;
    }

    private static float getMin_number(Integer begin, Integer end, List<KLineBean> DX) {
        float minnum = DX.get(begin).low;
        for (int i = begin; i <= end; i++) {
            // Mirrors the max scan: minnum is replaced when the bar's low is smaller, or when
            // either value is NaN.
            if (!(minnum <= DX.get(i).low))
                minnum = DX.get(i).low;
        }
        return minnum;
    }

    public ArrayList<Float> getMax() {
        return max;
    }

    public ArrayList<Float> getMin() {
        return min;
    }

    public ArrayList<Float> getMid() {
        return mid;
    }
}
