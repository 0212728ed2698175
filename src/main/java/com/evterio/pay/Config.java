/*
 * Holds the payment credentials and the signing mode as static fields that the pay controls read
 * directly. These statics are filled in by building a Config from its ConfigBuilder. The builder
 * collects values through chained setters, and build() runs the Config constructor, which copies
 * every builder value into the statics, so each build replaces the whole global configuration.
 * setContext also initialises InnerSingleton straight away, whether or not build() is ever called.
 */
package com.evterio.pay;

import android.content.Context;

import com.evterio.base.InnerSingleton;

public class Config {
    public static String RSA2_PRIVATE = "";
    public static String RSA_PRIVATE = "";
    public static String ALIPAY_APPID = "";
    public static String ALIPAY_PID = "";
    public static String WECHAT_APP_ID  = "";
    public static String WECHAT_BUSINESS_ID  = "";
    public static String WECHAT_ENCODER_KEY  = "";

    /**
     * PayManager passes this flag to each pay control: true sends the control down its localSign()
     * path, false down createOrderByService().
     */
    public static boolean PAY_SIGN_BY_CLIENT = false;

    /**
     * Builder fields left unset are null and still overwrite the empty defaults. AliPayControl
     * calls length() on RSA2_PRIVATE, so give that value (even an empty one) before building.
     */
    public Config(ConfigBuilder configBuilder) {
        PAY_SIGN_BY_CLIENT = configBuilder.paySignByClient;
        RSA2_PRIVATE = configBuilder.rsa2Private;
        RSA_PRIVATE = configBuilder.rsaPrivate;
        ALIPAY_APPID = configBuilder.aliAppId;
        ALIPAY_PID = configBuilder.pId;
        WECHAT_APP_ID = configBuilder.wechatAppid;
        WECHAT_ENCODER_KEY = configBuilder.wechatEncoderKey;
        WECHAT_BUSINESS_ID = configBuilder.wechatBusinessId;
    }

    public static class ConfigBuilder {
        Context context;
        boolean paySignByClient = false;
        String rsa2Private;
        String rsaPrivate;
        String aliAppId;
        String pId;
        String wechatAppid;
        String wechatEncoderKey;
        String wechatBusinessId;

        public ConfigBuilder setWechatAppid(String wechatAppid) {
            this.wechatAppid = wechatAppid;
            return this;
        }

        public ConfigBuilder setWechatEncoderKey(String wechatEncoderKey) {
            this.wechatEncoderKey = wechatEncoderKey;
            return this;
        }

        public ConfigBuilder setWechatBusinessId(String wechatBusinessId) {
            this.wechatBusinessId = wechatBusinessId;
            return this;
        }

        public ConfigBuilder setPaySignByClient(boolean paySignByClient) {
            this.paySignByClient = paySignByClient;
            return this;
        }

        public ConfigBuilder setRsa2Private(String rsa2Private) {
            this.rsa2Private = rsa2Private;
            return this;
        }

        public ConfigBuilder setRsaPrivate(String rsaPrivate) {
            this.rsaPrivate = rsaPrivate;
            return this;
        }


        public ConfigBuilder setAliAppId(String aliAppId) {
            this.aliAppId = aliAppId;
            return this;
        }


        public ConfigBuilder setAliPId(String pId) {
            this.pId = pId;
           return this;
        }


        public Config build() {
            return new Config(this);
        }

        /**
         * InnerSingleton is initialised here, when the context is set and not in build(), so
         * calling this setter alone already takes effect.
         */
        public ConfigBuilder setContext(Context context) {
            this.context = context;
            InnerSingleton.getInstance().init(context);
            return this;
        }
    }
}
