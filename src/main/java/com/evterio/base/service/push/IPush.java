/*
 * Contract for push setup: init, setting alias and tags from an Activity, and turning push on or
 * off.
 */
package com.evterio.base.service.push;

import android.app.Activity;
import android.content.Context;

public interface IPush {
    void init();

    void setAlias(Activity activity, String userId);

    void setTags(Activity activity, String tags);

    void turnOnPush(Context context);

    void turnOffPush(Context context);
}
