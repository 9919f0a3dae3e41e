/*
 * Pairs a balance string with a CoinHistory array; setHistory stores the given array reference and
 * getHistory returns that same reference.
 */
package com.wallet.dcmc.domain;

public class MyWalletHistory {
    private String balance;
    private CoinHistory[] history;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public CoinHistory[] getHistory() {
        return history;
    }

    public void setHistory(CoinHistory[] history) {
        this.history = history;
    }
}
