package com.tortator.sec.ui;

import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of every screen: keeps the subscriptions a screen starts, so they can be stopped together.
 */
public class BaseActivity extends AppCompatActivity {

    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * The screens set their toolbar's title after this call. A toolbar that already has a title
     * keeps the ones set on it; without one, the window title given after onCreate replaces them.
     */
    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        if (toolbar != null && toolbar.getTitle() == null) {
            toolbar.setTitle(getTitle());
        }
        super.setSupportActionBar(toolbar);
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * Unsubscribes everything added so far; later additions run again.
     */
    protected void stopPlayback() {
        subscriptions.clear();
    }
}
