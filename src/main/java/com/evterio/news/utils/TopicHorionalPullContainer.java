/*
 * Wraps a ViewPager built in code over a vertical hint label, and turns a leftward drag past the
 * last page into a pull gesture. onInterceptTouchEvent takes over only on the last page, once the
 * finger has moved left past the touch slop and mostly horizontally. onTouchEvent then slides the
 * ViewPager left at half the finger distance, revealing the label. On release it springs the pager
 * back and fires pullMoreListener if the pull went far enough. isDown is tracked separately, in
 * dispatchTouchEvent, for every event.
 */
package com.evterio.news.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 横向滑动的专题卡片容器：里面是一个 ViewPager，右边是“更多”文字。
 * 在最后一页继续向左拉，松手时拉过一定距离就回调 pullMoreListener（打开更多）；
 * 手指按着时 isDown 为 true（列表用它暂停自动翻页）。
 */
public class TopicHorionalPullContainer extends FrameLayout {

    public ViewPager viewPager;
    public TextView moreText;
    public PullMoreListener pullMoreListener;
    /**
     * 手指是否按在上面
     */
    public boolean isDown;

    /**
     * Distance the finger must travel left before a pull is recognised.
     */
    private final int mTouchSlop;
    /**
     * 拉过这个距离松手才打开更多
     */
    private final int mPullThreshold;
    private float mDownX;
    private float mDownY;
    /**
     * True from the intercept until release; while it is false, touch handling is the FrameLayout
     * default.
     */
    private boolean mPulling;

    public TopicHorionalPullContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicHorionalPullContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        // Measured on the ViewPager's translation, so the finger must travel twice as far; e.g. at
        // density 3 that is 180 px of translation, or 360 px of finger movement.
        mPullThreshold = (int) (60 * density);

        moreText = new TextView(context);
        moreText.setText("左\n滑\n更\n多");
        moreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        moreText.setTextColor(Color.parseColor("#999999"));
        moreText.setGravity(Gravity.CENTER);
        LayoutParams moreParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        moreParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        moreParams.setMarginEnd((int) (4 * density));
        // Added before the ViewPager, so it is drawn underneath and shows only when the pager
        // slides left.
        addView(moreText, moreParams);

        viewPager = new ViewPager(context);
        // Gives the ViewPager built in code an id, which fragment-based adapters and view state
        // saving rely on.
        viewPager.setId(generateViewId());
        viewPager.setClipToPadding(false);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Runs before any child sees the event, so isDown is updated even when the ViewPager
        // consumes the gesture.
        if (action == MotionEvent.ACTION_DOWN) {
            isDown = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            isDown = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is kept for the whole gesture; onTouchEvent measures the pull
                // from it as well.
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // 最后一页还往左拉，交给容器处理
                if (isLastPage() && dx < -mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mPulling = true;
                    // Intercepting cancels the ViewPager's gesture and sends the remaining events
                    // to onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPulling) {
            return super.onTouchEvent(ev);
        }
        float dx = ev.getX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // 拉动有阻尼，只移动一半
                float offset = Math.min(0, dx / 2);
                viewPager.setTranslationX(offset);
                moreText.setText(-offset >= mPullThreshold ? "释\n放\n查\n看" : "左\n滑\n更\n多");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Read before the reset animation starts, so the decision uses the final drag
                // position.
                boolean open = -viewPager.getTranslationX() >= mPullThreshold;
                viewPager.animate().translationX(0).setDuration(200).start();
                moreText.setText("左\n滑\n更\n多");
                mPulling = false;
                // Only a real release opens more; a CANCEL beyond the threshold just springs back.
                if (open && ev.getActionMasked() == MotionEvent.ACTION_UP && pullMoreListener != null) {
                    pullMoreListener.pullMore(this);
                }
                return true;
            default:
                // Other actions, such as extra pointers, are consumed so the pull stays with this
                // container.
                return true;
        }
    }

    private boolean isLastPage() {
        PagerAdapter adapter = viewPager.getAdapter();
        // False when there is no adapter or no pages, so a pull never starts then.
        return adapter != null && adapter.getCount() > 0 && viewPager.getCurrentItem() == adapter.getCount() - 1;
    }

    public interface PullMoreListener {
        void pullMore(TopicHorionalPullContainer view);
    }
}
