/*
 * Shows a bottom-anchored dialog that fetches live categories over HTTP, lays out each category
 * name as a tappable label, and reports the tapped entry to a registered listener. getLiveSorts
 * starts the request, and its callback passes the parsed list to addClassifies. addClassifies
 * stores that list in classifyInfos and tags each label with its index, which onClick uses to find
 * the entry. Call setPreSelectedClassify before the response arrives, because label colours are
 * set only when the labels are created.
 */
package com.evterio.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.live.R;
import com.evterio.live.model.ClassifyInfo;
import com.evterio.live.model.ClassifyResult;
import com.evterio.live.network.Api;
import com.evterio.ui.flowlayout.BGAFlowLayout;

import java.util.List;

public class ClassifyListDialog extends Dialog implements View.OnClickListener {

    private BGAFlowLayout flexboxLayout;
    private List<ClassifyInfo> classifyInfos;
    private ClassifyOnclickListener onclickListener;
    private String preSelectedClassify;
    private Context context;


    public ClassifyListDialog(Context context) {
        super(context,R.style.DialogStyle);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.live_classifylist_dialog, null, false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        // Together with clearing FLAG_DIM_BEHIND below, a zero dim amount leaves the screen behind
        // the dialog unshaded.
        params.dimAmount = 0;//背景灰色部分透明度
        //动画
        getWindow().setWindowAnimations(R.style.ANIMATION_STYLE);
        //清除背景变暗和模糊的flags
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND
                | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        setContentView(view);
        flexboxLayout = (BGAFlowLayout) findViewById(R.id.flowlayout);
    }

    public void getLiveSorts(){
        String url = Api.getLiveSorts();
        // A non-zero result code, an unparsable body and a network error all end in
        // addClassifies(null), which leaves the layout empty.
        DefaultHttpManager.getInstance().callForStringData(1, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                ClassifyResult classifyResult = JSON.parseObject(s, ClassifyResult.class);
                if(classifyResult != null && classifyResult.getCode() == 0){
                    addClassifies(classifyResult.getData());
                } else {
                    addClassifies(null);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                addClassifies(null);
                throwable.printStackTrace();
            }
        });
    }

    /**
     * With null input, both classifyInfos and the layout stay untouched. A label is highlighted
     * only when its name exactly equals a non-empty preSelectedClassify; every other label gets
     * the grey colour.
     */
    private void addClassifies(List<ClassifyInfo> result){
        if(result != null){
            this.classifyInfos = result;
            for (int i=0; i<result.size(); i++){
                TextView textView = (TextView) View.inflate(getContext(),R.layout.live_classify_item,null);
                textView.setText(result.get(i).name);
                if(!TextUtils.isEmpty(preSelectedClassify) && preSelectedClassify.equals(result.get(i).name)){
                    textView.setTextColor(context.getResources().getColor(R.color.color_61F2F7));
                }else {
                    textView.setTextColor(context.getResources().getColor(R.color.color_ADADAD));
                }
                flexboxLayout.addView(textView);
                // The tag index matches the label's position in classifyInfos because both come
                // from the same list, so onClick can map a tap straight back to its entry.
                textView.setTag(R.id.live_classify_tab,i);
                textView.setOnClickListener(this);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams attrs = getWindow().getAttributes() ;
        // The width is set after super.show() so the window spans the full display. For example,
        // on a display 1080 pixels wide, attrs.width becomes 1080.
        attrs.width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        getWindow().setAttributes(attrs) ;
    }

    @Override
    public void onClick(View v) {
        // Only labels built in addClassifies register this listener, so every tapped view carries
        // the index tag.
        int position = (int) v.getTag(R.id.live_classify_tab);
        ClassifyInfo item = classifyInfos.get(position);
        if(onclickListener != null){
            onclickListener.onClick(this,item);
        }
    }

    public void setOnclickListener(ClassifyOnclickListener onclickListener) {
        this.onclickListener = onclickListener;
    }

    public void setPreSelectedClassify(String preSelectedClassify) {
        this.preSelectedClassify = preSelectedClassify;
    }

    /**
     * The listener receives the dialog itself, so the caller can dismiss it after handling the
     * chosen category.
     */
    public interface ClassifyOnclickListener{
        public void onClick(Dialog dialog, ClassifyInfo info);
    }
}
