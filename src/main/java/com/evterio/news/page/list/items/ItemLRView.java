/*
 * Binds one news article as a list row. The title and summary sit on the left, with an optional
 * thumbnail on the right, plus time, author, type label, video duration and play icon. The
 * constructor inflates the layout, finds every child view and hides the optional ones. setData
 * resets those views, picks which ones to show from the item's list style and article type, and
 * loads the first image or the thumbnail. Before binding, adaptScreen sizes the thumbnail and the
 * row for three classes of screen. Read state is shared through ScanUtils: setData greys titles
 * whose doc id is already recorded there, and a tap opens the article and records its id.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evterio.base.RippleApi;
import com.evterio.base.TypeConsts;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.ColumnDocData;
import com.evterio.base.model.Video;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ScanUtils;
import com.evterio.base.utils.TimeUtils;
import com.evterio.news.R;
import com.evterio.news.utils.JumpUtils2;
import com.evterio.news.utils.MyRoundedImageView;

import java.util.List;

/**
 * 左文右图样式的view
 */
public class ItemLRView extends LinearLayout implements View.OnClickListener {

    public static final String TAG = "ItemLRView";

    private TextView title2, content2, creator, tv_top, view_count_tag;
    /**
     * vReadNumImageView is found by the same id as view_count_tag, so both fields refer to one
     * view. vReadNumTextView shows the show time, not a count.
     */
    private TextView vReadNumTextView, vReadNumImageView;
    private FrameLayout imageLayout;
    private MyRoundedImageView icon_pic;
    private ImageView ivPlayTag;//视频播放标识
    private TextView videoDurationTxt;//视频时长
    private TextView tvNewsType;//是否是专题、直播、活动
    /**
     * Item from the last setData call; onClick opens it and marks it as read.
     */
    private ColumnDocData data;
    private ConstraintLayout cl_height_1;

    public ItemLRView(Context context) {
        this(context, null);
    }

    public ItemLRView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.view_left_right_image, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        initView();
        // The whole row is the click target, and onClick relies on setData having already set
        // data.
        setOnClickListener(this);
        // Optional views start hidden, so an unbound row shows only its text parts.
        defaultGoneViews();
    }

    /**
     * 默认隐藏的控件
     */
    private void defaultGoneViews() {
        imageLayout.setVisibility(View.GONE);
        tvNewsType.setVisibility(View.GONE);
        ivPlayTag.setVisibility(View.GONE);
        videoDurationTxt.setVisibility(View.GONE);
        icon_pic.setVisibility(View.GONE);
        ivPlayTag.setVisibility(View.GONE);
        videoDurationTxt.setVisibility(View.GONE);
    }

    private void initView() {
        title2 = findViewById(R.id.title2);
        tv_top = findViewById(R.id.tv_top);
        content2 = findViewById(R.id.content2);
        view_count_tag = findViewById(R.id.view_count_tag);
        creator = findViewById(R.id.creator);
        icon_pic = findViewById(R.id.icon_pic);
        imageLayout = findViewById(R.id.imageLayout);
        ivPlayTag = findViewById(R.id.videoPlayIcon);
        tvNewsType = findViewById(R.id.newstype);
        videoDurationTxt = findViewById(R.id.videoDurationTxt);
        cl_height_1 = findViewById(R.id.cl_height_1);
        vReadNumImageView = findViewById(R.id.view_count_tag);
        vReadNumTextView = findViewById(R.id.viewCount);

    }

    /**
     * 自动播放时隐藏播放标识
     */
    private void switchVideo() {
        // Runs only when the item has at least one video. The first video's play URL is read and
        // logged.
        if (data != null && data.getVideos() != null && data.getVideos().size() >= 1) {
            String videoUrl = data.getVideos().get(0).getPlayUrl();
            Log.d("qqq", "videoUrlvideoUrl==" + videoUrl);
            // 如果没设置自动播放，不播放
            boolean isAutoPlay = SpManager.getInstance().get("txqc_mine_is_aav_auto_play", OnAirConsts.AAV_DEFAULT_ISAUTO);
            // With auto-play on, the play icon is hidden. With it off, the icon keeps the
            // visibility setData gave it. When nothing is stored, the flag defaults to
            // OnAirConsts.AAV_DEFAULT_ISAUTO.
            if (isAutoPlay) {
                ivPlayTag.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Calls super first, then only logs the new visibility.
        super.onVisibilityChanged(changedView, visibility);
        Log.i("ItemLeftTextRight", "onVisibilityChanged: " + visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Calls super first, then only logs the detach.
        super.onDetachedFromWindow();
        Log.i("ItemLeftTextRight", "onDetachedFromWindow: ");
    }

    public void setData(ColumnDocData data, int pos) {
        // The system text size and row height are applied first and adaptScreen second. On the
        // screens adaptScreen handles, its sizes are therefore the ones in force for title2 and
        // cl_height_1 when the type branches below run.
        TypeConsts.setTextSizeSystem(title2);
        TypeConsts.setLeftRightHeightSystem(cl_height_1);
        adaptScreen();

        this.data = data;
        if (data != null) {

            // The show time, when present, goes into the viewCount text. A null time clears that
            // text, so a reused row does not keep the previous item's time.
            String showTime = data.getSourceDocProperty() != null ? data.getSourceDocProperty().getShowTime() : null;
            if (showTime != null) {
                vReadNumTextView.setText(showTime);
            } else {
                vReadNumTextView.setText("");
            }

            // Each of these three styles sets all four views. Any other style leaves them as the
            // previous bind left them.
            if (data.getListStyle() == TypeConsts.A_DEFAULT) {
                creator.setVisibility(View.VISIBLE);
                vReadNumTextView.setVisibility(View.VISIBLE);
                view_count_tag.setVisibility(View.GONE);
                content2.setVisibility(View.GONE);
            } else if (data.getListStyle() == TypeConsts.A_PIC_TITLE) {
                creator.setVisibility(View.GONE);
                vReadNumTextView.setVisibility(View.VISIBLE);
                view_count_tag.setVisibility(View.GONE);
                content2.setVisibility(View.VISIBLE);
            } else if (data.getListStyle() == TypeConsts.A_PIC) {
                creator.setVisibility(View.GONE);
                vReadNumTextView.setVisibility(View.VISIBLE);
                view_count_tag.setVisibility(View.GONE);
                content2.setVisibility(View.GONE);
            }


            //读取适老化字体大小
            RippleApi.getInstance().getCurrentFontSize();
            // Resets the optional views first, so nothing from a previously bound item stays
            // visible. The thumbnail and play icon are then turned back on, and the branches below
            // hide whatever does not apply.
            defaultGoneViews();
            icon_pic.setVisibility(View.VISIBLE);
            ivPlayTag.setVisibility(View.VISIBLE);
            String imageUrl = null;
            // The source doc's first image is used if present. A null or empty URL there falls
            // back to the thumbnail, and if that is empty too, the image area is hidden.
            if (data.getSourceDocProperty() != null && data.getSourceDocProperty().getImages() != null && data.getSourceDocProperty().getImages().size() > 0) {
                imageUrl = data.getSourceDocProperty().getImages().get(0).getUrl();
            }
            if (imageUrl == null || imageUrl.length() < 1) {
                imageUrl = data.getThumbnail();
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                imageLayout.setVisibility(View.VISIBLE);
                // Bound at size factor 0.5, with default_img and a corner value of 3 passed to the
                // binder.
                ImageBinder.bindRoundImage(icon_pic, ImageSizeUtils.loadedImageSize(imageUrl, 0.5), R.drawable.default_img, 3);
            } else {
                imageLayout.setVisibility(View.GONE);
            }
        }
        if (data.getTitle()!=null) {
            this.title2.setText(data.getTitle());
        }else {
            this.title2.setText("");
        }

        // A non-empty summary is written, and an empty one clears the previous row's text.
        if (data.getSummary() != null && data.getSummary().length() > 0) {
            this.content2.setText(data.getSummary());
        } else {
            this.content2.setText("");
        }
        // Read state is looked up in ScanUtils by doc id and copied onto the item. Read titles use
        // the grey click color and others the normal title color. Both cases are set because the
        // view may be reused.
        boolean isScan = ScanUtils.getInstance().isScan(data.getDocId());

        data.setScan(isScan);
        if (isScan) {
            title2.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        } else {
            title2.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
        }
        this.creator.setText(data.getAuthor());
        String type = data.getArticleType();
        List<Video> videos = data.getVideos();
        // Order matters here. Type "5" with a 16:9, 1:1 or one-image style is matched first and
        // only gets a 20 sp title, with no label and the play icon left on from the reset above.
        // Other type "5" items fall through to the later branch with the 直播 label. Type "3" with
        // videos shows the first video's duration and keeps the play icon unless switchVideo hides
        // it.
        if (type.equals("3")) {
            if (videos != null && videos.size() > 0) {
                tvNewsType.setVisibility(View.GONE);
                videoDurationTxt.setVisibility(View.VISIBLE);
                // Durations below 1000 use RelativeDateFormat.getDByLong and larger ones
                // TimeUtils.formatTime. For example, 999 takes the first formatter and 1000 the
                // second.
                if (videos.get(0).getDuration() < 1000) {
                    videoDurationTxt.setText(RelativeDateFormat.getDByLong(videos.get(0).getDuration()));
                } else {
                    videoDurationTxt.setText(TimeUtils.formatTime(videos.get(0).getDuration()));
                }
                // Auto-play handling applies only to the 16:9, 1:1 and one-image styles, so other
                // styles always keep the play icon.
                if (data.getListStyle() == TypeConsts.A_16_9 || data.getListStyle() == TypeConsts.A_1_1 || data.getListStyle() == TypeConsts.A_ONE_IMG) {
                    switchVideo();
                }
            }
        } else if (type.equals("5") && (data.getListStyle() == TypeConsts.A_16_9 || data.getListStyle() == TypeConsts.A_1_1 || data.getListStyle() == TypeConsts.A_ONE_IMG)) {
            //直播：标题放大显示
            this.title2.setTextSize(20);
        } else if (type.equals("7")) {
            // Each labelled type shows its label and hides the play icon that the reset turned on.
            tvNewsType.setText("专题");
            tvNewsType.setVisibility(View.VISIBLE);
            ivPlayTag.setVisibility(View.GONE);
        } else if (type.equals("6")) {
            tvNewsType.setText("活动");
            tvNewsType.setVisibility(View.VISIBLE);
            ivPlayTag.setVisibility(View.GONE);
        } else if (type.equals("5")) {
            tvNewsType.setText("直播");
            tvNewsType.setVisibility(View.VISIBLE);
            ivPlayTag.setVisibility(View.GONE);
        } else {
            // Any other type shows neither a label nor a play icon.
            tvNewsType.setVisibility(View.GONE);
            ivPlayTag.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        // Opens the article, then marks it read on the item, in the title color and in ScanUtils,
        // so the grey title also holds on the next setData.
        JumpUtils2.jumpNewsDetails(getContext(), data);
        data.setScan(true);
        title2.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        ScanUtils.getInstance().addScan(data.getDocId());
    }

    /**
     * 适配部分屏幕尺寸
     */
    private void adaptScreen() {
        Context context = getContext();

        int screenWidth = DPUtils.getScreenWidth(context);
        int screenHeight = DPUtils.getScreenHeight(context);

        // Only an exact 2160 x 3840 screen, in either orientation, takes this branch. It sets a
        // fixed 280 x 210 dp thumbnail, a row height of 210 + 40 dp and larger text, then returns
        // early so the rules below don't apply.
        if ((screenWidth == 2160 && screenHeight == 3840) || (screenWidth == 3840 && screenHeight == 2160)) {
            int iconPicWidth = DPUtils.dp2px(context, 280);
            int iconPicHeight = DPUtils.dp2px(context, 210);

            ViewGroup.LayoutParams layoutParams = icon_pic.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = iconPicWidth;
                layoutParams.height = iconPicHeight;
                icon_pic.setLayoutParams(layoutParams);
            }

            if (cl_height_1 != null) {
                ViewGroup.LayoutParams layoutParams1 = cl_height_1.getLayoutParams();
                if (layoutParams1 != null) {
                    layoutParams1.height = iconPicHeight + DPUtils.dp2px(context, 40);
                    cl_height_1.setLayoutParams(layoutParams1);
                }

            }

            if (title2 != null) {
                title2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            }

            if (creator != null) {
                creator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }

            if (vReadNumTextView != null) {
                vReadNumTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }

            return;
        }

        // Other screens are classed by width in dp. For example, a 1080 px screen that px2dp turns
        // into 360 dp takes the default branch, while one reported as 800 dp takes the wider one.
        float width = DPUtils.px2dp(context, screenWidth);

        if (width > 600) {
            int iconPicWidth = DPUtils.dp2px(context, 160);
            int iconPicHeight = DPUtils.dp2px(context, 120);
            ViewGroup.LayoutParams layoutParams = icon_pic.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = iconPicWidth;
                layoutParams.height = iconPicHeight;
                icon_pic.setLayoutParams(layoutParams);
            }

            if (cl_height_1 != null) {
                // Only the minimum height is set here, 120 + 20 dp, so the row can still grow. Its
                // height param is left as it was.
                cl_height_1.setMinHeight(iconPicHeight + DPUtils.dp2px(context, 20));

            }

        } else {
            //其它屏幕，按照默认设置
            int iconPicWidth = DPUtils.dp2px(context, 112);
            int iconPicHeight = DPUtils.dp2px(context, 85);

            ViewGroup.LayoutParams layoutParams = icon_pic.getLayoutParams();
            if (layoutParams != null) {
                // Params are rewritten only when they differ from 112 x 85 dp, since
                // setLayoutParams requests a new layout on every call.
                if (layoutParams.width != iconPicWidth || layoutParams.height != iconPicHeight) {
                    layoutParams.width = iconPicWidth;
                    layoutParams.height = iconPicHeight;
                    icon_pic.setLayoutParams(layoutParams);
                }
            }

            if (cl_height_1 != null) {
                ViewGroup.LayoutParams layoutParams1 = cl_height_1.getLayoutParams();
                if (layoutParams1 != null) {
                    // The height goes back to WRAP_CONTENT, undoing any fixed height set earlier.
                    layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    cl_height_1.setLayoutParams(layoutParams1);
                }

            }

        }
    }
}
