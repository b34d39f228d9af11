/*
 * Loads the contract asset summary, which has overall balances plus one entry per exchange, and
 * passes it on through the listener. execute takes no request values: it builds the API call from
 * the shared BtckanClient and queues it with a converter that returns the parsed
 * ContractAssetsBean unchanged. Both the bean and its nested ItemsBean can be changed through
 * setters, and both implement Serializable. The totals are doubles while the per-exchange amounts
 * are strings, so callers must parse item values before doing arithmetic with them.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;

public class GetContractAssetsTask
{

    /**
     * Apart from the listener and the context there are no arguments, and the API method is called
     * with none, so every call asks for the same summary.
     */
    public static void execute(
            OnTaskFinishedListener< ContractAssetsBean > listener,Context context )
    {

        Call< ContractAssetsBean > call = BtckanClient.getInstance().getApi().getContractAssets();

        BtckanClient.enqueue( call, listener, context,
                new DaoConverter< ContractAssetsBean, ContractAssetsBean >()
                {
                    @Override
                    public ContractAssetsBean convert( ContractAssetsBean response )
                            throws Exception
                    {
                        return response;
                    }
                } );
    }

    public static class ContractAssetsBean extends ResultDao implements Serializable//总的合约数据
    {
        /**
         * The totals are primitive doubles, so an absent value and a real zero both read as 0.0.
         */
        private double balance;
        private double balance_usdt;
        /**
         * Stays null until something assigns it, so check it before iterating.
         */
        private List< ItemsBean > items;

        public double getBalance()
        {
            return balance;
        }

        /**
         * The setters make the bean mutable. Code that shares a reference to it will see changes
         * made anywhere else.
         */
        public void setBalance( double balance )
        {
            this.balance = balance;
        }

        public double getBalance_usdt()
        {
            return balance_usdt;
        }

        public void setBalance_usdt( double balance_usdt )
        {
            this.balance_usdt = balance_usdt;
        }

        public List< ItemsBean > getItems()
        {
            return items;
        }

        public void setItems( List< ItemsBean > items )
        {
            this.items = items;
        }

        /**
         * Holds one exchange's part of the summary. Every amount is a String, for example "12.5",
         * so adding items up or comparing them with the double getBalance() needs a parse step
         * first. Unset fields are null, not empty strings.
         */
        public static class ItemsBean implements Serializable
        {
            private String exchange;
            private String exchange_icon;
            private String exchange_name;
            /**
             * balance and balance_usdt sit beside separate wallet and perpetual figures. Nothing
             * here derives one from the others, so each getter returns only what was received or
             * set.
             */
            private String balance;
            private String balance_usdt;
            private String wallet_balance;
            private String perpetual_balance;
            private String wallet_balance_usdt;
            private String perpetual_balance_usdt;
            /**
             * A free-text field kept alongside the amounts. No code in this class reads or
             * interprets it.
             */
            private String message;

            public String getExchange()
            {
                return exchange;
            }

            public void setExchange( String exchange )
            {
                this.exchange = exchange;
            }

            public String getExchange_icon()
            {
                return exchange_icon;
            }

            public void setExchange_icon( String exchange_icon )
            {
                this.exchange_icon = exchange_icon;
            }

            public String getExchange_name()
            {
                return exchange_name;
            }

            public void setExchange_name( String exchange_name )
            {
                this.exchange_name = exchange_name;
            }

            public String getBalance()
            {
                return balance;
            }

            public void setBalance( String balance )
            {
                this.balance = balance;
            }

            public String getBalance_usdt()
            {
                return balance_usdt;
            }

            public void setBalance_usdt( String balance_usdt )
            {
                this.balance_usdt = balance_usdt;
            }

            public String getWallet_balance()
            {
                return wallet_balance;
            }

            public void setWallet_balance( String wallet_balance )
            {
                this.wallet_balance = wallet_balance;
            }

            public String getPerpetual_balance()
            {
                return perpetual_balance;
            }

            public void setPerpetual_balance( String perpetual_balance )
            {
                this.perpetual_balance = perpetual_balance;
            }

            public String getWallet_balance_usdt()
            {
                return wallet_balance_usdt;
            }

            public void setWallet_balance_usdt( String wallet_balance_usdt )
            {
                this.wallet_balance_usdt = wallet_balance_usdt;
            }

            public String getPerpetual_balance_usdt()
            {
                return perpetual_balance_usdt;
            }

            public void setPerpetual_balance_usdt( String perpetual_balance_usdt )
            {
                this.perpetual_balance_usdt = perpetual_balance_usdt;
            }

            public String getMessage()
            {
                return message;
            }

            public void setMessage( String message )
            {
                this.message = message;
            }
        }
    }

}
