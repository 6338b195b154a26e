/*
 * Gson mapping for one item of the downloaded item list; each field takes the JSON key of the same
 * name, and boxed types leave a missing key as null. SplashActivity.writeJson hands each one to
 * ItemDb.setItem.
 */
package com.talmelin.pix.flib.libb.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NetItem implements Serializable {

    @SerializedName("name")
    public String name;

    @SerializedName("file")
    public String file;

    @SerializedName("vip")
    public Boolean vip;

    @SerializedName("tag")
    public String tag;

    @SerializedName("type")
    public String type;

    @SerializedName("time")
    public Integer time;

    @SerializedName("sort")
    public Integer sort;

    @SerializedName("cat_id")
    public Integer cat_id;

    @SerializedName("excitement")
    public Boolean excitement;
}
