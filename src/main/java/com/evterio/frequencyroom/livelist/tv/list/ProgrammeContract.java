/*
 * Defines the programme query contract: the presenter takes a map of query parameters, and the
 * view receives the resulting ProgrammeInfo list.
 */
package com.evterio.frequencyroom.livelist.tv.list;

import com.evterio.base.mvp.base.BaseView;

import java.util.ArrayList;
import java.util.Map;

public class ProgrammeContract {

    public interface IProgrammePresenter {
        void queryTvRadioPrograms(Map<String, String> params);
    }

    public interface ProgrammeView extends BaseView {
        void queryTvRadioProgramsSuccess(ArrayList<ProgrammeInfo> programmeInfoList);
    }
}
