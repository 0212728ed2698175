/*
 * Shows a notice bar that either rotates article titles two to a page in a flipper or rolls one
 * custom text. setData hides the bar when there is no module, binds the icon and stores the module
 * and its source type. It then calls setTextNotice for "customText" or setNotices for any other
 * type. The stored source type also steers the bar-wide click set up in the constructor: custom
 * text opens outerUrl in a web view, and other types jump to the module's second page. Each
 * rebuild clears and stops the flipper, adds pages and restarts it. The flipper height is set once
 * on the next pre-draw.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.evterio.base.TypeConsts;
import com.evterio.base.baseview.XViewFlipper;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ObjectUtils;
import com.evterio.news.R;
import com.evterio.news.model.ModuleContentListData;
import com.evterio.news.model.TopAreaModuleData;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.utils.JumpUtils2;

import java.util.ArrayList;
import java.util.List;

public class ItemScrollNoticeView extends LinearLayout {
    private XViewFlipper xfp;
    private ImageView more;
    private List<ModuleContentListData> articleModels;
    private Context mContext;
    /**
     * Reset to 0 by setNotices and raised once per flipper page it builds, so afterwards it holds
     * the page count, e.g. 3 for five items.
     */
    public int mClickPos = 0;
    private ConstraintLayout contentLayout;
    /**
     * Set by setTextNotice and read by both click handlers when they run, so the latest custom
     * notice wins.
     */
    private String text;
    private String outerUrl;
    private LinearLayout ll_notic;
    private ImageView imageView;
    /**
     * Last module passed to setData; the bar click reads its id, type and name for the second-page
     * jump.
     */
    private TopAreaModuleData moduleData;
    private String sourceType;


    public ItemScrollNoticeView(Context context) {
        this(context, null);
        mContext = context;
    }

    public ItemScrollNoticeView(Context context, final AttributeSet attrs) {
        super(context, attrs);
        // mContext is still null on entry from either constructor, so this sets it before the
        // resource lookups below need it.
        if (mContext == null) {
            mContext = context;
        }
        setOrientation(HORIZONTAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflates the notice layout as children of this view, so the findViewById calls below
        // search that layout.
        inflate(context, R.layout.fehome_commonlist_item_scrollnotice, this);
        setBackgroundColor(mContext.getResources().getColor(R.color.white));

        xfp = findViewById(R.id.xfp);
        more = findViewById(R.id.more);
        contentLayout = findViewById(R.id.contentLayout);
        ll_notic = findViewById(R.id.ll_notic);
        imageView = findViewById(R.id.noticeImg);

        // The flipper shows each page for 3000 ms, three seconds, before animating to the next.
        xfp.setFlipInterval(3000);

        xfp.setInAnimation(mContext, R.anim.gundong_anim_come_in);
        xfp.setOutAnimation(mContext, R.anim.gundong_anim_get_out);
        more.setColorFilter(MainColorUtils.getMainColor(getContext()));

        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // sourceType is read at click time rather than captured, so the handler follows
                // whatever setData bound last.
                if ("customText".equals(sourceType)) {
                    WebViewActivity.launch(view.getContext(), outerUrl, text, "");
                } else {
                    if (moduleData != null) {
                        JumpUtils2.jumpSecondPage(view.getContext(), moduleData.getSourceId(), moduleData.getSourceType(), moduleData.getShowName());
                    }
                }
            }
        });

    }

    public void setData(final TopAreaModuleData moduleData) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) xfp.getLayoutParams();

        // Binding stops only when the module itself is null; a module with a null list hides the
        // bar but still stores its icon and fields below.
        if (moduleData == null || moduleData.getModuleContentList() == null || moduleData.getModuleContentList().size() < 0) {
            ll_notic.setVisibility(GONE);
            if (moduleData == null) {
                return;
            }
        } else {
            ll_notic.setVisibility(VISIBLE);
        }

        // A null moduleData has already returned above with the bar hidden.
        if (moduleData.getIcon() != null) {
            // Loads the icon through a size-scaled URL with factor 0.2, falling back to the
            // built-in notice image.
            ImageBinder.bindMyImg(imageView, ImageSizeUtils.loadedImageSize(moduleData.getIcon(), 0.2), R.mipmap.item_news_notice);
        }

        articleModels = moduleData.getModuleContentList();
        // Stored before dispatching so the bar click handler sees this module's id, type and name.
        this.moduleData = moduleData;
        sourceType = moduleData.getSourceType();
        if (articleModels != null) {
            // Custom text uses only the first list item; an empty list leaves the flipper as it
            // was.
            if ("customText".equals(sourceType)) {
                if (articleModels.size() > 0) {
                    setTextNotice(articleModels.get(0));
                }
            } else {
                setNotices();
            }
        }
    }

    /**
     * Expects articleModels to be non-null, which setData checks before calling this.
     */
    public void setNotices() {
        xfp.removeAllViews();
        xfp.stopFlipping();
        mClickPos = 0;
        // The listener runs once before the next draw: it sets the height to dimen86, then
        // overrides it by font size (dimen60 for two sizes, dimen70 for the largest). Any other
        // size keeps dimen86.
        xfp.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                xfp.getLayoutParams().height = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen86);
                int currentTextSizeSystem = TypeConsts.getCurrentTextSizeSystem();
                if (currentTextSizeSystem == TypeConsts.FONT_SMALLEST) {
                    xfp.getLayoutParams().height = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen86);
                } else if (currentTextSizeSystem == TypeConsts.FONT_MIDDLE) {
                    xfp.getLayoutParams().height = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen60);
                } else if (currentTextSizeSystem == TypeConsts.FONT_BIT) {
                    xfp.getLayoutParams().height = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen60);
                } else if (currentTextSizeSystem == TypeConsts.FONT_BIGIST) {
                    xfp.getLayoutParams().height = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen70);
                }
                xfp.requestLayout();
                // Removing itself keeps the height from being reset on every frame; returning true
                // lets the current draw go ahead.
                xfp.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });

        // Each flipper page shows two notices stacked vertically
        for (int i = 0; i < articleModels.size(); i += 2) {
            final ModuleContentListData moduleContentListData = articleModels.get(i);
            ModuleContentListData moduleContentListData1 = null;
            // The second slot is filled only when index i+1 exists, so it stays null on the last
            // page of an odd-length list.
            if (i < articleModels.size() - 1) {
                moduleContentListData1 = articleModels.get(i + 1);
            }

            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            final TextView textView = createText(1);
            textView.setTag(moduleContentListData);
            final TextView textView1 = createText(1);
            if (moduleContentListData != null) {
                // The recyclerItemTag tag is what this row's click handler reads to choose the
                // detail page.
                textView.setTag(R.id.recyclerItemTag, moduleContentListData);
            }
            if (moduleContentListData1 != null) {
                textView.setTag(R.id.recyclerItemData, moduleContentListData1);
            }
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.bottomMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen2dp);
            layoutParams2.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen2dp);
            textView.setText(moduleContentListData.getSourceTitle());
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClick((ModuleContentListData) textView.getTag(R.id.recyclerItemTag));
                }
            });

            if (moduleContentListData1 != null && ObjectUtils.notEmpty(moduleContentListData1.getSourceTitle())) {
                textView1.setText(moduleContentListData1.getSourceTitle());
            } else {
                // A blank second row keeps the page height steady on a last page that has only one
                // item.
                textView1.setText("");
            }

            textView1.setTag(R.id.recyclerItemTag, moduleContentListData1);
            textView1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClick((ModuleContentListData) textView1.getTag(R.id.recyclerItemTag));
                }
            });


            layout.addView(textView, layoutParams1);
            layout.addView(textView1, layoutParams2);

            xfp.addView(layout, layoutParams);


            // The second row is hidden only when the whole list holds exactly one item; otherwise
            // it stays visible, even when empty.
            if (articleModels.size() == 1) {
                textView1.setVisibility(GONE);
            } else {
                textView1.setVisibility(VISIBLE);
            }
            mClickPos++;
        }

        // Flipping starts only when there is at least one item, so an empty list leaves a cleared,
        // stopped flipper.
        if (ObjectUtils.notEmpty(articleModels)) {
            xfp.startFlipping();
        }
    }

    /**
     * Opens the detail page for the item stored on the tapped row.
     */
    private void mClick(ModuleContentListData moduleContentListData) {
        JumpUtils2.jumpDetailPage(getContext(), moduleContentListData);
    }

    /**
     * Builds a notice line capped at the given number of lines and ellipsized at the end. Its
     * width is the screen width minus 80 dp, and its size follows the system font setting.
     */
    private TextView createText(int lines) {
        TextView textView = new TextView(mContext);
        textView.setMaxLines(lines);
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_gray_text));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setWidth(DPUtils.getScreenWidth(mContext) - DPUtils.dp2px(80));
        TypeConsts.setTextSizeSystem(textView);
        return textView;

    }


    /**
     * The same text is added as two identical pages, so the flipper rolls the one notice in and
     * out in a loop. Empty text returns early and leaves the previous pages in place.
     */
    public void setTextNotice(ModuleContentListData noticeText) {
        List<String> moduleContentListDataList = new ArrayList<>();
        if (noticeText != null) {
            if (!ObjectUtils.notEmpty(noticeText.getText())) {
                return;
            }
            text = noticeText.getText();
            outerUrl = noticeText.getOuterUrl();
            xfp.removeAllViews();
            xfp.stopFlipping();

            // The list holds the two copies added here, so the notEmpty check below is true
            // whenever it is reached.
            moduleContentListDataList.add(noticeText.getText());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView textView = createText(2);
            textView.setText(noticeText.getText());
            xfp.addView(textView, params);

            moduleContentListDataList.add(noticeText.getText());
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView textView1 = createText(2);
            textView1.setText(noticeText.getText());
            xfp.addView(textView1, params1);

            xfp.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Custom text uses a fixed dimen40 height whatever the font size, applied once
                    // on the next pre-draw.
                    xfp.getLayoutParams().height = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen40);
                    xfp.requestLayout();
                    xfp.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });

            if (ObjectUtils.notEmpty(moduleContentListDataList)) {
                xfp.startFlipping();
            }

            // Tapping this page opens outerUrl with the notice text as title, and does nothing
            // when the URL is empty.
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(outerUrl)) {
                        WebViewActivity.launch(v.getContext(), outerUrl, text, "");
                    }
                }
            });
        }
    }
}
