// Stand-in for the Ping++ SDK's Pingpp (SDK not served here).
package com.pingplusplus.android;

/**
 * Ping++ constants.
 */
public class Pingpp {

    /** The request code PaymentActivity is started with. */
    public static final int REQUEST_CODE_PAYMENT = 0x50;
}
