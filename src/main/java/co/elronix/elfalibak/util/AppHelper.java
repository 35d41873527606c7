/*
 * Groups helpers reached through a lazily created singleton: loading bundled Lato typefaces by
 * style code, hex MD5 digests, an any-empty check over strings, and saving a scaled JPEG copy of a
 * picture under external storage.
 */
package co.elronix.elfalibak.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.TextUtils;

import co.elronix.elfalibak.model.FortuneImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.UUID;

public class AppHelper {
    private static volatile AppHelper instance = null;

    private AppHelper() {
    }

    /**
     * Synchronized so two threads calling at first use cannot each create an instance.
     */
    public synchronized static AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    // Font styles accepted by getFont
    public final int fontBlack = 1;
    public final int fontBold = 2;
    public final int fontHeavy = 3;
    public final int fontMedium = 4;
    public final int fontRegular = 5;
    public final int fontSemibold = 6;

    /**
     * Maps a style code to an asset path; the constants work as case labels because they are final
     * fields with constant initializers.
     */
    public Typeface getFont(Context context, int fontStyle) {
        String fontName = "";
        switch (fontStyle) {
            case fontBlack:
                fontName = "fonts/lato-black.ttf";
                break;
            case fontBold:
                fontName = "fonts/lato-bold.ttf";
                break;
            case fontHeavy:
                fontName = "fonts/lato-heavy.ttf";
                break;
            case fontMedium:
                fontName = "fonts/lato-medium.ttf";
                break;
            case fontRegular:
                fontName = "fonts/lato-regular.ttf";
                break;
            case fontSemibold:
                fontName = "fonts/lato-semibold.ttf";
                break;
        }
        return Typeface.createFromAsset(context.getAssets(), fontName);
    }

    /**
     * Hex-encodes each digest byte with two digits: masking with 0xFF makes it unsigned, adding
     * 0x100 forces three hex digits, and substring(1) drops the leading 1, so byte 0x0A becomes
     * 266, then "10a", then "0a". The result is 32 lowercase characters, or an empty string if
     * hashing throws.
     */
    public String md5(String s) {
        String digest = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // across devices.
            md.update(s.getBytes());
            byte[] messageDigest = md.digest();
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(Integer
                        .toString((messageDigest[i] & 0xFF) + 0x100, 16)
                        .substring(1));
            digest = hexString.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return digest;
    }

    /**
     * TextUtils.isEmpty counts both null and zero-length strings; the loop stops at the first
     * match, and with no arguments the result is false.
     */
    public boolean anyEmpty(String... items) {
        boolean isAnyEmpty = false;
        for (String item : items) {
            if (TextUtils.isEmpty(item)) {
                isAnyEmpty = true;
                break;
            }
        }
        return isAnyEmpty;
    }

    /**
     * Null when the picture at path can't be read or the scaled copy can't be written.
     */
    public FortuneImage saveImage(String path) {
        // Writes to a folder on external storage, so it depends on the storage permissions
        // PermissionHelper requests.
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        File folder = new File(extStorageDirectory + "/ElFaliBak");
        folder.mkdirs();
        // A random UUID makes name clashes unlikely; the exists check removes any existing file
        // first.
        File file = new File(folder, "Image-" + UUID.randomUUID() + ".jpg");
        if (file.exists()) {
            file.delete();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();

        // Decodes the whole picture at full size with default options before scaling.
        Bitmap bp = BitmapFactory.decodeFile(path, options);
        if (bp == null) {
            return null;
        }
        // Stretches to exactly 400 by 300 pixels whatever the source aspect ratio, so a 1200x1200
        // photo also becomes 400x300.
        bp = Bitmap.createScaledBitmap(bp, 400, 300, true);
        // try-with-resources closes the stream on both the success and the failure path.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 50 of 100; a false return is turned into an exception so the single catch
            // logs it and returns null.
            if (!bp.compress(Bitmap.CompressFormat.JPEG, 50, out)) {
                throw new IOException("The picture could not be written");
            }
            out.flush();
        } catch (Exception e) {
            Logger.logMessage("Image Save Error : " + e.toString());
            return null;
        }
        FortuneImage fortuneImage = new FortuneImage();
        fortuneImage.setPath(file.getAbsolutePath());
        // Keeps the same scaled bitmap that was written, so callers can show it without decoding
        // the file again.
        fortuneImage.setBitmap(bp);


        return fortuneImage;
    }
}
