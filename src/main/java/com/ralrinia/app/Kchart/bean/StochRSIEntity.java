/*
 * Builds a stochastic RSI from RSIEntity. Each bar's RSI is placed between the lowest and highest
 * non-NaN RSI of the last kPeriod values and clamped to 0–100. That series is averaged over
 * skPeriod into StochRSI, and StochRSI over sdPeriod into MaStochRSI. The static calculateRSI and
 * calculateStochRSI work on Double lists and do not touch the fields.
 */
package com.ralrinia.app.Kchart.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class StochRSIEntity {

	private ArrayList<Float> StochRSI;
	private ArrayList<Float> MaStochRSI;
	private ArrayList<Float> stoch;
	/**
	 * stoch is always created. StochRSI and MaStochRSI stay null when data is null or the RSI list
	 * is shorter than rsiPeriod.
	 */
	public StochRSIEntity(List<KLineBean> data, int rsiPeriod, int kPeriod, int skPeriod, int sdPeriod) {
		stoch = new ArrayList<>();
		if (data != null) {
			RSIEntity rsiEntity = new RSIEntity(data, rsiPeriod);
			if (rsiEntity.getRSIs().size() >= rsiPeriod){
				for (int i = 0; i < data.size(); i++) {
					// Indexes up to kPeriod get NaN, and a kPeriod of 0 or less makes every entry
					// NaN. Later windows cover RSI indexes i-kPeriod+1..i.
					if (i <= kPeriod || kPeriod <= 0){
						stoch.add(Float.NaN);
						continue;
					}
					List<Float> subTable = rsiEntity.getRSIs().subList(i - kPeriod + 1, i+1);
					List<Float> subTable2 = new  ArrayList<>();
					for (Float aFloat : subTable) {
						if (!aFloat.isNaN()) {
							subTable2.add(aFloat);
						}
					}
					if (subTable2.isEmpty()) {
						stoch.add(Float.NaN);
						continue;
					}
					// subTable2 has already shown at least one non-NaN value, so the orElse
					// default of 0 is not reached.
					Optional<Float> max = subTable.stream().filter(v -> !Float.isNaN(v)).max(Float::compareTo);
					Optional<Float> min = subTable.stream().filter(v -> !Float.isNaN(v)).min(Float::compareTo);
					double maxV =  (max.orElse(0f));
					double minV =  (min.orElse(0f));
					// If the window's last RSI is NaN the result stays NaN, because Math.min and
					// Math.max pass NaN through. Example: RSIs 40, 60, 50 give (50-40)*100/20 =
					// 50.
					double lastTableV = subTable.get(subTable.size() - 1);
					double sto;
					// A flat window yields 0 rather than dividing by zero.
					if (maxV == minV) {
						sto = 0;
					} else {
						sto = (lastTableV - minV) * 100 / (maxV - minV);
					}
					sto = Math.min(sto, 100);
					sto = Math.max(sto, 0);
					stoch.add((float) sto);
				}

				StochRSI = calculateSMA(stoch, skPeriod);

				MaStochRSI = calculateSMA(StochRSI, sdPeriod);
			}
		}
	}

	/**
	 * 计算sma
	 * @param data 数据
	 * @param period 周期
	 */
	public static ArrayList<Float> calculateSMA(List<Float> data, int period) {
		ArrayList<Float> smaResults = new ArrayList<>();
		// Returns an empty list unless data is longer than period. A window that is partly NaN
		// averages only its valid values, and an all-NaN window gives NaN.
		if (data.size() > period) {
			for (int i = 0; i < data.size(); i++) {
				if (i < period - 1){
					smaResults.add(Float.NaN);
					continue;

				}
				float sum = 0;
				int count = 0;
				for (int j = i - period + 1; j <= i; j++) {
					float v = data.get(j);
					if (!Float.isNaN(v)){
						sum += v;
						count++;
					}
				}
				if (count > 0){
					smaResults.add(sum/count);
					continue;
				}
				smaResults.add(Float.NaN);
			}
		}
		return smaResults;
	}


	/**
	 * 计算RSI（相对强弱指标）。 RSI是一个反映市场超买或超卖情况的动量指标。
	 * @param prices 价格数据列表
	 * @param period 计算RSI的周期
	 * @return RSI值 List
	 */
	public static List<Double> calculateRSI(List<Double> prices, int period) {
		List<Double> rsiValues = new ArrayList<>();

		// Needs period+1 prices. The first result belongs to prices index period, so the output is
		// period entries shorter than prices.
		if (prices != null && prices.size() >= period + 1) {
			double averageGain = 0;
			double averageLoss = 0;

			// 计算第一个平均值
			for (int i = 1; i <= period; i++) {
				double change = prices.get(i) - prices.get(i - 1);
				if (change > 0) {
					averageGain += change;
				} else {
					averageLoss += Math.abs(change);
				}
			}

			averageGain /= period;
			averageLoss /= period;

			// 计算第一个RSI值
			double rsiValue = 50.0; // 默认值
			// If both averages are 0 the RSI stays 50. Zero loss with some gain becomes an
			// infinite ratio, which gives 100.
			if (!(averageLoss == 0f && averageGain == 0f)) {
				rsiValue = 100.0 - (100.0 / (1.0 + (averageLoss == 0f? (averageGain == 0f ? 1f : Double.POSITIVE_INFINITY): averageGain / averageLoss)));
			}
			rsiValues.add(rsiValue);

			// 计算后续的RSI值
			for (int i = period + 1; i < prices.size(); i++) {
				double change = prices.get(i) - prices.get(i - 1);
				double currentGain = (change > 0) ? change : 0;
				double currentLoss = (change < 0) ? Math.abs(change) : 0;

				// After the first window, each average keeps (period-1)/period of its old value
				// and adds 1/period of the current change.
				averageGain = (averageGain * (period - 1) + currentGain) / period;
				averageLoss = (averageLoss * (period - 1) + currentLoss) / period;

				rsiValue = 50.0; // 默认值
				if (!(averageLoss == 0f && averageGain == 0f)) {
					rsiValue = 100.0 - (100.0 / (1.0 + (averageLoss == 0f? (averageGain == 0f ? 1f : Double.POSITIVE_INFINITY): averageGain / averageLoss)));
				}
				rsiValues.add(rsiValue);
			}
		}

		return rsiValues;
	}

	/**
	 * 计算随机相对强弱指数（StochRSI）。 StochRSI是在RSI上应用随机指数的变体。
	 * @param rsiValues RSI值列表
	 * @param period 计算随机相对强弱指数的周期
	 * @return StochRSI值列表
	 */
	public static List<Double> calculateStochRSI(List<Double> rsiValues, int period) {
		List<Double> stochRsiValues = new ArrayList<>();

		// Gives rsiValues.size()-period+1 values, the first for the window ending at index
		// period-1. A flat window gives 100 here.
		if (rsiValues != null && rsiValues.size() >= period) {
			for (int i = period - 1; i < rsiValues.size(); i++) {
				List<Double> subListRSI = rsiValues.subList(i - period + 1, i + 1);

				double maxRSI = Collections.max(subListRSI);
				double minRSI = Collections.min(subListRSI);
				double stochRsiValue = (maxRSI == minRSI) ? 100.0 : (subListRSI.get(subListRSI.size() - 1) - minRSI) * 100.0 / (maxRSI - minRSI);

				stochRsiValues.add(stochRsiValue);
			}
		}

		return stochRsiValues;
	}
	public ArrayList<Float> getStochRSI() {
		return StochRSI;
	}

	public ArrayList<Float> getMAStochRSI() {
		return MaStochRSI;
	}
}
