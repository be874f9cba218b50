package com.fast.arabic.english.view_wrd.activities_wrd;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.fast.arabic.english.utils.PermissionHelper;

import kotlin.Unit;

/**
 * Asks for the microphone for the keyboard's voice input, then closes. With the permission
 * denied for ever it waits for the app's details settings (request 101) to come back.
 */
public class PermissonAct extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionHelper.requestAllPermissions(this, this, permission -> {
            finish();
            return Unit.INSTANCE;
        }, () -> {
            finish();
            return Unit.INSTANCE;
        }, Manifest.permission.RECORD_AUDIO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            finish();
        }
    }
}
