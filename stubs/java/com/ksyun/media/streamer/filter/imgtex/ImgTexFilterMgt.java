/*
 * Stand-in for the KSY live streamer SDK (com.ksyun.media.streamer): the chain of filters applied
 * to the camera picture. It keeps the chain as a list (so callers can read back what they set);
 * a built-in filter type (setFilter(render, type)) with type 0 means "none" and clears the chain.
 */
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

import java.util.ArrayList;
import java.util.List;

public class ImgTexFilterMgt {

    public interface OnErrorListener extends ImgTexFilterBase.OnErrorListener {
    }

    private final List<ImgFilterBase> mFilters = new ArrayList<>();
    private int mBuiltInType;
    private ImgTexFilterBase.OnErrorListener mOnErrorListener;

    /**
     * The listener is stored but never called in this stub, so no filter error is reported, unlike
     * the SDK, which reports filters that cannot run.
     */
    public void setOnErrorListener(ImgTexFilterBase.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    /** Selects a built-in filter by type; 0 is none. */
    public synchronized void setFilter(GLRender glRender, int type) {
        mFilters.clear();
        mBuiltInType = type;
    }

    public synchronized void setFilter(ImgFilterBase filter) {
        mFilters.clear();
        mBuiltInType = 0;
        if (filter != null) {
            mFilters.add(filter);
        }
    }

    public synchronized void addFilter(ImgFilterBase filter) {
        if (filter != null) {
            mFilters.add(filter);
        }
    }

    public synchronized void replaceFilter(ImgFilterBase oldFilter, ImgFilterBase newFilter) {
        int index = mFilters.indexOf(oldFilter);
        if (index < 0) {
            addFilter(newFilter);
        } else if (newFilter == null) {
            mFilters.remove(index);
        } else {
            mFilters.set(index, newFilter);
        }
    }

    /** The filters set by object, or null when none is set. */
    public synchronized List<ImgFilterBase> getFilter() {
        return mFilters.isEmpty() ? null : new ArrayList<>(mFilters);
    }
}
