/*
 * Home screen showing six subject posters in a horizontal strip over a scrolling background, with
 * a randomly drifting ball and looping background music. Key, touch, focus and click handling live
 * in helper listener classes that call back into this activity's package-visible fields and
 * methods, such as openMenuItem, slideSubject and scrollBackground. onCreate builds the views,
 * registers the network receiver, starts the update check and the ball animation, and plays a
 * cached music file if present. openMenuItem reads menuItems and isMenuReady to launch IntroChild,
 * and retryMenuLoad starts a HomeLoadTask thread when no menu data is there. The media player is
 * recreated on resume and released and nulled on stop.
 */
package com.renlelin.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.util.AdsMogoLayoutPosition;
import com.renlelin.ads.AdsListenerHolder;
import com.renlelin.config.ServerConfig;
import com.renlelin.feed.AdEntry;
import com.renlelin.feed.FeedLoader;
import com.renlelin.model.ContentData;
import com.renlelin.receiver.NetChangeReceiver;
import com.renlelin.storage.PrefsStore;
import com.renlelin.update.UpdateManager;
import com.renlelin.startup.UpdateChecker;
import com.happychildhood.R;
import com.dratatix.screenSaver.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

public class HomeActivity extends BaseActivity {
	LinearLayout subjectContainer;
	private final int pageSize = 55;
	/**
	 * Number of poster items buildSubjects creates; it indexes posterIds with each value, so it
	 * must not exceed that array's length of six.
	 */
	private int subjectCount = 6;
	private int[] posterIds = new int[] {R.drawable.home_music,
			R.drawable.home_story, R.drawable.home_action,
			R.drawable.home_guoxue, R.drawable.home_english,
			R.drawable.home_history,}	;
	int[] titleIds = new int[] { R.drawable.home_music_title,
			R.drawable.home_story_title, R.drawable.home_action_title,
			R.drawable.home_guoxue_title, R.drawable.home_english_title,
			R.drawable.home_history_title };
	ArrayList<AdEntry> menuItems = null;
	ArrayList<AdEntry> cachedMenuItems = null;
	int menuLoadResult;
	float ballStartX = -120;
	float ballStartY = -50;
	/**
	 * Page counter moved by HomeScrollListener; it only advances while the next value stays below
	 * 14.
	 */
	int currentPage = 1;
	// subject title  view
	ImageView subjectTitle;
	private ImageView subjectBall;
	// 背景音乐 播放器
	MediaPlayer bgMusicPlayer;
	// 背景音乐文件是否可以播放
	private boolean isBgMusicLoaded = false;
	HorizontalScrollView subjectScroll;
	private RelativeLayout menuInfoLayout;

	boolean isMenuReady;

	private TranslateAnimation ballAnimation;

	protected FeedLoader menuLoader;

	/**
	 * Strip scroll offset recorded at the last ACTION_DOWN; the next down compares against it to
	 * choose a direction.
	 */
	int scrollX;
	int firstScrollX;
	int focusMark, focusDefault;
	static String menuTitle, menuImage, menuMusic;
	// 网络状态广播接收器
	private NetChangeReceiver netChangeReceiver;
	private int screenWidth;
	private HorizontalScrollView pageBgScroll;
	/**
	 * Menu reload attempts; openMenuItem retries while this is below 4, and onResume resets it to
	 * 0.
	 */
	private int retryCount;
	PrefsStore limitsStore;
	boolean backPressedOnce = false;
	boolean isStopped = false;
	int itemWidth;

	ContentData dataHolder;
	
	/**
	 * Each listener object is created once per activity, and initMediaPlayer attaches all three
	 * each time it builds a new player.
	 */
	private MediaPlayer.OnErrorListener errorListener = new HomeVideoErrorListener(this);
	
	private MediaPlayer.OnPreparedListener preparedListener = new HomeVideoPreparedListener(this);
	
	private MediaPlayer.OnCompletionListener completionListener = new HomeVideoCompletionListener(this);

	private View.OnKeyListener keyListener = new HomeKeyListener(this);

	private View.OnTouchListener touchListener = new HomeTouchFocusListener(this);

	Handler homeHandler = new HomeHandler(this);

	Thread bgMusicThread = new Thread(new HomeBgMusicSaveRunnable(this));

	private View.OnTouchListener scrollTouchListener = new HomeScrollListener();
	/**
	 * Index 5 opens IntroChild with null links and never needs menu data. Any other index needs
	 * isMenuReady and a non-empty menuItems, and is used directly as a list position. For example,
	 * index 2 with six entries passes entry 2's link and link list.
	 */
	final void openMenuItem(int index) {
		try {
			// 记录不同频道
			Map<String, String> tmpChids = new HashMap<String, String>();
			tmpChids.put("type", Integer.toString(index));
			// Analytics event carrying the chosen subject index as its type.
			MobclickAgent.onEvent(HomeActivity.this, "yh_child_homeui", tmpChids);

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			if (index == 5) {
				bundle.putString("leftlink", null);
				bundle.putString("link", null);
				bundle.putInt("type", index);
				intent.putExtras(bundle);
				intent.setClass(HomeActivity.this, IntroChild.class);
				startActivity(intent);
			} else {
				if (isMenuReady) {
					if (menuItems != null && menuItems.size() != 0) {
						String link = menuItems.get(index).getLink();
						bundle.putString("leftlink", menuItems
								.get(index).getLinkList());
						bundle.putString("link", link);
						bundle.putInt("type", index);
						intent.putExtras(bundle);
						intent.setClass(HomeActivity.this, IntroChild.class);
						startActivity(intent);
					} else {
						Log.v("HomeActivity", "Classmenu_Info have no data");
						// With no menu data, up to four reloads are tried before the toast is
						// shown instead.
						if (retryCount < 4)
							retryMenuLoad();
						else {
							Toast.makeText(getApplicationContext(),
									"当前网络状态不好，请检查网络是否连接正常", Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					menuInfoLayout.setVisibility(View.GONE);
				}

			}
		} catch (Exception e) {
			// Any exception, including an index past the end of menuItems, ends as a short toast
			// with the exception text.
			Toast.makeText(getApplicationContext(), "not found:" + e, Toast.LENGTH_SHORT).show();
		}
	}

	private void checkForUpdate(int iconId, String appName) {
		// A fresh UpdateManager is built on every call, and setChecking(false) is applied before
		// the version check.
		UpdateManager manager = new UpdateManager(HomeActivity.this);
		manager.setChecking(false);
		manager.checkVersion(iconId, appName);
	}

	/**
	 * Direction 0 scrolls left and 1 scrolls right, each by the width of the given view. Any other
	 * value does nothing.
	 */
	void slideSubject(View subject, int direction) {
		// The touched view's width is the step, so one slide moves the strip by one item.
		int offset = subject.getWidth();
		subjectScroll.setSmoothScrollingEnabled(true);
		if (direction == 0) {
			subjectScroll.smoothScrollBy(offset * (-1), 0);
		}
		if (direction == 1) {
			subjectScroll.smoothScrollBy(offset, 0);
			Log.e("HomeActivity", "smoothScrollTo " + offset);
		}
	}

	/**
	 * Chains ball legs without end: each finished leg builds a new one from the stored end point
	 * to a fresh random target, and animateBall attaches a new listener to it.
	 */
	class FloatAnimationListener implements Animation.AnimationListener {
		private TranslateAnimation anim;
		private float currentStartX;
		private float currentStartY;
	
		FloatAnimationListener(TranslateAnimation animation, float startX, float startY) {
			this.anim = animation;
			this.currentStartX = startX;
			this.currentStartY = startY;
		}
	
		public void onAnimationEnd(Animation animation) {
			// X target lies in -69..59 (nextInt(60) minus nextInt(70)) and Y in -59..69; for
			// example, 40 minus 55 gives -15.
			float nextEndX = new Random().nextInt(60) - new Random().nextInt(70);
			float nextEndY = new Random().nextInt(70) - new Random().nextInt(60);
			anim = new TranslateAnimation(currentStartX, nextEndX, currentStartY, nextEndY);
			animateBall(anim, nextEndX, nextEndY);
			subjectBall.startAnimation(anim);
		}
	
		public void onAnimationRepeat(Animation animation) {
		}
	
		public void onAnimationStart(Animation animation) {
		}
	}

	/**
	 * The listener keeps endX and endY, where this leg ends, as the start of the next 2-second leg,
	 * and fill-after holds the ball there in between.
	 */
	final void animateBall(TranslateAnimation anim, float endX, float endY) {
		anim.setDuration(2000);
		anim.setFillAfter(true);
		subjectBall.setAnimation(anim);
		subjectBall.startAnimation(anim);
		anim.setAnimationListener(new FloatAnimationListener(anim, endX, endY));
	}

	final void scrollBackground(int page) {
		// Moves the background 20 px per page step, with negative values going left, so page -1
		// scrolls it back 20 px.
		pageBgScroll.smoothScrollBy(page * 20, 0);
	}

	/**
	 * Consumes ACTION_DOWN and compares the strip's current offset with the one recorded at the
	 * previous down to decide which way the user scrolled.
	 */
	private final class HomeScrollListener implements View.OnTouchListener {

		private HomeScrollListener() {

		}

		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int scrollPosition = subjectScroll.getScrollX();
				// The offset grew since the last down, so the page counter drops, the background
				// steps back, and the strip slides right by one item width.
				if (scrollPosition > scrollX) {
					currentPage -= 1;
					scrollBackground(-1);
					slideSubject(view, 1);
				} else {
					int nextPage;
					if (scrollPosition < scrollX) {
						// The offset shrank, so the page advances only if the next value is below
						// 14. At page 13 the step is dropped, but scrollX is still updated.
						nextPage = currentPage + 1;
						if (nextPage < 14) {
							currentPage = nextPage;
							scrollBackground(1);
							slideSubject(view, 0);
						}

					}
				}
				// Recorded from the offset read before smoothScrollBy starts, not where the slide
				// ends.
				scrollX = scrollPosition;
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				// Returning false lets the scroll view's own touch handling see move and up
				// events.
				return false;
			}

			// Returning true for down keeps that event from reaching the scroll view itself.
			return true;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkForUpdate(R.drawable.app, "晨光童园");
		// Keeps the display on while this window is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.home_page);
		subjectContainer = findViewById(R.id.subject_container);
		pageBgScroll = findViewById(R.id.subject_pageBG_hs);
		subjectScroll = findViewById(R.id.subject_container_hs);
		subjectTitle = findViewById(R.id.subject_title);
		subjectBall = findViewById(R.id.subject_ball);

		menuInfoLayout = findViewById(R.id.layout_menu_info);

		LinearLayout info360Layout = findViewById(R.id.info360);
		TextView info360 = findViewById(R.id.version360);
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/flfbls.ttf");

		info360.setTypeface(face);

		PackageManager pm = getPackageManager();

		try {
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			String versionName = info.versionName;
			// Fills the version text from the package version name; if the package lookup fails,
			// the text is left unset.
			info360.setText("版本号：" + versionName);

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		String channel = null;
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			// The channel read from manifest metadata decides whether the info layout is visible
			// and, further down, whether an ad layout is built.
			channel = info.metaData.getString("UMENG_CHANNEL");
			if (channel.equals("360app")) {
				info360Layout.setVisibility(View.VISIBLE);
			} else {
				info360Layout.setVisibility(View.GONE);
			}
		} catch (NameNotFoundException e) {
			info360Layout.setVisibility(View.GONE);
			e.printStackTrace();
		}
		// A player must exist before playBgMusic and the lifecycle methods use it.
		initMediaPlayer();
		// 网络状态广播服务
		netChangeReceiver = new NetChangeReceiver();

		PushAgent.getInstance(getApplicationContext()).enable();
		String tmpDeviceToken = UmengRegistrar
				.getRegistrationId(getApplicationContext());
		Log.i("HomeActivity", "===device_token:" + tmpDeviceToken);
		PushAgent.getInstance(getApplicationContext()).onAppStart();

		// 注册网络广播接收器
		IntentFilter filter = new IntentFilter();
		// Registered here and unregistered only in onDestroy, so the receiver stays active while
		// the activity is stopped.
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(netChangeReceiver, filter);

		// 软件自升级处理类
		UpdateChecker.startUpdateCheck(getApplicationContext(), homeHandler);
		// The first leg starts at (10,10) and targets X in -49..49 and Y in -69..69;
		// FloatAnimationListener takes over after it.
		float endX = new Random().nextInt(50) - new Random().nextInt(50);
		float endY = new Random().nextInt(70) - new Random().nextInt(70);

		ballAnimation = new TranslateAnimation(10, endX, 10, endY);
		animateBall(ballAnimation, endX, endY);
		subjectBall.startAnimation(ballAnimation);
		isMenuReady = false;
		isSubjectClicked = false;
		retryCount = 0;

		limitsStore = new PrefsStore(this, "limitsVideo");

		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();

		Log.v("HomeActivity", "windown info + w+H" + display.getWidth() + "  "
				+ display.getHeight());

		// Needs subjectContainer and subjectScroll from the lookups above.
		buildSubjects();
		// 检查背景音乐是否可以播放
				File bgMP3file = new File("data/data/com.happychildhood/Music/bgMusic.mp3");
				Log.e("HomeActivity", "bgmusic info " + bgMP3file.exists() + "  "+ bgMP3file.length() + "  " + bgMP3file.canRead());
				// playBgMusic repeats these file checks itself; isBgMusicLoaded records only
				// whether the file was usable at create time.
				if (bgMP3file.exists() && (bgMP3file.length() != 0L)&& bgMP3file.canRead()) {
					playBgMusic();
					isBgMusicLoaded = true;
				}
				// Inflates a detached item just to read the poster's layout width.
				itemWidth = LayoutInflater.from(this).inflate(R.layout.subject_item, null).findViewById(R.id.subject_poster).getLayoutParams().width;
				subjectScroll.setOnTouchListener(scrollTouchListener);
				Map<String, String> tmpUMengClick = new HashMap<String, String>();
				tmpUMengClick.put("type", "OpenAD");
				MobclickAgent.onEvent(this, "yh_child_openad", tmpUMengClick);
				// An ad layout with the configured app key and shared listener is built for every
				// channel except the one compared here.
				if (!(channel.equals("philips"))) {
					AdsMogoLayout adsMogoLayoutCodeSimple = new AdsMogoLayout(this, ServerConfig.appKey, AdsMogoLayoutPosition.CENTER_TOP, 0, false);
					adsMogoLayoutCodeSimple.setAdsMogoListener(AdsListenerHolder.listener);
				}
	}

	/**
	 * Lays out a 300 px lead space, one focusable item per subject tagged with its index, and a
	 * 500 px tail space. Container child i+1 is therefore subject i, which is why child 1 gets the
	 * first focus.
	 */
	private void buildSubjects() {
		// This list is shared by every item's focus listener and fills with items as each first
		// gains focus.
		List<View> children = new ArrayList<View>();
		Space space = new Space(this);
		space.setMinimumWidth(300);
		space.setMinimumHeight(10);

		subjectContainer.addView(space);
		for (int i = 0; i < subjectCount; i++) {
			ViewGroup item = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.subject_item, null);
			ImageView poster = item.findViewById(R.id.subject_poster);
			ImageView arrow = item.findViewById(R.id.subject_arrow);
			// Each item's arrow gets its own pulse, scaling from 0.8 to full size over 2 s and
			// reversing without end while the item is focused.
			ScaleAnimation anim = new ScaleAnimation(0.8f, 1, 0.8f, 1);
			anim.setDuration(2000);
			anim.setRepeatMode(Animation.REVERSE);
			anim.setRepeatCount(Animation.INFINITE);

			poster.setImageDrawable(getResources().getDrawable(
					this.posterIds[i]));
			item.setTag(i);
			item.setFocusable(true);
			item.setFocusableInTouchMode(true);
			// The item itself takes focus and its inner views never do.
			item.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			item.setOnKeyListener(keyListener);
			item.setOnTouchListener(touchListener);

			item.setOnFocusChangeListener(new FocusAnimationListener(anim,arrow, item, children));
			item.setOnClickListener(new TagClickListener(this));
			item.setTag(i);
			subjectContainer.addView(item);
		}
		Space endSpace = new Space(this);
		endSpace.setMinimumWidth(500);
		endSpace.setMinimumHeight(10);

		subjectContainer.addView(endSpace);
		subjectContainer.getChildAt(1).requestFocus();
		// Both baselines start from the strip's offset at build time, and the first touch compares
		// against scrollX.
		firstScrollX = scrollX = subjectScroll.getScrollX();
	}

	class FocusAnimationListener implements View.OnFocusChangeListener {
		private ScaleAnimation anim;
		private ImageView arrow;
		private ViewGroup item;
		private List<View> children;
	
		FocusAnimationListener(ScaleAnimation anim, ImageView arrow, ViewGroup item, List<View> children) {
			this.anim = anim;
			this.arrow = arrow;
			this.item = item;
			this.children = children;
		}
	
		/**
		 * On gain, the view is registered, the arrow is shown and pulsed, other registered items'
		 * animations are cleared, and the frame gets the focus colour. On loss, the arrow is
		 * hidden and stopped, and the frame goes transparent.
		 */
		public void onFocusChange(View childView, boolean flag) {
			if (flag) {
				if (!children.contains(childView)) {
					children.add(childView);
				}
				arrow.setVisibility(View.VISIBLE);
				arrow.startAnimation(anim);
				// This clears animations on the other item views themselves; their arrows are
				// stopped by their own loss-of-focus branch.
				for (View child : children) {
					if (child != childView) {
						child.clearAnimation();
					}
				}

				item.findViewById(R.id.subject_frame).setBackgroundColor(
						getResources().getColor(R.color.video_focus));
			} else {
				arrow.setVisibility(View.GONE);
				arrow.clearAnimation();
				item.findViewById(R.id.subject_frame).setBackgroundColor(
						Color.TRANSPARENT);
			}
		}
	}

	final void startBgMusicDownload() {
		// Starts a new thread on each call.
		new Thread(new HomeBgMusicSaveRunnable(this)).start();
	}

	final void scheduleBackPressReset() {
		// Creates a new Timer on each call, which runs HomeClickGuardTimerTask once after 3600 ms.
		new Timer().schedule(new HomeClickGuardTimerTask(this), 3600l);
	}

	// 背景音乐播放
	final void playBgMusic()  {
		File bgFile = new File("data/data/com.happychildhood/Music/bgMusic.mp3");
		// A missing, empty, unreadable or directory path does nothing, and the existing player is
		// left untouched.
		if(bgFile.exists() && bgFile.length() != 0 && bgFile.canRead()
				&& !bgFile.isDirectory()) {
			FileInputStream fis = null;
			try {
				Log.v("HomeActivity", "bg music can playdata/data/com.happychildhood/Music/bgMusic.mp3");
				// Creates the player, or resets the existing one to idle, so setDataSource is
				// legal. The file is then prepared synchronously and started, and the stream is
				// closed in finally.
				initMediaPlayer();
				fis = new FileInputStream(bgFile);
				FileDescriptor fileDescriptor = fis.getFD();
	
				bgMusicPlayer.setDataSource(fileDescriptor);
				bgMusicPlayer.prepare();
				bgMusicPlayer.start();
			} catch (MalformedURLException e) {
					e.printStackTrace();
			} catch (IllegalArgumentException e) {
					Log.e("HomeActivity", "" + e);
					e.printStackTrace();
			} catch (SecurityException e) {
					Log.e("HomeActivity", "" + e);
					e.printStackTrace();
			} catch (IllegalStateException e) {
					Log.e("HomeActivity", "" + e);
					e.printStackTrace();
			} catch (IOException e) {
					Log.e("HomeActivity", "" + e);
					e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	// 重试菜单数据
	final void retryMenuLoad() {
		// A fresh FeedLoader replaces the old one before the thread starts, and the counter bump
		// counts toward openMenuItem's limit of 4.
		menuLoader = new FeedLoader();
		retryCount += 1;
		new Thread(new HomeLoadTask(this)).start();
	}

	final void startDataSync() {
		new MenuLoadThread(this).start();
	}

	private void initMediaPlayer() {
		// After onStop has nulled the player, this builds a new one and wires the three listeners.
		// Otherwise reset returns the existing player to idle for a new data source.
		if (bgMusicPlayer == null) {
			bgMusicPlayer = new MediaPlayer();
			bgMusicPlayer.setOnPreparedListener(preparedListener);
			bgMusicPlayer.setOnCompletionListener(completionListener);
			bgMusicPlayer.setOnErrorListener(errorListener);
		} else {
			bgMusicPlayer.reset();
		}
	}

	boolean isSubjectClicked;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onDestroy() {
		Log.e("HomeActivity", "homeactivity Destroy");
		if (netChangeReceiver != null) {
			unregisterReceiver(netChangeReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);

		// Only pauses; onResume later resets and reloads the file rather than continuing from this
		// point.
		bgMusicPlayer.pause();

	}

	@Override
	protected void onResume() {
		Log.e("HomeActivity", "homeactivity resume");
		isStopped = false;
		// Resetting here allows four fresh menu retries after each return to the screen.
		retryCount = 0;
		backPressedOnce = false;
		initMediaPlayer();
		// playBgMusic calls initMediaPlayer again, which resets the player just obtained before
		// loading the file.
		playBgMusic();
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		// Stops only a playing player, then resets, releases and nulls it; the null makes the next
		// initMediaPlayer build a new player.
		isStopped = true;
		if (bgMusicPlayer != null) {
			if (bgMusicPlayer.isPlaying()) {
				bgMusicPlayer.stop();
			}
			bgMusicPlayer.reset();
			bgMusicPlayer.release();
			bgMusicPlayer = null;
		}
		super.onStop();
	}

	int pendingIndex;

	void showToast(String message, int timeout) {
		LayoutInflater inflater = this.getLayoutInflater();
		View layout = inflater.inflate(R.layout.mytoast, null);
		TextView text = layout.findViewById(R.id.txt_tips);
		Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/flfbls.ttf");
		text.setTypeface(fontFace);
		text.setText(message);
		Toast toast = new Toast(this);
		// Custom toast with the asset font, centred at the bottom and lifted 40 px; timeout goes
		// to setDuration, so it should be a Toast length constant.
		toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 40);
		toast.setDuration(timeout);
		toast.setView(layout);
		toast.show();
	}
}
