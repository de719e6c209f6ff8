/*
 * Only ONLINE here; the SDK also has MIX.
 */
package com.baidu.tts.client;

// Stand-in for com.baidu.tts.client.TtsMode (Baidu speech SDK, served by no registry).

public enum TtsMode {
    ONLINE
}
