/*
 * Pass-through activity: when launched with a data string, it opens MainActivity and closes
 * itself; otherwise it just closes, showing no content of its own.
 */
package com.garritia.rml.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 该界面单纯用来跳转m
 */

public class TransparentActy extends Activity{

    public void startMainActivity(Context context, String data) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("string_data", "0");
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent with no data string, or an empty one, finishes at once without opening
        // anything.
        if(getIntent() != null && !TextUtils.isEmpty(getIntent().getDataString())) {
            startMainActivity(TransparentActy.this, getIntent().getDataString());
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
