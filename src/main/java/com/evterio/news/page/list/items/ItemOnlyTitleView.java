/*
 * List item showing only a title, an author, a publish time and an optional type tag. setData
 * rebinds a reused view for a ColumnDocData and colours the title by whether ScanUtils has
 * recorded the doc. A tap anywhere on the item opens the news detail, marks the doc scanned and
 * greys the title at once.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.TypeConsts;
import com.evterio.base.model.ColumnDocData;
import com.evterio.base.utils.ScanUtils;
import com.evterio.news.R;
import com.evterio.news.utils.JumpUtils2;

//仅标题模版
public class ItemOnlyTitleView extends LinearLayout implements View.OnClickListener {

    public static final String TAG = "ItemLRView";

    private TextView title2;
    private TextView creator;
    private TextView tv_top;
    private TextView tv_comment_num;
    private ImageView vCommentNumImageView;
    private TextView vCommentNumTextView;
    private TextView vReadNumImageView;
    private TextView vReadNumTextView;
    private TextView tvNewsType;
    /**
     * Doc bound by the latest setData and read by onClick; it is null after a null bind.
     */
    private ColumnDocData data;
    public ItemOnlyTitleView(Context context) {
        this(context,null);
    }

    public ItemOnlyTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        View.inflate(context, R.layout.view_only_title, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        title2 = findViewById(R.id.title2);
        tv_top = findViewById(R.id.tv_top);
        tv_comment_num = findViewById(R.id.tv_comment_num);
        creator = findViewById(R.id.creator);
        tvNewsType = findViewById(R.id.newstype);
        vCommentNumImageView = findViewById(R.id.comment_num_tag);
        vCommentNumTextView = findViewById(R.id.tv_comment_num);
        vReadNumImageView = findViewById(R.id.view_count_tag);
        vReadNumTextView = findViewById(R.id.viewCount);
        // The whole item is the click target.
        this.setOnClickListener(this);
        defaultGoneViews();
    }

    /**
     * The type tag starts hidden, and each non-null bind hides it again before the article type
     * decides whether to show it.
     */
    private void defaultGoneViews() {
        tvNewsType.setVisibility(GONE);
    }

    /**
     * Only logs the visibility change.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Log.i("ItemLeftTextRight", "onVisibilityChanged: " + visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i("ItemLeftTextRight", "onDetachedFromWindow: ");
    }

    public void setData(ColumnDocData data, int type) {
        // The font size is applied before the null check, so it also runs for a null doc.
        TypeConsts.setTextSizeSystem(title2);
        this.data = data;
        // The null check covers this block; a null data returns before the later data calls.
        if (data != null) {

            RippleApi.getInstance().getCurrentFontSize();
            // Assumes getSourceDocProperty is non-null; a null showTime clears the previous text
            // on a reused view.
            final String showTime = data.getSourceDocProperty().getShowTime();
            if (showTime != null) {
                Log.d("qqqqqq","112233432=="+showTime);
                vReadNumTextView.setText(showTime);
            } else {
                vReadNumTextView.setText("");
            }
            defaultGoneViews();
            // A minimum of two lines gives one-line titles the same height as two-line ones.
            title2.setMinLines(2);
        }

        if (data == null) {
            return;
        }
        title2.setText(data.getTitle());
        // The scan state is copied onto the doc and picks the title colour: grey for a scanned
        // doc, the normal news title colour otherwise.
        final boolean scan = ScanUtils.getInstance().isScan(data.getDocId());
        data.setScan(scan);
        if (scan) {
            title2.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        }else {
            title2.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
        }

        // A null author leaves the previous creator text on a reused view.
        if (data.getAuthor() != null) {
                creator.setText(data.getAuthor());
        }
            // The time text is shown and its tag view hidden on each bind.
            vReadNumTextView.setVisibility(VISIBLE);
            vReadNumImageView.setVisibility(GONE);
            data.getVideos();
            // Article type "2" shows the 图集 tag and "7" shows the 专题 tag; any other value hides
            // the tag.
            if (data.getArticleType().equals("2")) {
                tvNewsType.setText("图集");
                tvNewsType.setVisibility(VISIBLE);
            } else if (data.getArticleType().equals("7")) {
                tvNewsType.setText("专题");
                tvNewsType.setVisibility(VISIBLE);
            } else {
                tvNewsType.setVisibility(GONE);
            }
    }

    /**
     * Opens the detail page first, then marks the doc scanned on the object and in ScanUtils and
     * greys the title without a rebind.
     */
    @Override
    public void onClick(View v) {
        JumpUtils2.jumpNewsDetails(getContext(),data);
        data.setScan(true);
        title2.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        ScanUtils.getInstance().addScan(data.getDocId());
    }
}
