/*
 * Shows a carousel of banner items in a ViewPager, with an optional title above or below and a
 * timer that advances one page every five seconds. setBannerData filters the items, builds a
 * SimpleOverlayAdapter and binds it. Because that adapter reports many virtual pages, every
 * position is reduced modulo the list size before an item is read. The timer runnable reposts
 * itself through a Handler; it starts when the window turns visible and is removed when the window
 * is hidden or the view detaches. A title containing a fixed marker string stops the timer and
 * shows that item instead.
 */
package com.evterio.news.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.model.ModuleContentListData;
import com.evterio.news.utils.JumpUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：banner轮播图
 */
public class BannerView extends RelativeLayout {

    public ViewPager mViewPager;
    private TextView mBannerTitle, mTvDown;
    private View v_line_bg;
    private Context context;
    /**
     * Compared with "up", "down" and "no" in updateTitle; any other value leaves both title views
     * as they were.
     */
    private String isShowTitle = "no";//是否显示标题 up:上 down:下 no:不显示
    private int mLineNum = 0; //标题行数 默认0
    private int mTvHeight = 0; //下方标题高度 默认0
    private BannerListener listener;
    private Handler handler = new Handler();
    public static final int DELAY_MILLIS = 5000;
    private SimpleOverlayAdapter myPagerAdapter;
    /**
     * Holds the size of the unfiltered input list, not of mImgList.
     */
    protected int size;
    private int currentPosition;
    private float wRatio = 16f; //宽比例 默认16:9 如果栏目比例是2：3 wRatio=2 hRatio=3
    private float hRatio = 9f; //高比例
    /**
     * Read by the timer and the visibility handler; reset on every setBannerData call.
     */
    private boolean isStopLoop = false;
    private List<ModuleContentListData> mImgList = new ArrayList<>();
    private RelativeLayout.LayoutParams layoutParams = null;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(getContext(), R.layout.banner_view, this);
        mViewPager = (ViewPager) findViewById(R.id.viewPage);
        mBannerTitle = (TextView) findViewById(R.id.banner_title);
        mTvDown = (TextView) findViewById(R.id.tv_down);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImgList != null && !mImgList.isEmpty()) {
                    // The modulo turns the virtual pager index into a list index, e.g. item 1501
                    // with 3 entries is entry 1.
                    int realPosition = mViewPager.getCurrentItem() % mImgList.size();
                    ModuleContentListData bannerContentData = mImgList.get(realPosition);
                    JumpUtils2.jumpDetailPage(context, bannerContentData);
                }
            }
        };

        mBannerTitle.setOnClickListener(clickListener);
        mTvDown.setOnClickListener(clickListener);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    private void updateTitle(int position) {
        // Returns before any data or adapter exists, so calling this early changes nothing.
        if (mImgList == null || mImgList.isEmpty() || myPagerAdapter == null) {
            return;
        }

        int realPosition = position % mImgList.size();
        ModuleContentListData bannerContentData = mImgList.get(realPosition);
        String title = bannerContentData.getSourceTitle();

        if (isShowTitle.equals("no")) {
            mBannerTitle.setVisibility(GONE);
            mTvDown.setVisibility(GONE);
        } else if (isShowTitle.equals("up")) {
            mTvDown.setVisibility(GONE);
            mBannerTitle.setVisibility(VISIBLE);
            mBannerTitle.setText(title);
            // A line count of zero or less means 1 line for the upper title and 2 lines for the
            // lower one.
            mBannerTitle.setMaxLines(mLineNum <= 0 ? 1 : mLineNum);
        } else if (isShowTitle.equals("down")) {
            mBannerTitle.setVisibility(GONE);
            mTvDown.setVisibility(VISIBLE);
            mTvDown.setText(title);
            mTvDown.setMaxLines(mLineNum <= 0 ? 2 : mLineNum);
        }
    }

    /**
     * Only the ratios are stored. The pager height picks them up on the next setViewPageH call,
     * from setBannerData or setIsShowTitle, and the adapter picks them up on the next
     * setBannerData.
     */
    protected void addPageMargin() {
        addPageMargin(16, 9);
    }

    protected void addPageMargin(float wRatio, float hRatio) {
        this.wRatio = wRatio;
        this.hRatio = hRatio;
    }

    /**
     * 隐藏或显示重写
     *
     * @param visibility {@link #VISIBLE}、{@link #INVISIBLE}、{@link #GONE}
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        Log.d("数据显示：", "onWindowVisibilityChanged: " + visibility);
        if (visibility == VISIBLE) {
            if (!isStopLoop) {
                // The check avoids queuing a second runnable each time visibility returns, which
                // would double the advance rate.
                if (!handler.hasCallbacks(mLoopRunnable)) {
                    handler.postDelayed(mLoopRunnable, DELAY_MILLIS);
                }
            }
        } else if (visibility == INVISIBLE || visibility == GONE) {
            // 暂停自动轮播
            handler.removeCallbacks(mLoopRunnable);
        }
    }

    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {

            // Returning without reposting ends the chain. Only a later visibility change to
            // VISIBLE restarts it, and that path checks the same flag.
            if (isStopLoop) {
                // 处于停止状态，不执行下一张图片的切换
                return;
            }

            currentPosition = mViewPager.getCurrentItem();
            currentPosition++;

            // The adapter may not exist yet while data is loading; keep waiting for it.
            if (myPagerAdapter == null) {
                handler.postDelayed(this, DELAY_MILLIS);
                return;
            }
            // Just before the last virtual page the pager jumps back to item 0 without animation,
            // e.g. with 3 items (1500 pages) the step from 1498 goes to 0 instead of 1499.
            if (currentPosition == myPagerAdapter.getCount() - 1) {
                currentPosition = 0;
                mViewPager.setCurrentItem(currentPosition, false);
            } else {
                mViewPager.setCurrentItem(currentPosition);
            }
            // 间隔5秒后执行，实现循环
            handler.postDelayed(this, DELAY_MILLIS);
        }
    };


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        Log.d("数据显示：", "onDetachedFromWindow: ");
        // Removing the callback keeps the handler from advancing a detached pager.
        handler.removeCallbacks(mLoopRunnable);
    }


    public void setBannerData(List<ModuleContentListData> bannerUrls) {
        mImgList.clear();
        isStopLoop = false;

        setViewPageH();
        int index = -1;
        int count = 0;
        boolean stopLoop = false;
        for (ModuleContentListData moduleContentListData : bannerUrls) {
            // Entries that are null or have no image URL are dropped, so mImgList indexes can
            // differ from the input list's.
            if (moduleContentListData != null && !TextUtils.isEmpty(moduleContentListData.getImageUrl())) {
                // If several titles match, index ends on the last match.
                if (moduleContentListData.getSourceTitle() != null && moduleContentListData.getSourceTitle().contains("挑大梁")) {
                    stopLoop = true;
                    index = count;
                }
                mImgList.add(moduleContentListData);
                count += 1;
            }
        }

        isStopLoop = stopLoop;
        myPagerAdapter = new SimpleOverlayAdapter(context);
        myPagerAdapter.addPageMargin(wRatio, hRatio);
        myPagerAdapter.setIsShowTitle(isShowTitle);
        myPagerAdapter.setMaxLine(mLineNum);

        // The preload limit is min(3, item count); an empty list gives 0, and the adapter then
        // binds nothing.
        int offscreenLimit = 3;
        if (mImgList.size() < 3) {
            offscreenLimit = mImgList.size();
        }

        if (mViewPager != null) {
            myPagerAdapter.setImgUrlsAndBindViewPager(mViewPager, mImgList, offscreenLimit);
            mViewPager.setAdapter(myPagerAdapter);
            updateTitle(mViewPager.getCurrentItem());

            // The jump is posted so it runs on a later pass of the main loop, after setAdapter has
            // returned. The timer is removed so it cannot move away from the chosen item.
            if (isStopLoop && index != -1) {
                // 移除定时器
                handler.removeCallbacks(mLoopRunnable);
                final int finalIndex = index;
                mViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        mViewPager.setCurrentItem(finalIndex, false);
                    }
                });

            }
        }

        this.size = bannerUrls.size();
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public interface BannerListener {
        void itemOnClick(int position);
    }

    public void setIsShowTitle(String isShowTitle) {
        this.isShowTitle = isShowTitle;
        updateTitle(mViewPager.getCurrentItem());
        setViewPageH();
    }

    private void setViewPageH(){
        if(mViewPager != null){
            ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
            float w = getResources().getDisplayMetrics().widthPixels - DPUtils.dp2px(48);

            // Height is the usable width × hRatio / wRatio, truncated. For example, a 1080 px
            // screen with DPUtils.dp2px(48) giving 144 leaves 936, and 936 × 9 / 16 = 526.5, which
            // becomes 526.
            int h = (int) (w * hRatio / wRatio);
            params.height = h;
            mViewPager.setLayoutParams(params);
        }
    }

    /**
     * 显示标题时候设置标题行数
     *
     * @param mLineNum
     */
    public void setLineNum(int mLineNum) {
        // The value is only stored; it applies at the next updateTitle call and is passed to the
        // adapter on the next setBannerData.
        this.mLineNum = mLineNum;
    }

}
