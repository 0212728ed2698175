package com.evterio.base.ui.image;

import android.content.Context;

/**
 * 先按目标尺寸居中裁剪，再把四个角画成圆角；半径以 dp 给出：就是四个角都选上的 RoundedCornersTransform。
 */
public class GlideRoundTransform extends RoundedCornersTransform {

    public GlideRoundTransform(Context context, int dp) {
        super(context, dp);
        setNeedCorner(true, true, true, true);
    }
}
