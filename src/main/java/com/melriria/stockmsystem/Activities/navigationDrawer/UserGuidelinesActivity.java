/*
 * Runs a swipeable walkthrough over a fixed list of guide images, with one dot indicator per page.
 * onPageSelected marks the current dot and, on the last page, swaps Next for Done. Done opens the
 * main screen and saves "firstTime" as false in preferences.
 */
package com.melriria.stockmsystem.activities.navigationDrawer;

import adapters.GuidelinesPagerAdapter;

import databinding.UserGuidelinesBinding;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.melriria.stockmsystem.R;
import com.melriria.stockmsystem.activities.BaseActivity;

public class UserGuidelinesActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	
	UserGuidelinesBinding binding;
	private GuidelinesPagerAdapter adapter;
	private ImageView[] dots;
	/**
	 * Array order is page order; adding or removing an entry changes the page count and the number
	 * of dots.
	 */
	private final int[] pageImages = {
			R.drawable.ic_user_guidelines_home,
			R.drawable.ic_user_guidelines_products_list,
			R.drawable.ic_user_guidelines_products_add,
			R.drawable.ic_user_guidelines_stock_transactions,
			R.drawable.ic_user_guidelines_stock_transactions_alert_items,
			R.drawable.ic_user_guidelines_sales_add,
			R.drawable.ic_user_guidelines_sales_list,
			R.drawable.ic_user_guidelines_dispatch_today,
			R.drawable.ic_user_guidelines_expenses_list,
			R.drawable.ic_user_guidelines_pending_payments,
			R.drawable.ic_user_guidelines_analytical_graphs};
	
	/**
	 * Set in setupDots from the adapter's count and used by onPageSelected and the Next button, so
	 * setupDots must run before any page change.
	 */
	private int pageCount;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = UserGuidelinesBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		
		setupPager();
	}
	
	private void setupPager() {
		binding.btnNext.setOnClickListener(this);
		binding.btnDone.setOnClickListener(this);
		
		adapter = new GuidelinesPagerAdapter(this, pageImages);
		binding.viewPager.setAdapter(adapter);
		
		binding.viewPager.setCurrentItem(0);
		// setCurrentItem(0) runs before this listener is attached, so the first page gets no
		// onPageSelected; setupDots marks dot 0 directly instead.
		binding.viewPager.setOnPageChangeListener(this);
		setupDots();
	}
	
	private void setupDots() {
		pageCount = adapter.getCount();
		dots = new ImageView[pageCount];
		
		for (int i = 0; i < pageCount; i++) {
			dots[i] = new ImageView(this);
			dots[i].setImageDrawable(getResources().getDrawable(R.drawable.non_selected_dot));
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are raw pixels, 4 on each side, not dp.
			params.setMargins(4, 0, 4, 0);
			
			binding.dotsLayout.addView(dots[i], params);
		}
		
		// Assumes at least one page; with the 11 images listed, dots[0] always exists.
		dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selected_dot));
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		//Nothing to do here!!
	}
	
	@Override
	public void onPageSelected(int position) {
		// Every dot is reset first, so only the selected one stays highlighted.
		for (int i = 0; i < pageCount; i++) {
			dots[i].setImageDrawable(getResources().getDrawable(R.drawable.non_selected_dot));
		}
		
		dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selected_dot));
		
		// With 11 pages, only position 10 meets 10 + 1 == 11 and shows Done in place of Next.
		if (position + 1 == pageCount) {
			binding.btnNext.setVisibility(View.GONE);
			binding.btnDone.setVisibility(View.VISIBLE);
		} else {
			binding.btnNext.setVisibility(View.VISIBLE);
			binding.btnDone.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		//Nothing to do here!!!
	}
	
	@SuppressLint("NonConstantResourceId")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_done: {
				openMainActivity(false);
				prefsEditor.putBoolean("firstTime", false).commit();
				break;
			}
			
			case R.id.btn_next: {
				// Moves forward one page; the change then reaches onPageSelected, which updates
				// the dots and buttons.
				binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() < pageCount ? binding.viewPager.getCurrentItem() + 1 : 0);
				break;
			}
		}
	}
}
