/*
 * Connects the app's generic trading interface to one exchange's BTC/CNY market, mostly by
 * launching small HTTP tasks and caching what they return. Each execute…Task method runs a task
 * and, when it finishes, copies a successful result into a field (balances, order book, unfilled
 * orders, transactions, account info). It then always calls the listener, so callers read the
 * cached getters afterwards. Order placement and cancellation run inside a non-cancelable
 * TaskFragment instead of a listener. Account binding drives an OAuth authorization page in a
 * WebView, watching redirects for a code or error and exchanging the code for an ID token.
 */
package com.ralrinia.app.protocol.thirdparty.btcchina;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.thirdparty.BalanceItem;
import com.ralrinia.app.protocol.thirdparty.BaseTradeMarket;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.thirdparty.IAccountInfo;
import com.ralrinia.app.protocol.thirdparty.IFormatter;
import com.ralrinia.app.protocol.thirdparty.IMarketPriceOrder;
import com.ralrinia.app.protocol.thirdparty.IOrder;
import com.ralrinia.app.protocol.thirdparty.IOrderBook;
import com.ralrinia.app.protocol.thirdparty.IResult;
import com.ralrinia.app.protocol.thirdparty.ITransaction;
import com.ralrinia.app.protocol.thirdparty.OnTradeTaskFinished;
import com.ralrinia.app.protocol.thirdparty.PriceAmount;
import com.ralrinia.app.protocol.thirdparty.WebviewBindAccountActivity;
import com.ralrinia.app.protocol.thirdparty.btcchina.oidc.BtccApi;
import com.ralrinia.app.protocol.thirdparty.btcchina.oidc.ScribeRequestIdTokenTask;
import com.ralrinia.app.util.Coin;
import com.ralrinia.app.util.CoinType;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.ralrinia.app.util.TaskFragment;
import com.ralrinia.app.util.UiThread;
import com.github.scribejava.core.builder.ServiceBuilder;
import com.github.scribejava.core.model.Token;
import com.github.scribejava.core.oauth.OAuthService;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BtcchinaTradeMarketBtc extends BaseTradeMarket implements IMarketPriceOrder {
	
	/**
	 * Id "0" is the key later used with Config to store and check the bound account, and the
	 * analytics event on a successful bind uses the same 0 suffix.
	 */
	public static BtcchinaTradeMarketBtc newInstance() {
		return new BtcchinaTradeMarketBtc("0", Coin.BTC, R.string.btcchina, R.drawable.ic_btcc_logo, R.string.btcchina_desc, new Formatter());
	}

	public BtcchinaTradeMarketBtc(String id, Coin cryptoCurrency, int name,
			int logo, int desc, IFormatter formatter) {
		super(id, cryptoCurrency, name, logo, desc, formatter);
	}

	/**
	 * Live map handed out by getBalance; it stays empty until the first successful balance fetch
	 * and only ever holds the CNY and BTC keys.
	 */
	private Map<CurrencyType, BalanceItem> mBalance = new HashMap<CurrencyType, BalanceItem>();
	
	@Override
	public Map<CurrencyType, BalanceItem> getBalance() {
		return mBalance;
	}
	
	@Override
	public void executeBalanceTask(final OnTradeTaskFinished listener) {
		GetAccountInfoTask task = new GetAccountInfoTask();
		task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {

			@Override
			public void onTaskFinished(Object result) {
				AccountInfo info = (AccountInfo) result;
				// A failed or null result leaves the previous balances in place, but the listener
				// below is still notified, so callers cannot tell success from the callback alone.
				if (info != null && info.isSuccess()) {
					Balance cny = info.getBalance(CurrencyType.CNY);
					Balance btc = info.getBalance(CurrencyType.BTC);
					mBalance.put(CurrencyType.CNY, new BalanceItem(CurrencyType.CNY, cny.frozen, cny.total, CurrencyType.CNY.getSymbol()));
					// The BTC entry gets an empty symbol, while CNY uses its currency symbol.
					mBalance.put(CurrencyType.BTC, new BalanceItem(CurrencyType.BTC, btc.frozen, btc.total, ""));
				}
				listener.onTradeTaskFinished(BtcchinaTradeMarketBtc.this);
			}
		});
		task.execute();
	}

	/**
	 * Holds the latest buy and sell depth lists; both are null until setValue runs after a
	 * successful depth fetch.
	 */
	class OrderBook implements IOrderBook {
		
		List<PriceAmount> mBuyList;
		List<PriceAmount> mSellList;
		
		public void setValue(MarketDepth depth) {
			// Buy and sell sides are taken with opposite boolean flags from MarketDepth, so the
			// two lists may come back in different orders.
			mBuyList = depth.getBuyList(false).getItems();
			mSellList = depth.getSellList(true).getItems();
		}
		
		@Override
		public List<PriceAmount> getBuyList() {
			return mBuyList;
		} 

		@Override
		public List<PriceAmount> getSellList() {
			return mSellList;
		}
	}
	
	private OrderBook mOrder = new OrderBook();
	
	/**
	 * get order book
	 */
	@Override
	public IOrderBook getOrderBook() {
		return mOrder;
	}
	
	/**
	 * execute order book task
	 */
	@Override
	public void executeOrderBookTask(final OnTradeTaskFinished listener) {
		GetMarketDepth2Task task = new GetMarketDepth2Task();
		task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
			
			@Override
			public void onTaskFinished(Object result) {
				MarketDepth depth = (MarketDepth) result;
				if (depth != null && depth.isSuccess()) {
					// The order book is replaced only on success; on failure getOrderBook keeps
					// returning the last good lists, or nulls if none has arrived.
					mOrder.setValue(depth);
				}
				listener.onTradeTaskFinished(BtcchinaTradeMarketBtc.this);
			}
		});
		task.execute(CoinType.BTC);
	}
	
	@Override
	public IResult convertResult(Object jsonResult) {
		// A plain cast: it throws ClassCastException if the object is not a Result from one of the
		// order tasks.
		return (Result) jsonResult;
	}

	@Override
	public void executeBuyLimitTask(Fragment fragment, String tag, int requestCode, double price, double amount) {
		BuyOrder2Task task = new BuyOrder2Task();
		// The task is attached to a TaskFragment shown on the given fragment with tag and
		// requestCode and made non-cancelable, so the order request cannot be dismissed midway.
		TaskFragment.newInstance().setTask(task).show(fragment, tag, requestCode).setCancelable(false);
		// Limit orders pass coin, order type, price and amount; market orders below pass only the
		// amount in the third slot, which BuyOrder2Task relies on.
		task.execute(CoinType.BTC.name(), OrderType.LIMITED.name(), String.valueOf(price), String.valueOf(amount));
	}
	
	@Override
	public void executeBuyMarketTask(Fragment fragment, String tag, int requestCode, double amount) {
		BuyOrder2Task task = new BuyOrder2Task();
		TaskFragment.newInstance().setTask(task).show(fragment, tag, requestCode).setCancelable(false);
		task.execute(CoinType.BTC.name(), OrderType.MARKET.name(), String.valueOf(amount));
	}

	@Override
	public void executeSellLimitTask(Fragment fragment, String tag, int requestCode, double price, double amount) {
		SellOrder2Task task = new SellOrder2Task();
		TaskFragment.newInstance().setTask(task).show(fragment, tag, requestCode).setCancelable(false);
		task.execute(CoinType.BTC.name(), OrderType.LIMITED.name(), String.valueOf(price), String.valueOf(amount));
	}
	
	@Override
	public void executeSellMarketTask(Fragment fragment, String tag, int requestCode, double amount) {
		SellOrder2Task task = new SellOrder2Task();
		TaskFragment.newInstance().setTask(task).show(fragment, tag, requestCode).setCancelable(false);
		task.execute(CoinType.BTC.name(), OrderType.MARKET.name(), String.valueOf(amount));
	}
	
	private List<IOrder> mUnfilledOrders = new ArrayList<IOrder>();
	
	@Override
	public List<IOrder> getUnFilledOrders() {
		return mUnfilledOrders;
	}

	@Override
	public void executeUnfilledOrdersTask(final OnTradeTaskFinished listener) {
		GetOrdersTask task = new GetOrdersTask();
		task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
			
			@Override
			public void onTaskFinished(Object result) {
				Orders orders = (Orders) result;
				if (orders != null && orders.isSuccess()) {
					// Clearing before addAll makes the list a full snapshot of the latest fetch
					// rather than an accumulation.
					mUnfilledOrders.clear();
					mUnfilledOrders.addAll(orders.getItems());
				}
				listener.onTradeTaskFinished(BtcchinaTradeMarketBtc.this);
			}
		});
		task.execute(getCoin().name());
	}
	
	@Override
	public void executeCancelOrderTask(Fragment fragment, String tag, int requestCode, String orderId) {
		CancelOrderTask task = new CancelOrderTask();
		TaskFragment.newInstance().setTask(task).show(fragment, tag, requestCode).setCancelable(false);
		// Sends the coin name and the raw order id; CancelOrderTask trims the id.
		task.execute(getCoin().name(), orderId);
	}
	
	@Override
	public Double getPriceChangeStep() {
		// the price change value for each stepup or stepdown
		return (double) 1;
	}
	
	/**
	 * Shown while the confirm page loads and closed on the login or authorize pages, on a returned
	 * code, or on a load error.
	 */
	private ProgressDialog mProgress;
	/**
	 * Shown while the authorization code is exchanged for an ID token; made non-cancelable so the
	 * exchange is not abandoned.
	 */
	private ProgressDialog mIdTokenProgress;
	
	@Override
	public void bindAccount(Activity activity, Fragment fragment) {
		super.bindAccount(activity, fragment);
		final OAuthService service = new ServiceBuilder().provider(BtccApi.class)
				.apiKey("YOUR_CLIENT_ID")
				.apiSecret("YOUR_CLIENT_SECRET")
				.callback("http://www.baidu.com").build();
		// The authorization URL is built without a request token (Token.empty()), as this flow
		// only needs the redirect's code.
		final String authorUrl = service.getAuthorizationUrl(Token.empty());
		WebviewBindAccountActivity.startActivity(activity, authorUrl, new WebViewClient() {
		    
		    @Override
		    public void onReceivedError(WebView view, int errorCode,
		    		String description, String failingUrl) {
		    	UiThread.toast(BtckanApplication.getAppContext(), R.string.msg_bind_fail_no_reason, Toast.LENGTH_SHORT);
		    	Misc.forceCloseDialog(mProgress);
		    	Misc.forceCloseDialog(mIdTokenProgress);
		    	// On any load error both progress dialogs are closed before the activity hosting
		    	// the WebView is closed, so neither dialog is left over it.
		    	Misc.closeOwnerActivityByView(view);
		    }

		    @Override
		    public void onPageStarted(WebView view, String url, Bitmap favicon) {
		        super.onPageStarted(view, url, favicon);
		        Uri uri = Uri.parse(url);
		        List<String> paths = uri.getPathSegments();
		        // Only the second path segment is checked, e.g. a path "/a/login" gives segments
		        // ["a","login"] and level2Path "login"; shorter paths give "".
		        String level2Path = paths.size() >= 2 ? paths.get(1) : "";
		        // login
		        if (level2Path.toLowerCase().equals("login")) {
		        	Misc.forceCloseDialog(mProgress);
		        } else if (level2Path.toLowerCase().equals("xologin")) {
		        	// confirm
		        	mProgress = ProgressDialog.show(view.getContext(), "", Misc.getStringAnyWhere(R.string.msg_bind_fetching_id_token), true);
		        }
		        Set<String> names = Misc.getQueryParameterNames(uri);
		        if (names.contains("code")) {
		        	// Loading stops so the callback page itself is not rendered once the code has
		        	// been read from its query.
		        	view.stopLoading();
		        	String code = uri.getQueryParameter("code");
		            Misc.forceCloseDialog(mProgress);
		        	mIdTokenProgress = ProgressDialog.show(view.getContext(), "", Misc.getStringAnyWhere(R.string.msg_bind_fetching_id_token), true);
		        	mIdTokenProgress.setCancelable(false);
		            ScribeRequestIdTokenTask task = new ScribeRequestIdTokenTask(service);
		            task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
						
						@Override
						public void onTaskFinished(Object result) {
							Misc.forceCloseDialog(mIdTokenProgress);
							// A true result means the ID token was obtained; in that case the user
							// is warned that the first refresh is slow, the bind is logged and
							// lock-screen setup is checked.
							if ((Boolean) result) {
								UiThread.toast(view.getContext(), R.string.msg_first_refresh_slow, Toast.LENGTH_LONG);
			                    GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.ACTION_SELECT, GoogleAnalystics.TRADE_BIND_SUCCESS_PREFIX + 0);
			                    Misc.checkLockScreenSetup(view.getContext());
			                }
			                // The WebView's activity is closed whether or not the token exchange
			                // succeeded.
			                Misc.closeOwnerActivityByView(view);
						}
					});
		            task.execute(code);
		        } else if (names.contains("error")) {
		        	String error = uri.getQueryParameter("error");
		        	String errorDescription = uri.getQueryParameter("error_description");
		            if (error.equals("access_denied")) {
		            	UiThread.toast(BtckanApplication.getAppContext(), R.string.msg_bind_fail_access_denied, Toast.LENGTH_LONG);
		            	// A denied authorization ends the flow at once and closes the activity.
		            	Misc.closeOwnerActivityByView(view);
		            } else {
		            	// WARNING: no error_description for failure
		            	if (error.equals("failure") && Misc.isEmptyOrNull(errorDescription)) {
		            		
		            	} else {
			            	// Any other error stops the page and shows the error code and
			            	// description, but leaves the activity open for the user.
			            	view.stopLoading();
			            	UiThread.toast(BtckanApplication.getAppContext(), String.format(Misc.getStringAnyWhere(R.string.msg_bind_error_code), error, errorDescription), Toast.LENGTH_LONG);
		            	}
		            }
		        }
		    }
		    
		    @Override  
		    public void onPageFinished(WebView view, String url) {
		    	super.onPageFinished(view, url);
		    	Uri uri = Uri.parse(url);
		        List<String> paths = uri.getPathSegments();
		        String level2Path = paths.size() >= 2 ? paths.get(1) : "";
		        // authorize
		        if (level2Path.toLowerCase().equals("authorize")) {
		        	// The confirm progress dialog is dismissed once the authorize page finishes
		        	// loading.
		        	Misc.forceCloseDialog(mProgress);
		        }

		        Set<String> names = Misc.getQueryParameterNames(uri);
		        if (names.contains("client_id")) {
		        	// On pages whose URL carries client_id, a script ticks the two scope
		        	// checkboxes, only when both exist; it does not press the authorize button.
		        	JSHookAop.loadUrl(view, "javascript:var access = document.getElementById(\"scope_ptk_access\");"
	                		+ "var secret = document.getElementById(\"scope_ptk_secret\");"
	                		+ "var submit = document.getElementsByName(\"authorize\")[0];"
	                		+ "if (access && secret){"
	                		+ "  access.checked = true;"
	                		+ "  secret.checked = true;"
	                		+ "};");
		            view.loadUrl("javascript:var access = document.getElementById(\"scope_ptk_access\");"
		            		+ "var secret = document.getElementById(\"scope_ptk_secret\");"
		            		+ "var submit = document.getElementsByName(\"authorize\")[0];"
		            		+ "if (access && secret){"
		            		+ "  access.checked = true;"
		            		+ "  secret.checked = true;"
		            		+ "};");  
		        }  
		    } 
		});
	}
	
	@Override
	public void unbindAccount() {

		// Besides removing the stored binding, cookies for the sign-in host are cleared so the
		// next bind starts with a fresh login.
		Config.getInstance().clearTradeMarketBoundAccount(getId());
		Misc.clearCookieByUrl("https://oidc.btcchina.com");
	}
	
	private List<ITransaction> mTransactions = new ArrayList<ITransaction>();

	@Override
	public List<ITransaction> getTransactions() {
		return mTransactions;
	}
	
	@Override
	public void executeTransactionsTask(final OnTradeTaskFinished listener) {
		GetTransactionsTask task = new GetTransactionsTask();
		task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
			
			@Override
			public void onTaskFinished(Object result) {
				Transactions transactions = (Transactions) result;
				if (transactions != null && transactions.isSuccess()) {
					// The list is replaced only on success, so a failed fetch keeps the previous
					// transactions.
					mTransactions.clear();
					mTransactions.addAll(transactions.getItems());
				}
				listener.onTradeTaskFinished(BtcchinaTradeMarketBtc.this);
			}
		});
		task.execute(getCoin().name());
	}
	
	private IAccountInfo mAccountInfo;

	@Override
	public IAccountInfo getAccountInfo() {
		return mAccountInfo;
	}
	
	@Override
	public void executeAccountInfoTask(final OnTradeTaskFinished listener) {
		GetAccountInfoTask task = new GetAccountInfoTask();
		task.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
			
			@Override
			public void onTaskFinished(Object result) {
				AccountInfo info = (AccountInfo) result;
				if (info != null && info.isSuccess()) {
					// Only a successful AccountInfo is kept; until then getAccountInfo returns
					// null.
					mAccountInfo = info;
				}
				listener.onTradeTaskFinished(BtcchinaTradeMarketBtc.this);
			}
		});
		task.execute();
	}
	
	@Override
	public boolean isBoundAccount() {
		// Bound state lives in Config under this market's id rather than in this object, so it
		// survives new instances.
		return Config.getInstance().isTradeMarketBound(getId());
	}
	
	@Override
	public String getBoundAccountName() {
		return Config.getInstance().getTradeMarketBoundAccountName(getId());
	}
}
