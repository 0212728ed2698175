/*
 * Binds SceneBean posts into feed rows: header fields, an HTML body with tappable links, and
 * either one image or a video thumbnail sized from the picture's real dimensions. The adapter
 * passes itself into each TagHandler, so link taps in the body come back through onClick, which
 * opens WebViewActivity at most once per second. Image and play-button taps are registered as
 * child clicks and are handled by whatever item-child listener is set on the BaseQuickAdapter.
 */
package com.evterio.live.adapter;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.SkinUtils;
import com.evterio.live.R;
import com.evterio.live.WebViewActivity;
import com.evterio.live.model.SceneBean;
import com.evterio.live.utils.DateFormat;
import com.evterio.live.utils.span.HtmlParser;
import com.evterio.live.utils.span.OnclickListener;
import com.evterio.live.utils.span.TagHandler;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SceneAdapter extends BaseQuickAdapter<SceneBean, BaseViewHolder> implements OnclickListener {

    /**
     * Time in milliseconds of the last link tap that opened a page. Because it starts at 0, the
     * first tap always passes the one-second gap.
     */
    private long singleClickTs = 0;

    public SceneAdapter(int layoutResId, List<SceneBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneBean bean) {
        // Colours are set again on every bind, so recycled rows follow the current skin; each
        // SkinUtils call is given a pair of resources per view.
        setColor(helper);
        ImageBinder.bind((ImageView) helper.getView(R.id.headImage), bean.getPortrait(), R.drawable.base_head_default_icon);
        helper.setText(R.id.userName, bean.getName());
        helper.setText(R.id.userRole, bean.getIdentity());
        helper.setText(R.id.time, DateFormat.format(bean.getCtime()));
        //正文
        if (!TextUtils.isEmpty(bean.getHtmlContent())) {
            TextView tv = helper.getView(R.id.content);
            // In this view holder, setGone with true shows the view and with false hides it.
            helper.setGone(R.id.content, true);
            // Without LinkMovementMethod, clickable spans in the text would not receive taps.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            Spanned spanned;
            // API 24 added the fromHtml overload with mode flags, and older versions use the call
            // without flags. Both route tags through HtmlParser and a TagHandler that calls back
            // this adapter's onClick.
            if (Build.VERSION.SDK_INT >= 24) {
                spanned = Html.fromHtml(bean.getHtmlContent(), Html.FROM_HTML_MODE_COMPACT, null, new HtmlParser(new TagHandler(this)));
            } else {
                spanned = Html.fromHtml(bean.getHtmlContent(), null, new HtmlParser(new TagHandler(this)));
            }
            helper.setText(R.id.content, spanned);
        } else {
            helper.setGone(R.id.content, false);
        }
        ImageView imageView = helper.getView(R.id.image);

        List<String> images = bean.getImages();
        SceneBean.VideoBean videoBean = bean.getLiveVideos();
        // A video takes priority: the image list is read only when getLiveVideos returns null.
        if (videoBean == null) {
            if (images != null && images.size() > 0) {
                String imageUrl = "";
                // Only the first non-empty URL is used, and the rest of the list is not shown.
                for (String url : images) {
                    if (!TextUtils.isEmpty(url)) {
                        imageUrl = url;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(imageUrl)) {
                    imageView.setClickable(true);
                    helper.setGone(R.id.image, true);
                    helper.setGone(R.id.videoPlay, false);
                    String finalImageUrl = imageUrl;
                    // The image is bound only after its pixel size is known, so the view can be
                    // sized first with a fixed width and a height that keeps the aspect ratio.
                    ImageBinder.getImageWH((ImageView) helper.getView(R.id.image), imageUrl, new ImageBinder.GetWHListener() {
                        @Override
                        public void getWHSuccess(int width, int height) {
                            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                            // Taller-than-wide pictures get a width of 163dp, and all others,
                            // squares included, get 327dp; height is width * height / width of the
                            // picture in integer math. For example, 327dp at 3 px per dp is 981
                            // px, and a 1200x800 picture gives 981 * 800 / 1200 = 654 px.
                            if (height > width) {
                                lp.width = DPUtils.dp2px(imageView.getContext(), 163);
                                lp.height = lp.width * height / width;
                            } else {
                                lp.width = DPUtils.dp2px(imageView.getContext(), 327);
                                lp.height = lp.width * height / width;
                            }
                            ImageBinder.bind(imageView, finalImageUrl, R.drawable.base_video_default_img);
                        }
                    });
                } else {
                    helper.setGone(R.id.image, false);
                    helper.setGone(R.id.videoPlay, false);
                }
                // These two steps run whether or not a usable URL was found.
                imageView.setClickable(true);
                helper.addOnClickListener(R.id.image);
            } else {
                helper.setGone(R.id.image, false);
                helper.setGone(R.id.videoPlay, false);
            }

        } else {
            // Video posts show the thumbnail under the play overlay, sized by the same rule as
            // images.
            helper.setGone(R.id.image, true);
            helper.setGone(R.id.videoPlay, true);
            ImageBinder.getImageWH((ImageView) helper.getView(R.id.image), videoBean.getThumbUrl(), new ImageBinder.GetWHListener() {
                @Override
                public void getWHSuccess(int width, int height) {
                    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                    if (height > width) {
                        lp.width = DPUtils.dp2px(imageView.getContext(), 163);
                        lp.height = lp.width * height / width;
                    } else {
                        lp.width = DPUtils.dp2px(imageView.getContext(), 327);
                        lp.height = lp.width * height / width;
                    }
                    ImageBinder.bind(imageView, videoBean.getThumbUrl(), R.drawable.base_video_default_img);
                }
            });
            // The picture itself is made non-clickable, and taps are registered on videoPlay
            // instead.
            imageView.setClickable(false);
            helper.addOnClickListener(R.id.videoPlay);
        }

    }

    private void setColor(BaseViewHolder holder) {
        SkinUtils.setTextColor((TextView) holder.getView(R.id.userName), R.color.color_ADADAD, R.color.color_2D2931);
        SkinUtils.setTextColor((TextView) holder.getView(R.id.userRole), R.color.color_FFD32E, R.color.color_FF891D);
        SkinUtils.setTextColor((TextView) holder.getView(R.id.time), R.color.color_ADADAD, R.color.color_2D2931);
        SkinUtils.setTextColor((TextView) holder.getView(R.id.content), R.color.white, R.color.color_2D2931);
        SkinUtils.setViewColor(holder.getView(R.id.line), R.color.color_474747, R.color.color_EDEDED);
        SkinUtils.setImageRes((ImageView) holder.getView(R.id.videoPlay), R.drawable.video_click_play_selector, R.drawable.video_click_play_selector_light);
    }

    @Override
    public void onClick(String url) {
        long clickTs=System.currentTimeMillis();
        // Taps within 1000 ms of the last page opened are dropped, and only an accepted tap moves
        // the timestamp. For example, taps at 5000 and 5600 open one page, and a third tap at 6000
        // opens another.
        if (clickTs - singleClickTs >=1000){
            WebViewActivity.launch(mContext,url);
            singleClickTs=clickTs;
        }

    }

}
