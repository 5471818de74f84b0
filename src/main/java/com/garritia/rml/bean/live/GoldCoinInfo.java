/*
 * Serializable coin package holding an id, a coin count and a price stored as an int, with one
 * method that turns the price into display text.
 */
package com.garritia.rml.bean.live;

import com.garritia.rml.utils.AppHelper;

import java.io.Serializable;

public class GoldCoinInfo implements Serializable {
    private int id;
    private int coinNum;
    private int price;

    /**
     * The cast to double keeps the fraction before dividing by 100, so a price of 1999 reaches the
     * helper as 19.99 rather than 19.
     */
    public String getAccuratePrice(){
        return AppHelper.formatTrimmedDecimal((double)price/100);
    }

    public int getCoinNum() {
        return coinNum;
    }

    public int getId() {
        return id;
    }

    public int getPrice() {
        return price;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
