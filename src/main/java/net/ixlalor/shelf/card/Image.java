/*
 * Turns an image supplied as a URL, bitmap, resource or drawable into an uploaded URL. For the
 * three non-URL sources, upload renders a bitmap with toBitmap and computes an Adler32 checksum
 * over its raw pixels. It calls the supplied Uploader only when that checksum differs from
 * lastChecksum. The outcome comes back in Upload: code 0 on success, 10 when the pixels are
 * unchanged, 800 when no bitmap could be made, and 900 when the uploader returns an empty URL. URL
 * sources skip all of this and pass their URL through with code 0.
 */
package net.ixlalor.shelf.card;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.zip.Adler32;

public class Image {

    private static final String TAG = Image.class.getSimpleName();

    /**
     * Fixed by the constructor. It decides which of the fields below toBitmap and upload read.
     */
    protected enum Source {
        URL,
        RESOURCE,
        BITMAP,
        DRAWABLE,
    }

    private String url;

    private Resources resources;
    private final Source type;
    private int resourceId;

    private Bitmap bitmap;

    private Drawable drawable;

    /**
     * Starts as code 0, a null URL and the default checksum. upload overwrites only what applies
     * to the source.
     */
    class Upload {
        public int code;
        public String url;
        public  long checksum;

        public Upload() {
            code = 0;
            url = null;
            checksum = ChannelManager.INVALID_ICON_CHECKSUM;
        }

    }

    /**
     * Implementations choose the destination, typically a card image Uri built from the card id,
     * card index and an image index.
     */
    protected interface Uploader {
        /**
         * @return The URL of uploaded image, empty to signal error.
         */
        String upload(Bitmap bitmap);
    }

    public Image(String url) {
        this.type = Source.URL;
        this.url = url;
    }

    public Image(Bitmap bitmap) {
        this.type = Source.BITMAP;
        this.bitmap = bitmap;
    }

    public Image(Resources res, int resId) {
        this.type = Source.RESOURCE;
        this.resources = res;
        this.resourceId = resId;
    }

    public Image(Drawable drawable) {
        this.type = Source.DRAWABLE;
        this.drawable = drawable;
    }

    /**
     * Only three sources are handled here. A URL source leaves the result null, and so can a
     * resource that fails to decode.
     */
    private Bitmap toBitmap() {
        Bitmap bitmap = null;
        switch(type) {
            case BITMAP:
                bitmap = this.bitmap;
                break;
            case DRAWABLE:
                if (drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                } else if (drawable instanceof ColorDrawable) {
                    // A single pixel is enough to capture a ColorDrawable's fill color.
                    bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new android.graphics.Canvas(bitmap);
                    drawable.setBounds(0, 0, 1, 1);
                    drawable.draw(canvas);
                } else {
                    // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables without a
                    // natural size, which createBitmap would reject. Math.max raises that to a 1x1
                    // bitmap.
                    int width = Math.max(1, drawable.getIntrinsicWidth());
                    int height = Math.max(1, drawable.getIntrinsicHeight());
                    try {
                        if (drawable instanceof NinePatchDrawable) {
                            // A nine-patch that reports itself opaque is drawn into RGB_565 (2
                            // bytes per pixel); otherwise ARGB_8888 (4 bytes) keeps alpha.
                            bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                            Canvas canvas = new android.graphics.Canvas(bitmap);
                            drawable.setBounds(0, 0, width, height);
                            drawable.draw(canvas);
                        } else {
                            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new android.graphics.Canvas(bitmap);
                            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                            drawable.draw(canvas);
                        }
                    } catch (OutOfMemoryError e) {
                        Log.e(TAG, "the set image is too large");
                        bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                    }
                }
                break;
            case RESOURCE:
                bitmap = BitmapFactory.decodeResource(this.resources, this.resourceId);
                break;
        }
        return bitmap;
    }

    /**
     * Compares against the default checksum, so the uploader runs unless the pixel checksum
     * happens to equal that constant.
     */
    Upload upload(Uploader uploader) {
        return upload(uploader, ChannelManager.INVALID_ICON_CHECKSUM);
    }

    Upload upload(Uploader uploader, long lastChecksum) {
        Adler32 adler = new Adler32();
        Upload result = new Upload();
        switch (type) {
            case BITMAP:
            case RESOURCE:
            case DRAWABLE:
                Bitmap bitmap = this.toBitmap();
                if (bitmap == null) {
                    result.code = 800;
                    break;
                }
                // The buffer holds every pixel. For example, a 100x50 ARGB_8888 bitmap gives
                // 100*50*4 = 20000 bytes. Identical pixels from different sources therefore
                // produce the same checksum.
                ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
                bitmap.copyPixelsToBuffer(buffer);

                adler.update(buffer.array());
                result.checksum = adler.getValue();

                if (result.checksum != lastChecksum) {
                    result.url = uploader.upload(bitmap);
                    // A null or empty URL from the uploader becomes code 900. The checksum stays
                    // set.
                    if (TextUtils.isEmpty(result.url)) {
                        result.code = 900;
                    }
                } else { // identical image, do nothing
                    Log.d(TAG, "identical image, do nothing");
                    // Nothing is uploaded, so url stays null.
                    result.code = 10;
                }


                break;
            case URL:
                // The URL is returned as given, with code 0 and the default checksum.
                result.url = this.url;
                break;
        }
        return result;
    }
}
