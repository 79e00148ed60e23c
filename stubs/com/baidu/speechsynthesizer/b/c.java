/*
 * Stand-in for the speech SDK's audio chunk (the SDK is not served by any registry): its index
 * in the text's audio and its bytes.
 */
package com.baidu.speechsynthesizer.b;

public class c {
    public final int a;
    public final byte[] b;

    public c(int index, byte[] data) {
        this.a = index;
        this.b = data;
    }
}
