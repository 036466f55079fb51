/*
 * Full-screen, screen-on slide show of downloaded ad images, opened by BaseActivity's idle
 * countdown. onCreate registers with the static ad manager and builds one ImageView per ready item
 * from its local file. A delayed message 1, timed from the first item's duration, is posted on
 * resume and withdrawn on pause.
 */
package com.dratatix.screenSaver;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.util.AdsMogoLayoutPosition;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.renlelin.ads.AdsListenerHolder;
import com.renlelin.config.ServerConfig;
import com.happychildhood.R;

import java.util.ArrayList;
import java.util.List;

public class ScreenSaver extends Activity {

	private ImagePagerAdapter adapter;
	// 设置图片载入的相关参数
	private DisplayImageOptions displayOptions;
	ViewPager pager; // 用于展示图片的ViewPager
	List<ImageView> imageViews; // 图片控件集合
	List<AdItem> items; // 广告项目集合

	/**
	 * 初始化控件、图片相关参数
	 */
	private void initViews() {
		pager = findViewById(R.id.display_images);
		imageViews = new ArrayList<ImageView>();
		// The starting drawable stands in while loading, for an empty URI and on failure. Images
		// are cached in memory and on disk, with corners rounded by 5 pixels.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.starting).showImageForEmptyUri(R.drawable.starting).showImageOnFail(R.drawable.starting).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(5)).build();// 设置图片载入的相关参数

		items = BaseActivity.imageManager.getReadyItems();
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				ImageView image = new ImageView(this);
				image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				image.setScaleType(ImageView.ScaleType.CENTER_CROP); // 设置图片展现效果
				ImageLoader.getInstance().displayImage("file://" + items.get(i).getLocalPath(), image, displayOptions);
				imageViews.add(image);
			}
		}
		adapter = new ImagePagerAdapter(this);
		pager.setAdapter(adapter);
	};

	public void refreshImages() {
		// Rebuilds the views from the manager's current ready items with FIT_XY scaling, then asks
		// the adapter to refresh. initViews must have run first, since it creates the list,
		// options and adapter.
		imageViews.clear(); // 清空原有ImageView
		items = BaseActivity.imageManager.getReadyItems();// 从图片下载管理者处获取新的广告项目
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				ImageView image = new ImageView(this);
				image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage("file://" + items.get(i).getLocalPath(), image, displayOptions);
				imageViews.add(image);
			}
		}
		adapter.refresh();
	}

	Handler handler;

	public ScreenSaver() {
		handler = new SlideShowHandler(this, Looper.getMainLooper());
	}

	public void close() {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, which fixes the window decor.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pingbao_ui);
		// Without the shared manager there is nothing to show and initViews would dereference it,
		// so the activity finishes instead.
		if (null != BaseActivity.imageManager) {
			BaseActivity.imageManager.setScreenSaver(this);
		} else {
			finish();
			return;
		}
		initViews();
		AdsMogoLayout adsMogoLayoutCode = new AdsMogoLayout(this,ServerConfig.appKey,
				AdsMogoLayoutPosition.CENTER_TOP,0,false);// 实例化一个广告条
		adsMogoLayoutCode.setAdsMogoListener(AdsListenerHolder.listener);// 设置广告条的回调的监听
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Any key press finishes the saver and consumes the key.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			close();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeMessages(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first item's duration, parsed by DataUtils.parseLong, is the delay in milliseconds.
		// Removing pending copies first keeps a single message 1 queued.
		if (items != null && items.size() > 0 && items.get(0) != null) {
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1,
					DataUtils.parseLong(items.get(0).getDuration()));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
