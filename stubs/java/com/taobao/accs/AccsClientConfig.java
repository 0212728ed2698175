// Stand-in for Taobao ACCS (com.taobao.accs, the channel under Umeng push): no registry serves it.
// Only the members the app calls.
package com.taobao.accs;

/**
 * Holds the builder's key, secret and tag; this stub's build() checks nothing.
 */
public class AccsClientConfig {
    final String mAppKey;
    final String mAppSecret;
    final String mTag;

    private AccsClientConfig(Builder builder) {
        mAppKey = builder.mAppKey;
        mAppSecret = builder.mAppSecret;
        mTag = builder.mTag;
    }

    public static class Builder {
        private String mAppKey;
        private String mAppSecret;
        private String mTag;

        public Builder setAppKey(String appKey) {
            mAppKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            mAppSecret = appSecret;
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public AccsClientConfig build() {
            return new AccsClientConfig(this);
        }
    }
}
