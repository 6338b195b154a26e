/*
 * Holds one image item inside the app, with a no-argument constructor and a copy constructor that
 * takes over every field.
 */
package com.talmelin.pix.flib.libb.model;

import java.io.Serializable;

public class ItemImg implements Serializable {

    public String name;
    public String file;
    public Boolean vip;
    public Boolean is_new;
    public String tag;
    public String type;
    public Integer catId;
    public Integer time;
    public Integer sort;
    public Integer id;
    public Boolean excitement;



    public ItemImg() {}

    /**
     * Every field is a String or a boxed value, which cannot change, so sharing the references
     * makes an independent copy.
     */
    public ItemImg(ItemImg itemImg) {
        id = itemImg.id;
        name = itemImg.name;
        file = itemImg.file;
        vip = itemImg.vip;
        is_new = itemImg.is_new;
        tag = itemImg.tag;
        type = itemImg.type;
        time = itemImg.time;
        sort = itemImg.sort;
        catId = itemImg.catId;
        excitement = itemImg.excitement;
    }
}
