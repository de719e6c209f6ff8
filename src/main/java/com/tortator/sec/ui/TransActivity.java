/*
 * Hosts two pages in a ViewPager, a SearchFragment and an ExampleFragment, under two round
 * indicators that turn red for the current page. When started with EXTRA_TYPE 8192, it stores
 * EXTRA_CONTENT, exposed through getContent, and opens on the second page. Any other start leaves
 * content null and stays on the first page.
 */
package com.tortator.sec.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.tortator.sec.R;
import com.tortator.sec.ui.fragment.ExampleFragment;
import com.tortator.sec.ui.fragment.SearchFragment;

import java.util.ArrayList;
import java.util.List;

public class TransActivity extends BaseActivity
		implements ViewPager.OnPageChangeListener{

	private ViewPager viewPager;
	private List<Fragment> fragments = new ArrayList<>();
	/**
	 * The text passed in by the caller, as StudyActivity does for definitions and examples; it is
	 * null unless EXTRA_TYPE is 8192.
	 */
	private String content;
	private FragmentPagerAdapter pagerAdapter;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trans);
		initViewPager();
		setupPager();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Swipes recolor the indicators the same way selectPage does; positions other than 0 and 1
		// change nothing.
		switch (position) {
			case 0:
				findViewById(R.id.tx_first).setBackgroundResource(R.drawable.circle_red);
				findViewById(R.id.tx_second).setBackgroundResource(R.drawable.circle_gray);
				break;
			case 1:
				findViewById(R.id.tx_first).setBackgroundResource(R.drawable.circle_gray);
				findViewById(R.id.tx_second).setBackgroundResource(R.drawable.circle_red);
				break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	private void initViewPager() {
		viewPager = findViewById(R.id.id_viewpager);
	}

	private void setupPager() {
		SearchFragment fragment = new SearchFragment();
		ExampleFragment exampleFragment = new ExampleFragment();
		fragments.add(fragment);
		fragments.add(exampleFragment);
		pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}
		};
		viewPager.setAdapter(pagerAdapter);
		// One page is kept on each side, so with only two pages both fragments stay alive while
		// swiping.
		viewPager.setOffscreenPageLimit(1);
		viewPager.addOnPageChangeListener(this);
		// If EXTRA_TYPE is missing or is not the int 8192, the pager stays on page 0 and content
		// stays null.
		if (getIntent().hasExtra("EXTRA_TYPE")
				&& 8192 == getIntent().getIntExtra("EXTRA_TYPE", 4096)) {
			// Content is stored before selectPage switches to the second page.
			setContent(getIntent().getStringExtra("EXTRA_CONTENT"));
			selectPage(1);
		}
	}

	public void selectPage(int page) {
		// Jumps without a smooth scroll and updates the indicators here as well. A page number
		// other than 0 or 1 leaves the indicators unchanged.
		viewPager.setCurrentItem(page, false);
		switch (page) {
			case 0:
				findViewById(R.id.tx_first).setBackgroundResource(R.drawable.circle_red);
				findViewById(R.id.tx_second).setBackgroundResource(R.drawable.circle_gray);
				break;
			case 1:
				findViewById(R.id.tx_first).setBackgroundResource(R.drawable.circle_gray);
				findViewById(R.id.tx_second).setBackgroundResource(R.drawable.circle_red);
				break;
		}
	}
}
