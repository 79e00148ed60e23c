/*
 * Stand-in for the speech SDK's settings (the SDK is not served by any registry). "aue" is the
 * audio encoding: "3" is mp3; the stand-in makes raw 16-bit PCM ("4"), which the player turns
 * into WAV before it plays it.
 */
package com.baidu.speechsynthesizer.a;

import java.util.HashMap;
import java.util.Map;

public class a {

    private final Map<String, String> parameters = new HashMap<String, String>();

    public a() {
        parameters.put("aue", "4");
    }

    public Map<String, String> a() {
        return parameters;
    }
}
