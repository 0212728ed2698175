/*
 * Turns a parsed VAST ad response into AppVideoAdItem objects for playback. The two list overloads
 * walk the response's ads, one keeping only the ad whose id matches a position id, and pass each
 * creative to the single-creative overload. That overload reads either the linear or the
 * non-linear branch and converts the duration string through parseDuration. Every level swallows
 * exceptions: a broken creative becomes null, a broken ad is skipped, and a broken response or an
 * empty result gives null.
 */
package com.ixnevex.model.utils;

import android.text.TextUtils;

import com.ixnevex.model.eventbus.mdoel.afpvideo.Ad;
import com.ixnevex.model.eventbus.mdoel.afpvideo.AppVideoAdItem;
import com.ixnevex.model.eventbus.mdoel.afpvideo.Creative;
import com.ixnevex.model.eventbus.mdoel.afpvideo.VideoAdDetail;

import java.util.ArrayList;
import java.util.List;

public class AdvParse {

    /**
     * Prefix matched against the media MIME type: "image/png" starts with it and marks the item as
     * a still image, while "video/mp4" does not.
     */
    final static String IMAGE = "image";

    public static List<AppVideoAdItem> parse(VideoAdDetail videoAdDetail, int positionId){
        try {
            List<AppVideoAdItem> adItemList = new ArrayList<>();
            for (Ad itemAd : videoAdDetail.getVAST().getAdList()){
                // The try around each ad means an exception in one ad drops that ad's remaining
                // creatives, but later ads are still parsed.
                try {
                    // Only ads whose id equals positionId contribute; with no match the list stays
                    // empty and the method returns null.
                    if(itemAd.getId() == positionId){
                        for (int i = 0; i < itemAd.getInLine().getCreatives().getAdCreativeList().size() ; i ++){
                            Creative creative = (Creative) itemAd.getInLine().getCreatives().getAdCreativeList().get(i);
                            AppVideoAdItem adItem = parse(creative);
                            if (adItem != null) {
                                adItemList.add(adItem);
                            }

                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // An empty list is never returned, so callers must check for null.
            if(adItemList.size() > 0){
                return adItemList;
            }else{
                return null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same walk as the positionId overload, but it keeps the creatives of every ad.
     */
    public static List<AppVideoAdItem> parse(VideoAdDetail videoAdDetail){
        try {
            List<AppVideoAdItem> adItemList = new ArrayList<>();
            for (Ad itemAd : videoAdDetail.getVAST().getAdList()){
                try {
                    for (int i = 0; i < itemAd.getInLine().getCreatives().getAdCreativeList().size() ; i ++ ){
                            Creative creative = (Creative) itemAd.getInLine().getCreatives().getAdCreativeList().get(i);
                            AppVideoAdItem adItem = parse(creative);
                            if (adItem != null) {
                                adItemList.add(adItem);
                            }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if(adItemList.size() > 0){
                return adItemList;
            }else{
                return null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static AppVideoAdItem parse(Creative creative){
        try {
            AppVideoAdItem adItem = new AppVideoAdItem();
            // A linear creative wins even when non-linear ads are present. The non-linear branch
            // is tried only when getLinear() is null, and a null getNonLinearAds() there throws
            // and ends in null.
            if(creative.getLinear() != null) {
                adItem.trackingList = creative.getLinear().getTrackingEvents().getTracking();
                if(creative.getLinear().getMediaFiles().getMediaFile().getType().startsWith(IMAGE)){
                    adItem.isVideo = false;
                }else{
                    adItem.isVideo = true;
                }
                adItem.resource = creative.getLinear().getMediaFiles().getMediaFile().getContent();
                adItem.duration = parseDuration(creative.getLinear().getDuration());
                adItem.linkUrl = creative.getLinear().getVideoClicks().getClickThrough();
                adItem.clickTracking = creative.getLinear().getVideoClicks().getClickTracking();
                // A linear item is returned only when its countdown is positive; otherwise control
                // falls through to the final null.
                if(adItem.getCountDown() > 0) {
                    return adItem;
                }
            }else if(creative.getNonLinearAds().getNonLinear() != null){
                adItem.trackingList = creative.getNonLinearAds().getTrackingEvents().getTracking();
                if(creative.getNonLinearAds().getNonLinear().getStaticResource().getCreativeType().startsWith(IMAGE)){
                    adItem.isVideo = false;
                }else{
                    adItem.isVideo = true;
                }
                adItem.resource = creative.getNonLinearAds().getNonLinear().getStaticResource().getContent();
                adItem.linkUrl = creative.getNonLinearAds().getNonLinear().getNonLinearClickThrough();
                adItem.clickTracking = creative.getNonLinearAds().getNonLinear().getNonLinearClickTracking();
                // Non-linear items are closable and are returned without a countdown check;
                // duration is not set on this path.
                adItem.canClose = true;
                return adItem;
            }
        }catch (Exception e){e.printStackTrace();}
        return null;
    }

    /**
     * Converts "HH:MM:SS" to seconds, so "00:01:30" gives 0*3600 + 1*60 + 30 = 90. Null or empty
     * input gives 0. Fewer than three parts, or a non-integer part such as "00:00:15.000", throws
     * inside the try and also gives 0. Parts after the third are ignored.
     */
    static int parseDuration(String time){
        int duration = 0;
        if(!TextUtils.isEmpty(time)){
            String[] timeArr = time.split(":");
            try {
                duration = Integer.valueOf(timeArr[0])* 60 * 60 + Integer.valueOf(timeArr[1]) * 60 + Integer.valueOf(timeArr[2]);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return duration;
    }
}
