/*
 * Base activity for screens that need storage access: checkPermission requests only the read and
 * write permissions still missing, and calls permissionGranted straight away when none are. A
 * later grant of every requested permission reaches permissionGranted through
 * onRequestPermissionsResult, while a denial of any one calls nothing. Subclasses override the
 * empty permissionGranted and hideViews.
 */
package com.app.videotoimageconvertor.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Base of the screens that read storage: asks for the storage permissions not yet held and calls
 * permissionGranted() once all of them are.
 */
public class HelperActivity extends AppCompatActivity {
    private static final int REQUEST_STORAGE = 3001;
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    protected void checkPermission() {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : STORAGE) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // With both permissions already held, no dialog appears and permissionGranted runs at
        // once.
        if (missing.isEmpty()) {
            permissionGranted();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes, and empty results such as those of a cancelled request,
        // are ignored.
        if (requestCode != REQUEST_STORAGE || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        permissionGranted();
    }

    public void permissionGranted() {
    }

    public void hideViews() {
    }
}
