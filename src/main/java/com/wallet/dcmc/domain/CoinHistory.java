/*
 * Stores one history entry as c_-prefixed strings with plain setters and getters, plus alias
 * getters: getAccount, getAddress, getAmount, getCategory and getTime return c_no, c_addr,
 * c_amount, c_type and c_time. setC_type is the only setter that changes its input, turning a
 * numeric code into a word. getConfirmations returns the constant "100" whatever the fields hold.
 */
package com.wallet.dcmc.domain;

public class CoinHistory {
    public String getAccount() {
        return c_no;
    }

    public String getAddress() {
        return c_addr;
    }

    public String getAmount() {
        return c_amount;
    }

    public String getCategory() {
        return c_type;
    }

    public String getTime() {
        return c_time;
    }

    @Override
    public String toString() {
        // Returns the fixed text "no" for every instance, so a printed list of entries shows only
        // that text.
        return String.format("no");
    }


    private String c_no;
    public String getC_no() {
        return c_no;
    }
    public void setC_no(String c_no) {
        this.c_no = c_no;
    }

    private String c_addr;
    public String getC_addr() {
        return c_addr;
    }
    public void setC_addr(String c_addr) {
        this.c_addr = c_addr;
    }

    private String c_amount;
    public String getC_amount() {
        return c_amount;
    }
    public void setC_amount(String c_amount) {
        this.c_amount = c_amount;
    }

    private String c_to_addr;
    public String getC_to_addr() {
        return c_to_addr;
    }

    public void setC_to_addr(String c_to_addr) {
        this.c_to_addr = c_to_addr;
    }

    private String c_type;
    public String getC_type() {
        return c_type;
    }
    public void setC_type(String c_type) {
        // Codes "1", "2" and "3" become "move", "send" and "receive"; any other code leaves c_type
        // at its previous value (null on a new object), and a null argument throws
        // NullPointerException from equals.
        if(c_type.equals("1")){ //1.내계정->내계정  move
            this.c_type = "move";
        }else if(c_type.equals("2")){//2:내계정->상대방계정                  send
            this.c_type = "send";
        }else if(c_type.equals("3")){//3:상대방계정->내계정  recieve            recieve
            this.c_type = "receive";
        }

    }

    private String c_time;
    public String getC_time() {
        return c_time;
    }
    public void setC_time(String c_time) {
        this.c_time = c_time;
    }


    private String c_fee;
    public String getC_fee() {
        return c_fee;
    }
    public void setC_fee(String c_fee) {
        this.c_fee = c_fee;
    }


    private String c_id;
    public String getC_id() {
        return c_id;
    }
    public void setC_id(String c_id) {
        this.c_id = c_id;
    }


    private String c_text;
    public String getC_text() {
        return c_text;
    }
    public void setC_text(String c_text) {
        this.c_text = c_text;
    }

    public String getConfirmations() {
        return "100";
    }



}
