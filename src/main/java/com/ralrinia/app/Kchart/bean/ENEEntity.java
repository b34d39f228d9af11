/*
 * Builds an envelope around the n-bar simple average of closes. getMa fills MAs first, and the
 * three loops then read it. UPPER scales each average by 1+m1/100, LOWER by 1-m2/100, and ENE is
 * their midpoint. Bars before index n-1 have an average of 0, so all three lines are 0 there.
 */
package com.ralrinia.app.Kchart.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨道线
 */

public class ENEEntity {

    private ArrayList<Float> UPPER;
    private ArrayList<Float> LOWER;

    private ArrayList<Float> MAs;
    private ArrayList<Float> ENE;

    private int m1 = 11;
    private int m2 = 9;
    int n = 10;

    public ENEEntity(List<KLineBean> list, int n, int m1, int m2) {
        UPPER = new ArrayList<>();
        LOWER = new ArrayList<>();
        ENE = new ArrayList<>();
        this.m1 = m1;
        this.m2 = m1;
        this.n = n;
        getMa(list, n, 0);
        float k1 = 1 + m1 / 100f;
        // m1 and m2 here are the constructor parameters, which shadow the fields. Example: m1 11,
        // m2 9 and an average of 100 give UPPER 111, LOWER 91 and ENE 101.
        float k2 = 1 - m2 / 100f;
        for (int i = 0; i < MAs.size(); i++) {
            UPPER.add(MAs.get(i) * k1);
        }
        for (int i = 0; i < MAs.size(); i++) {
            LOWER.add(MAs.get(i) * k2);
        }
        for (int i = 0; i < MAs.size(); i++) {
            ENE.add((UPPER.get(i) + LOWER.get(i))/2);
        }
    }

    public void getMa(List<KLineBean> DX, int n, float type) {
        MAs = new ArrayList<>();
        int i;
        if (DX != null && DX.size() > 0) {
            for (i = 0; i < DX.size(); i++) {
                // Index i averages closes i-n+1 through i, and earlier slots take type. A null or
                // empty list leaves MAs empty.
                float result = i >= (n - 1) ? getSum(i - (n - 1), i, DX) / n : type;
                MAs.add(result);
            }
        }
    }

    private static float getSum(Integer begin, Integer end, List<KLineBean> DX) {
        float mysum = 0;
        for (int i = begin; i <= end; i++) {
            mysum += DX.get(i).close;
        }
        return mysum;
    }

    public ArrayList<Float> getUPPER() {
        return UPPER;
    }

    public ArrayList<Float> getLOWER() {
        return LOWER;
    }

    public ArrayList<Float> getENE() {
        return ENE;
    }
}
