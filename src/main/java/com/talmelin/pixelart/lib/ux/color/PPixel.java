/*
 * One pole cell. color holds what was painted, starting at -1, which getColor treats as unset so
 * that bwColor shows. origColor is the color that clears the cell's number, and num is the number
 * shown. isAlpha flags cells whose color equals bwColor, which the graph draws faded.
 */
package com.talmelin.pixelart.lib.ux.color;

import android.graphics.Color;

import java.io.Serializable;

public class PPixel implements Serializable
{
    public int color = -1;
    public int origColor;
    public int bwColor;
    public int num;

    public int getColor()
    {
        if (color == -1) {
            return bwColor;
        }
        return color;
    }

    /**
     * Green marks cells of the selected color, unless the cell currently shows white.
     */
    public int getTextColor(int paintColor)
    {
        if (paintColor == origColor && getColor() != Color.WHITE) {
            return Color.GREEN;
        }
        return Color.BLACK;
    }

    public int getNum()
    {
        if (origColor == color) {
            return 0;
        } else if (origColor != color) {
            return num;
        } else {
            return 0;
        }
    }

    public boolean isAlpha()
    {
        return bwColor == color;
    }

    /**
     * True when the given color is this cell's origColor and the cell is not already painted with
     * it.
     */
    public boolean testPixel(int color)
    {
        if (origColor == color && this.color != color) {
            return true;
        }
        return false;
    }
}
