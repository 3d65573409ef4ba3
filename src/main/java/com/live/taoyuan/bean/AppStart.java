package com.live.taoyuan.bean;

/**
 * The app start data, decoded from the root of the start info JSON.
 */
public class AppStart {
}
