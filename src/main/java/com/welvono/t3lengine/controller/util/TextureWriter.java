/*
 * Compresses bitmaps to ETC1 textures and writes them to disk. Each file holds two big-endian
 * ints, the entry's image width and height, followed by ETC1Util's texture stream.
 */
package com.welvono.t3lengine.controller.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.ETC1;
import android.opengl.ETC1Util;

import com.welvono.t3lengine.model.data.TextureEntry;
import com.welvono.t3lengine.model.cache.FileCache;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TextureWriter {

    /**
     * Encode a bitmap into an ETC1 texture
     */
    public static ETC1Util.ETC1Texture encodeEtc1Texture(Bitmap bitmap, int width, int height) {
        // RGB_565 gives the 2-byte pixels the encoder is told to expect below, and drops any
        // alpha. The source is stretched to fill width by height.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);

        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        Rect source = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect target = new Rect(0, 0, width, height);
        c.drawBitmap(bitmap, source, target, paint);

        ByteBuffer buf = ByteBuffer.allocateDirect(b.getRowBytes() * b.getHeight());
        buf.order(ByteOrder.nativeOrder());
        b.copyPixelsToBuffer(buf);
        buf.position(0);
        ByteBuffer encodedImg = ByteBuffer.allocateDirect(ETC1.getEncodedDataSize(width, height)).order(ByteOrder.nativeOrder());
        // Pixel size 2 and stride 2 * width match RGB_565 rows. The output buffer was sized by
        // getEncodedDataSize for these dimensions.
        ETC1.encodeImage(buf, width, height, 2, 2 * width, encodedImg);
        return new ETC1Util.ETC1Texture(width, height, encodedImg);
    }

    public static void saveTexture(TextureEntry entry, String filename) {
        try (FileOutputStream fos = new FileOutputStream(filename)) {
            // DataOutputStream writes straight through to fos without buffering, so the two ints
            // come before the texture data in the file.
            DataOutputStream dos = new DataOutputStream(fos);
            dos.writeInt(entry.getImageWidth());
            dos.writeInt(entry.getImageHeight());
            ETC1Util.writeTexture(entry.getTexture(), fos);
            fos.flush();

            fos.close();
            // The path is recorded only after a successful write. On any exception, the stack
            // trace is printed and the entry keeps its old path.
            entry.setPath(FileCache.stripTimestamp(filename));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
