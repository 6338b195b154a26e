/*
 * A category as getCatFromParent builds it from a cat row; excitement and is_new are always false
 * there.
 */
package com.talmelin.pix.flib.libb.model;

import java.io.Serializable;

public class ItemCat implements Serializable {

    public Integer id;
    public String name;
    public String img;
    public String type;
    public Integer size;
    public Boolean vip;
    public Boolean news;
    public Boolean excitement;
    public Boolean is_new;
}
