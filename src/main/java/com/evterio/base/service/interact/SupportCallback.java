package com.evterio.base.service.interact;

/**
 * 点赞/计数结果回调(IInteract)
 */
public interface SupportCallback {

    /**
     * 点赞成功
     *
     * @param supportNum 当前点赞数
     */
    void addSupportSuccess(int supportNum);

    /**
     * 取消点赞成功
     *
     * @param supportNum 当前点赞数
     */
    void cancelSupportSuccess(int supportNum);

    /**
     * 点赞状态
     *
     * @param isSupported 是否已点赞
     * @param supportNum  点赞数
     */
    void supportStatus(boolean isSupported, int supportNum);

    /**
     * 操作失败
     *
     * @param isAdd true: 点赞(增加)时失败; false: 取消时失败
     */
    void failed(boolean isAdd);
}
