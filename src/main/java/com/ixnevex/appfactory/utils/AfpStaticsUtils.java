/*
 * Fires the tracking requests for an ad result: showStatics hits every impression URL and
 * clickStatics every click URL of the creatives in the first ad. Both go through creatives, which
 * turns any missing level into an empty list. They also go through report, which sends one
 * fire-and-forget GET per non-empty URL; responses are ignored and failures are only logged.
 */
package com.ixnevex.appfactory.utils;

import android.text.TextUtils;
import android.util.Log;

import com.ixnevex.model.afpadv.AfpAdvResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * AFP 广告的展示/点击监测：请求广告创意带的监测地址(imp/clk)，结果不处理
 */
public class AfpStaticsUtils {
    private static final String TAG = "AfpStaticsUtils";

    /**
     * 广告展示
     */
    public static void showStatics(AfpAdvResult result) {
        for (AfpAdvResult.Creative creative : creatives(result)) {
            report(creative.getImp());
        }
    }

    /**
     * 广告点击
     */
    public static void clickStatics(AfpAdvResult result) {
        for (AfpAdvResult.Creative creative : creatives(result)) {
            report(creative.getClk());
        }
    }

    private static List<AfpAdvResult.Creative> creatives(AfpAdvResult result) {
        // Only the first ad is used. A null result, a null or empty ad list, or a null creative
        // list all yield an empty list, so callers can loop without checks.
        if (result == null || result.getAd() == null || result.getAd().isEmpty() || result.getAd().get(0).getCreative() == null) {
            return java.util.Collections.emptyList();
        }
        return result.getAd().get(0).getCreative();
    }

    private static void report(List<String> urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            // A new client is made per URL. The request is asynchronous, so this returns before
            // any response arrives.
            new AsyncHttpClient().get(url, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Log.d(TAG, "report failed: " + throwable);
                }
            });
        }
    }
}
