/*
 * Pairs a saved image's file path with its in-memory Bitmap; AppHelper.saveImage fills both.
 */
package co.elronix.elfalibak.model;

import android.graphics.Bitmap;

public class FortuneImage {
    private String path;
    private Bitmap bitmap;

    public String getPath() {
        return path;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
