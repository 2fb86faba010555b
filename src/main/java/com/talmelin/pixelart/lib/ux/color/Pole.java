/*
 * Turns a bitmap into a paint-by-number grid. The constructor counts every non-white color,
 * numbers the colors by how often they occur, and builds one PPixel per bitmap pixel holding its
 * original color, its number and a gray version of it. The preview bitmap is transient, so
 * calcPreview or calcRestore rebuilds it, and one of them must run before setPixel, which draws
 * into it. setPixel and getPixel index the flat row-major array as y * width + x and ignore
 * coordinates outside the grid.
 */
package com.talmelin.pixelart.lib.ux.color;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Pole implements Serializable {

    public int width, height;
    public transient Bitmap preview;
    public PPixel[] pixels;

    public ArrayList<Integer> colors;
    /**
     * Maps each non-white color to its 1-based number; number 0 is left for white pixels.
     */
    private HashMap<Integer, Integer> colorIndexes;

    public Pole(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        colors = new ArrayList<>();
        loadBitmap(bitmap);
    }

    private void loadBitmap(Bitmap bitmap) {
        pixels = new PPixel[width * height];
        int[] intColors = new int[width * height];
        // Rows of width ints are read into one flat array, so index i is the pixel at x = i %
        // width, y = i / width.
        bitmap.getPixels(intColors, 0, width, 0, 0, width, height);

        // calcColor must run first, since calcImage looks up the numbers it fills in.
        calcColor(intColors);
        calcImage(intColors);
    }

    private void calcColor(int[] intColors) {
        HashMap<Integer, Integer> map = new HashMap<>();

        for (int i = 0; i < intColors.length; i++) {
            if (intColors[i] != Color.WHITE) {
                if (map.get(intColors[i]) == null) map.put(intColors[i], 1);
                else map.put(intColors[i], map.get(intColors[i]) + 1);
            }
        }

        List<Map.Entry<Integer, Integer>> list = new ArrayList(map.entrySet());
        // Sorting by count, highest first, gives the most frequent color number 1. With five red
        // and two blue pixels, red gets 1, blue gets 2, and colors holds red then blue.
        Collections.sort(list, new Comparator<Map.Entry<Integer, Integer>>() {
            public int compare(Map.Entry<Integer, Integer> o1, Map.Entry<Integer, Integer> o2) {
                return (o2.getValue() - o1.getValue());
            }
        });

        colorIndexes = new HashMap<>();

        for (int i = 0; i < list.size(); i++) {
            Integer clr = list.get(i).getKey();
            colorIndexes.put(clr, i + 1);
            colors.add(clr);
        }
    }

    private void calcImage(int[] intColors) {

        for (int i = 0; i < intColors.length; i++) {
            // add new pixel
            pixels[i] = new PPixel();
            pixels[i].origColor = intColors[i];

            if (intColors[i] == Color.WHITE) pixels[i].num = 0;
            else pixels[i].num = colorIndexes.get(intColors[i]);

            int c = intColors[i];
            // The weights 77, 150 and 29 add up to 256, so the shift divides by 256 and keeps the
            // gray level in 0..255, with the alpha byte masked off; pure red gives 255 * 77 >>> 8
            // = 76.
            int m = (((c >> 16) & 0xFF) * 77
                    + ((c >> 8) & 0xFF) * 150
                    + ((c >> 0) & 0xFF) * 29) >>> 8;
            // A black pixel would otherwise get gray 0; it gets 10 instead.
            if (m == 0) m = 10;
            pixels[i].bwColor = Color.rgb(m, m, m);
        }
    }

    public void calcPreview() {
        preview = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] bitmap = new int[width * height];
        for (int i = 0; i < bitmap.length; i++) {
            // Cells still showing white fall back to their gray version.
            bitmap[i] = pixels[i].color == Color.WHITE ? pixels[i].bwColor : pixels[i].color;
        }
        preview.setPixels(bitmap, 0, width, 0, 0, width, height);
    }

    public void calcRestore(Bitmap bitmap) {
        preview = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] col = new int[width * height];
        bitmap.getPixels(col, 0, width, 0, 0, width, height);
        preview.setPixels(col, 0, width, 0, 0, width, height);
        // The restored colors also become each cell's current color, so later setPixel checks
        // compare against them.
        for (int i = 0; i < col.length; i++) pixels[i].color = col[i];
    }

    public void setPixel(int x, int y, int color) {
        if ((x < width) && (y < height) && (x >= 0) && (y >= 0)) {

            if (pixels[y * width + x].origColor == Color.WHITE) {
                return;
            }

            if (pixels[y * width + x].color == pixels[y * width + x].origColor && testPixel(pixels[y * width + x].color)) {
                return;
            }

            // Painting white stores the cell's gray, so a cleared cell looks the same as the
            // unpainted preview.
            if (color == Color.WHITE) pixels[y * width + x].color = pixels[y * width + x].bwColor;
            else pixels[y * width + x].color = color;
            preview.setPixel(x, y, pixels[y * width + x].color);
        }
    }

    public int getPixel(int x, int y) {
        if ((x < width) && (y < height) && (x >= 0) && (y >= 0)) {
            PPixel pPixel = pixels[y * width + x];
            // Number 0 marks a cell that was white in the source.
            if (pPixel.getNum() == 0) {
                return Color.WHITE;
            } else {
                return pPixel.origColor;
            }
        }
        return Color.WHITE;
    }

    /**
     * Returns false as soon as any cell's own testPixel accepts the color, and true when none
     * does.
     */
    public boolean testPixel(int color) {
        for (PPixel pixel : pixels) {
            if (pixel.testPixel(color)) return false;
        }
        return true;
    }
}
