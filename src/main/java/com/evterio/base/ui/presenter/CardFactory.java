/*
 * Holds no state; its only member is an empty public constructor.
 */
package com.evterio.base.ui.presenter;

/**
 * 列表卡片工厂，由 RippleApi.getCardFactory() 持有一个实例；目前没有注册任何卡片，
 * 树中也没有别处使用它。
 */
public class CardFactory {

    public CardFactory() {
    }
}
