// Stand-in for Umeng push (com.umeng.message.tag): no registry serves it. Without a registered
// device there are no tags: adding fails and the tag list is empty, answered on the main thread.
package com.umeng.message.tag;

import android.os.Handler;
import android.os.Looper;

import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.List;

public class TagManager {

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public interface TagListCallBack {
        void onMessage(boolean isSuccess, List<String> result);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void addTags(final TCallBack callBack, String... tags) {
        if (callBack == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onMessage(false, new ITagManager.Result("fail", "device not registered (stand-in)"));
            }
        });
    }

    public void getTags(final TagListCallBack callBack) {
        if (callBack == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onMessage(false, new ArrayList<String>());
            }
        });
    }
}
