package com.module.adbase.core.ad.listener;

// Stand-in for com.module.adbase.core.ad.listener.AdListener (the ad module, served by no registry):
// the ad stand-in loads nothing, so nothing is reported here.

public interface AdListener {
}
