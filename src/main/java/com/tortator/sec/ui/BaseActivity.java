/*
 * Gives every screen one CompositeSubscription, which subclasses fill through addSubscription and
 * empty through stopPlayback.
 */
package com.tortator.sec.ui;

import android.support.v7.app.AppCompatActivity;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of every screen: keeps the subscriptions a screen starts, so they can be stopped together.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * One composite per activity instance, created with it, so each screen's subscriptions are
     * held apart from every other screen's.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    protected void addSubscription(Subscription subscription) {
        // The subscription stays held until stopPlayback clears it along with the rest.
        subscriptions.add(subscription);
    }

    /**
     * Unsubscribes everything added so far; later additions run again.
     */
    protected void stopPlayback() {
        subscriptions.clear();
    }
}
