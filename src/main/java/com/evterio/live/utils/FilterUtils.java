/*
 * Maps a filter name, matched as exact Chinese text, to a beauty effect filter for the stream's GL
 * renderer and to a FilterInfo holding the name and a preview drawable for display. Both methods
 * test the same twelve effect names. getFilterInfo also knows "无", which has no branch in
 * getFilter, so choosing it yields no filter. Renaming a label means changing it in both chains.
 */
package com.evterio.live.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evterio.live.R;
import com.evterio.live.model.FilterInfo;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautySpecialEffectsFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.util.gles.GLRender;

public class FilterUtils {
    /**
     * Returns null for an empty name, for "无" and for any unlisted name, so callers must handle
     * null. Each listed name builds a new ImgBeautySpecialEffectsFilter from the renderer, the
     * context and a fixed integer index. The indices do not follow the order of the names, so each
     * name must stay paired with its own number.
     */
    public static ImgFilterBase getFilter(Context ctx, String filterName, GLRender glRender) {
        ImgFilterBase filter = null;
        if (!TextUtils.isEmpty(filterName)) {
            if (filterName.equals("自然")) {
                filter = new ImgBeautySpecialEffectsFilter(glRender, ctx, 13);
            } else if (filterName.equals("小清新")) {
                filter = new ImgBeautySpecialEffectsFilter(glRender, ctx, 1);
            } else if (filterName.equals("樱花")) {
                filter = new ImgBeautySpecialEffectsFilter(glRender, ctx, 7);
            } else if (filterName.equals("恋人")) {
                filter = new ImgBeautySpecialEffectsFilter(glRender, ctx, 14);
            } else if (filterName.equals("靓丽")) {
                filter = new ImgBeautySpecialEffectsFilter(glRender, ctx, 2);
            } else if (filterName.equals("高雅")) {
                filter = new ImgBeautySpecialEffectsFilter(glRender, ctx, 15);
            } else if (filterName.equals("甜美可人")) {
                filter = new ImgBeautySpecialEffectsFilter(glRender, ctx, 3);
            } else if (filterName.equals("怀旧")) {
                filter = new ImgBeautySpecialEffectsFilter(glRender, ctx, 4);
            } else if (filterName.equals("蓝调")) {
                filter = new ImgBeautySpecialEffectsFilter(glRender, ctx, 5);
            } else if (filterName.equals("阳光")) {
                filter = new ImgBeautySpecialEffectsFilter(glRender, ctx, 12);
            } else if (filterName.equals("老照片")) {
                filter = new ImgBeautySpecialEffectsFilter(glRender, ctx, 6);
            } else if (filterName.equals("红润")) {
                filter = new ImgBeautySpecialEffectsFilter(glRender, ctx, 11);
            }
        }
        return filter;
    }

    /**
     * Empty text gives null; any other text gives a FilterInfo with its name set.
     */
    public static FilterInfo getFilterInfo(String filterName) {
        if (TextUtils.isEmpty(filterName)) {
            return null;
        }
        FilterInfo filter = new FilterInfo();
        filter.setFilterName(filterName);
        // "无" shows the clear icon in place of a preview image.
        if (filterName.equals("无")) {
            filter.setFilterImageSource(R.drawable.live_clear_icon);
        } else if (filterName.equals("自然")) {
            filter.setFilterImageSource(R.drawable.live_filter_demo_naturally_image);
        } else if (filterName.equals("小清新")) {
            filter.setFilterImageSource(R.drawable.live_filter_demo_fresh_image);
        } else if (filterName.equals("樱花")) {
            filter.setFilterImageSource(R.drawable.live_filter_demo_cherryblossoms_image);
        } else if (filterName.equals("恋人")) {
            filter.setFilterImageSource(R.drawable.live_filter_demo_lover_image);
        } else if (filterName.equals("靓丽")) {
            filter.setFilterImageSource(R.drawable.live_filter_demo_beautiful_image);
        } else if (filterName.equals("高雅")) {
            filter.setFilterImageSource(R.drawable.live_filter_demo_elegance_image);
        } else if (filterName.equals("甜美可人")) {
            filter.setFilterImageSource(R.drawable.live_filter_demo_sweetandlovely_image);
        } else if (filterName.equals("怀旧")) {
            filter.setFilterImageSource(R.drawable.live_filter_demo_nostalgia_image);
        } else if (filterName.equals("蓝调")) {
            filter.setFilterImageSource(R.drawable.live_filter_demo_blues_image);
        } else if (filterName.equals("阳光")) {
            filter.setFilterImageSource(R.drawable.live_filter_demo_sunshine_image);
        } else if (filterName.equals("老照片")) {
            filter.setFilterImageSource(R.drawable.live_filter_demo_oldphotos_image);
        } else if (filterName.equals("红润")) {
            // An unknown name gets no image setter call, so it keeps whatever image source a new
            // FilterInfo starts with.
            filter.setFilterImageSource(R.drawable.live_filter_demo_ruddy_image);
        }
        return filter;
    }
}
