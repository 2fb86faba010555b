/*
 * Model of a named image group with hash, VIP flag, sticker and double-size key.
 */
package com.talmelin.pixelart.lib.dto;

import java.util.ArrayList;
import java.util.List;

public class Modal {
    public String name;
    public String hash;
    public Boolean vip;
    public String sticker;
    public Boolean x2;
    public String x2key;
    /**
     * Starts empty rather than null, so callers can add images directly.
     */
    public List<ImageHash> images = new ArrayList<>();

    @Override
    public String toString() {
        return "Modal{" +
                "\n name='" + name + '\'' +
                ",\n hash='" + hash + '\'' +
                ",\n vip=" + vip +
                ",\n sticker='" + sticker + '\'' +
                ",\n x2key='" + x2key + '\'' +
                ",\n images=" + images +
                '}';
    }
}
