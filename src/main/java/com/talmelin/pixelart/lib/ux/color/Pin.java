/*
 * Mutable pair of cell coordinates that the flood fill queues and replays.
 */
package com.talmelin.pixelart.lib.ux.color;

public class Pin
{
    public Integer x;
    public Integer y;

    public Pin(Integer x, Integer y)
    {
        this.x = x;
        this.y = y;
    }

    public Pin()
    {
    }
}
