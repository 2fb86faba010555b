package com.talmelin.pixelart.lib.fs.llib;

import java.io.Serializable;

/**
 * One entry of the packed asset's index: a file's name, its offset from the start of the file
 * data, and its length.
 */
public class FcFile implements Serializable {
    /**
     * Kept fixed so serialized entries still read back while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    public String name;
    public int offset;
    public int light;
}
