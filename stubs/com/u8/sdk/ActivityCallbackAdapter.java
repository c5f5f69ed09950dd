package com.u8.sdk;

import android.content.Intent;

/**
 * Stand-in for the U8SDK host's activity callback: a plug-in overrides what it needs.
 */
public class ActivityCallbackAdapter {

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
