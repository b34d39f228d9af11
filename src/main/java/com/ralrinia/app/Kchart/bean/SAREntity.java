/*
 * Computes parabolic SAR values from K-line bars. The constructor calls getSARLineDatas once. That
 * method carries the current SAR (lowHigh), the extreme point ep and the acceleration factor af
 * across the bars, and flips the trend when the next bar crosses the SAR. sar is a separate
 * routine that writes into a caller-supplied array and does not touch sarValue.
 */
package com.ralrinia.app.Kchart.bean;

import java.util.ArrayList;
import java.util.List;

public class SAREntity {
    List<Float> sarValue;

    public SAREntity(List<KLineBean> data, float start, float max) {
        getSARLineDatas(data, start, max);
    }

    public List<Float> getSarValue() {
        return sarValue;
    }

    public void getSARLineDatas(List<KLineBean> list, float start, float max) {
        float af,lowHigh;
        float ep = 0f;
        int trend;
        // n is how far ahead the initial trend test looks: 4 for lists longer than four bars,
        // otherwise the last index. An empty list gives -1, and list.get(0) below throws.
        int n = list.size()>4?4:list.size()-1;

        // start and max arrive as percentages; for example 2 and 20 become 0.02 and 0.2.
        start /= 100;
        max /= 100;
        //sarValue集合
        sarValue = new ArrayList<>();
        //判断初始是涨 1 还是跌 0
        trend = (list.get(0).close<list.get(n).close)?1:0;
        //初始lowHigh，涨从最低开始，跌从最高开始
        lowHigh = (trend !=0) ?list.get(0).low:list.get(0).high;
        // The seed SAR is the first bar's low when the first close is below the close n bars
        // later, otherwise its high.
        sarValue.add(lowHigh);
        //初始af
        af=0f;

        //计算SAR
        for (int i = 1; i < list.size(); i++) {
            KLineBean line = list.get(i);
            // In an uptrend an ep of 0 marks a fresh trend. Each new high raises af by start,
            // capped at max, for example 0.02, 0.04 and so on up to 0.2.
            if (trend !=0) {
                //极值为0或出现新高时更新极值并增加af
                if(ep ==0 || ep<line.high){
                    ep = line.high;
                    af = Math.min(af + start, max);
                }
                //计算SAR = SAR(前一天) + AF(变) × （最高价 - SAR(前一天)）
                lowHigh  = (lowHigh + af * (ep - lowHigh));
                //取前一天和当天的最低价
                float listLow = Math.min(list.get(Math.max(1, i) - 1).low, list.get(i).low);
                //下一根K线的最低价跌破SAR时转为下跌
                if (i+1<list.size() &&  lowHigh> list.get(i+1).low){
                    //转下跌状态
                    trend= 0;
                    //初始化
                    af = 0f;
                    // The reversal is decided by bar i+1's low, and the value stored for bar i
                    // becomes the finished trend's extreme. The last bar never reverses because no
                    // next bar exists.
                    lowHigh = ep;
                    ep = 0f;
                }else{
                    // Without a reversal, the SAR is held at or below the lower of this bar's low
                    // and the previous bar's low.
                    lowHigh =(lowHigh>listLow)?listLow : lowHigh;
                }
            } else{
                // Mirrors the uptrend: here ep tracks the lowest low, and each new low raises af
                // the same way.
                if (ep ==0 || ep > list.get(i).low) {
                    ep = list.get(i).low;
                    af = Math.min(af + start, max);
                }
                // SAR当前值 = 前一个SAR值 - AF（变）*（前一个SAR值 - 最低价）
                lowHigh  = lowHigh - af * (lowHigh-ep);
                float listHigh = Math.max(list.get(Math.max(1, i) - 1).high, list.get(i).high);
                //下一根K线的最高价突破SAR时转为上涨
                if (i+1<list.size() && lowHigh<  list.get(i+1).high){
                    //转涨
                    trend= 1;
                    //初始化
                    af = 0f;
                    lowHigh = ep;
                    ep = 0f;
                }else{
                    // Without a reversal, the SAR is held at or above the higher of this bar's
                    // high and the previous bar's high.
                    lowHigh=(lowHigh<listHigh)?listHigh : lowHigh;
                }
            }
            sarValue.add(lowHigh);
        }
        //数量不足时，前面几天以当日最低价补齐
        int k = list.size()- sarValue.size();
        for (int j =0;j<k;j++){
            sarValue.add(0,list.get(j).low);
        }
    }


    /**
     * @param st        开始
     * @param end       结束
     * @param data      源数据
     * @param step      步长 默认 0.02
     * @param max       最大值  默认 0.2
     * @param out       返回的数组(长度需足够)
     */
    public void sar(int st, int end, List<KLineBean> data, float step, float max, Float[] out) {
        // 多空标志 YES:做空 NO:做多
        BOOL cks;
        // 初始方向判断值，大于0时初始做空
        double BP = 0;
        //优先判断
        if (st < 0 || end < 0 || end < st) {
            return ;
        }

        // An out-of-range step or max ends the call with out left unchanged.
        if (step == -4E37) {
            step = 0.02f;
        } else if (step < 0 || step > 3E37) {
            return ;
        }
        if (max == -4E37) {
            max = 0.2f;
        } else if (max < 0 || max > 3E37) {
            return ;
        }
        // k至少为1
        if (st < 1)
            st = 1;
        // st is first raised to at least 1 because the seed reads bar st-1.
        if (st > end)
            return ;
        //优化步长,减小不必要的误差
        if (step > max)
            step = max;
        // BP is 0 at this point, so the walk always starts on the long side.
        cks = (BP > 0) ? BOOL.YES : BOOL.NO;

        // 初始SAR: 做多取前一天最低价，做空取前一天最高价
        float sar = (cks == BOOL.NO) ? data.get(st - 1).low : data.get(st - 1).high;
        // 极值: 做多取当天最高价，做空取当天最低价
        float ep = (cks == BOOL.NO) ? data.get(st).high : data.get(st).low;
        // out[0] receives the seed, and bars st..end write out[st..end]. out therefore needs at
        // least end+1 slots.
        out[0] = sar;
        float LOWp = data.get(st).low;       // 前一根最低
        float HIGHp = data.get(st).high;         // 前一根最高
        // XAF : 加速因子AF
        float XAF = step;
        int j = st;

        //遍历所有数据
        for (int i = st; i <= end; i += 1) {

            float todayLOW = data.get(i).low;
            float todayHIGH = data.get(i).high;
            if (cks == BOOL.NO) { // 做多
                // A long position breaks when the low touches the SAR. This bar outputs the
                // extreme point. The new short SAR starts at ep, moves one step toward today's
                // low, and is lifted to at least the previous and current highs.
                if (todayLOW <= sar) { // 最低价跌破SAR，反转做空
                    if (ep < HIGHp)
                        ep = HIGHp;
                    if (ep < todayHIGH)
                        ep = todayHIGH;
                    out[j++] = ep;
                    sar = ep + (todayLOW - ep) * step;
                    if (sar < HIGHp)
                        sar = HIGHp;
                    if (sar < todayHIGH)
                        sar = todayHIGH;
                    XAF = step;
                    ep = todayLOW;
                    LOWp = todayLOW;
                    HIGHp = todayHIGH;
                    cks = BOOL.YES;
                    continue;
                }
                // Example without a break: sar 10, ep 12 and XAF 0.04 give 10 + 2*0.04 = 10.08,
                // which is then capped at the previous and current lows.
                out[j++] = sar;
                if (todayHIGH > ep) {
                    XAF += step;
                    if (XAF > max)
                        XAF = max;
                    ep = todayHIGH;
                }
                sar += (ep - sar) * XAF;
                if (sar > LOWp)
                    sar = LOWp;
                if (sar > todayLOW)
                    sar = todayLOW;
                LOWp = todayLOW;
            } else { // 做空
                // The short side mirrors the long side. A high at or above the SAR flips back to
                // long, and the new SAR is pushed down to at most the previous and current lows.
                if (todayHIGH >= sar) { // 最高价突破SAR，反转做多
                    if (ep > LOWp)
                        ep = LOWp;
                    if (ep > todayLOW)
                        ep = todayLOW;
                    out[j++] = ep;
                    sar = ep + (todayHIGH - ep) * step;
                    if (sar > LOWp)
                        sar = LOWp;
                    if (sar > todayLOW)
                        sar = todayLOW;
                    XAF = step;
                    ep = todayHIGH;
                    LOWp = todayLOW;
                    HIGHp = todayHIGH;
                    cks = BOOL.NO;
                    continue;
                }
                out[j++] = sar;
                if (todayLOW < ep) {
                    XAF += step;
                    if (XAF > max)
                        XAF = max;
                    ep = todayLOW;
                }
                sar += (ep - sar) * XAF;
                if (sar < HIGHp)
                    sar = HIGHp;
                if (sar < todayHIGH)
                    sar = todayHIGH;
                LOWp = todayLOW;
            }
            // The reversal branches set HIGHp before continue because they skip this update.
            HIGHp = todayHIGH;
        } // for ends
    }
    enum BOOL{
        YES,
        NO,
    }
}
