// Stand-in for Umeng share's WeChat callback activity (SDK not served here). Plain: there are no
// WeChat replies to hand on, so it closes at once.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

/**
 * The activity WeChat calls back; closes at once.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
