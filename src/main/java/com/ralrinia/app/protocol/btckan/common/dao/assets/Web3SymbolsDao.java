/*
 * Response extending ResultDao that lists chains. Each chain is a Web3ChainSymbolsBean carrying
 * its metadata plus the Web3AssetsBean symbols on it, read through getList.
 */
package com.ralrinia.app.protocol.btckan.common.dao.assets;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;

import java.io.Serializable;
import java.util.List;

public class Web3SymbolsDao extends ResultDao {

    private List<Web3ChainSymbolsBean> items;

    public List<Web3ChainSymbolsBean> getItems() {
        return items;
    }

    public static class Web3ChainSymbolsBean implements Serializable {
        private String addressRegex;
        private String chain;
        /**
         * chainId is an int here but a String in Web3AssetsBean, and precision below is a String
         * here but an int there, so moving values between the two types needs conversion.
         */
        private int chainId;
        private String feeUnit;
        private String fullName;
        private String precision;
        private List<Web3AssetsBean> symbols;

        public String getAddressRegex() {
            return addressRegex;
        }

        public String getChain() {
            return chain;
        }

        public int getChainId() {
            return chainId;
        }

        public String getFeeUnit() {
            return feeUnit;
        }

        public String getFullName() {
            return fullName;
        }

        public String getPrecision() {
            return precision;
        }

        public List<Web3AssetsBean> getList() {
            // The field is returned as it is, so it may be null and changes made through it affect
            // this bean.
            return symbols;
        }
    }
}
