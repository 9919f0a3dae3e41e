/*
 * Holds eight string values: bitaddress, bitqrimg, bitbalance and five btcTo values suffixed Won,
 * USD, CNY, EUR and JPY. The fields are public and also have plain getters and setters, so values
 * can be read or written either way. Nothing here parses, converts or checks the strings.
 */
package com.wallet.dcmc.domain;

public class Bitcoin {

    /**
     * Public fields let callers skip the setters, which is harmless because the accessors add no
     * logic.
     */
    public String bitaddress;
    public String bitqrimg;
    public String bitbalance;
    public String btcToWon;
    public String btcToUSD;
    public String btcToCNY;
    public String btcToEUR;
    public String btcToJPY;

    public String getBitaddress() {
        return bitaddress;
    }

    public String getBitbalance() {
        return bitbalance;
    }

    public String getBitqrimg() {
        return bitqrimg;
    }

    public String getBtcToCNY() {
        return btcToCNY;
    }

    public String getBtcToEUR() {
        return btcToEUR;
    }

    public String getBtcToJPY() {
        return btcToJPY;
    }

    public String getBtcToUSD() {
        return btcToUSD;
    }

    public String getBtcToWon() {
        return btcToWon;
    }

    public void setBitaddress(String bitaddress) {
        this.bitaddress = bitaddress;
    }

    public void setBitbalance(String bitbalance) {
        this.bitbalance = bitbalance;
    }

    public void setBitqrimg(String bitqrimg) {
        this.bitqrimg = bitqrimg;
    }

    public void setBtcToCNY(String btcToCNY) {
        this.btcToCNY = btcToCNY;
    }

    public void setBtcToEUR(String btcToEUR) {
        this.btcToEUR = btcToEUR;
    }

    public void setBtcToJPY(String btcToJPY) {
        this.btcToJPY = btcToJPY;
    }

    public void setBtcToUSD(String btcToUSD) {
        this.btcToUSD = btcToUSD;
    }

    public void setBtcToWon(String btcToWon) {
        this.btcToWon = btcToWon;
    }

    @Override
    public String toString() {
        // Writes all eight fields in declaration order, each value in single quotes, so a null
        // field prints as 'null'.
        return "Bitcoin{" +
                "bitaddress='" + bitaddress + '\'' +
                ", bitqrimg='" + bitqrimg + '\'' +
                ", bitbalance='" + bitbalance + '\'' +
                ", btcToWon='" + btcToWon + '\'' +
                ", btcToUSD='" + btcToUSD + '\'' +
                ", btcToCNY='" + btcToCNY + '\'' +
                ", btcToEUR='" + btcToEUR + '\'' +
                ", btcToJPY='" + btcToJPY + '\'' +
                '}';
    }
}
