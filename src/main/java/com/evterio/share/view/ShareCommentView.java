/*
 * Builds a shareable comment card from a ShareInfo and can render it to a Bitmap. The constructor
 * inflates the card layout into this view and caches its children. setData fills in the article
 * title, the commenter's avatar, name and relative date, and the comment text, adding inline
 * drawables to the title and comment through ImageSpan. getCommentBitmap turns the card container
 * into a Bitmap through BitmapUtil. setBitmapCode falls back to a QR code built from the pathUrl
 * that setData stored, so setData must run first for that QR code to encode the shared link.
 */
package com.evterio.share.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.share.R;
import com.evterio.share.utils.BitmapUtil;
import com.evterio.share.utils.QRCodeUtil;

public class ShareCommentView extends FrameLayout {
    private Context mContext;
    private LinearLayout share_view_container;
    private TextView tx_from_app_name;
    private TextView tx_article_titles;
    private TextView tx_comment_content;
    private TextView comment_print_username;
    private TextView comment_print_publishdate;
    private ImageView img_app_icon;
    private ImageView img_qr_code;
    private ImageView comment_print_usericon;
    /**
     * Set only by setData and read only by setBitmapCode's fallback, so it stays null until
     * setData has run.
     */
    private String pathUrl;

    public ShareCommentView(Context context) {
        this(context, null);
    }

    public ShareCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Inflating with this as the root attaches the layout's views as children, which is why
        // initView can find them with findViewById; initView must run after this line.
        inflate(mContext, R.layout.comment_share_content_bmp, this);
        initView();
    }

    private void initView() {

        share_view_container = findViewById(R.id.share_view_container);

        tx_from_app_name = findViewById(R.id.tx_from_app_name);
        tx_from_app_name.getPaint().setFakeBoldText(true); // 设置bold
        tx_article_titles = findViewById(R.id.tx_article_titles);

        tx_comment_content = findViewById(R.id.tx_comment_content);
        comment_print_username = findViewById(R.id.comment_print_username);
        comment_print_publishdate = findViewById(R.id.comment_print_publishdate);

        img_app_icon = findViewById(R.id.img_app_icon);
        img_qr_code = findViewById(R.id.img_qr_code);
        comment_print_usericon = findViewById(R.id.comment_print_usericon);
    }

    public void setData(ShareInfo shareInfo) {
        // shareInfo is dereferenced straight away, so a null argument throws here.
        pathUrl = shareInfo.pathUrl;

        //标题
        String title = "    " + shareInfo.title;
        // The title gets four leading spaces. The image span below covers only index 0, so the
        // icon replaces the first space and the other three leave a gap before the text. For a
        // title of "Hi", the string is "    Hi" and the icon sits at index 0.
        SpannableString spannableString = new SpannableString(title);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.share_comment_orgintitle_img);
        // setBounds takes pixels, not dp, so the icon keeps the same pixel size on every screen
        // density.
        drawable.setBounds(0, 0, 50, 30);//第一0是距左边距离，第二0是距上边距离，50、30分别是宽高
        ImageSpan span = new ImageSpan(drawable);
        //绑定
        spannableString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tx_article_titles.setText(spannableString);

        ImageBinder.bindCircleImage(comment_print_usericon, shareInfo.commentHead, R.drawable.tx);
        comment_print_username.setText(shareInfo.commentName);
        comment_print_publishdate.setText(RelativeDateFormat.format(shareInfo.commentDate));


        // The comment gets five leading spaces and a trailing newline followed by two spaces. The
        // prefix icon sits on the first space, and the suffix icon sits on the first space after
        // the newline, so the closing mark starts the line below the text.
        String commentContent = "     " + shareInfo.commentContent + "\n  ";
        SpannableString spannableString1 = new SpannableString(commentContent);
        Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.share_comment_prefix);
        drawable1.setBounds(0, 0, 37, 27);//第一0是距左边距离，第二0是距上边距离，37、27分别是宽高
        ImageSpan span1 = new ImageSpan(drawable1);

        Drawable drawable2 = mContext.getResources().getDrawable(R.drawable.share_comment_suffix);
        drawable2.setBounds(0, 0, 37, 27);//第一0是距左边距离，第二0是距上边距离，37、27分别是宽高
        ImageSpan span2 = new ImageSpan(drawable2);

        spannableString1.setSpan(span1, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Span range worked for the content "ok": the string "     ok\n  " has length 10, so the
        // suffix covers index 8, the space right after the newline.
        spannableString1.setSpan(span2, spannableString1.length() - 2, spannableString1.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


        tx_comment_content.setText(spannableString1);

    }


    /**
     * Only share_view_container is rendered. Call this after setData so that the title and comment
     * spans are already in the views being captured.
     */
    public Bitmap getCommentBitmap() {
        Bitmap bitmap = BitmapUtil.convertViewToBitmap(share_view_container);
        return bitmap;
    }

    /**
     * A non-null bitmap is shown as given. A null bitmap is replaced by a QR code generated from
     * pathUrl.
     */
    public void setBitmapCode(Bitmap mBitmap) {
        //生成二维码图像

        if (mBitmap == null) {
            // The size is 102 dp converted to pixels on both sides, so the QR code is always
            // square.
            mBitmap = QRCodeUtil.createQRImage(pathUrl, DPUtils.dp2px(102), DPUtils.dp2px(102), null);
        }
        img_qr_code.setImageBitmap(mBitmap);
    }

}
