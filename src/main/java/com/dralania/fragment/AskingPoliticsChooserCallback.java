/*
 * Turns a letter-type choice into an in-process local broadcast, so the page that opened the
 * chooser receives it without holding a reference to it. The action and extra keys are the
 * contract with the receiver in NeedToAskingPoliticsFragment.
 */
package com.dralania.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 信件类型选择(AppfacLetterTypeActivity)的回调：把选中的类型以本地广播 ACTION_LETTER_TYPE_CHOSEN 发给
 * 正在填写问政的页面(NeedToAskingPoliticsFragment)。
 */
public class AskingPoliticsChooserCallback {

    public static final String ACTION_LETTER_TYPE_CHOSEN = "com.dralania.asking_politics.letter_type";
    public static final String EXTRA_TYPE_ID = "typeId";
    public static final String EXTRA_TYPE_NAME = "typeName";

    /**
     * @param opener 打开选择页的点击处理(问政页面的信件类型一栏)
     */
    public AskingPoliticsChooserCallback(View.OnClickListener opener) {
    }

    /**
     * 选中了一种信件类型
     */
    public void onLetterTypeChosen(Context context, String typeId, String typeName) {
        Intent intent = new Intent(ACTION_LETTER_TYPE_CHOSEN);
        intent.putExtra(EXTRA_TYPE_ID, typeId);
        intent.putExtra(EXTRA_TYPE_NAME, typeName);
        // Only receivers registered with LocalBroadcastManager in this process get it. If none is
        // registered, the choice is dropped.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
