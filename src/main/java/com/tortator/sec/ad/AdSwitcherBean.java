/*
 * Serializable holder for a version string and a channel string.
 */
package com.tortator.sec.ad;

import java.io.Serializable;

public class AdSwitcherBean implements Serializable {
    public String version;
    public String channel;
}
