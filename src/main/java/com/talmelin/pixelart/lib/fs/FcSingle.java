/*
 * Lazily built singleton serving files packed inside one asset. init copies the asset to the cache
 * directory, then reads a 4-byte length and the key, and then a 4-byte length and an XOR-encoded
 * serialized list of FcFile entries, indexed by name. readFile finds an entry, reads its bytes
 * from the data area after the index, and XORs them with the key. init must succeed before getInst
 * or readFile are used; on failure it returns null.
 */
package com.talmelin.pixelart.lib.fs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Log;

import com.talmelin.pixelart.lib.Sp;
import com.talmelin.pixelart.lib.fs.llib.FcFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.List;

public class FcSingle {

    private static FcSingle instance;

    private final String TAG = "lol";
    private String assetFile;
    private Context context;
    private byte[] key;
    File tmpBinaryFile = null;
    private HashMap<String, FcFile> fileHashMap = new HashMap<>();
    private Integer offset = 0;

    /**
     * Only the first call does the work, and later calls return the existing instance and ignore
     * their arguments. The steps must stay in this order: readKey sets offset, which readFs
     * advances past the index.
     */
    public static FcSingle init(String assetFile, Context ctx) {
        if (instance == null) {
            instance = new FcSingle();
            try {
                instance.assetFile = assetFile;
                instance.context = ctx;
                instance.cacheBinaryFile();
                instance.readKey();
                instance.readFs();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
        return instance;
    }

    public static FcSingle getInst() {
        if (instance == null)
            throw new RuntimeException("No init FcSingle !!!");
        return instance;
    }

    private FcSingle() {
    }

    public byte[] readFile(String fileName) throws IOException {
        FcFile fcFile = fileHashMap.get(fileName);
        if (fcFile == null) throw new FileNotFoundException();

        byte[] mBuffer;
        try {
            // offset marks the data area and entry offsets are relative to it. With a 16-byte key
            // and a 200-byte index, offset is 4+16+4+200 = 224, so an entry at 10 is read from
            // byte 234.
            mBuffer = readByte(offset + fcFile.offset, fcFile.light);
            enCrypt(mBuffer);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return mBuffer;
    }

    private byte[] readByte(Integer offset, Integer size) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(tmpBinaryFile, "r");
        try {
            byte[] mBuffer = new byte[size];
            raf.seek(offset);
            raf.read(mBuffer);
            return mBuffer;
        } finally {
            raf.close();
        }
    }


    /**
     * XORs in place with the key repeated cyclically, so applying it twice restores the input.
     * With a 3-byte key, byte 4 uses key[1]. Needs readKey to have run.
     */
    public void enCrypt(byte[] message) {
        for (int i = 0; i < message.length; i++) {
            message[i] ^= key[i % key.length];
        }
    }

    private void cacheBinaryFile() throws PackageManager.NameNotFoundException, IOException {
        AssetManager assetManager = context.getAssets();
        SharedPreferences sp = context.getSharedPreferences(Sp.SP_KEY, Context.MODE_PRIVATE);

        PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        int versionCode = pInfo.versionCode;

        InputStream is = null;
        OutputStream os = null;
        try {
            File cacheDir = context.getCacheDir();
            cacheDir.mkdirs();
            tmpBinaryFile = new File(cacheDir, assetFile);
            // Reuses the cached copy only if it exists and was written for the current version
            // code; 0 is the default when none was stored.
            if (tmpBinaryFile.exists() && sp.getInt(Sp.SP_TMP_FILE_VER, 0) == versionCode) {
                Log.d(TAG, "No cached asset file.");
                return;
            }
            is = assetManager.open(assetFile);
            os = new FileOutputStream(tmpBinaryFile);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            // Stores the version after the copy, so a failed copy is retried on the next launch.
            sp.edit().putInt(Sp.SP_TMP_FILE_VER, versionCode).commit();
        } catch (final IOException ex) {
            ex.printStackTrace();
            Log.e(TAG, "Failed reading asset", ex);
            throw ex;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // Eat me.
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // Eat me.
                }
            }
        }
    }

    private void readKey() throws IOException {
        int offsetKey = 0;
        int sizeByteKeyLength = 4;
        // The first 4 bytes of the file give the key length as a big-endian int.
        int lengthKey = fromByteArray(readByte(offsetKey, sizeByteKeyLength));


        key = readByte(offsetKey + sizeByteKeyLength, lengthKey);

        // For a 16-byte key, offset becomes 20, pointing at the index length field.
        offset = sizeByteKeyLength + lengthKey;
    }

    private void readFs() throws IOException, ClassNotFoundException {
        int sizeByteFs = 4;
        int lengthFs = fromByteArray(readByte(offset, sizeByteFs));


        // offset is advanced past the length field before being used as the read position; the
        // next line moves it past the index to the data area.
        byte[] fs = readByte(offset += sizeByteFs, lengthFs);
        offset += lengthFs;
        enCrypt(fs);

        ByteArrayInputStream bais = new ByteArrayInputStream(fs);
        ObjectInputStream ois = new ObjectInputStream(bais);
        // A later entry with a duplicate name replaces the earlier one in the map.
        List<FcFile> fcFiles = (List<FcFile>) ois.readObject();

        for (FcFile file : fcFiles) {
            fileHashMap.put(file.name, file);
        }
    }

    private int fromByteArray(byte[] bytes) {
        // The lower three bytes are masked with 0xFF so sign extension cannot set high bits. For
        // example, bytes 00 00 01 02 give 258.
        return bytes[0] << 24 | (bytes[1] & 0xFF) << 16 | (bytes[2] & 0xFF) << 8 | (bytes[3] & 0xFF);
    }
}
