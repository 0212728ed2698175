/*
 * Shows a topic's items as a horizontally paged strip of image-and-title cards inside a pull
 * container. Pulling past the end opens the topic's own page, and tapping a card opens that card's
 * detail. setData copies the item list into the shared adapter, resets the pager and posts run(),
 * so the first page and its margins are applied 200 ms later. onPageSelected recomputes the
 * pager's side margins for each page, and a countdown timer tick moves forward one page while the
 * container is not held down. The pull, touch and tick handlers all read articleItem, so they need
 * setData to have stored an item first.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evterio.base.TypeConsts;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.model.ColumnDocData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.news.R;
import com.evterio.news.baseview.RoundAngleImageView;
import com.evterio.news.utils.JumpUtils2;
import com.evterio.news.utils.TimeLineRelativeLayout;
import com.evterio.news.utils.TopicHorionalPullContainer;

import java.util.ArrayList;
import java.util.List;

public class ItemBigImgTopicView extends LinearLayout implements ViewPager.OnPageChangeListener, Runnable {
    private Context mContext;
    private TopicHorionalPullContainer topicHorionalPullContainer;
    private TopicItemAdapter adapter = new TopicItemAdapter();
    private TimeLineRelativeLayout trl_my;
    /**
     * Last item accepted by setData; the empty-data path returns before this field is replaced.
     */
    private com.evterio.base.model.ColumnDocData articleItem;

    public ItemBigImgTopicView(Context context) {
        this(context, null);
        mContext = context;
    }

    public ItemBigImgTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        View.inflate(context, R.layout.aappfactory_adaptor_topicstyle_rightpull, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        topicHorionalPullContainer = (TopicHorionalPullContainer) findViewById(R.id.thpc);
        trl_my=(TimeLineRelativeLayout)findViewById(R.id.trl_my);
        getView();
    }

    private void getView() {
        // Opens the topic's second-level page with the "special" type, using the stored item's
        // source id and title.
        topicHorionalPullContainer.pullMoreListener = new TopicHorionalPullContainer.PullMoreListener() {
            @Override
            public void pullMore(TopicHorionalPullContainer view) {
                JumpUtils2.jumpSecondPage(mContext, articleItem.getSourceDocProperty().getSourceId(), "special", articleItem.getSourceDocProperty().getTitle());
            }

        };
        ViewPager.PageTransformer pageTransformer=new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Pages to the right of the current one (position above 0) are nudged 2 px left
                // and pages to the left 2 px right; the centred page at exactly 0 keeps whatever
                // offset it already had.
                if (position > 0)
                    page.setTranslationX(-2.0f);
                else if (position < 0)
                    page.setTranslationX(2f);


            }
        };

        // The true flag makes the pager draw its pages in reverse order, last to first.
        topicHorionalPullContainer.viewPager.
                setPageTransformer(true, pageTransformer);

        topicHorionalPullContainer.viewPager.addOnPageChangeListener(this);
        topicHorionalPullContainer.viewPager.setOnTouchListener(new OnTouchListener() {
            // Reset to 0 on each press and set to 1 by any move event, so even a small drag turns
            // the gesture from a tap into a swipe.
            int flage = 0;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        flage = 0;
                        break;
                    case MotionEvent.ACTION_UP:
                        // A press released with no move in between counts as a tap, and it opens
                        // the detail of the page now shown, found by the pager's current index in
                        // the stored list.
                        if (flage == 0) {
                            int position = topicHorionalPullContainer.viewPager.getCurrentItem();
                            ColumnDocData item = articleItem.getBigPictureOrCardBySpecialId().get(position);
                            JumpUtils2.jumpNewsDetails(getContext(), item);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        flage = 1;
                        break;
                }
                // Returning false leaves every event to the pager, so swiping keeps working
                // alongside tap detection.
                return false;
            }
        });
    }

    public void setData(com.evterio.base.model.ColumnDocData articleItem) {
        // A null item, a null list or an empty list hides trl_my and stops, leaving the adapter's
        // old pages and the old articleItem in place.
        if (articleItem == null || articleItem.getBigPictureOrCardBySpecialId() == null
                || articleItem.getBigPictureOrCardBySpecialId().size() <= 0) {
            trl_my.setVisibility(GONE);
            return;
        } else {
            initCountDownTimer();
            trl_my.setVisibility(VISIBLE);
        }
        this.articleItem = articleItem;
        // The more label shows only when there is exactly one item; otherwise it stays hidden.
        topicHorionalPullContainer.moreText.setVisibility(INVISIBLE);
        if (this.articleItem.getBigPictureOrCardBySpecialId() != null) {
            adapter.data.clear();
            adapter.data.addAll(this.articleItem.getBigPictureOrCardBySpecialId());
            if (this.articleItem.getBigPictureOrCardBySpecialId().size() == 1) {
                topicHorionalPullContainer.moreText.setVisibility(VISIBLE);
            }

            // Keeps up to three pages on each side of the current one alive instead of recreating
            // them.
            topicHorionalPullContainer.viewPager.setOffscreenPageLimit(3);
            // Setting the adapter again makes the pager rebuild its pages from the refreshed list.
            topicHorionalPullContainer.viewPager.setAdapter(adapter);
            if (this.articleItem.getBigPictureOrCardBySpecialId().size() > 0) {
                Log.d("qqqqq", "开始动");
                topicHorionalPullContainer.postDelayed(this,200);

            }
        } else {
            adapter.data.clear();
            topicHorionalPullContainer.viewPager.setAdapter(adapter);
        }
    }


    /**
     * Pager adapter that inflates one card per entry; setData fills its data list, and the page
     * position is the index into that list.
     */
    class TopicItemAdapter extends PagerAdapter {
        List<ColumnDocData> data = new ArrayList<>();

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent; the view is attached by the addView call below.
            View v = LayoutInflater.from(container.getContext()).inflate(R.layout.pull_more_topic_itemadapter, null);
            // The position is stored as a string tag and parsed back in the click handler to pick
            // the item.
            v.setTag("" + position);
            RoundAngleImageView imageView = v.findViewById(R.id.image);
            TextView title = v.findViewById(R.id.title);
            int roundRadius = container
                    .getContext()
                    .getResources()
                    .getDimensionPixelSize(R.dimen.defaultloading_roundradius);
            // The thumbnail URL passes through ImageSizeUtils with factor 0.5 before it is bound
            // to the rounded image view.
            ImageBinder.bind(imageView, ImageSizeUtils.loadedImageSize(data.get(position).getThumbnail(), 0.5));
            title.setText(data.get(position).getTitle());
            TypeConsts.setTextSizeSystem(title);
            // Index 0 places the new page first in the container's child order.
            container.addView(v, 0);
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ColumnDocData mData = data.get(Integer.parseInt((String) view.getTag()));
                    Log.d("qqqqq", "======" + view.getTag());
                    JumpUtils2.jumpNewsDetails(mContext, mData);
                }
            });


            return v;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page only while it is still attached, so a view that was already
            // removed is skipped.
            if (object instanceof View) {
                View view = (View) object;
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
        }


    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Every page gets dimen10 as its start margin and dimen20 as its end margin, and the last
        // page adds dimen5 to the end margin. For example, dimen20 = 40 px and dimen5 = 10.5 px
        // give an end margin of 50 px, because int += float truncates.
        int rightDis = getResources().getDimensionPixelOffset(R.dimen.dimen20);
        int leftDis = getResources().getDimensionPixelOffset(R.dimen.dimen10);
        ViewGroup.MarginLayoutParams param = (MarginLayoutParams) topicHorionalPullContainer.viewPager.getLayoutParams();
        if (i == 0) {//第一页
            param.setMarginStart(leftDis);
            param.setMarginEnd(rightDis);
            // With a single page, the first page is also the last, so it takes the larger end
            // margin too.
            if (i == adapter.getCount() - 1) {
                float lastItemGap = mContext.getResources().getDimension(R.dimen.dimen5);//最后一个item的距离与第一个item的距离不同
                rightDis += lastItemGap;
                param.setMarginEnd(rightDis);
            }

        } else if (i >= 1 && i < adapter.getCount() - 1) {//中间页
            param.setMarginStart(leftDis);
            param.setMarginEnd(rightDis);

        } else if (i == adapter.getCount() - 1) {//末尾页
            float lastItemGap = mContext.getResources().getDimension(R.dimen.dimen5);//最后一个item的距离与第一个item的距离不同
            rightDis += lastItemGap;
            param.setMarginEnd(rightDis);
            param.setMarginStart(leftDis);
        }
        // Assigning the params again requests a new layout, so the margin change takes effect.
        topicHorionalPullContainer.viewPager.setLayoutParams(param);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void run() {
        Log.d("qqqqq", "开始动run");
        // Moving to the page already shown does not fire onPageSelected, so the first-page margins
        // are applied directly afterwards.
        topicHorionalPullContainer.viewPager.setCurrentItem(0, false);
        onPageSelected(0);
    }

    private CountDownTimer countDownTimer;
    //创建倒计时
    private void initCountDownTimer() {

        // Cancels any earlier timer and calls its empty onFinish before a new timer replaces it.
        if(countDownTimer!=null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
            countDownTimer = null;
        }

        // Ticks every 4,000 ms across 10,000,000 ms, which is 2,500 ticks or about 2.8 hours.
        countDownTimer = new CountDownTimer(10000000, 4000) {
            @Override
            public void onTick(long l) {
                if (articleItem==null||articleItem.getBigPictureOrCardBySpecialId().size()<=0){

                }else {
                    if (articleItem.getBigPictureOrCardBySpecialId().size() > topicHorionalPullContainer.viewPager.getCurrentItem()) {
                        // While the container's isDown flag is set, ticks pass without moving the
                        // pager.
                        if (!topicHorionalPullContainer.isDown) {
                            // Moves forward one page with animation; on the last page, ViewPager
                            // clamps the index, so the pager stays there.
                            topicHorionalPullContainer.viewPager.setCurrentItem(topicHorionalPullContainer.viewPager.getCurrentItem() + 1, true);
                            onPageSelected(topicHorionalPullContainer.viewPager.getCurrentItem() + 1);
                        }
                    } else {
                        countDownTimer.cancel();
                    }
                }
            }

            @Override
            public void onFinish()
            {

            }
        };
    }
}
