/*
 * Bundles a result string, a token string and a list of CoinHistory entries. data has package
 * access, so classes in this package can read it without the getter.
 */
package com.wallet.dcmc.domain;

import java.util.List;

public class WalletHistoryList {
    private String result;
    private String token;
    List<CoinHistory> data;

    public List<CoinHistory> getData() {
        return data;
    }

    public String getResult() {
        return result;
    }

    public String getToken() {
        return token;
    }

    public void setData(List<CoinHistory> data) {
        this.data = data;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // data is printed through the list's own toString, so each entry shows as CoinHistory's
        // fixed "no" text, and a null list prints as null.
        return "WalletHistoryList{" +
                "result='" + result + '\'' +
                ", token='" + token + '\'' +
                ", data=" + data +
                '}';
    }
}
