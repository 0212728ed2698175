/*
 * Declares the contracts for the TV and radio page: the presenter sends program-list and play-URL
 * refresh requests, and the view receives the converted list, a failure signal or the refreshed
 * URL model.
 */
package com.evterio.frequencyroom.livelist.tv.programlist;

import com.evterio.base.model.TvItemModel;
import com.evterio.base.model.TvNewUrlModel;
import com.evterio.base.mvp.base.BaseView;

import java.util.List;
import java.util.Map;

public class TvRadioPageContract {

    public interface ITvRadioPagePresenter {
        void queryTvRadioPrograms(Map<String, String> params,String tabName,String channelId);
        void tvUrlUpdate(Map<String, String> params);

    }

    public interface TvRadioPageView extends BaseView {
        void queryTvRadioPageSuccess(List<TvItemModel> list);
        void queryTvRadioPageFail();
        void tvUrlUpdateSuccess(TvNewUrlModel tvNewUrlModel);
    }

    public interface TvUpdateView extends BaseView{

    }
}
