/*
 * Computes three shifted moving averages of each bar's midpoint (high+low)/2. The constructor
 * builds the midpoint list once. Each line then runs that list through getma for its period and
 * shifts the result right with getREF. Every output list has one entry per bar, and positions
 * without enough history or shifted in from the front hold 0.
 */
package com.ralrinia.app.Kchart.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：ALLIGATOR鳄鱼线
 * 公式：三根均线，均以（最高价+最低价）/2 计算移动平均，再各自向前移动指定周期
 *      JAW   = REF( MA( (H+L)/2, n1), n2)
 *      TEETH = REF( MA( (H+L)/2, n3), n4)
 *      LIPS  = REF( MA( (H+L)/2, n5), n6)
 */

public class AlligatorEntity {



    private ArrayList<Float> JAW;
    private ArrayList<Float> TEETH;
    private ArrayList<Float> LIPS;
    int n = 10;

    public AlligatorEntity(List<KLineBean> list, int n1, int n2, int n3, int n4, int n5, int n6) {
        ArrayList<Float> HL = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            HL.add((list.get(i).high + list.get(i).low) / 2);
        }
        // The zero paddings stack: getma leaves n1-1 leading zeros and getREF adds n2 more. The
        // first real JAW value therefore appears at index n1-1+n2, for example index 20 when n1 is
        // 13 and n2 is 8.
        JAW = getREF(getma(HL, n1, 0), n2,0);
        TEETH = getREF(getma(HL, n3, 0), n4,0);
        LIPS = getREF(getma(HL, n5, 0), n6,0);
    }

    public ArrayList<Float> getJAW() {
        return JAW;
    }

    public ArrayList<Float> getTEETH() {
        return TEETH;
    }

    public ArrayList<Float> getLIPS() {
        return LIPS;
    }


    /**
     * 均线ma函数
     * 输入：X类型（list），N周期，U类型（float)，不足N周期时取U
     */
    public ArrayList<Float> getma(ArrayList<Float> DX, int n, float type) {
        ArrayList<Float> ma_DX = new ArrayList<>();
        int i;
        if (DX != null && DX.size() > 0) {
            for (i = 0; i < DX.size(); i++) {
                // Index i averages DX[i-n+1..i]. The first n-1 entries take the fill value type
                // instead. A null or empty input returns an empty list.
                float result = i >= (n - 1) ? getSum(i - (n - 1), i, DX) / n : type;
                ma_DX.add(result);
            }
        }
        return ma_DX;
    }

    private static float getSum(Integer begin, Integer end, ArrayList<Float> DX) {
        float mysum = 0;
        for (int i = begin; i <= end; i++) {
            mysum += DX.get(i);
        }
        return mysum;
    }

    //基本列表移动函数
    public ArrayList<Float> getREF(ArrayList<Float> X, int n, float type) {
        ArrayList<Float> REF = new ArrayList<>();
        int i;
        if (X != null && X.size() > 0) {
            for (i = 0; i < X.size(); i++) {
                // Output i takes X[i-n], which delays the series by n bars and fills the first n
                // slots with type. With n of 0 it returns an element-for-element copy.
                if (i >= n) {
                    REF.add(X.get(i - n));
                } else
                    REF.add(type);

            }
        }
        return REF;
    }


}
