/*
 * Serializable record of one image: hash, name and VIP flag.
 */
package com.talmelin.pixelart.lib.dto;

import java.io.Serializable;

public class ImageHash implements Serializable {
    public String hash;
    public String name;
    public Boolean vip;
}
