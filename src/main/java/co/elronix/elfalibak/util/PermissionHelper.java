/*
 * Checks the storage read, storage write and camera permissions at runtime and asks for any that
 * are missing, either directly or after an explanatory dialog. A false result means a request is
 * pending; its outcome arrives in the Activity's onRequestPermissionsResult under requestCode.
 */
package co.elronix.elfalibak.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

public class PermissionHelper {
    public final int requestCode = 1881;

    /**
     * context must be an Activity, because it is cast for both the rationale check and the
     * request.
     */
    public boolean checkPermissions(final Context context) {
        boolean isPermissionOK = true;
        // Before Android 6.0 permissions are granted at install time, so the result stays true
        // without any check.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int hasReadPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            int hasCameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
            int hasWritePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasReadPermission == PackageManager.PERMISSION_GRANTED
                    && hasCameraPermission == PackageManager.PERMISSION_GRANTED
                    && hasWritePermission == PackageManager.PERMISSION_GRANTED) {
                isPermissionOK = true;
            } else if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(true);
                builder.setTitle("İzin Gerekli");
                builder.setMessage("Lütfen Gerekli İzinleri Veriniz.");

                // The request is made only when the positive button is pressed; cancelling the
                // dialog requests nothing.
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, requestCode);
                    }
                });
                builder.create().show();
                // Returns false at once, because the dialog is asynchronous and the user has not
                // answered yet.
                isPermissionOK = false;
            } else {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, requestCode);
                isPermissionOK = false;
            }
        }

        return isPermissionOK;


    }
}
