/*
 * Pairs the history-channel view callbacks with the presenter queries. Each query takes a string
 * parameter map.
 */
package com.evterio.frequencyroom.livelist.newui.tvchild;

import com.evterio.base.mvp.base.BaseView;
import com.evterio.frequencyroom.model.SubColumnModel;
import com.evterio.frequencyroom.model.VodColumnModel;

import java.util.List;
import java.util.Map;

public class TvChildHisContract {

    public interface TvChildHisView extends BaseView{
        /**
         * The presenter passes null here on any failure, so implementations must handle null as
         * well as empty lists.
         */
        void queryVodColumnSuccess(List<VodColumnModel> list);
        void queryDataListSuccess(List<SubColumnModel> list);
    }

    public interface TvChildHisPresenter {
        void queryVodColumn(Map<String, String> map);
        void querySubColumn(Map<String, String> map);
    }
}
