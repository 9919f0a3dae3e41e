package com.wallet.dcmc.coin.activity;

/**
 * Password request by user id: FindpinnumberActivity's screen and request, sent with its own type.
 */
public class FindPasswordActivity extends FindpinnumberActivity {

    /**
     * "0" asks the administrator for the password.
     */
    @Override
    protected String requestType() {
        return "0";
    }
}
