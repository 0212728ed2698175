/*
 * Fetches one channel's programme schedule and turns it into ProgrammeInfo rows for the view. The
 * response text is parsed as a map from key to ProgramDateInfo list, and the list under the
 * "start" parameter is converted entry by entry. When "start" is today, each status comes from
 * TimeUtils; for any other day every status is "2". Both success and error end in
 * queryTvRadioProgramsSuccess, with null when parsing gives nothing or the request fails.
 */
package com.evterio.frequencyroom.livelist.tv.list;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.utils.TimeUtils;
import com.evterio.frequencyroom.network.Api;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ProgrammePresenter extends BasePresenter<BaseModel, ProgrammeContract.ProgrammeView> implements ProgrammeContract.IProgrammePresenter {

    @Override
    public void queryTvRadioPrograms(final Map<String, String> params) {
        // Only channelId goes into the URL; the whole params map, "start" and "limit" included, is
        // still passed to the request.
        String url = Api.queryTvRadioProgramsNew(
                params.get("channelId")
        );
        Log.d("http", "========url: " + url);
        Log.d("http", "params: " + params);
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "--- data:" + data);
                Map<String, List<ProgramDateInfo>> result = JSON.parseObject(data, new TypeReference<Map<String, List<ProgramDateInfo>>>() {
                });
                String startDate = params.get("start");
                Log.d("6543210", "mKmKmKmKmK---:" + startDate);
                Log.d("6543210", "getProgramDateMap---:" + result);
                // "start" must match a response key exactly; a missing key leaves programmes null,
                // and the view then gets an empty list rather than null.
                List<ProgramDateInfo> programmes = result != null ? result.get(startDate) : null;

                ArrayList<ProgrammeInfo> programmeInfos = new ArrayList<>();
                if (programmes != null) {
                    for (int i = 0; i < programmes.size() ; i++) {
                        ProgrammeInfo programmeInfo = new ProgrammeInfo();
                        // The id is turned into a string by concatenation, which is what the
                        // fragment compares against event ids.
                        programmeInfo.set_id(programmes.get(i).getId() + "");
                        programmeInfo.setPlayBack(false);
                        programmeInfo.setBackUrl(programmes.get(i).getPlayback_url());
                        programmeInfo.setProgramTime(TimeUtils.formatTimeTwo(programmes.get(i).getStart_time()));
                        programmeInfo.setStartTime(programmes.get(i).getStart_time());
                        programmeInfo.setEndTime(programmes.get(i).getEnd_time());
                        programmeInfo.setProgramName(programmes.get(i).getName());
                        if (isSameDay(params.get("start"))){
                            // The status is the string form of the TimeUtils value for the entry's
                            // start and end; the adapter treats "1" and "2" specially, and rows
                            // with "0" ignore clicks.
                            programmeInfo.setStatus("" + TimeUtils.getTimeInMillis(programmes.get(i).getStart_time(), programmes.get(i).getEnd_time()));
                        } else {
                            // On any other day every row is clickable and none shows as live.
                            programmeInfo.setStatus("2");
                        }

                        programmeInfos.add(programmeInfo);
                    }
                }

                // Null only when parsing returned null; a parsed map without the date still yields
                // an empty list, which the fragment also shows as empty.
                if (data != null && result != null) {
                    getView().queryTvRadioProgramsSuccess(programmeInfos);
                } else {
                    getView().queryTvRadioProgramsSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // A failed request is reported the same way as an empty result, so the fragment
                // shows its empty view.
                getView().queryTvRadioProgramsSuccess(null);
            }
        });
    }

    /**
     * True only when the string parses as yyyy-MM-dd and has the current year, month and day of
     * month in the default time zone; a string that does not parse gives false.
     */
    private boolean isSameDay(String date) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date d1 = null;
        try {
            d1 = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        Calendar instance = Calendar.getInstance();
        instance.setTime(d1);
        Calendar instance2 = Calendar.getInstance();
        return instance.get(Calendar.YEAR) == instance2.get(Calendar.YEAR)
                && instance.get(Calendar.MONTH) == instance2.get(Calendar.MONTH)
                && instance.get(Calendar.DAY_OF_MONTH) == instance2.get(Calendar.DAY_OF_MONTH);
    }
}
