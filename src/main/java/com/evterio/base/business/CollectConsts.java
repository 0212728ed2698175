/*
 * String keys that separate collections from browsing history and tag content as news, video or
 * live.
 */
package com.evterio.base.business;

public class CollectConsts {
    public static final String COLLECTION = "content";
    public static final String BROWSE = "browse";

    public static final String NEWS = "CLOUDTYPE";
    public static final String VIDEO = "VIDEO";
    public static final String LIVE = "LIVETYPE";

}
