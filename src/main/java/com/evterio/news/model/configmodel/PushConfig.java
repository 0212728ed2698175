/*
 * Holds push settings: an int pushType selector, a tag string and two nested credential holders,
 * each with key and secret strings. pushType and the two holders are set independently, so either
 * holder may be null whatever pushType holds.
 */
package com.evterio.news.model.configmodel;

public class PushConfig {

    /**
     * An int that is 0 until set, which is neither of the two codes listed in its comment; nothing
     * here rejects other values.
     */
    private int pushType; //1 极光推送 2个推
    private String tag; //个推推送tag标识
    private JPush jpush;
    private UPush upush;

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public JPush getJpush() {
        return jpush;
    }

    public void setJpush(JPush jpush) {
        this.jpush = jpush;
    }

    public UPush getUpush() {
        return upush;
    }

    public void setUpush(UPush upush) {
        this.upush = upush;
    }


    /**
     * A non-static, package-private inner class with public accessors, so making one needs an
     * enclosing PushConfig, and code outside this package cannot name the type.
     */
    class JPush {
        private String appKey;
        private String appMasterSecret;
        /**
         * false until set; the accessors isVip and setVip expose it as the property vip.
         */
        private boolean isVip;
        public String getAppKey() {
            return appKey;
        }
        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }
        public String getAppMasterSecret() {
            return appMasterSecret;
        }
        public void setAppMasterSecret(String appMasterSecret) {
            this.appMasterSecret = appMasterSecret;
        }
        public boolean isVip() {
            return isVip;
        }
        public void setVip(boolean vip) {
            isVip = vip;
        }
    }
    /**
     * Only the Android key and secret strings, with no flag; like JPush, it needs an enclosing
     * PushConfig instance.
     */
    class UPush {
        private String androidAppKey;
        private String androidAppMasterSecret;
        public String getAndroidAppKey() {
            return androidAppKey;
        }
        public void setAndroidAppKey(String androidAppKey) {
            this.androidAppKey = androidAppKey;
        }
        public String getAndroidAppMasterSecret() {
            return androidAppMasterSecret;
        }
        public void setAndroidAppMasterSecret(String androidAppMasterSecret) {
            this.androidAppMasterSecret = androidAppMasterSecret;
        }
    }
}
