/*
 * Holds three independent strings, result, msg and txid, with plain accessors; nothing here
 * interprets result.
 */
package com.wallet.dcmc.domain;

public class SendResult {
    private String result;

    private String msg;

    private String txid;

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }

    public String getTxid() {
        return txid;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTxid(String txid) {
        this.txid = txid;
    }

    @Override
    public String toString() {
        // Prints all three fields quoted in declaration order, with a null field shown as 'null'.
        return "SendResult{" +
                "result='" + result + '\'' +
                ", msg='" + msg + '\'' +
                ", txid='" + txid + '\'' +
                '}';
    }
}
