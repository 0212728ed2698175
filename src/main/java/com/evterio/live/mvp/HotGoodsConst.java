/*
 * Contract for a room's hot-selling goods: the presenter queries by room id with a caller-supplied
 * map, and the view receives a GoodsInfo list.
 */
package com.evterio.live.mvp;

import com.evterio.base.mvp.base.BaseView;
import com.evterio.live.model.GoodsInfo;

import java.util.List;
import java.util.Map;

public class HotGoodsConst {
    public interface HotGoodsView  extends BaseView {
        void queryHotSellListSuccess(List<GoodsInfo> goodsInfoList);
    }

    public interface IHotGoodsPresenter {
        void queryCommodity(String roomId, Map<String, String> headers);
    }
}
