/*
 * Holds the views of the comment share layer, each found once under the given root through
 * Utility.findViewById. The fields are public, so callers set the text, icon and QR image directly
 * before share_view_container is drawn as the image.
 */
package com.ixnevex.newsmodule.fragment.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.newsmodule.R;

/**
 * 评论分享图的视图层（布局 aappfactory_comment_share_layer，放在页面内容之后，不可见但参与测量）：
 * 评论人头像和昵称、文章标题、日期、评论内容与二维码。share_view_container 整体画成分享图片。
 */
public class ShareViewHolder {
    public View share_view_container;
    public NetImageViewX comment_print_usericon;
    public TextView comment_print_username;
    public TextView tx_article_titles;
    public TextView comment_print_publishdate;
    public TextView tx_comment_content;
    public ImageView img_qr_code;

    public ShareViewHolder(View rootView) {
        share_view_container = Utility.findViewById(rootView, R.id.share_view_container);
        // The casts assume the view types in the layout; a mismatching view type fails with
        // ClassCastException when the holder is built.
        comment_print_usericon = (NetImageViewX) Utility.findViewById(rootView, R.id.comment_print_usericon);
        comment_print_username = (TextView) Utility.findViewById(rootView, R.id.comment_print_username);
        tx_article_titles = (TextView) Utility.findViewById(rootView, R.id.tx_article_titles);
        comment_print_publishdate = (TextView) Utility.findViewById(rootView, R.id.comment_print_publishdate);
        tx_comment_content = (TextView) Utility.findViewById(rootView, R.id.tx_comment_content);
        img_qr_code = (ImageView) Utility.findViewById(rootView, R.id.img_qr_code);
    }
}
