/*
 * Contract for the goods list screen: getMyCommoditys takes no arguments, and the view receives
 * GoodsInfo items through getMyCommoditysSuccess.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.base.BaseView;
import com.evterio.live.model.GoodsInfo;

import java.util.List;

public class MyGoodsConst {
    public interface MyGoodsView extends BaseView {
        void getMyCommoditysSuccess(List<GoodsInfo> goodsInfos);
    }

    public interface IMyGoodsPresenter {
        void getMyCommoditys();
    }
}
