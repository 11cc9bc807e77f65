/*
 * A Glide bitmap transformation that SelectableVideoAdapter applies to video thumbnails; it keeps
 * the bitmap as is and adds a fixed string to Glide's disk-cache key.
 */
package app.list;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RotateTransformation extends BitmapTransformation {

    /**
     * Used only to reach a Context for the package name in updateDiskCacheKey.
     */
    public final SelectableVideoAdapter adapter;

    public RotateTransformation(SelectableVideoAdapter selectableVideoAdapter) {
        this.adapter = selectableVideoAdapter;
    }

    // Returns the frame unchanged; only the cache key is customized
    @Override
    public Bitmap transform(BitmapPool bitmapPool, Bitmap bitmap, int outWidth, int outHeight) {
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        try {
            // The key is the package name followed by "RotateTransform", encoded as UTF-8, so it
            // is identical for every instance.
            messageDigest.update((this.adapter.getContext().getPackageName() + "RotateTransform").getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
