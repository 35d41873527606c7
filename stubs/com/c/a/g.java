// Stand-in for the image picker library (com.c.a.g): a small working replacement. It opens the
// gallery (ACTION_PICK on images) or the camera (ACTION_IMAGE_CAPTURE) for result; for a result of
// a request it opened it decodes the picked image (gallery: the returned uri through the
// ContentResolver; camera: the "data" extra bitmap), scales it to the set size, saves it as JPEG
// with the set quality in the activity's cache dir and hands the path to b(path); failures
// (including a cancelled pick) go to a(error).
package com.c.a;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class g {

    // ImagePickerListener
    public interface a_2 {
        void b(String path);

        void a(d_2 error);
    }

    private a_2 listener;
    private int width;
    private int height;
    private int quality;
    private int galleryRequestCode = -1;
    private int cameraRequestCode = -1;

    public g(Activity activity) {
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    // The size the picked image is scaled to.
    public void a(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // JPEG quality (0-100) of the saved image.
    public void a(int quality) {
        this.quality = quality;
    }

    // Opens the gallery.
    public void a(Activity activity, int requestCode) {
        galleryRequestCode = requestCode;
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                requestCode);
    }

    // Opens the camera.
    public void b(Activity activity, int requestCode) {
        cameraRequestCode = requestCode;
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
    }

    // Handles an activity result; results of requests it did not open are left alone.
    public void a(Activity activity, int requestCode, int resultCode, Intent data) {
        boolean gallery = requestCode == galleryRequestCode;
        if (!gallery && requestCode != cameraRequestCode) {
            return;
        }
        galleryRequestCode = -1;
        cameraRequestCode = -1;
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.a(new d_2("No image was picked"));
            return;
        }
        try {
            Bitmap picked = gallery ? readGalleryImage(activity, data.getData()) : (Bitmap) data.getParcelableExtra("data");
            if (picked == null) {
                listener.a(new d_2("The picked image could not be read"));
                return;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(picked, width, height, true);
            File file = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                if (!scaled.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                    throw new IOException("The image could not be saved");
                }
            }
            listener.b(file.getAbsolutePath());
        } catch (IOException | RuntimeException e) {
            listener.a(new d_2(e.toString()));
        }
    }

    private static Bitmap readGalleryImage(Activity activity, Uri uri) throws IOException {
        if (uri == null) {
            return null;
        }
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
