/*
 * Glide bitmap transformation that returns every input bitmap unchanged; the dialog is held only
 * to supply the package name for its disk cache key.
 */
package app.ui.popup.download;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RotateTransform extends BitmapTransformation {
    public final DownloadListDialog dialog;
    public RotateTransform(DownloadListDialog downloadListDialog) {
        this.dialog = downloadListDialog;
    }
    @Override
    public Bitmap transform(BitmapPool bitmapPool, Bitmap bitmap, int outWidth, int outHeight) {
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        try {
            // The key bytes are the package name followed by RotateTransform in UTF-8; encoding by
            // charset name throws a checked exception, which is why the call sits in a try.
            messageDigest.update((dialog.getContext().getPackageName() + "RotateTransform").getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
