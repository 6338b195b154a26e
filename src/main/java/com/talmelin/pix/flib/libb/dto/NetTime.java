/*
 * Gson mapping of the server's time stamp and settings; only time is numeric, and every other
 * value arrives as a string.
 */
package com.talmelin.pix.flib.libb.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NetTime implements Serializable {

    @SerializedName("time")
    public Integer time;

    @SerializedName("promo_coin")
    public String promo_coin;

    @SerializedName("coin_day")
    public String coin_day;

    @SerializedName("price_item")
    public String price_item;

    @SerializedName("price_action_fill")
    public String price_action_fill;

    @SerializedName("price_action_pixel")
    public String price_action_pixel;

    @SerializedName("price_action_puzzle")
    public String price_action_puzzle;

    @SerializedName("daily_reward")
    public String daily_reward;

    @SerializedName("coins_per_video")
    public String coins_per_video;

    /**
     * StartSyncTest expects max_excitement to be stored as the int 3, so this string is parsed
     * before it reaches SpStorage.
     */
    @SerializedName("max_excitement")
    public String max_excitement;

    @SerializedName("max_excitement_free")
    public String max_excitement_free;
}
