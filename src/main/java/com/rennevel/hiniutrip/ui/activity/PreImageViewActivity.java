/*
 * Shows a full-screen, swipeable gallery of the image URLs passed in the "pics" intent extra, with
 * an "n/total" counter above it. Each page is a zoomable TouchImageView filled through Universal
 * Image Loader. Setup runs in a fixed order: initViews reads the list, initEvents finds the views,
 * pads the header and attaches the adapter, and then initListeners wires the back button and
 * counter. initListeners therefore needs initEvents to have run first. The counter and the adapter
 * both read the same pictures list.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.imkefu.view.TouchImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PreImageViewActivity extends BaseActivity {

	private List<String> pictures;
	private ImageView backButton;
	private ViewPager imagePager;
	private TextView pageText;
	private LinearLayout titleLayout;

	@Override
	protected void initViews() {
		// The "pics" extra must be a serializable List<String>. The counter and adapter call
		// size() on it, so it has to be present before initEvents runs.
		pictures = (List<String>) getIntent().getSerializableExtra("pics");
	}

	@Override
	protected void initData() {
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
		imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// position is zero-based, and the int sum is done before the string is joined, so
				// selecting position 2 of 5 pictures shows "3/5".
				pageText.setText(position + 1 + "/" + pictures.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void initEvents() {
		titleLayout = (LinearLayout) findViewById(R.id.pre_ll);
		pageText = (TextView) findViewById(R.id.preimageview_tv);
		android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) titleLayout
				.getLayoutParams();
		// On KitKat and later the header's top margin becomes the status bar height so it sits
		// below the bar; older versions keep the layout's margin.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			params.topMargin = ResourceUtils.getStatusBarHeight();
			titleLayout.setLayoutParams(params);
		}
		// The pager starts at position 0 and onPageSelected fires only on later changes, so the
		// first counter text is set here.
		pageText.setText("1/" + pictures.size());
		backButton = (ImageView) findViewById(R.id.pre_back);
		imagePager = (ViewPager) findViewById(R.id.pre_viewpager);
		imagePager.setAdapter(new PreImageViewPageAdapter());
	}

	@Override
	public boolean hasTitleBar() {
		return false;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_preimageview;
	}

	@Override
	protected void onRetryLoad() {
	}

	@Override
	public void hideLoading() {
	}

	public class PreImageViewPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key, so identity comparison
			// matches a view to its page.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new view is built for each page and removed again in destroyItem, so the pager
			// keeps only the pages it currently holds alive.
			TouchImageView topImageView = new TouchImageView(RenneVelApplication.getInstance());
			topImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// displayImage loads asynchronously, so the view is added to the container at once and
			// the picture fills in later.
			ImageLoader.getInstance().displayImage(pictures.get(position), topImageView);
			container.addView(topImageView);
			return topImageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			container.removeView(view);
		}
	}

	@SuppressWarnings("deprecation")
	private void resizeToScreenWidth(ImageView imageView, Bitmap screenPicBitmap) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap mBitmapTemp = screenPicBitmap;
		int bitmapHeight = mBitmapTemp.getHeight();
		int bitmapWidth = mBitmapTemp.getWidth();
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int displayHeight = bitmapHeight * (screenWidth / bitmapWidth);
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(screenWidth,
				displayHeight);
		imageView.setLayoutParams(lp);
	}

	@Override
	public void handleClick(View view) {
		switch (view.getId()) {
		case R.id.pre_back:
			finish();
			break;
		}
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PreImageViewActivity");
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PreImageViewActivity");
		MobclickAgent.onPause(this);
	}
}
