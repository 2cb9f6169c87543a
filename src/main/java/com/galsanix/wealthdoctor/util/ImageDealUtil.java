/*
 * Keeps a static map from file path to a decoded Bitmap held by a soft reference, so the garbage
 * collector may drop the pixels under memory pressure while the map entry remains. Entries are
 * added by decoding a file, and are looked up or recycled and removed one at a time or all
 * together. The class also turns a Bitmap into lowercase hex text of its PNG bytes, and into PNG
 * bytes of a top-left square crop.
 */
package com.galsanix.wealthdoctor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ImageDealUtil {

    /**
     * An entry can outlive its Bitmap: once the soft reference is cleared, the key stays but get()
     * yields null.
     */
    private static Map<String,SoftReference> imageCache=new HashMap<String,SoftReference>();


    public static void addBitmapToCache(String path){

        // decodeFile returns null for an unreadable file, and that null is still wrapped and
        // stored. Adding the same path again replaces the old entry without recycling it.
        Bitmap bm= BitmapFactory.decodeFile(path);
        SoftReference<Bitmap> softReference=new SoftReference<Bitmap>(bm);
        imageCache.put(path,softReference);
    }

    public static Bitmap getBitmapByPath(String path){

        // Returns null both for a path never added and for one whose Bitmap was cleared, so
        // callers must be ready to decode again.
        SoftReference softReference=imageCache.get(path);
        if (softReference==null){
            return null;
        }
        Bitmap bm= (Bitmap) softReference.get();
        return bm;
    }

    public static void releaseImage(String path){

        if (imageCache.containsKey(path)) {
            SoftReference softReference = imageCache.get(path);

            Bitmap bm= (Bitmap) softReference.get();
            if (bm != null) {
                // Recycling frees the pixel memory, so any Bitmap obtained earlier for this path
                // must not be drawn afterward.
                bm.recycle();
            }
            imageCache.remove(path);
        }
    }

    public static void releaseImageall(){

        Iterator<Map.Entry<String,SoftReference>> iterator=imageCache.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String,SoftReference> entry=iterator.next();
    String key=entry.getKey();
            SoftReference softReference = imageCache.get(key);

            Bitmap bm= (Bitmap) softReference.get();
            if (bm != null) {
                bm.recycle();
            }
            // Removing through the iterator avoids the ConcurrentModificationException that a
            // direct map removal would cause during iteration.
            iterator.remove();
        }
    }

    public static String bitmaptoString(Bitmap bitmap){

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] bytes=byteArrayOutputStream.toByteArray();
        return bytesToHexString(bytes);
    }

    /**
     * Each byte becomes exactly two hex digits, so the text is twice the array length. Null or
     * empty input gives null, not "".
     */
    public static String bytesToHexString(byte[] src){
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking turns a signed byte into 0..255: byte -1 becomes 255 and then "ff", not
            // "ffffffff"; byte 10 becomes "a", padded to "0a".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }



    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {

        int height=0;
        int width=0;
        // crop to a square using the shorter side
        if (bmp.getHeight()>bmp.getWidth()){
            width=bmp.getWidth();
            height=bmp.getWidth();
        }else {
            width=bmp.getHeight();
            height=bmp.getHeight();
        }

        // RGB_565 has no alpha channel, so any transparency in the source is lost.
        Bitmap newBmp = Bitmap.createBitmap(width, height,Bitmap.Config.RGB_565);
        Canvas canvas=new Canvas(newBmp);
        // With equal source and destination rectangles, the copy is 1:1 from the top-left corner.
        // A 300x400 bitmap gives a 300x300 result and drops its bottom 100 rows.
        Rect src=new Rect(0,0,width,height);
        Rect dst=new Rect(0,0,width,height);
        canvas.drawBitmap(bmp,src,dst,null);
        // The source is recycled only after drawing, since drawing reads its pixels.
        if (needRecycle) {
            bmp.recycle();
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();

        int quality = 20;
        // PNG is lossless, so the quality value has no effect on the output.
        newBmp.compress(Bitmap.CompressFormat.PNG, quality, output);

        // By this point the bytes are already in output, so the cropped copy is no longer needed.
        newBmp.recycle();

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
        }

        return result;
    }

}
