/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.live.taoyuan.bean;

public class test {
}
