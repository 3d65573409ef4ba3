package com.live.taoyuan.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

/**
 * 微信登陆回调类
 */
public class WXEntryActivity extends WXCallbackActivity {
}
