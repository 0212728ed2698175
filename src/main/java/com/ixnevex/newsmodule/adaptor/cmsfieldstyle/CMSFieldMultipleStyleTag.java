/*
 * Binds an ArticleItem into a CMS card with a title and a row of three images. setCMSStyleItemData
 * calls inflate() and picks which of two title views carries the text by comparing the tenant id
 * string resource. It then sets a comment-or-interaction badge, sizes and loads the three images
 * from the CMS style's image paths, and applies the source, date and hit-count flags. Sizing runs
 * through resizeItemImage, at once or from a one-shot pre-draw listener when a view is not yet
 * measured.
 */
package com.ixnevex.newsmodule.adaptor.cmsfieldstyle;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class CMSFieldMultipleStyleTag extends BaseCMSStyleTag implements CMSStyleItemHandle {
    TextView photoNewsTitile;
    TextView photoNewsTitileJx;
    TextView photoNewsComment;
    NetImageViewX img1;
    NetImageViewX img2;
    NetImageViewX img3;
    // 时间标签、来源标签
    public TextViewX newsPubdateLabel;
    public TextViewX newsReferNameLabel;
    // 播放量标签
    public TextViewX newsHitCountLabel;
    public View hitContainer;

    public CMSFieldMultipleStyleTag(View view) {
        super(view);
    }

    @Override
    public void setCMSStyleItemData(ArticleItem articleItem) {
        inflate();
        // The tenant id is read through hitContainer's context, so getView must have assigned
        // hitContainer before binding. When it matches R.string.tenant_jiangxi the title goes into
        // photoNewsTitileJx, otherwise into photoNewsTitile, and the other view is hidden.
        String currentTenantid = hitContainer.getContext().getResources().getString(R.string.tenantid);
        if (currentTenantid.equals(hitContainer.getContext().getResources().getString(R.string.tenant_jiangxi))) {

            photoNewsTitileJx.setVisibility(View.VISIBLE);
            photoNewsTitile.setVisibility(View.GONE);
            photoNewsTitileJx.setText(articleItem.getTitle());

        } else {
            photoNewsTitileJx.setVisibility(View.GONE);
            photoNewsTitile.setVisibility(View.VISIBLE);
            photoNewsTitile.setText(articleItem.getTitle());
        }
        String commstr = serializeCommentNum(articleItem.getCommentCount());
        // Comment text is set before the visibility check; the interaction branch below replaces
        // it.
        photoNewsComment.setText(commstr);
        boolean showcomment = AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).isAllowShowComment();
        // Visible only when comments are allowed globally, isComment is exactly "1" and the
        // formatted count is non-empty, unless a positive show_interaction_count forces the
        // interaction badge.
        boolean comment = showcomment && "1".equals(articleItem.getIsComment()) && !TextUtils.isEmpty(commstr);
        boolean isshowsjhd = AppFactoryGlobalConfig
                .getAppServerConfigInfo(view.getContext()).getShow_interaction_count() > 0 ? true
                : false;
        if (false == isshowsjhd) {
            photoNewsComment.setVisibility(comment ? View.VISIBLE : View.GONE);
        } else {


            photoNewsComment.setVisibility(View.VISIBLE);
            photoNewsComment.setText(articleItem.getInteractionCount() + view.getResources().getString(R.string.interact_label));
            photoNewsComment.setBackgroundResource(R.drawable.interact_comment_rect);
        }
        NetImageViewX images[] = {img1, img2, img3};
        for (int i = 0; i < images.length; i++) {
            final NetImageViewX itemImageViewX = images[i];
            images[i].defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
            images[i].defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            // A width above zero means the view was measured, so it is resized now. Otherwise the
            // listener waits for a pass with a measured width, removes itself and resizes,
            // returning true so the draw goes on. The measured width only signals readiness,
            // because resizeItemImage sizes from the screen width.
            if (itemImageViewX.getMeasuredWidth() > 0) {
                resizeItemImage(itemImageViewX);
            } else {
                // 尚未测量时，等到绘制前再调整尺寸
                itemImageViewX.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (itemImageViewX.getMeasuredWidth() > 0) {
                            itemImageViewX.getViewTreeObserver().removeOnPreDrawListener(this);
                            resizeItemImage(itemImageViewX);
                        }
                        return true;
                    }
                });
            }
            // Slot i gets an image only when the path list has more than i entries; with two
            // paths, img1 and img2 load while img3 keeps the placeholder.
            boolean haveimage = (i < articleItem.getCmsCustomStyle().getImgPath().size()) ? true : false;
            if (!haveimage) {
                // Slots without a path have loaded cleared before setDefaultRes; slots with a path
                // keep the flag and then call load.
                images[i].loaded = false;
            }
            images[i].setDefaultRes();
            if (haveimage) {
                images[i].load(articleItem.getCmsCustomStyle().getImgPath().get(i));
            }
        }
        if (!TextUtils.isEmpty(articleItem.getReferName())
                && AppFactoryGlobalConfig
                .getAppServerConfigInfo(view.getContext()).getShow_source() > 0) {
            newsReferNameLabel.setVisibility(View.VISIBLE);
            newsReferNameLabel.setText(formatLongChar(articleItem.getReferName()));
        } else {
            newsReferNameLabel.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(articleItem.getPublishdate())
                && AppFactoryGlobalConfig
                .getAppServerConfigInfo(view.getContext()).getShow_publish_date() > 0) {
            newsPubdateLabel.setVisibility(View.VISIBLE);
            newsPubdateLabel.setText(DateParse
                    .newsdays(articleItem.getPublishdate(), "yyyy-MM-dd HH:mm:ss", view.getContext()));
        } else {
            newsPubdateLabel.setVisibility(View.GONE);
        }
        if (AppFactoryGlobalConfig
                .getAppServerConfigInfo(view.getContext()).getShow_hit_count() > 0) {
            newsHitCountLabel.setText(articleItem.getHitCount() + "");
            hitContainer.setVisibility(View.VISIBLE);
        } else {
            hitContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void getView() {
        photoNewsTitile = (TextView) view.findViewById(R.id.photoNewsTitile);
        photoNewsTitileJx = (TextView) view.findViewById(R.id.photoNewsTitileJx);
        photoNewsComment = (TextView) view.findViewById(R.id.photoNewsComment);
        img1 = (NetImageViewX) view.findViewById(R.id.img1);
        img2 = (NetImageViewX) view.findViewById(R.id.img2);
        img3 = (NetImageViewX) view.findViewById(R.id.img3);
        newsPubdateLabel = (TextViewX) Utility.findViewById(view, R.id.newsPubdateLabel);
        newsReferNameLabel = (TextViewX) Utility.findViewById(view, R.id.newsReferNameLabel);
        newsHitCountLabel = (TextViewX) Utility.findViewById(view, R.id.newsHitCountLabel);
        hitContainer = Utility.findViewById(view, R.id.hitContainer);
    }

    /**
     * Each image gets a third of the screen width after subtracting two inter-image gaps and the
     * left and right padding; its height is that width divided by 1.3333334, truncated. With a
     * 1080-pixel screen, 10-pixel gaps and 30-pixel padding, the width is (1080 - 20 - 60) / 3 =
     * 333 and the height is 249. Only the height is written to the params.
     */
    protected void resizeItemImage(NetImageViewX itemImageViewX) {
        ViewGroup.LayoutParams layoutParams = itemImageViewX.getLayoutParams();
        int spaceBwtItem = view.getResources().getDimensionPixelOffset(R.dimen.group_image_divider_size);
        int paddingLR = view.getResources().getDimensionPixelOffset(R.dimen.appfactory_liststyle_marginlr);
        // 宽高比 4:3
        float widthHeightRatio = 1.3333334f;
        int width = view.getResources().getDisplayMetrics().widthPixels;
        int itemImageWidth = (width - 2 * spaceBwtItem - 2 * paddingLR) / 3;
        layoutParams.height = (int) (itemImageWidth / widthHeightRatio);
        itemImageViewX.setLayoutParams(layoutParams);
        // The params were changed in place, so requestLayout applies the new height, and
        // postInvalidate on the card root asks for a redraw from any thread.
        itemImageViewX.requestLayout();
        view.postInvalidate();
    }
}
