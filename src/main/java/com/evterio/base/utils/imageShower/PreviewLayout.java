// ImageShowerUtil's full-screen preview: a black overlay paging through the images (Glide), with an
// "n/total" index. It grows out of the current thumbnail's box when opened; a tap on an image (or
// ImageShowerUtil.hide) shrinks it back, removes it from its parent and calls the CloseListener.
package com.evterio.base.utils.imageShower;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PreviewLayout extends FrameLayout {
    /**
     * Shared by the open and close animations, in milliseconds.
     */
    private static final long ANIM_DURATION = 300;

    private final ViewPager mViewPager;
    private final TextView mIndexView;
    private final List<ThumbViewInfo> mInfos = new ArrayList<>();
    private CloseListener mCloseListener;
    /**
     * True from the start of opening until closing begins; it stops a second close from running
     * the end action (removal and listener) twice.
     */
    private boolean mShow;

    public PreviewLayout(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.BLACK);
        // Being clickable makes the overlay consume touches so they do not reach the views
        // underneath.
        setClickable(true);

        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndexView = new TextView(context);
        mIndexView.setTextColor(Color.WHITE);
        mIndexView.setTextSize(16);
        LayoutParams indexParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indexParams.bottomMargin = (int) (32 * getResources().getDisplayMetrics().density);
        addView(mIndexView, indexParams);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex(position);
            }
        });
    }

    /**
     * Copies the list, so later changes to the caller's list do not reach the pager, and installs
     * a fresh adapter on each call; a position outside 0..size-1 is ignored and the pager's
     * current item is kept.
     */
    public void setData(List<ThumbViewInfo> infos, int position) {
        mInfos.clear();
        mInfos.addAll(infos);
        mViewPager.setAdapter(new ImageAdapter());
        if (position >= 0 && position < mInfos.size()) {
            mViewPager.setCurrentItem(position, false);
        }
        // onPageSelected fires only on a change of page, so the counter is set here explicitly,
        // e.g. when opening on page 0.
        updateIndex(mViewPager.getCurrentItem());
    }

    public void setCloseListener(CloseListener listener) {
        mCloseListener = listener;
    }

    public boolean isShow() {
        return mShow;
    }

    /** 从当前缩略图的位置放大到全屏 */
    public void startScaleUpAnimation() {
        mShow = true;
        // Hidden until the posted step runs, because the scale needs a laid-out width and height;
        // before layout thumbScale would return 1.
        setAlpha(0f);
        post(new Runnable() {
            @Override
            public void run() {
                applyThumbTransform();
                // Animates from the thumbnail scale and zero alpha to full size, around the pivot
                // that thumbScale set.
                animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(ANIM_DURATION).start();
            }
        });
    }

    /** 缩回当前缩略图的位置，结束后移除自身并通知关闭 */
    public void startScaleDownAnimation() {
        if (!mShow) {
            return;
        }
        mShow = false;
        // Scale and pivot come from the page shown now, so closing after a swipe shrinks toward
        // that page's thumbnail, not the one that was opened.
        float scale = thumbScale();
        animate().alpha(0f).scaleX(scale).scaleY(scale).setDuration(ANIM_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Removal comes before the listener, so the listener sees the overlay
                        // already detached.
                        if (getParent() instanceof ViewGroup) {
                            ((ViewGroup) getParent()).removeView(PreviewLayout.this);
                        }
                        if (mCloseListener != null) {
                            mCloseListener.onClose();
                        }
                    }
                }).start();
    }

    private void applyThumbTransform() {
        float scale = thumbScale();
        setScaleX(scale);
        setScaleY(scale);
    }

    /** 以当前缩略图中心为轴心，返回缩到缩略图大小时的缩放比例 */
    private float thumbScale() {
        int current = mViewPager.getCurrentItem();
        // Missing bounds, an empty list or a zero size all give scale 1, so the animation then
        // only fades.
        Rect bounds = current >= 0 && current < mInfos.size() ? mInfos.get(current).getBounds() : null;
        if (bounds == null || getWidth() == 0 || getHeight() == 0) {
            return 1f;
        }
        // The bounds' centre is used directly as the pivot, so the bounds must be in this layout's
        // coordinates.
        setPivotX(bounds.exactCenterX());
        setPivotY(bounds.exactCenterY());
        // The smaller ratio keeps the shrunk layout inside the thumbnail box, e.g. a 270x270 box
        // on a 1080x1920 layout gives min(0.25, 0.140625) = 0.140625.
        return Math.min((float) bounds.width() / getWidth(), (float) bounds.height() / getHeight());
    }

    private void updateIndex(int position) {
        // A single image shows no counter; otherwise position is zero-based, so position 2 of 5
        // reads "3/5".
        if (mInfos.size() > 1) {
            mIndexView.setVisibility(VISIBLE);
            mIndexView.setText((position + 1) + "/" + mInfos.size());
        } else {
            mIndexView.setVisibility(GONE);
        }
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mInfos.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough and destroyItem can cast it back.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startScaleDownAnimation();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Each page loads its image when the pager creates it, so a page that was destroyed is
            // rebuilt and loaded again.
            Glide.with(container.getContext()).load(mInfos.get(position).getUrl()).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
