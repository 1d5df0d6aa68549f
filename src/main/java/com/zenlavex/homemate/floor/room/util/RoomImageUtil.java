package com.zenlavex.homemate.floor.room.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.util.MyLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The rooms' pictures, kept as files in the app's own storage: each picture, named by the room's
 * imgUrl, as a thumbnail (lists, pickers) and as a background (the home page). The built-in
 * gallery's pictures are named "0", "1", ...; "0" is the picture of a room that has none.
 */
public class RoomImageUtil {

    public enum ImageType {
        ROOM_THUMB,
        ROOM_BG
    }

    private static final String DIR_NAME = "room_images";
    private static final int DEFAULT_GALLERY_SIZE = 8;
    private static final int THUMB_SIZE = 200;
    private static final int BG_WIDTH = 720;
    private static final int BG_HEIGHT = 1280;
    /**
     * The built-in pictures are plain colour placeholders.
     */
    private static final int[] DEFAULT_COLORS = {0xFF7FB8A4, 0xFF8AA9C9, 0xFFC9A98A, 0xFFB39DDB,
            0xFF90A4AE, 0xFFA5D6A7, 0xFFFFCC80, 0xFFEF9A9A};

    private static File getDir() {
        Context context = ViHomeProApp.getAppContext();
        File dir = new File(context.getFilesDir(), DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static File getFile(String name, ImageType type) {
        return new File(getDir(), name + (type == ImageType.ROOM_BG ? "_bg.jpg" : "_thumb.jpg"));
    }

    public static int getDefaultGallerySize() {
        return DEFAULT_GALLERY_SIZE;
    }

    /**
     * Whether the built-in pictures are already stored.
     */
    public static boolean hasExistRoomPictures() {
        for (int i = 0; i < DEFAULT_GALLERY_SIZE; i++) {
            String name = String.valueOf(i);
            if (!getFile(name, ImageType.ROOM_THUMB).exists() || !getFile(name, ImageType.ROOM_BG).exists()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stores the built-in pictures that are missing. Slow: call it off the main thread.
     */
    public static void initBitmaps() {
        for (int i = 0; i < DEFAULT_GALLERY_SIZE; i++) {
            String name = String.valueOf(i);
            int color = DEFAULT_COLORS[i % DEFAULT_COLORS.length];
            if (!getFile(name, ImageType.ROOM_THUMB).exists()) {
                save(plainBitmap(THUMB_SIZE, THUMB_SIZE, color), getFile(name, ImageType.ROOM_THUMB));
            }
            if (!getFile(name, ImageType.ROOM_BG).exists()) {
                save(plainBitmap(BG_WIDTH / 4, BG_HEIGHT / 4, color), getFile(name, ImageType.ROOM_BG));
            }
        }
    }

    private static Bitmap plainBitmap(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * The file of a room's picture; a room without a stored picture gets the default one.
     */
    public static String getRoomImagePathByName(String name, ImageType type) {
        if (!TextUtils.isEmpty(name)) {
            File file = getFile(name, type);
            if (file.exists()) {
                return file.getAbsolutePath();
            }
        }
        return getSystemDefaultImagePath(type);
    }

    public static String getSystemDefaultImagePath(ImageType type) {
        return getFile("0", type).getAbsolutePath();
    }

    /**
     * Stores the picture at srcPath (a photo) under fileName, as a square thumbnail and as a
     * background no larger than the screen.
     */
    public static void compressSaveCustomBitmap(String srcPath, String fileName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            MyLogger.kLog().e("Can't read " + srcPath);
            return;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= BG_WIDTH && options.outHeight / (sample * 2) >= BG_WIDTH) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap source = BitmapFactory.decodeFile(srcPath, options);
        if (source == null) {
            MyLogger.kLog().e("Can't decode " + srcPath);
            return;
        }
        float scale = Math.min(1f, BG_WIDTH / (float) Math.min(source.getWidth(), source.getHeight()));
        Bitmap bg = Bitmap.createScaledBitmap(source, Math.max(1, (int) (source.getWidth() * scale)),
                Math.max(1, (int) (source.getHeight() * scale)), true);
        save(bg, getFile(fileName, ImageType.ROOM_BG));

        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap thumb = Bitmap.createBitmap(THUMB_SIZE, THUMB_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumb);
        int left = (source.getWidth() - side) / 2;
        int top = (source.getHeight() - side) / 2;
        canvas.drawBitmap(source, new Rect(left, top, left + side, top + side), new Rect(0, 0, THUMB_SIZE, THUMB_SIZE), null);
        save(thumb, getFile(fileName, ImageType.ROOM_THUMB));
    }

    private static void save(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            MyLogger.kLog().e(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
