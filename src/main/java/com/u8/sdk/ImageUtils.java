/*
 * Encodes a Bitmap as a full-quality JPEG, creating its folder first, and returns either the
 * written file's absolute path or null.
 */
package com.u8.sdk;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Writes the bitmap as dirPath/name.jpg, creating dirPath, and returns the file's absolute
     * path, or null when it can't be written.
     */
    public static String savePhoto(Bitmap bitmap, String dirPath, String name) {
        File dir = new File(dirPath);
        // If the folder can't be made, opening the stream below throws FileNotFoundException,
        // which is an IOException, so the method returns null.
        dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
