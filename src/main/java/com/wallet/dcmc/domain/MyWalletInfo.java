package com.wallet.dcmc.domain;

/**
 * Wallet read by Gson from main_api. The balance is kept as the text the server sent.
 */
public class MyWalletInfo {
    private String balance;

    public String getBalance() {
        return balance;
    }
}
