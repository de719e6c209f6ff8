/*
 * Holds host setup that several screen tests share. It gives Robolectric the media facts a device
 * would give.
 */
package com.tortator.sec;

import org.robolectric.shadows.ShadowMediaPlayer;

/** The host's part that the screen tests share: what a device gives and Robolectric lacks. */
final class Host {

    /** Robolectric's MediaPlayer must be told what a source holds: every sound lasts a second. */
    static void soundsPlay() {
        // The MediaInfo is 1000 ms long with no preparation delay, so a prepared player finishes
        // one second after it starts, under the looper's clock.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }
}
