/*
 * Stand-in for the speech SDK's error (the SDK is not served by any registry): the code that
 * the player reports.
 */
package com.baidu.speechsynthesizer.e;

public class a {
    public final int code;

    public a(int code) {
        this.code = code;
    }
}
