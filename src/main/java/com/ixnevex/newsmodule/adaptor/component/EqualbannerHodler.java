/*
 * Binds a grid-shaped component, either the image banner Equalbanner or the text tabs
 * TABLE_NAV_EQUALS, to an EmbedGridView backed by one AssemblyEqualbannerAtapter created together
 * with the holder. setViewHolderData parses the item's element array into ArticleItems and sets up
 * the title area. It pushes the column count, the width-to-height ratio and the widget type to the
 * adapter, then installs click and touch listeners on the grid. Taps end in onItemClick, which
 * looks up the raw element JSON again. For tabs it marks the tapped one and forwards a table click
 * with otherData; for other widgets it opens the element. The last bound ComponentItem is kept in
 * a field, so later clicks act on the current item.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.widget.EmbedGridView;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.component.ComponentType;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.model.NavigateInvokeData;
import com.ixnevex.newsmodule.utils.ComponentClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Banner 组件：按组件的行列与宽高比例以网格展示 element 列表。
 */
public class EqualbannerHodler extends BaseViewHolder implements AdapterView.OnItemClickListener {
    /**
     * Initialized as a field, so it runs after super(view) returns and depends on rootView having
     * been set by the base constructor.
     */
    EmbedGridView ass_equalbanner = (EmbedGridView) Utility.findViewById(rootView, R.id.ass_equalbanner);

    AssemblyEqualbannerAtapter equalbannerAtapter;
    ComponentItem componentItem;
    RelativeLayout equalanner_title_view;
    TextView equalanner_title;
    protected ImageView gongge_im;
    ComponentClickUtils componentClickUtils;
    View title_view;
    View title_view_down;
    /**
     * Layout values copied from the item on every bind; percent is width divided by height and is
     * pushed to the adapter along with col.
     */
    int width;
    int height;
    int row;
    int col;
    float percent;
    NavigateInvokeData invokeData;
    ComponentClickUtils clickUtils;

    public EqualbannerHodler(View view) {
        super(view);
        gongge_im = (ImageView) Utility.findViewById(rootView, R.id.gongge_im);
        equalanner_title = (TextView) Utility.findViewById(rootView, R.id.equalanner_title);
        equalanner_title_view = (RelativeLayout) Utility.findViewById(rootView, R.id.equalanner_title_view);
        title_view = Utility.findViewById(rootView, R.id.title_view);
        title_view_down = Utility.findViewById(rootView, R.id.title_view_down);
        // percent and col are still 0 at this point. Every setViewHolderData overwrites the
        // adapter's fields before notifying it, so this one adapter instance serves every item the
        // holder binds.
        equalbannerAtapter = new AssemblyEqualbannerAtapter(getContext(), percent, col);
        ass_equalbanner.setAdapter(equalbannerAtapter);

    }

    public void setViewHolderData(final ComponentItem componentItem) {
        this.componentItem = componentItem;
        List<ArticleItem> bannerData = new ArrayList<ArticleItem>();


        try {
            // Entries that are not JSON objects are skipped, and a null element array gives an
            // empty list. If parsing throws, the items read so far are kept and the rest are
            // dropped.
            final JSONArray meta = componentItem.orginDataObject.optJSONArray("element");
            for (int j = 0; meta != null && j < meta.length(); j++) {
                JSONObject cJson = meta.optJSONObject(j);
                if (cJson != null) {
                    final ArticleItem catalogItem = ArticleItem.parse(cJson);
                    bannerData.add(catalogItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A text title is shown only for image banners (Equalbanner) with title_type 1.
        if (componentItem.getTitle_type() == 1 && componentItem.getWidget() == ComponentType.Equalbanner) {
            equalanner_title.setVisibility(View.VISIBLE);
        } else {
            equalanner_title.setVisibility(View.GONE);
        }

        width = componentItem.getWidth();
        height = componentItem.getHeight();
        row = componentItem.getRow();//行
        col = componentItem.getCol();//列
        // Float division: width 750 and height 300 give 2.5. A height of 0 does not throw; it
        // yields Infinity, or NaN when width is also 0.
        percent = width * 1.f / (height * 1.f);
        equalbannerAtapter.percent = percent;
        equalbannerAtapter.col = componentItem.getCol();
        // The column count comes straight from the item, so col 4 with six elements lays out two
        // rows.
        ass_equalbanner.setNumColumns(componentItem.getCol());
        equalbannerAtapter.type = componentItem.getWidget();

        // title_type 1 means a text title and 2 means an image whose URL is held in getTitle().
        // Both apply only to Equalbanner.
        if (componentItem.getTitle_type() == 1 && componentItem.getWidget() == ComponentType.Equalbanner) {
            //文字标题
            equalanner_title_view.setVisibility(View.VISIBLE);
            equalanner_title.setText(componentItem.getTitle());
            // text_align 1 centers the title in its parent and shows title_view_down; text_align 2
            // instead shows title_view filled with the main color. In both cases the text color is
            // the server config's main color.
            if (componentItem.getText_align() == 1) {
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

                RelativeLayout.LayoutParams layoutParams1 =
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);

                layoutParams1.alignWithParent = true;
                layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT, equalanner_title.getId());
                title_view_down.setVisibility(View.VISIBLE);
                equalanner_title.setLayoutParams(layoutParams1);
                equalanner_title.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor());
            } else if (componentItem.getText_align() == 2) {
                equalanner_title.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor());
                title_view.setVisibility(View.VISIBLE);
                title_view.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor());
            }
        } else if (componentItem.getTitle_type() == 2 && componentItem.getWidget() == ComponentType.Equalbanner) {
            //显示图片
            gongge_im.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(componentItem.getTitle(), gongge_im);
        }

        // Runs after the branches above, so a null or empty title hides both the text and the
        // image whatever title_type says.
        if (componentItem.getTitle() == null || componentItem.getTitle().equals("")) {
            //隐藏title
            equalanner_title.setVisibility(View.GONE);
            gongge_im.setVisibility(View.GONE);
        }

        // A text banner (TABLE_NAV_EQUALS) with title_type 1 renders plain text and uses a transparent selector,
        // so no press highlight shows.
        if (componentItem.getTitle_type() == 1 && componentItem.getWidget() == ComponentType.TABLE_NAV_EQUALS) {
            equalbannerAtapter.isPlainText = true;
            ass_equalbanner.setSelector(new ColorDrawable(0));
        } else {
            equalbannerAtapter.isPlainText = false;
        }


        // Schedules one more redraw of the grid 500 ms after binding, which is after the data set
        // below has been applied.
        ass_equalbanner.postDelayed(new Runnable() {
            @Override
            public void run() {
                ass_equalbanner.postInvalidate();
            }
        }, 500);


        //banner 组件
        if (bannerData.size() > 0) {
            //组件中的元素设置给适配器
            List<ArticleItem> articleItems = bannerData.subList(0, bannerData.size());
            equalbannerAtapter.setListContentData(articleItems);
        } else {
            List<ArticleItem> articleItems = new ArrayList<ArticleItem>();

            equalbannerAtapter.setListContentData(articleItems);
        }

        // Each bind resets the text tabs so the first entry is selected; onItemClick moves the
        // selection afterwards.
        if (componentItem.getWidget() == ComponentType.TABLE_NAV_EQUALS) {
            equalbannerAtapter.selectIndex = 0;
        }
        equalbannerAtapter.notifyDataSetChanged();

        //设置点击监听
        ass_equalbanner.setOnItemClickListener(this);

        // On ACTION_UP, hit-tests the grid's children and treats a hit as a click. The child index
        // is passed as the position. A hit consumes the event so the grid does not click it again;
        // otherwise returning false lets the grid handle the event too.
        ass_equalbanner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //抬起时找到被点中的子项并当作点击处理
                    for (int i = 0; i < ass_equalbanner.getChildCount(); i++) {
                        View child = ass_equalbanner.getChildAt(i);
                        Rect rect = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());

                        if (rect.contains((int) event.getX(), (int) event.getY())) {
                            // The child index i is passed as both position and id, and onItemClick
                            // uses it as the index into the element array.
                            onItemClick(ass_equalbanner, child, i, i);
                            return true;
                        }
                    }

                    return false;
                }

                return false;
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        JSONObject catalogObject = null;
        try {
            // The element is read again from the item's JSON, not from the adapter list. A missing
            // array throws inside the try, and a position past its end makes optJSONObject return
            // null; either way catalogObject stays null and is passed on.
            JSONArray meta = componentItem.orginDataObject.optJSONArray("element");
            catalogObject = meta.optJSONObject(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For text tabs, the tapped index becomes the selected one before the click is handed on;
        // otherData + "" passes the text "null" when otherData is null.
        if (componentItem.getWidget() == ComponentType.TABLE_NAV_EQUALS) {
            equalbannerAtapter.selectIndex = position;
            equalbannerAtapter.notifyDataSetChanged();
            ComponentClickUtils.handleTableComponentClick(getContext(), componentItem, catalogObject, otherData + "", true);
        } else {
            ComponentClickUtils.OpenItemComponent(getContext(), componentItem, catalogObject);
        }
    }


}
