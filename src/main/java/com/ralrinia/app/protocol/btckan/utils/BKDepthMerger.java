/*
 * Merges order-book depth from several exchanges into price levels, summing amounts and recording
 * which exchanges quote each level. mergeSideMultipleFull clears the shared maps, fills them in
 * parallel for one side and returns a sorted [price, amount, exchange] list;
 * mergeMultiExchangeFull runs it for asks and then for bids. alignPriceStep separately regroups
 * such a list onto a price step, and mergeExchanges combines the exchange labels.
 */
package com.ralrinia.app.protocol.btckan.utils;

import com.ralrinia.app.protocol.btckan.common.dao.ExchangeDepthDao;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * The two maps are instance state that each call to mergeSideMultipleFull clears, so calls on one
 * instance must not overlap.
 */
public class BKDepthMerger {
    // 全局累加器
    private final ConcurrentHashMap<BigDecimal, BigDecimal> priceToAmount = new ConcurrentHashMap<>();
    // 全局交易所集合
    private final ConcurrentHashMap<BigDecimal, Set<String>> priceToExchanges = new ConcurrentHashMap<>();

    // 清空全部缓存
    public void clearAll() {
        priceToAmount.clear();
        priceToExchanges.clear();
    }

    /**
     * 可多次调用全量处理
     * isAsk = true 卖盘  false 买盘，价格均向下取精度
     */
    public List<List<String>> mergeSideMultipleFull(
            List<ExchangeDepthDao> depthList,
            int scale,
            boolean isAsk) {
        // A null or empty input returns an immutable empty list and leaves the maps untouched.
        if (depthList == null || depthList.isEmpty()) return Collections.emptyList();

        // 全量模式：每次进来把之前缓存全部清空，保证绝对不重复
        clearAll();

        // Precision must be zero or more, since BigDecimal.pow throws ArithmeticException for a
        // negative exponent.
        BigDecimal multiply = BigDecimal.TEN.pow(scale);

        // 并行累加
        depthList.parallelStream().forEach(ex -> {
            final String key = ex.getSite_key();

            // 安全获取集合
            Collection<List<String>> rawList = isAsk ? ex.getAsks() : ex.getBids();

            // 防止 null 直接返回
            if (rawList == null) return;

            rawList.parallelStream().forEach(item -> {
                // Entries with fewer than two fields are skipped; a price or amount that is not a
                // number throws NumberFormatException out of the stream.
                if (item.size() < 2) return;

                BigDecimal amt = new BigDecimal(item.get(1));
                // Zero-amount levels are dropped, so no price with only zero volume appears in the
                // result.
                if (amt.compareTo(BigDecimal.ZERO) == 0) return;

                BigDecimal price = new BigDecimal(item.get(0));

                // Both sides truncate toward zero, for example scale 2 turns 1.2345 into 123.45,
                // then 123, then 1.23.
                BigDecimal norm = isAsk
                        ? price.multiply(multiply).setScale(0, RoundingMode.DOWN).divide(multiply, scale, RoundingMode.DOWN)
                        : price.multiply(multiply).setScale(0, RoundingMode.DOWN).divide(multiply, scale, RoundingMode.DOWN);

                // merge and compute are atomic per key on ConcurrentHashMap, which lets parallel
                // threads add to one price level without losing updates.
                priceToAmount.merge(norm, amt, BigDecimal::add);
                priceToExchanges.compute(norm, (k, v) -> {
                    if (v == null) v = Collections.synchronizedSet(new HashSet<>());
                    v.add(key);
                    return v;
                });
            });
        });

        // 前端格式 [p,a,e]，交易所只有 1 个时为该交易所，否则为 mix
        List<List<String>> merged = priceToAmount.entrySet()
                .parallelStream()
                .map(en -> {
                    BigDecimal price = en.getKey();
                    BigDecimal amt = en.getValue();
                    Set<String> exSet = priceToExchanges.get(price);
                    // Every price key has a set here, because compute runs right after merge for
                    // that key.
                    String exStr = exSet.size() == 1
                            ? exSet.iterator().next()
                            : "mix";

                    return Arrays.asList(
                            price.toPlainString(),
                            amt.toPlainString(),
                            exStr
                    );
                })
                .collect(Collectors.toList());

        // 最终排序
        merged.sort(Comparator.comparing(s -> new BigDecimal(s.get(0))));
        return merged;
    }


    public Map<String, List<List<String>>> mergeMultiExchangeFull(
            List<ExchangeDepthDao> depthList,
            int scale) {

        // The asks list is fully built before the bids call clears the maps, so the two results do
        // not share data.
        Map<String, List<List<String>>> result = new HashMap<>();

        // 卖盘
        result.put("asks", mergeSideMultipleFull(depthList, scale, true));
        // 买盘
        result.put("bids", mergeSideMultipleFull(depthList, scale, false));

        return result;
    }


    /**
     * @param list 输入 [p,a,e] 列表
     * @param step 梯度
     * @param priceScale 保留的小数位
     * @param isAsk true=卖盘 → 向上  false=买盘 → 向下
     */
    public static List<List<String>> alignPriceStep(List<List<String>> list, double step, int priceScale, boolean isAsk) {
        // Returns the same reference for null or empty input rather than a new list.
        if (list == null || list.isEmpty()) return list;

        // 线程安全的集合，用于并行累加
        ConcurrentHashMap<BigDecimal, List<String>> priceMap = new ConcurrentHashMap<>();
        // valueOf goes through the double's shortest decimal string, so 0.1 becomes exactly 0.1
        // rather than its binary expansion.
        BigDecimal bdStep = BigDecimal.valueOf(step);

        // 并行处理 + 累加 amount + 合并 exchange
        list.parallelStream().forEach(item -> {
            if (item.size() < 2) return;
            BigDecimal price = new BigDecimal(item.get(0));
            BigDecimal amount = new BigDecimal(item.get(1));
            String exchange = item.size() > 2 ? item.get(2) : "";

            // 计算梯度价格
            BigDecimal div = price.divide(bdStep, 0, isAsk ? RoundingMode.UP : RoundingMode.DOWN);
            // Continuing, the ask becomes 101.50 and the bid 101.00 with priceScale 2, and the
            // fixed scale keeps equal prices on one key, since BigDecimal equality also compares
            // scale.
            final BigDecimal pat = div.multiply(bdStep).setScale(priceScale, isAsk ? RoundingMode.UP : RoundingMode.DOWN);

            // The first item at a level is stored as is, and later items add their amount to the
            // stored string and combine exchange labels.
            priceMap.merge(pat,
                    Arrays.asList(pat.toPlainString(), amount.toPlainString(), exchange),
                    (oldVal, newVal) -> Arrays.asList(
                            pat.toPlainString(),
                            new BigDecimal(oldVal.get(1)).add(amount).toPlainString(),
                            mergeExchanges(oldVal.get(2), exchange)
                    )
            );
        });

        // 按价格排序保证顺序稳定
        List<List<String>> result = new ArrayList<>(priceMap.values());
        // Sorted ascending by numeric price on both sides, since parallel merging leaves the map
        // order undefined.
        result.sort(Comparator.comparing(s -> new BigDecimal(s.get(0))));
        return result;
    }

    // 多交易所合并逻辑：同一档位所有交易所都参与，最终合并成新的交易所字符串
    private static String mergeExchanges(String oldEx, String newEx) {
        // Returns "mix" as soon as either label is "mix", otherwise splits both on commas into one
        // set, so "a" with "a" gives "a", "a" with "b" gives "mix", and "" with "b" gives "b".
        Set<String> exchanges = new HashSet<>();

        // 拆分旧的
        if (oldEx != null && !oldEx.isEmpty()) {
            if (oldEx.equals("mix")) {
                // 旧数据已经是 mix，直接返回 mix
                return "mix";
            }
            exchanges.addAll(Arrays.asList(oldEx.split(",")));
        }

        // 添加新的
        if (newEx != null && !newEx.isEmpty()) {
            if (newEx.equals("mix")) {
                return "mix";
            }
            exchanges.addAll(Arrays.asList(newEx.split(",")));
        }

        // 多个交易所 → mix
        if (exchanges.size() > 1) {
            return "mix";
        } else {
            // With zero or one name left, the join yields "" or that single name.
            return String.join(",", exchanges);
        }
    }
}
