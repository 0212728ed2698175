// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud): a vendor download, on no registry.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
