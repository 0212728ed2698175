/*
 * Permission name strings, each prefixed with the app package, for the push-related custom
 * permissions. They are grouped in a nested class so callers write Manifest.permission.NAME.
 */
package com.veldetro.wangjie.jntv;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.veldetro.wangjie.jntv.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.veldetro.wangjie.jntv.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.veldetro.wangjie.jntv.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.veldetro.wangjie.jntv.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.veldetro.wangjie.jntv.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.veldetro.wangjie.jntv.permission.PUSH_WRITE_PROVIDER";
    }
}
