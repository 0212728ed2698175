// Stand-in for Umeng push (com.umeng.message): no registry serves it. enable/disable result callback.
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String code, String desc);
}
