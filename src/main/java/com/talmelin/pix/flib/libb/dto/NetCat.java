/*
 * A category as Gson maps it, with subcategories nested under parent; ItemDb.setCat flattens it
 * with a parent id, turning a null size into 1 and a null vip or news into false.
 */
package com.talmelin.pix.flib.libb.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NetCat implements Serializable {

    @SerializedName("id")
    public Integer id;

    @SerializedName("name")
    public String name;

    @SerializedName("img")
    public String img;

    @SerializedName("type")
    public String type;

    @SerializedName("size")
    public Integer size;

    @SerializedName("vip")
    public Boolean vip;

    @SerializedName("news")
    public Boolean news;

    // The subcategories
    @SerializedName("parent")
    public List<NetCat> parent;
}
