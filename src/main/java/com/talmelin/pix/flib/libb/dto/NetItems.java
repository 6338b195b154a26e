/*
 * The top-level catalogue JSON as Gson maps it: a tag map, a category tree and the picture list,
 * matching ItemDb's setTag, setCat and setItem.
 */
package com.talmelin.pix.flib.libb.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class NetItems implements Serializable {

    @SerializedName("tag")
    public Map<String, String> tag;

    @SerializedName("cat")
    public List<NetCat> cat;

    @SerializedName("items")
    public List<NetItem> items;
}
