/*
 * Serializable catalog entry with display data, its images, and flags for VIP, new, updated and
 * double-size state.
 */
package com.talmelin.pixelart.lib.dto;

import java.io.Serializable;
import java.util.List;

public class Item implements Serializable {
    public String name;
    public String imageId;
    public Integer icoId;
    public List<ImageHash> image;
    public Boolean vip;
    public Boolean x2;
    public String x2key;
    public Boolean _new = false;
    public Boolean _upd = false;
    public Boolean _ngm = false;
    public Integer urlId;
    public boolean isUrl;


    /**
     * Returns 2 when x2key is non-null and non-empty, otherwise 1; the x2 flag is not consulted.
     */
    public int snapSize() {

        if (x2key != null && !x2key.equals("")) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public String toString() {
        return "Item{" +
                "\nname='" + name + '\'' +
                "\n, imageId='" + imageId + '\'' +
                "\n, image=" + image +
                '}';
    }
}
