// Stand-in for the Ping++ SDK's PaymentActivity (SDK not served here). Plain: no payment channel
// is reached; every payment answers unpaid ("cancel") unless a test has set another answer.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Takes a charge under EXTRA_CHARGE and returns RESULT_OK with "pay_result" and "error_msg".
 */
public class PaymentActivity extends Activity {

    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    private static String testPayResult;

    /**
     * For tests only: the pay_result that later payments answer ("success", "fail", "cancel" or
     * "invalid"); null restores "cancel".
     */
    public static void setTestPayResult(String payResult) {
        testPayResult = payResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String payResult = testPayResult != null ? testPayResult : "cancel";
        Intent result = new Intent();
        result.putExtra("pay_result", payResult);
        result.putExtra("error_msg", "success".equals(payResult) ? "" : "payment unavailable");
        setResult(RESULT_OK, result);
        finish();
    }
}
