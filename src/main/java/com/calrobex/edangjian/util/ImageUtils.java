/*
 * Turns picked gallery photos into downscaled JPEG files at paths the caller chooses,
 * synchronously on the calling thread. compressedImageListPath pairs photos with target paths in
 * order; compress first reads only the image size, picks a power-of-two sample size, decodes and
 * re-encodes; copy is the fallback when decoding fails. An IOException for one photo is logged and
 * the loop goes on with the next pair.
 */
package com.calrobex.edangjian.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.calrobex.edangjian.model.CustomGallery;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageUtils {

    private static final String TAG = "ImageUtils";
    /**
     * Longest side of a compressed picture, in pixels.
     */
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    /**
     * Writes the n-th picked photo (slots without a file, such as the "add" placeholder, are
     * skipped) as a JPEG to targetPaths.get(n), before returning. Extra target paths are left
     * alone. A file that cannot be decoded as an image is copied as it is.
     */
    public static void compressedImageListPath(List<String> targetPaths, ArrayList<CustomGallery> photos) {
        // Advances only when a photo is used, so skipped slots take no path.
        int target = 0;
        for (CustomGallery photo : photos) {
            // Once the paths run out, the remaining photos are not written.
            if (target >= targetPaths.size()) {
                break;
            }
            if (photo == null || TextUtils.isEmpty(photo.sdcardPath)) {
                continue;
            }
            String targetPath = targetPaths.get(target++);
            try {
                compress(photo.sdcardPath, targetPath);
            } catch (IOException e) {
                // The path index was already advanced, so a failed photo still uses up its target
                // path.
                Log.e(TAG, "cannot compress " + photo.sdcardPath + " to " + targetPath, e);
            }
        }
    }

    private static void compress(String sourcePath, String targetPath) throws IOException {
        File targetFile = new File(targetPath);
        File parent = targetFile.getParentFile();
        // The mkdirs result is not checked; a failure shows up as FileNotFoundException when the
        // output stream is opened.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode allocates no pixels and just fills outWidth and outHeight.
        BitmapFactory.decodeFile(sourcePath, options);
        int sampleSize = 1;
        int longest = Math.max(options.outWidth, options.outHeight);
        // Example: longest side 4000: 4000/2=2000 is at least 1280, so the sample size becomes 2;
        // 4000/4=1000 is below, so it stops and about 2000 px are decoded. A side under 2560 keeps
        // sample size 1.
        while (longest / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, options);
        // Null means the file could not be decoded as a bitmap.
        if (bitmap == null) {
            copy(new File(sourcePath), targetFile);
            return;
        }
        OutputStream out = new FileOutputStream(targetFile);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } finally {
            // Runs even when compress throws, so the stream is closed and the bitmap memory freed.
            out.close();
            bitmap.recycle();
        }
    }

    private static void copy(File source, File target) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at end of stream; n bytes of the buffer are written each round.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            // The nested try closes the input even when opening the output fails.
            in.close();
        }
    }
}
