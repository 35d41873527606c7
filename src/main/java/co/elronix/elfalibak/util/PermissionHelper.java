package co.elronix.elfalibak.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionHelper {
    public final int requestCode = 1881;

    public boolean checkPermissions(final Context context) {
        boolean isPermissionOK = true;
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int hasReadPermission = android.support.v4.c.b_2.a(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            int hasCameraPermission = android.support.v4.c.b_2.a(context, Manifest.permission.CAMERA);
            int hasWritePermission = android.support.v4.c.b_2.a(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasReadPermission == PackageManager.PERMISSION_GRANTED
                    && hasCameraPermission == PackageManager.PERMISSION_GRANTED
                    && hasWritePermission == PackageManager.PERMISSION_GRANTED) {
                isPermissionOK = true;
            } else if (android.support.v4.b.a_2.a((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                android.support.v7.app.b_2.a_2 builder = new android.support.v7.app.b_2.a_2(context);
                builder.a(true);
                builder.a("İzin Gerekli");
                builder.b("Lütfen Gerekli İzinleri Veriniz.");

                builder.a(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        android.support.v4.b.a_2.a((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, requestCode);
                    }
                });
                builder.b().show();
                isPermissionOK = false;
            } else {
                android.support.v4.b.a_2.a((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, requestCode);
                isPermissionOK = false;
            }
        }

        return isPermissionOK;


    }
}
