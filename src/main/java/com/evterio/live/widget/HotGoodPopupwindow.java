/*
 * Popup card for a product: 207dp wide, wrap-content height, on a transparent window background.
 * The constructor themes it for the active skin through SkinUtils. setGoodInfo binds the
 * thumbnail, name and price from a ChatMsg and measures the card and its SanJiaoView so the caller
 * can place the popup. It also makes the card open the product's address through the IMarket
 * service.
 */
package com.evterio.live.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evterio.base.service.IService;
import com.evterio.base.service.market.IMarket;
import com.evterio.base.service.market.MarketInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.SkinUtils;
import com.evterio.live.R;
import com.evterio.live.model.ChatMsg;

public class HotGoodPopupwindow extends PopupWindow {

    private View mainView;

    private LinearLayout llPopupWindow;
    private LinearLayout goodLayout;
    private ImageView goodsThumb;
    private TextView goodName;
    private TextView goodPrice;
    private SanJiaoView sanJiaoView;
    private TextView goodTitle;
    private View goodLine;
    private ImageView goodShop;

    public HotGoodPopupwindow(Context context) {
        this(context, null);
    }

    public HotGoodPopupwindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mainView = LayoutInflater.from(context).inflate(R.layout.live_hot_good_popup_layout, null);
        setContentView(mainView);
        llPopupWindow = mainView.findViewById(R.id.ll_hot_good_popup);
        goodLayout = mainView.findViewById(R.id.goodLayout);
        goodsThumb = mainView.findViewById(R.id.goodsThumb);
        goodName = mainView.findViewById(R.id.goodName);
        goodPrice = mainView.findViewById(R.id.goodPrice);
        sanJiaoView = mainView.findViewById(R.id.sanjiao);
        goodTitle = mainView.findViewById(R.id.goodTitle);
        goodLine = mainView.findViewById(R.id.goodLine);
        goodShop = mainView.findViewById(R.id.goodShop);

        //设置宽的属性
        setWidth(DPUtils.dp2px(context, 207));
        //设置其高度会使其自适应
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景颜色
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // The transparent drawable leaves only the skinned layout background visible.
        setBackgroundDrawable(dw);
        SkinUtils.setViewBackgroud(llPopupWindow, R.drawable.live_hot_good_popupwindow_bg, R.drawable.live_hot_good_popupwindow_light_bg);
        // setColor takes one resolved colour, so the skin check is done here with
        // SkinUtils.isBlack() rather than through a resource pair.
        if(SkinUtils.isBlack()) {
            sanJiaoView.setColor(context.getResources().getColor(R.color.color_3A3540));
        } else {
            sanJiaoView.setColor(context.getResources().getColor(R.color.color_FFFFFF));
        }
        // Each SkinUtils call takes two resources, one per skin, and applies whichever matches the
        // active skin.
        SkinUtils.setTextColor(goodTitle, R.color.color_ADADAD, R.color.color_2D2931);
        SkinUtils.setViewColor(goodLine, R.color.color_474747, R.color.color_F8F8F8);
        SkinUtils.setTextColor(goodName, R.color.color_ADADAD, R.color.color_2D2931);
        SkinUtils.setTextColor(goodPrice, R.color.color_F25454, R.color.color_FA4949);
        SkinUtils.setImageRes(goodShop, R.drawable.live_hot_good_line_icon, R.drawable.live_hot_good_line_light_icon);
    }


    /**
     * Returns four pixel sizes: [0] the fixed 207dp width, [1] the measured card height, and [2]
     * and [3] the measured width and height of the SanJiaoView. Measuring happens after the texts
     * are set, because the height depends on them.
     */
    public int[] setGoodInfo(ChatMsg goodInfo) {
        ImageBinder.bindImage(goodsThumb, goodInfo.thumbnail,
                R.drawable.base_square_default_img,
                R.drawable.base_square_error_img);
        goodName.setText(goodInfo.name);
        goodPrice.setText("¥ " + goodInfo.price);
        int[] sizes = new int[4];
        // UNSPECIFIED specs let the views report their natural content size without a parent
        // limit.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mainView.measure(w, h);
        // The width is reported as the same fixed 207dp given to setWidth, not as a measured
        // value.
        sizes[0] = DPUtils.dp2px(mainView.getContext(), 207);
        sizes[1] = mainView.getMeasuredHeight();
        int sw = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int sh = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        sanJiaoView.measure(sw, sh);
        sizes[2] = sanJiaoView.getMeasuredWidth();
        sizes[3] = sanJiaoView.getMeasuredHeight();

        // Each call replaces the listener and captures this goodInfo, so a tap opens the address
        // of the most recently set product.
        goodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketInfo marketInfo = new MarketInfo();
                marketInfo.url = goodInfo.address;
                IService.getService(IMarket.class).skipActionMarket(mainView.getContext(), marketInfo);
            }
        });
        return sizes;
    }

}
