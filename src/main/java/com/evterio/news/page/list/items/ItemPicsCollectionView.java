/*
 * Atlas-style list item with a title, an author and up to three rounded thumbnails taken from a
 * ColumnDocData's images. setData hides all three pictures, then shows each one whose image at the
 * same list index has a non-empty url. The three pictures are registered with this view as click
 * listener.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.model.ColumnDocData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ObjectUtils;
import com.evterio.news.R;

public class ItemPicsCollectionView extends LinearLayout implements View.OnClickListener {

    private ImageView pic1,pic2,pic3;
    private TextView title;
    private TextView author;
    private Context mContext;
    private TextView tv_comment_num;
    private TextView viewCount;
    /**
     * Doc from the latest setData; it is null after a null bind.
     */
    private ColumnDocData info;

    public ItemPicsCollectionView(Context context) {
        this(context, null);
        mContext = context;
    }

    public ItemPicsCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        View.inflate(context, R.layout.fehome_commonlist_item_atlas, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        pic1 = findViewById(R.id.pic1);
        pic2 = findViewById(R.id.pic2);
        pic3 = findViewById(R.id.pic3);
        title = findViewById(R.id.title);
        author = findViewById(R.id.tv_author);
        tv_comment_num = findViewById(R.id.tv_comment_num);
        viewCount = findViewById(R.id.viewCount);
        pic1.setOnClickListener(this);
        pic2.setOnClickListener(this);
        pic3.setOnClickListener(this);
    }

    public void setData(ColumnDocData info, int type) {
        this.info = info;
        // A null doc returns early and leaves the previous title, pictures and author on a reused
        // view.
        if (info == null) {
            return;
        }

        this.title.setText(info.getTitle());
        final int fontSize = RippleApi.getInstance().getCurrentFontSize();
        // The title size follows the current font setting from RippleApi, in sp, and is applied on
        // each bind.
        title.setTextSize(fontSize);
        // All three pictures are hidden first, so a reused view does not keep pictures from an
        // earlier doc that had more images.
        pic1.setVisibility(View.GONE);
        pic2.setVisibility(View.GONE);
        pic3.setVisibility(View.GONE);
        if(ObjectUtils.notEmpty(info.getImages())){
            for (int i = 0; i < info.getImages().size(); i++) {
                String url =  info.getImages().get(i).getUrl();
                if(ObjectUtils.notEmpty(url)){
                    // The slot follows the list index, not the count of valid urls: if image 0 has
                    // an empty url and image 1 a valid one, pic1 stays hidden and pic2 shows.
                    // Images past index 2 are ignored, and each shown one gets the default_img
                    // placeholder and a corner value of 14.
                    if (i == 0) {
                        pic1.setVisibility(View.VISIBLE);
                        ImageBinder.bindRoundImage(pic1, info.getImages().get(i).getUrl(), R.drawable.default_img,14);

                    }else if(i == 1){
                        pic2.setVisibility(View.VISIBLE);
                        ImageBinder.bindRoundImage(pic2, info.getImages().get(i).getUrl(), R.drawable.default_img,14);

                    }else if (i == 2){
                        pic3.setVisibility(View.VISIBLE);
                        ImageBinder.bindRoundImage(pic3, info.getImages().get(i).getUrl(), R.drawable.default_img,14);
                    }
                }
            }
        }

        // The author is set on every non-null bind; a null author clears the text.
        this.author.setText(info.getAuthor());
    }

    @Override
    public void onClick(View v) {
    }
}
