/*
 * Computes an exponential average of closes with weight 2/(month+1), seeded with the first close.
 * rate must be non-empty, since get(0) is read without a guard.
 */
package com.ralrinia.app.Kchart.bean;

import java.util.ArrayList;
import java.util.List;

//指数移动平均
public class EMAEntity {

    private ArrayList<Float> emaEntity;

    public EMAEntity(List<KLineBean> rate, float month) {  //因为EMA与之前的EMA有关，故在此对它们进行初始化
        emaEntity = new ArrayList<>();
        emaEntity.add(rate.get(0).close);//当前值 = 前一个值 * （N-1）/（n+1） + 当前值 * 2 / （N+1） ，第一个值取首个收盘价
        for (int i = 1; i < rate.size(); i++) {
            // Example: month 9, previous value 10 and close 20 give (40 + 80) / 10 = 12.
            emaEntity.add((2 * rate.get(i).close + (month - 1) * emaEntity.get(i - 1)) / (month + 1));
        }
    }

    public ArrayList<Float> getEmaEntity() {
        return emaEntity;
    }
}
