/*
 * Shows one news entry as a card with a two-line title, up to three rounded thumbnails, author,
 * comment count, a time label and an optional type badge. The constructor inflates the layout and
 * hides the image row and badge, and setData refills, resizes and reshows the views for each item
 * bound to this reused view. Read state is kept in ScanUtils by document id and copied onto the
 * item, so the title turns gray on bind for items already opened and at once when tapped. onClick
 * reads the item stored by setData, so a non-null item must be bound before a tap.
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
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.model.ColumnDocData;
import com.evterio.base.business.model.Image;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ScanUtils;
import com.evterio.news.R;
import com.evterio.news.utils.JumpUtils2;

public class ItemSomeImageView extends LinearLayout implements View.OnClickListener{
	public final static String TAG = "ItemSomeImageView";
	private TextView title2;
	private TextView tv_top;
	private TextView tv_comment_num;
	private TextView creator;
	private TextView tvNewsType;
	private TextView vReadNumImageView;
	private TextView vReadNumTextView;
	private LinearLayout ll_some_img;
	private String curLayoutViewId = "";
	private int position;
	private ImageView ivPic1;
	private ImageView ivPic2;
	private ImageView ivPic3;
	private ColumnDocData data;


	public ItemSomeImageView(Context context) {
		this(context, null);
	}

	public ItemSomeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		View.inflate(context, R.layout.view_some_image, this);

		setBackgroundColor(context.getResources().getColor(R.color.white));

		title2 = (TextView) findViewById(R.id.title2);
		tv_top = (TextView) findViewById(R.id.tv_top);
		tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
		creator = (TextView) findViewById(R.id.creator);
		tvNewsType = (TextView) findViewById(R.id.newstype);

		ll_some_img = (LinearLayout) findViewById(R.id.ll_some_img);

		ivPic1 = (ImageView) findViewById(R.id.pic1);
		ivPic2 = (ImageView) findViewById(R.id.pic2);
		ivPic3 = (ImageView) findViewById(R.id.pic3);
		vReadNumImageView = findViewById(R.id.view_count_tag);
		vReadNumTextView = findViewById(R.id.viewCount);

		title2.setMaxLines(2);

		setOnClickListener(this);

		defaultGoneViews();

	}

	/**
	 * Resets the views that only some items use; it is called from the constructor and again at
	 * the start of each setData so a reused card does not keep the previous item's badge.
	 */
	private void defaultGoneViews() {
		ll_some_img.setVisibility(View.GONE);
		tvNewsType.setVisibility(View.GONE);

	}


	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		Log.i("ItemLeftTextRight",  "onVisibilityChanged: " + visibility );
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Log.i("ItemLeftTextRight",  "onDetachedFromWindow: " );
	}

	public void setCurLayoutViewId(String viewId) {
		this.curLayoutViewId = viewId;
	}

	/*
	 *
	 * 設置三圖資訊卡片相關信息
	 *
	 * */
	public void setData(ColumnDocData item, int position) {

		// This runs before the null check, so the title is restyled even when item is null; with a
		// null item the stored fields become null and the other views keep their previous content.
		TypeConsts.setTextSizeSystem(title2);

		this.data = item;
		this.position = position;
		if (data != null) {
			RippleApi.getInstance().getCurrentFontSize();
			defaultGoneViews();

			ll_some_img.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams layoutParams = (LayoutParams)ivPic1.getLayoutParams();
			// Each thumbnail gets a third of the screen width after 40dp of spacing, and a height
			// of 74% of that width; on a 1080 px screen where 40dp is 120 px, width = (1080 - 120)
			// / 3 = 320 and height = 320 * 74 / 100 = 236, since integer division drops the
			// fraction.
			layoutParams.width = (DPUtils.getScreenWidth(getContext()) - DPUtils.dp2px(40))/3;
			layoutParams.height = layoutParams.width *  74 / 100;

			// One params object is shared by all three images, so they always have the same size.
			ivPic1.setLayoutParams(layoutParams);
			ivPic2.setLayoutParams(layoutParams);
			ivPic3.setLayoutParams(layoutParams);

			// The item's own image list wins whenever it is non-null, even if empty, and the
			// source property's images are used only when it is null. A slot is bound only when
			// the list has that many entries, so with two images the third view is not rebound
			// here.
			if (data.getImages() != null) {
				if (data.getImages().size() > 0) {
					ImageBinder.bindRoundImageForWhere(ivPic1, ImageSizeUtils.loadedImageSize(data.getImages().get(0).getUrl(),0.3)
							, R.drawable.default_img, 5, 0);
				}

				if (data.getImages().size() > 1) {
					ImageBinder.bindRoundImageForWhere(ivPic2, ImageSizeUtils.loadedImageSize(data.getImages().get(1).getUrl(),0.3)
							, R.drawable.default_img, 5, 2);
				}

				if (data.getImages().size() > 2) {
					ImageBinder.bindRoundImageForWhere(ivPic3, ImageSizeUtils.loadedImageSize(data.getImages().get(2).getUrl(),0.3)
							, R.drawable.default_img, 5, 1);
				}
			}
			else if (data.getSourceDocProperty() != null && data.getSourceDocProperty().getImages() != null) {
				if (data.getSourceDocProperty().getImages().size() > 0) {
					ImageBinder.bindRoundImageForWhere(ivPic1, ImageSizeUtils.loadedImageSize(data.getSourceDocProperty().getImages().get(0).getUrl(),0.3)
							, R.drawable.default_img, 5, 0);
				}

				if (data.getSourceDocProperty().getImages().size() > 1) {
					ImageBinder.bindRoundImageForWhere(ivPic2, ImageSizeUtils.loadedImageSize(data.getSourceDocProperty().getImages().get(1).getUrl(),0.3)
							, R.drawable.default_img, 5, 2);
				}

				if (data.getSourceDocProperty().getImages().size() > 2) {
					ImageBinder.bindRoundImageForWhere(ivPic3, ImageSizeUtils.loadedImageSize(data.getSourceDocProperty().getImages().get(2).getUrl(),0.3)
							, R.drawable.default_img, 5, 1);
				}
			}

			title2.setText(data.getTitle());
			// The stored read flag is copied onto the item so the title color matches taps made
			// before this view was reused.
			boolean isScan = ScanUtils.getInstance().isScan(data.getDocId());
			data.setScan(isScan);
			if(isScan) {
				title2.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
			}
			else {
				title2.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
			}

			// The time label shows only when the source property carries a show time; otherwise
			// both the tag icon and the text are hidden.
			if (data.getSourceDocProperty() != null && data.getSourceDocProperty().getShowTime() != null) {
				vReadNumTextView.setText(data.getSourceDocProperty().getShowTime());
				vReadNumTextView.setVisibility(View.VISIBLE);
			}
			else {
				vReadNumImageView.setVisibility(View.GONE);
				vReadNumTextView.setVisibility(View.GONE);
			}
			tv_comment_num.setText(data.getComment());
			creator.setText(data.getAuthor());

			data.getImages();
			data.getVideos();

			// getArticleType() must be non-null here, as equals is called on it. Type "2" shows
			// the 图集 badge and "6" the 互动 badge; type "5" sets the title to size 20 for the three
			// listed list styles and hides the badge for any other style; any other type hides the
			// badge.
			if (data.getArticleType().equals("2")) {      // 圖集類型
				tvNewsType.setText("图集");
				tvNewsType.setVisibility(View.VISIBLE);
			} else if (data.getArticleType().equals("6")) {      // 互動類型
				tvNewsType.setText("互动");
				tvNewsType.setVisibility(View.VISIBLE);
			}
			else if (data.getArticleType().equals("5")){      //个性化
				if(data.getListStyle()==TypeConsts.A_16_9||data.getListStyle()==TypeConsts.A_1_1||data.getListStyle()==TypeConsts.A_ONE_IMG){  //大字体
					title2.setTextSize(20);
				}else {
					tvNewsType.setVisibility(View.GONE);
				}
			}
			else {
				tvNewsType.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Opens the detail page, then marks the item read both on the item and in ScanUtils and grays
	 * the title at once, without waiting for a rebind.
	 */
	@Override
	public void onClick(View v) {

		JumpUtils2.jumpNewsDetails(getContext(), data);
		data.setScan(true);
		title2.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
		ScanUtils.getInstance().addScan(data.getDocId());

	}

}
