/*
 * Drives a paged screen of subject posters for the content type passed in the launching intent.
 * onCreate binds the views, chooses which row of title tabs to wire from that type, sets the
 * background and posts message 60 to introHandler. Picking a tab clears the poster row and passes
 * that tab's category link to loadSubjects, which runs IntroChildUrlParseRunnable on a new thread;
 * renderSubjects then inflates one focusable poster item per entry. Pages hold ten entries:
 * updatePageInfo and addPageButtons derive the page count from pageSubjects, and onActivityResult
 * maps the position returned by VideoPlayChild back to a page and a focus slot. Many
 * package-private fields are shared with the listener, runnable and handler classes built with
 * this activity.
 */
package com.renlelin.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.renlelin.feed.AdEntry;
import com.renlelin.feed.FeedEntry;
import com.renlelin.feed.FeedLoader;
import com.renlelin.storage.PrefsStore;
import com.renlelin.view.ImageLoader;
import com.happychildhood.R;
import com.dratatix.screenSaver.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class IntroChild extends BaseActivity {

	TextView pageInfo;
	RadioGroup pageSelectGroup;
	FrameLayout pageSelectFrame;
	HorizontalScrollView pageListScroll;
	/**
	 * Preferences store named "limitsVideo"; onCreate clears it each time the activity is created.
	 */
	private PrefsStore limiter;
	/**
	 * titleIds holds the layout ids of the visible title tabs in tab order, and a tab's position
	 * in it is also its index into categoryList; spaceIds holds the matching spacer views.
	 */
	ArrayList<Integer> titleIds, spaceIds;
	ArrayList<ImageView> titleViews;
	private ArrayList<ImageView> spaceViews;
	LinearLayout itemContainer, mostTitleLayout, gxTitleLayout;
	private FrameLayout bgLayout;
	AnimationDrawable frameAnimation;
	String link, leftLink;
	/**
	 * pageOffset is the absolute index of the current page's first entry, always a multiple of
	 * ten; focusIndex is a slot from 0 to 9 within that page; currentItem is an absolute position
	 * in pageSubjects.
	 */
	int clickIndex, lastClickIndex, touchStartY, touchStartX, pageOffset, itemOffset,
			titleIndex, focusIndex, currentItem, totalPages, currentPage,
			type;// type
	// 0:儿歌乐园
	// 1:宝宝心声
	// 2:童行天下
	// 3:国学
	// 4:英语

	protected int scrollMode;
	protected FeedLoader feedLoader;
	boolean scrollFlag, reloading, animating;
	int focusState, focusDefault, animFocusIndex, prevFocusIndex, touchMoveX, touchDownX, parseResult;
	boolean pageSelectFocused, downPressed, isDragging;
	ProgressBar progressBar = null;
	protected ArrayList<AdEntry> subjectList;
	ArrayList<AdEntry> pageSubjects = null;
	protected ArrayList<FeedEntry> categoryList;
	/**
	 * Static, so it is shared by every instance of this activity; onCreate replaces it and
	 * onActivityResult clears it before reloading a page.
	 */
	static ArrayList<AdEntry> loadedSubjects = null;
	private HorizontalScrollView pageBgScroll;
	HorizontalScrollView containerScroll;
	private View.OnKeyListener keyListener = new IntroChildAnimKeyListener(this);

	/**
	 * index is a view id, not a position; ids outside titleIds are ignored. With type 3, the id
	 * intro_title_gx2 gives clickIndex 2.
	 */
	void selectTitle(int index) {

		Log.v("IntroChild", "in clickManage");
		if (titleIds.contains(index)) {
			clickIndex = titleIds.indexOf(index);

			Log.v("IntroChild", "clickNum =" + clickIndex + "lastClickNum=:"
					+ lastClickIndex);
			// Reloads only for a different tab and only once categories exist; tapping the
			// selected tab again just restarts its animation.
			if (clickIndex != lastClickIndex && categoryList.size() > 0) {
                animating=true;
                //  点击重新开始加载显示视频
                titleViews.get(clickIndex).setVisibility(View.VISIBLE);
                // The tab's background must be an AnimationDrawable, or this cast throws.
                frameAnimation = (AnimationDrawable) titleViews.get(clickIndex).getBackground();
				frameAnimation.start();

				progressBar.setVisibility(View.VISIBLE);
				itemContainer.removeAllViews();
				loadSubjects(categoryList.get(clickIndex).getLink());
				// Resetting these makes the new category start on its first page with the first
				// poster focused.
				lastClickIndex = clickIndex;
				currentItem = 0;
				focusIndex = 0;
				pageOffset = 0;
			} else {
                frameAnimation = (AnimationDrawable) titleViews.get(clickIndex).getBackground();
				frameAnimation.start();
			}
		}

	}

	/**
	 * Returns at once; the parsing runs on its own thread, so callers must not expect the list to
	 * be filled here.
	 */
	void loadSubjects(String url) {

		new Thread(new IntroChildUrlParseRunnable(this,url)).start();
	}

	private View.OnFocusChangeListener focusListener = new IntroChildFocusListener(this);

	private View.OnClickListener clickListener = new IntroChildClickListener(this);

	/**
	 * Does nothing for a null or empty list, which leaves the progress bar visible. When the row
	 * already holds items, it is cleared and the page label and page buttons are rebuilt first.
	 */
	final void renderSubjects(ArrayList<AdEntry> subjectList, boolean flag) {
		if (subjectList != null) {
			if (subjectList.size() != 0) {
				if (itemContainer.getChildCount() != 0) {

					itemContainer.removeAllViews();
					updatePageInfo();// 更新多页标题显示
					addPageButtons();
				}

				for (int i = 0; i < subjectList.size(); i++) {
					AdEntry subject = subjectList.get(i);
					String poster = subject.getImage();
					String title = subject.getTitle();
					ViewGroup item = (ViewGroup) LayoutInflater.from(this)
							.inflate(R.layout.intro_item, null);
					FrameLayout subjectFrame = item
							.findViewById(R.id.subject_frame);
					TextView titleText = item.findViewById(R.id.big_tv);
					Typeface typeface = Typeface.createFromAsset(getAssets(),
							"fonts/flfbls.ttf");
					titleText.setTypeface(typeface);
					titleText.setText(title);
					ImageView posterView = item
							.findViewById(R.id.subject_poster);
					ImageView refView = item
							.findViewById(R.id.subject_ref);
					// Only the first ten entries, one page's worth, get their poster loaded;
					// frame_null is passed to the loader as the placeholder resource.
					if (poster != null
							&& !poster.equals("")
							&& i <= 9) {
						ImageLoader.loadImage(posterView, refView, poster, getApplicationContext(),
								R.drawable.frame_null);
					}
					IntroChildPosterKeyListener listener = new IntroChildPosterKeyListener(this, item);
					IntroChildPosterFocusListener focusListener = new IntroChildPosterFocusListener(
							this, item, subjectFrame);
					IntroChildPlayClickListener clickListener = new IntroChildPlayClickListener(this);
					item.setFocusable(true);
					item.setFocusableInTouchMode(true);
					// Blocking descendant focus keeps focus on the item itself, so its key and
					// focus listeners receive the events.
					item.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
					item.setOnKeyListener(listener);
					item.setOnFocusChangeListener(focusListener);
					item.setOnClickListener(clickListener);
					// The tag is the absolute position: with itemOffset 20, the fourth item (i =
					// 3) is tagged 23.
					item.setTag(itemOffset + i); // 给item设置一个标志
					itemContainer.addView(item);
				}
				// 默认焦点
				itemContainer.getChildAt(focusIndex).requestFocus();
                progressBar.setVisibility(View.INVISIBLE);

			}
		}

	}

	/**
	 * Types 0 to 3 pick a title row and point frameAnimation at the first tab without starting it.
	 * Types 4 and 5 hide both rows and leave frameAnimation alone; for type 4, titleViews is
	 * empty, so that case must not read it.
	 */
	private void setTabBackground(int subjectType) {
		switch (subjectType) {

		case 0:// 儿歌乐园
			mostTitleLayout.setVisibility(View.VISIBLE);
			gxTitleLayout.setVisibility(View.INVISIBLE);
			bgLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.intro0_erge));
			frameAnimation = (AnimationDrawable) titleViews.get(0)
					.getBackground();
			break;
		case 1:// 宝宝心声
			mostTitleLayout.setVisibility(View.VISIBLE);
			gxTitleLayout.setVisibility(View.INVISIBLE);
			bgLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.intro1_stroy));
			frameAnimation = (AnimationDrawable) titleViews.get(0)
					.getBackground();
			break;
		case 2:// 童行天下
			mostTitleLayout.setVisibility(View.VISIBLE);
			gxTitleLayout.setVisibility(View.INVISIBLE);
			bgLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.intro2_move));
			frameAnimation = (AnimationDrawable) titleViews.get(0)
					.getBackground();
			break;

		case 3:// 国学
			gxTitleLayout.setVisibility(View.VISIBLE);
			mostTitleLayout.setVisibility(View.INVISIBLE);
			bgLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.intro3_guoxue));
			frameAnimation = (AnimationDrawable) titleViews.get(0)
					.getBackground();
			break;

		case 4:// 英语
			mostTitleLayout.setVisibility(View.INVISIBLE);
			gxTitleLayout.setVisibility(View.INVISIBLE);
			bgLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.intro4_english));

			break;

		case 5:
			mostTitleLayout.setVisibility(View.INVISIBLE);
			gxTitleLayout.setVisibility(View.INVISIBLE);
			bgLayout.setBackgroundResource(R.drawable.save_page_bg);

			break;

		default:

			break;
		}
	}

	/**
	 * Rounds up to whole pages of ten. 23 entries give 23 / 10 = 2 with a remainder of 3, so 3
	 * pages; 20 entries give exactly 2. A null list leaves the label and counters untouched.
	 */
	final void updatePageInfo() {
		
		System.out.println("------page--cate------");
		if (pageSubjects != null) {

			int pageItemCount = pageSubjects.size();

			if (pageItemCount > 0) { // 每页10个
				totalPages = pageItemCount / 10;
				if (pageItemCount - totalPages * 10 > 0) {
					totalPages += 1;
				}
				currentPage = 1;
			} else {
				totalPages = 0; // 没有数据的情况下
				currentPage = 0;
			}
			pageInfo.setText(currentPage + "/" + totalPages + " 页");
		}

	}

	/**
	 * index is an entry offset such as pageOffset, not a page number; onActivityResult passes
	 * (currentPage - 1) * 10.
	 */
	final void loadPage(int index) {

		new Thread(new IntroChildDisplayDataRunnable(this,index)).start();
	}

	/**
	 * Rebuilds one radio button per page, labelled and tagged 1 to totalPages, so updatePageInfo
	 * must run first. With zero pages the group stays empty and no focus is requested.
	 */
	final void addPageButtons() {
		
		Log.v("IntroChild", "totalPages in addRadioButton" + totalPages);
		if (pageSelectGroup != null && pageSelectGroup.getChildCount() > 0) {
			pageSelectGroup.removeAllViews();
		}
		if (totalPages > 0) {
			for (int i = 1; i < totalPages + 1; i++) {
				RadioButton pageButton = (RadioButton) LayoutInflater.from(
						getApplicationContext()).inflate(
						R.layout.page_select_item, null);

				pageButton.setText("" + i);
				pageButton.setTag(i);
				pageButton.setOnClickListener(pageNumberClickListener);
				pageButton.setOnKeyListener(pageNumberKeyListener);
				pageSelectGroup.addView(pageButton);
			}
			pageSelectGroup.getChildAt(0).requestFocus(); // 默认焦点
		}
	}

	/**
	 * clickNum is an absolute position in pageSubjects. The three lists are built in the same
	 * order so the player can index them together, and any exception, such as a null pageSubjects,
	 * is shown as a toast instead.
	 */
	final void playVideo(int clickNum) {// 点击进入视频播放器
		try {

			Intent intent = new Intent();
			Bundle values = new Bundle();// 传输给视频播放界面的值

			Log.e("IntroChild", "the introchild to play tag " + clickNum);

			ArrayList<String> namelist = new ArrayList<String>();
			ArrayList<String> linklist = new ArrayList<String>();
			ArrayList<String> imagelist = new ArrayList<String>();

			for (int i = 0; i < pageSubjects.size(); i++) {

				linklist.add(pageSubjects.get(i).getLink());
				namelist.add(pageSubjects.get(i).getTitle());
				imagelist.add(pageSubjects.get(i).getImage());
			}
			values.putStringArrayList("linklist", linklist);
			values.putStringArrayList("namelist", namelist);
			values.putStringArrayList("image_list", imagelist);
			values.putInt("current_item", clickNum);

			intent.putExtras(values);

			intent.setClass(this, VideoPlayChild.class);
			startActivityForResult(intent, 701);

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "not found:" + e,
					Toast.LENGTH_SHORT).show();
		}
	}

	private View.OnKeyListener pageKeyListener = new IntroChildKeyListener(this);

	private View.OnClickListener toggleListener = new IntroChildToggleListener(this);

	private View.OnClickListener pageNumberClickListener = new IntroChildPageClickListener(this);

	private View.OnKeyListener pageNumberKeyListener = new IntroChildRadioKeyListener(this);
	/**
	 * onCreate posts message 60 to this handler only after every view, listener and the feedLoader
	 * are set up.
	 */
	Handler introHandler = new IntroChildHandler(this);

    /* 下面代码为滚动控制部分 */
    private boolean scrollPending = false;
    int scrollThreshold = 100; // 滚动偏移
    private View.OnTouchListener touchListener = new IntroChildScrollTouchListener(this);

    /**
     * categoryList is swapped for an empty list before the thread starts, so selectTitle will not
     * reload until entries arrive.
     */
    final void loadCategories() {

        categoryList = new ArrayList<FeedEntry>();

        new Thread(new IntroChildLoadRunnable(this)).start();

    }

    /**
     * Each step moves the background scroller by 20 pixels; negative steps scroll left.
     */
    final void scrollPages(int steps) {
        pageBgScroll.smoothScrollBy(steps * 20, 0);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tests the result code, not the request code, so the player must finish with 701 and a
        // "current_num" extra.
        if (resultCode == 701) {
            Bundle values = data.getExtras();
            currentItem = values.getInt("current_num"); // 这是点击到第几个item
            Log.e("IntroChild", "return intro activity the currentItemNum"
                    + currentItem);
            // Example: current_num 23 gives currentIndex 24 and 24 / 10 = 2 with a remainder of 4,
            // so focusIndex = 23 - 20 = 3 on page 3. current_num 19 gives 20, which has no
            // remainder, so it becomes slot 9 on page 2.
            int currentIndex = currentItem + 1;
            int returnPageNum = currentIndex / 10;
            if (currentIndex - returnPageNum * 10 > 0) {
                focusIndex = currentItem - returnPageNum * 10;
                returnPageNum += 1;
            } else if (currentIndex - returnPageNum * 10 == 0) {
                focusIndex = 9;
            }
            // For another page, the offset is recomputed, the shared list and the row are cleared,
            // and the page is reloaded; focus then comes from renderSubjects using focusIndex. For
            // the same page, the existing item is refocused directly.
            if (currentPage != returnPageNum) {
                currentPage = returnPageNum;
                pageOffset = (currentPage - 1) * 10;
                loadedSubjects.clear();
                itemContainer.removeAllViews();
                pageInfo.setText(returnPageNum + "/" + totalPages + " 页");
                loadPage(pageOffset);
            } else {
                itemContainer.getChildAt(focusIndex).requestFocus();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.intro_page);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
        mPushAgent.onAppStart();

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
        // type defaults to 0 when the extra is absent, which selects the four-tab layout.
        link = getIntent().getStringExtra("link");
        leftLink = getIntent().getStringExtra("leftlink");
        type = getIntent().getIntExtra("type", 0);

        bgLayout = findViewById(R.id.intro_bg);

        pageBgScroll = findViewById(R.id.intro_pageBG_hs);
        containerScroll = findViewById(R.id.intro_container_hs);
        itemContainer = findViewById(R.id.intro_container); // 底部影片列表容器

        progressBar = findViewById(R.id.Progress_Bar);
        progressBar.setVisibility(View.VISIBLE);
        mostTitleLayout = findViewById(R.id.layout_title_most);
        gxTitleLayout = findViewById(R.id.layout_title_gx);
        loadedSubjects = new ArrayList<AdEntry>();

        pageInfo = findViewById(R.id.page_info);
        Typeface typeface = Typeface
                .createFromAsset(getAssets(), "fonts/flfbls.ttf");
        pageInfo.setTypeface(typeface);

        pageSelectGroup = findViewById(R.id.page_select_group);
        pageSelectFrame = findViewById(R.id.page_seclect_framelayout);
        pageListScroll = findViewById(R.id.page_list_scrollview);
        // The page-number list starts hidden.
        pageListScroll.setVisibility(View.INVISIBLE);

        pageSelectFrame.setOnClickListener(toggleListener);
        pageSelectFrame.setOnKeyListener(pageKeyListener);

        containerScroll.setOnTouchListener(touchListener);

        titleIndex = 0;
        clickIndex = 0;
        pageOffset = 0;
        currentItem = 0;
        lastClickIndex = 0; // 默认点击index为0，第一个类别
        totalPages = 0;
        currentPage = 0;
        animating = true;
        reloading = false;
        limiter = new PrefsStore(this, "limitsVideo");
        // Limits stored under "limitsVideo" are cleared each time this screen is created.
        limiter.clear();

        titleIds = new ArrayList<Integer>();
        titleViews = new ArrayList<ImageView>();
        spaceIds = new ArrayList<Integer>();
        spaceViews = new ArrayList<ImageView>();

        // Type 3 gets three tabs, type 4 none, and every other type four; titleIds and spaceIds
        // always get the same count, so each tab has one spacer.
        if (type == 3) {// 国学界面 标题栏只有3个标题

            titleIds.add(R.id.intro_title_gx0); // 与界面相对应的资源文件ID
            titleIds.add(R.id.intro_title_gx1);
            titleIds.add(R.id.intro_title_gx2);

            spaceIds.add(R.id.titlegx_space_0);
            spaceIds.add(R.id.titlegx_space_1);
            spaceIds.add(R.id.titlegx_space_2);

        } else if (type == 4) { // 英语界面 无标题栏
        } else { // 默认为4个标题

            titleIds.add(R.id.intro_title_0); // 与界面相对应的资源文件ID
            titleIds.add(R.id.intro_title_1);
            titleIds.add(R.id.intro_title_2);
            titleIds.add(R.id.intro_title_3);

            spaceIds.add(R.id.title_space_0);
            spaceIds.add(R.id.title_space_1);
            spaceIds.add(R.id.title_space_2);
            spaceIds.add(R.id.title_space_3);
        }
        if (titleIds != null && titleIds.size() != 0) {
            for (int i = 0; i < titleIds.size(); i++) {
                // titleViews keeps the same order as titleIds, and selectTitle depends on that to
                // map a position back to its view.
                titleViews.add(this.findViewById(titleIds.get(i)));
                titleViews.get(i).setOnFocusChangeListener(focusListener);
				titleViews.get(i).setOnKeyListener(keyListener);
                titleViews.get(i).setOnClickListener(clickListener);
			}
        }

        // Spacers take touch clicks but not focus, so D-pad navigation skips them; each spacer
        // gets its own listener instance.
        for (int i = 0; i < spaceIds.size(); i++) {
            spaceViews.add(this.findViewById(spaceIds.get(i)));
            spaceViews.get(i).setClickable(true);
            spaceViews.get(i).setFocusable(false);
            spaceViews.get(i).setOnClickListener(new IntroChildItemClickListener(this));
        }
        // Must follow the tab loop because types 0 to 3 read titleViews.get(0).
        setTabBackground(type);
        feedLoader = new FeedLoader();
        introHandler.sendEmptyMessage(60);

	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng page and session tracking, paired with the calls in onResume.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
