/*
 * Keeps two parallel field sets for one history entry: plain fields such as address, amount,
 * category and time, and c_-prefixed fields. Four c_ setters also write a plain field: setC_amount
 * fills amount, setC_to_addr fills address, setC_type fills category and setC_time fills time. An
 * object filled only through c_ setters therefore still answers getAddress, getAmount, getCategory
 * and getTime. The other c_ setters touch only their own field, so send, fee, otheraccount, txid
 * and account stay null unless set directly.
 */
package com.wallet.dcmc.domain;

public class CoinHistory3 {

    private String address;

    private String send;

    private String amount;

    private String fee;

    /**
     * Defaults to "100", so getConfirmations returns that until setConfirmations replaces it.
     */
    private String confirmations="100";

    private String time;

    private String otheraccount;

    private String txid;

    private String category;

    private String account;

    public String getAccount() {
        return account;
    }

    public String getAddress() {
        return address;
    }

    public String getAmount() {
        return amount;
    }

    public String getCategory() {
        return category;
    }

    public String getConfirmations() {
        return confirmations;
    }

    public String getFee() {
        return fee;
    }

    public String getOtheraccount() {
        return otheraccount;
    }

    public String getSend() {
        return send;
    }

    public String getTime() {
        return time;
    }

    public String getTxid() {
        return txid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setConfirmations(String confirmations) {
        this.confirmations = confirmations;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setOtheraccount(String otheraccount) {
        this.otheraccount = otheraccount;
    }

    public void setSend(String send) {
        this.send = send;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTxid(String txid) {
        this.txid = txid;
    }

    @Override
    public String toString() {
        // Prints only the plain fields, under the label "CoinHistory", so values stored in c_no,
        // c_addr, c_fee, c_id or c_text never appear here.
        return "CoinHistory{" +
                "address='" + address + '\'' +
                ", send='" + send + '\'' +
                ", amount='" + amount + '\'' +
                ", fee='" + fee + '\'' +
                ", confirmations='" + confirmations + '\'' +
                ", time='" + time + '\'' +
                ", otheraccount='" + otheraccount + '\'' +
                ", txid='" + txid + '\'' +
                ", category='" + category + '\'' +
                ", account='" + account + '\'' +
                '}';
    }


    private String c_no;

    private String c_addr;

    private String c_amount;

    private String c_to_addr;

    private String c_type;

    private String c_time;

    private String c_fee;

    private String c_id;

    private String c_text;

    public String getC_no() {
        return c_no;
    }

    public void setC_no(String c_no) {
        this.c_no = c_no;
    }

    public String getC_addr() {
        return c_addr;
    }

    public void setC_addr(String c_addr) {
        this.c_addr = c_addr;
    }

    public String getC_amount() {
        return c_amount;
    }

    public void setC_amount(String c_amount) {
        // Calls setAmount first, so amount and c_amount hold the same value after this call until
        // setAmount is used on its own.
        setAmount(c_amount);
        this.c_amount = c_amount;
    }

    public String getC_to_addr() {
        return c_to_addr;
    }

    /**
     * address takes the c_to_addr value, not c_addr: after setC_addr("a") and setC_to_addr("b"),
     * getAddress returns "b".
     */
    public void setC_to_addr(String c_to_addr) {
        setAddress(c_to_addr);
        this.c_to_addr = c_to_addr;
    }

    public String getC_type() {
        return c_type;
    }

    /**
     * The parameter itself is reassigned, so category and c_type both get the translated word; "2"
     * stores "send" in each. An unrecognized code such as "9" is stored unchanged in both fields,
     * and null throws NullPointerException at the first equals.
     */
    public void setC_type(String c_type) {
        if(c_type.equals("1")){ //1.내계정->내계정  move
            c_type = "move";
        }else if(c_type.equals("2")){//2:내계정->상대방계정                  send
            c_type = "send";
        }else if(c_type.equals("3")){//3:상대방계정->내계정  recieve            recieve
            c_type = "receive";
        }
        setCategory(c_type);
        this.c_type = c_type;
    }

    public String getC_time() {
        return c_time;
    }

    public void setC_time(String c_time) {
        setTime(c_time);
        this.c_time = c_time;
    }

    public String getC_fee() {
        return c_fee;
    }

    public void setC_fee(String c_fee) {
        this.c_fee = c_fee;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getC_text() {
        return c_text;
    }

    public void setC_text(String c_text) {
        this.c_text = c_text;
    }
}
