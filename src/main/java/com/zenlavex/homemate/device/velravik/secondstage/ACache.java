/*
 * Keeps each Serializable value as a Java-serialized file under the app cache folder's "ACache"
 * directory, named after the key's hashCode, so two keys with equal hashCode share one file and
 * the later put replaces the earlier value. One instance exists per absolute folder path, and its
 * synchronized methods serialize reads, writes and deletes made through that instance.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A small disk cache of serialized objects under the app's cache folder, one file a key.
 */
public class ACache {
    private static final String CACHE_DIR = "ACache";
    /**
     * Keyed by absolute path, so calls made with different Contexts of the same app get one shared
     * instance and therefore one lock.
     */
    private static final Map<String, ACache> instances = new HashMap<>();
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static synchronized ACache get(Context context) {
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        String path = dir.getAbsolutePath();
        ACache cache = instances.get(path);
        if (cache == null) {
            cache = new ACache(dir);
            instances.put(path, cache);
        }
        return cache;
    }

    private File fileOf(String key) {
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    /**
     * A null value deletes the entry instead of writing it; on a failed write the partial file is
     * deleted so a later read does not find a truncated object.
     */
    public synchronized void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(fileOf(key)));
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
            fileOf(key).delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Returns null both when nothing is stored under the key and when the file cannot be read or
     * deserialized; the caller cannot tell these apart.
     */
    public synchronized Object getAsObject(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            in = new ObjectInputStream(fis);
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing the ObjectInputStream also closes the file stream under it; the file stream
            // is closed by itself only when the ObjectInputStream constructor failed.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            } else if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * False when there was no file for the key or it could not be deleted.
     */
    public synchronized boolean remove(String key) {
        return fileOf(key).delete();
    }
}
