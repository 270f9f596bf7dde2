/*
 * Converts between Bitmap or Drawable and PNG byte arrays. encode(Drawable) reuses a
 * BitmapDrawable's bitmap and draws any other drawable onto a new ARGB bitmap first.
 */
package com.solnevio.installer.d;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

/**
 * Turns icons into PNG bytes for the database blobs, and back.
 */
public final class IconCodec {
    public static byte[] encode(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static byte[] encode(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return encode(((BitmapDrawable) drawable).getBitmap());
        }
        // A drawable with no intrinsic size reports -1. Clamping to 1 keeps createBitmap from
        // getting a size below 1, which it rejects with an exception.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return encode(bitmap);
    }

    public static Drawable decode(byte[] png) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        // decodeByteArray returns null for bytes that are not an image, and that null is passed on
        // to the caller.
        return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
    }
}
