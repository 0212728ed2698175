/*
 * Renders a ranked goods list. Each row shows a rank number taken from its layout position, a
 * name, a price, an optional struck-through original price and optional promotion and tag labels.
 * A buy button's visibility is fixed for the whole adapter at construction. After the content is
 * set, SkinUtils applies colors and backgrounds for the current skin, each call given a pair of
 * resources.
 */
package com.evterio.live.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.SkinUtils;
import com.evterio.live.R;
import com.evterio.live.model.GoodsInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HotGoodsAdapter extends BaseQuickAdapter<GoodsInfo , BaseViewHolder> {

    /**
     * Set only in the constructor, so the buy button's visibility is the same for every row.
     */
    private boolean isShow;

    public HotGoodsAdapter(int layoutResId, List<GoodsInfo> data, boolean isShow) {
        super(layoutResId, data);
        this.isShow = isShow;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsInfo item) {
        TextView buy = helper.getView(R.id.buy);
        if (isShow) {
            buy.setVisibility(View.VISIBLE);
        } else {
            buy.setVisibility(View.GONE);
        }

        TextView oldPrice = helper.getView(R.id.oldprice);
        // The strike-through is applied on every bind; the view is hidden below when the item has
        // no original price.
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // The rank is one-based: the item at layout position 0 shows "1".
        helper.setText(R.id.order, String.valueOf( helper.getLayoutPosition() + 1 ));

        TextView goodsName = helper.getView(R.id.goodsName);
        // Concatenating with "" turns a null name into the text "null" instead of passing null to
        // setText.
        goodsName.setText("" + item.getName());
        TextView newPrice = helper.getView(R.id.newprice);
        // The price is prefixed with the yuan sign and a space, e.g. a price of 99 shows "¥ 99".
        newPrice.setText("¥ "+ item.getPrice());
        if (!TextUtils.isEmpty(item.getOriginalPrice())) {
            oldPrice.setVisibility(View.VISIBLE);
            oldPrice.setText("原价 " + item.getOriginalPrice());
        } else {
            oldPrice.setVisibility(View.GONE);
        }

        ImageView img = helper.getView(R.id.goodsThumb);
        ImageBinder.bindImage(img, item.getThumbnail(), R.drawable.base_square_default_img, R.drawable.base_square_error_img);

        TextView hot = helper.getView(R.id.tv_item_goods_hot);
        TextView help = helper.getView(R.id.tv_item_goods_help);
        String promotionalInfo = item.getPromotionalInfo();
        String tag = item.getTag();
        // Each label is hidden when its text is empty and shown otherwise, so a recycled row does
        // not keep the previous item's visibility.
        if (TextUtils.isEmpty(promotionalInfo)) {
            hot.setVisibility(View.GONE);
        } else {
            hot.setVisibility(View.VISIBLE);
            hot.setText(promotionalInfo);
        }
        if (TextUtils.isEmpty(tag)) {
            help.setVisibility(View.GONE);
        } else {
            help.setVisibility(View.VISIBLE);
            help.setText(tag);
        }

        View line = helper.getView(R.id.item_line);

        // Each SkinUtils call receives two resources and applies one of them according to the
        // current skin.
        SkinUtils.setTextColor(goodsName, R.color.color_FFFFFF, R.color.color_2D2931);
        SkinUtils.setViewBackgroud(hot, R.drawable.item_hot_goods_hot_shape, R.drawable.item_hot_goods_hot_light_shape);
        SkinUtils.setTextColor(hot, R.color.color_FFD32E, R.color.color_FF891D);
        SkinUtils.setViewBackgroud(help, R.drawable.item_hot_goods_help_shape, R.drawable.item_hot_goods_help_light_shape);
        SkinUtils.setTextColor(help, R.color.color_91FFAA, R.color.color_28D983);
        SkinUtils.setTextColor(newPrice, R.color.color_F25454, R.color.color_FA4949);
        SkinUtils.setViewColor(line, R.color.color_474747, R.color.color_EAE9EA);
        SkinUtils.setViewBackgroud(buy, R.drawable.item_shop_buy_icon, R.drawable.item_shop_buy_light_icon);
    }
}
