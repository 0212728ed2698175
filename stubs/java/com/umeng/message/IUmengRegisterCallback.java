// Stand-in for Umeng push (com.umeng.message): no registry serves it. Register result callback.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String desc);
}
