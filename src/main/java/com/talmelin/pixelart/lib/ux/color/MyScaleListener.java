/*
 * Callback the view calls after each pinch step updates its scale.
 */
package com.talmelin.pixelart.lib.ux.color;

public interface MyScaleListener
{
    public void onScale();
}
