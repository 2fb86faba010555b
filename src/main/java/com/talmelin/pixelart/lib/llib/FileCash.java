/*
 * Reads, writes and deletes preview PNGs for each image, kept in a "color" folder under the app's
 * external files directory and named by image id. For grayscale requests, readPreviewFromId
 * returns the cached preview when there is one. Otherwise it decodes the source bytes from
 * FcSingle; for grayscale it also converts them, caches the result and returns it. readPoleFromId
 * combines the source image with any cached preview to build a Pole. Every path comes from
 * getAlbumStorageDir, which creates the folder on first use.
 */
package com.talmelin.pixelart.lib.llib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import com.talmelin.pixelart.lib.fs.FcSingle;
import com.talmelin.pixelart.lib.ux.color.Pole;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCash {

    private final String LOG_TAG="F_CASH";
    private Context context;

    private final String FOLDER="color";

    public FileCash(Context context){
        this.context=context;
    }

    /**
     * Color requests skip the cache and always decode the source. Grayscale requests try the
     * cached file first, and a missing or undecodable file falls through to rebuilding it. An
     * IOException from FcSingle propagates to the caller.
     */
    public Bitmap readPreviewFromId(String id, boolean isColor) throws IOException {
        Bitmap prev=null;
        if(!isColor) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(getAlbumStorageDir(FOLDER) + File.separator + id);
                prev = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                if(prev!=null){
                    return prev;
                }
            } catch (IOException e) {
            }
        }

        byte[] bytes = FcSingle.getInst().readFile(id);
        prev = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        if(!isColor){
            int[] pixels = new int[prev.getWidth()*prev.getHeight()];
            prev.getPixels(pixels, 0, prev.getWidth(), 0, 0, prev.getWidth(), prev.getHeight());

            for(int i=0;i<pixels.length;i++){
                // The weights 77, 150 and 29 sum to 256, so shifting right by 8 gives a weighted
                // average in the range 0..255. For example, pure red (255,0,0) gives 77*255>>>8 =
                // 76, and white gives 255.
                int gray = (77*((pixels[i] >> 16) & 0xFF) + 150*((pixels[i] >> 8) & 0xFF) + 29*(pixels[i] & 0xFF)) >>> 8;
                // Any pixel whose weighted sum is under 256, such as black, becomes 10 instead of
                // 0. Color.rgb also makes every pixel opaque, so transparent pixels become gray as
                // well.
                if(gray==0)
                    gray=0x0A;
                pixels[i]=Color.rgb(gray,gray,gray);
            }

            prev=Bitmap.createBitmap(prev.getWidth(),prev.getHeight(),Bitmap.Config.ARGB_8888);
            prev.setPixels(pixels, 0, prev.getWidth(), 0, 0, prev.getWidth(), prev.getHeight());

            // Caching the converted bitmap lets the next grayscale request for this id return from
            // the first branch.
            savePreview(prev,id);
        }

        return prev;
    }

    public void removePreview(String id){
        try {
            File file=new File(getAlbumStorageDir(FOLDER) + File.separator + id);
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Pole readPoleFromId(String id) {
        Bitmap restore = null;
        FileInputStream inputStream = null;
        try {
            // A missing preview file is not an error here. restore stays null, and the Pole is
            // built with calcPreview instead of calcRestore.
            inputStream = new FileInputStream(getAlbumStorageDir(FOLDER) + File.separator + id);
            restore = BitmapFactory.decodeStream(inputStream);
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        } catch (IOException e) {
        }


        Bitmap bitmap =null;
        try {
            byte[] bytes = FcSingle.getInst().readFile(id);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            e.printStackTrace();
            // Unlike readPreviewFromId, a failure to read the source returns null instead of
            // throwing.
            return null;
        }

        Pole pole = new Pole(bitmap);

        if (restore != null) {
            pole.calcRestore(restore);
        }else{
            pole.calcPreview();
        }

        return pole;
    }


    public void savePreview(Bitmap bitmap, String image_id) {

        File f=new File(getAlbumStorageDir(FOLDER) + File.separator + image_id);
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(f);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        finally {
            if(fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                }
            }
        }
    }

    /**
     * Returns the folder even when mkdirs fails; that failure is only logged.
     */
    private File getAlbumStorageDir(String albumName) {
        File file = new File(context.getExternalFilesDir(null), albumName);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e(LOG_TAG, "Директория не создана");
            }
        }
        return file;
    }
}
