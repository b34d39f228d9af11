/*
 * Requests one page of exchange data for a given page number and page size, and hands the parsed
 * Exchange to the listener unchanged. execute builds the Retrofit call from the shared
 * BtckanClient API and passes it to BtckanClient.enqueue with a null Context and an identity
 * converter, so nothing is cached or reshaped here. Exchange carries two lists, fund entries and
 * per-site volume entries, and each list has its own next-page number.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetExchangeTask {

	/**
	 * Nothing is checked locally: page and size go straight into the request. What happens on a
	 * failed call is left to BtckanClient.enqueue and the listener.
	 */
	public static void execute(int page, int size, OnTaskFinishedListener<Exchange> l){
		Call<Exchange> call = BtckanClient.getInstance().getApi().getExchangeData(page, size);
		// The converter returns its argument as it is, so the listener receives the same Exchange
		// object the call produced.
		BtckanClient.enqueue(call, l, null, new DaoConverter<Exchange, Exchange>() {
			@Override
			public Exchange convert(Exchange arg) throws Exception {
				return arg;
			}
		});
	}
	/**
	 * A plain holder whose setters store values without checks. The two next-page ints and the two
	 * lists are independent, so one list's next page says nothing about the other's.
	 */
	public static class Exchange extends ResultDao {
		private int fund_next_page;
		private int volume_next_page;
		private List<FundsBean> funds;
		private List<ExchangeVolumesBean> exchange_volumes;

		public int getFund_next_page() {
			return fund_next_page;
		}

		public void setFund_next_page(int fund_next_page) {
			this.fund_next_page = fund_next_page;
		}

		public int getVolume_next_page() {
			return volume_next_page;
		}

		public void setVolume_next_page(int volume_next_page) {
			this.volume_next_page = volume_next_page;
		}

		public List<FundsBean> getFunds() {
			return funds;
		}

		public void setFunds(List<FundsBean> funds) {
			this.funds = funds;
		}

		public List<ExchangeVolumesBean> getExchange_volumes() {
			return exchange_volumes;
		}

		public void setExchange_volumes(List<ExchangeVolumesBean> exchange_volumes) {
			this.exchange_volumes = exchange_volumes;
		}

		public static class FundsBean {
			/**
			 * The identifier is wrapped in its own object holding a single $oid string, not stored
			 * as a bare string.
			 */
			private IdBean _id;
			private double incomes;
			private double outputs;
			/**
			 * net_inflows is a stored field set on its own; nothing here derives it from incomes
			 * and outputs.
			 */
			private double net_inflows;
			private int net_flow_type;
			private String type;
			private String site;

			public IdBean get_id() {
				return _id;
			}

			public void set_id(IdBean _id) {
				this._id = _id;
			}

			public double getIncomes() {
				return incomes;
			}

			public void setIncomes(double incomes) {
				this.incomes = incomes;
			}

			public double getOutputs() {
				return outputs;
			}

			public void setOutputs(double outputs) {
				this.outputs = outputs;
			}

			public double getNet_inflows() {
				return net_inflows;
			}

			public void setNet_inflows(double net_inflows) {
				this.net_inflows = net_inflows;
			}

			public int getNet_flow_type() {
				return net_flow_type;
			}

			public void setNet_flow_type(int net_flow_type) {
				this.net_flow_type = net_flow_type;
			}

			public String getType() {
				return type;
			}

			public void setType(String type) {
				this.type = type;
			}

			public String getSite() {
				return site;
			}

			public void setSite(String site) {
				this.site = site;
			}

			public static class IdBean {
				private String $oid;

				public String get$oid() {
					return $oid;
				}

				public void set$oid(String $oid) {
					this.$oid = $oid;
				}
			}
		}

		public static class ExchangeVolumesBean {
			/**
			 * volume is a long and updated_time an int, while FundsBean keeps its amounts as
			 * doubles.
			 */
			private long volume;
			private IdBeanX _id;
			private String site;
			private int updated_time;

			public IdBeanX get_id() {
				return _id;
			}

			public void set_id(IdBeanX _id) {
				this._id = _id;
			}

			public long getVolume() {
				return volume;
			}

			public void setVolume(long volume) {
				this.volume = volume;
			}

			public String getSite() {
				return site;
			}

			public void setSite(String site) {
				this.site = site;
			}

			public int getUpdated_time() {
				return updated_time;
			}

			public void setUpdated_time(int updated_time) {
				this.updated_time = updated_time;
			}

			/**
			 * IdBeanX has the same shape as IdBean but is a separate type, so one cannot be
			 * assigned where the other is expected.
			 */
			public static class IdBeanX {
				private String $oid;

				public String get$oid() {
					return $oid;
				}

				public void set$oid(String $oid) {
					this.$oid = $oid;
				}
			}
		}
	}
}
