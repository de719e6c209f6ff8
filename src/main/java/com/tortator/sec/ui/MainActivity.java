/*
 * Hosts the home, task and mine pages in a ViewPager and keeps the bottom ShadeView tabs in step
 * with it. A tap on a tab moves the pager, and every page change, whether by tap or swipe, returns
 * through onPageSelected to relight the tabs, so tab state changes along one path only. The tabs
 * array and the fragments list share indexes: 0 is home, 1 tasks, 2 mine. Views must be found in
 * initViews before setupPager, because setupPager's selectTab reads the tabs.
 */
package com.tortator.sec.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tortator.sec.R;
import com.tortator.sec.cache.CacheManager;
import com.tortator.sec.dialog.PrivacyDialog;
import com.tortator.sec.ui.fragment.MainFragment;
import com.tortator.sec.ui.fragment.MineFragment;
import com.tortator.sec.ui.fragment.TaskFragment;
import com.tortator.sec.view.ShadeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: home, tasks and mine as pages, chosen by the tabs of the bottom bar.
 */
public class MainActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    /**
     * Built once in setupPager and handed to the adapter by index; the order must match the tabs
     * array.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Indexed like the pager pages, so tabs[i] stands for page i.
     */
    private ShadeView[] tabs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle(R.string.title_activity_main);
        initViews();
        setupPager();
        // Shown until the user agrees; the dialog stores the flag, and declining leaves the app.
        if (!(Boolean) CacheManager.getInstance().get("CACHE_USER_AGREE_LOCAL", false)) {
            new PrivacyDialog(this, null).show();
        }
    }

    private void initViews() {
        viewPager = findViewById(R.id.id_viewpager);
        // The order tab_main, tab_task, tab_mine is what ties each tab to the fragment at the same
        // index.
        tabs = new ShadeView[]{(ShadeView) findViewById(R.id.tab_main),
                (ShadeView) findViewById(R.id.tab_task), (ShadeView) findViewById(R.id.tab_mine)};
        for (ShadeView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    private void setupPager() {
        fragments.add(new MainFragment());
        fragments.add(new TaskFragment());
        fragments.add(new MineFragment());
        // The adapter returns the prebuilt fragments by position, so the page count always equals
        // the list size.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        viewPager.addOnPageChangeListener(this);
        // Set by hand because adding the listener does not report the page already shown, so
        // without this call no tab would start lit.
        selectTab(0);
    }

    private void selectTab(int page) {
        for (int i = 0; i < tabs.length; i++) {
            // Only the current tab gets alpha 1; for example, page 2 gives alphas 0, 0, 1.
            tabs[i].setIconAlpha(i == page ? 1 : 0);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            // Tabs are matched by identity against the clicked view; a view not in the array
            // changes nothing.
            if (tabs[i] == v) {
                // Jumps without animation; the pager then calls onPageSelected, which updates the
                // tabs, so they are not changed here.
                viewPager.setCurrentItem(i, false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The single place where tab highlighting follows the pager, for both taps and swipes.
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
