// Stand-in for the Shengpay (SFT) hybrid SDK's pay screen com.shengpay.smc.HybridClientActivity
// (outside code, not shipped with this project). It never contacts Shengpay: it finishes at once with
// RESULT_CANCELED and the result text "CANCEL", unless a test sets paid = true (then RESULT_OK and
// "SUCCESS"). The result intent carries the extra "payResult" and echoes the "orderInfo" it was sent.
package com.shengpay.smc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class HybridClientActivity extends Activity {

    /** Test hook: when true the screen answers "paid". */
    public static boolean paid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("orderInfo", getIntent().getStringExtra("orderInfo"));
        data.putExtra("payResult", paid ? "SUCCESS" : "CANCEL");
        setResult(paid ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}
