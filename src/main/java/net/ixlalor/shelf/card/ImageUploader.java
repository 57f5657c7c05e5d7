/*
 * Resizes a bitmap so it fits the device display, writes it as PNG through the ContentResolver to
 * a given content URI, and returns that URI as a string with a timestamp query parameter added.
 * uploadBitmap first asks getScreenSize for the display size, or a fixed fallback size, and uses
 * it both to scale the bitmap down by width and to reject bitmaps that are still too tall. Each
 * failure is logged and makes uploadBitmap return null.
 */
package net.ixlalor.shelf.card;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.IOException;
import java.io.OutputStream;

class ImageUploader {
    private final static String TAG = "a";

    /**
     * PNG is lossless, so the quality value of 100 passed to compress below has no effect on the
     * output.
     */
    private static final Bitmap.CompressFormat FORMAT = Bitmap.CompressFormat.PNG;

    /**
     * Returns the stored image's URI string with a timestamp, or null if the resolver is missing,
     * scaling runs out of memory, the bitmap is too tall, or writing fails.
     */
    static String uploadBitmap(Context context, Uri uri, Bitmap bitmap) {
        String url = null;

        ContentResolver resolver = context.getContentResolver();
        if (resolver != null) {
            // adjust bitmap size
            Point screenSize = getScreenSize(context);
            int screenWidth = screenSize.x;
            int screenHeight = screenSize.y;
            int originalWidth = bitmap.getWidth();
            Log.d(TAG, "image width: " + originalWidth + ", screen width: " + screenWidth);
            // Only images wider than the screen are scaled, and width and height share one factor
            // so the aspect ratio is kept; e.g. 2160x3840 on a 1080-wide screen gives factor 0.5
            // and a 1080x1920 result, while the int casts truncate any fraction.
            if (originalWidth > screenWidth) {
                float factor = (float) screenWidth / originalWidth;
                int newWidth = (int) (bitmap.getWidth() * factor);
                int newHeight = (int) (bitmap.getHeight() * factor);
                try {
                    Log.d(TAG, "scale image: W=" + newWidth + ", H=" + newHeight);
                    bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                } catch (OutOfMemoryError e) {
                    Log.e(TAG, "Failed to create scaled bitmap, error: %s", e);
                    return null;
                }
            }

            // check image size
            if (bitmap.getHeight() > screenHeight) {
                Log.e(TAG, "Image size after resize (" + bitmap.getWidth() + " x "
                        + bitmap.getHeight() + ") is still too large");
                return null;
            }

            // write image to card provider
            try {
                // Errors from opening the stream are IOExceptions and land in the inner catch, and
                // try-with-resources closes the stream before the URI is built; the outer catch
                // handles unchecked exceptions from opening, compressing or closing.
                try (OutputStream os = resolver.openOutputStream(uri, "w")) {
                    bitmap.compress(FORMAT, 100, os);
                } catch (IOException e) {
                    Log.e(TAG, "Failed write card image bitmap to card provider, error: " + e.getMessage());
                    return null;
                }
            } catch (Exception e) {
                Log.e(TAG, "Failed write bitmap to card provider, error: " + e.getMessage());
                return null;
            }

            // add a timestamp to the image uri
            String timestamp = String.valueOf(System.currentTimeMillis());
            // Because the timestamp differs on each call, repeated uploads to the same uri return
            // different URL strings.
            Uri finalUri = uri.buildUpon()
                    .appendQueryParameter("timestamp", timestamp)
                    .build();
            url = finalUri.toString();
            Log.d(TAG, "Image uploaded: uri=" + finalUri);
        } else {
            Log.e(TAG, "Invalid content resolver");
        }

        return url;
    }

    /**
     * Returns the display size in pixels.
     */
    private static Point getScreenSize(Context context) {
        Point screenSize = new Point();

        // getSystemService is not called on an IsolatedContext.
        boolean isolatedContext = context.getClass().getSimpleName().equals("IsolatedContext");

        WindowManager wm = null;
        if (!isolatedContext) {
            wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }

        // The fallback also applies when getSystemService returns null, not only for an
        // IsolatedContext.
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            // getRealSize gives the full display size without subtracting system decorations.
            display.getRealSize(screenSize);
        } else {
            // Fall back to a pre-defined screen size.
            screenSize.x = 1080;
            screenSize.y = 1920;
        }

        return screenSize;
    }

}
