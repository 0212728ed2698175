/*
 * A compound view that inflates a layout holding an optional left label and an EditText,
 * configured from custom XML attributes that are read before the layout is inflated. text_type
 * selects phone mode or password mode. In phone mode only digits are accepted, and the end icon
 * clears the text and appears while text is present. In password mode the end icon switches
 * between masked and plain text. Text changes are forwarded to one optional OnMyEditTextChanged
 * listener, and the remaining setters delegate to the inner EditText.
 */
package com.evterio.usercenter.settings.delete;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.usercenter.R;

public class MyEditText extends RelativeLayout implements View.OnTouchListener,TextWatcher {
  
    /**
     * These values match the integers given in the text_type attribute.
     */
    private static final int TYPE_PHONE = 0;
    private static final int TYPE_PASSWORD = 1;

    private Drawable mDrawableStart;
    private Drawable mDrawableEnd;
    private String mHintText;//提示信息（hint）
    private String mStrLeftText;//左边文字信息
    private int mMaxLength;//最大可输入长度
    private int mTextType;//EditText类型（手机号 or 密码）
  
    private EditText mEditText;
    /**
     * True while the text is masked, which it is from initView onward, so the first tap on the end
     * icon reveals the text.
     */
    private boolean isVisiblePassword = true;
    public OnMyEditTextChanged mOnMyEditTextChanged;
  
    public MyEditText(Context context) {
        // With no attributes every field keeps its default: phone mode, no icons, no left text and
        // no length limit.
        super(context);
        initView(context);
    }
  
    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes have to be read before initView, which applies them.
        initTypeValue(context, attrs);
        initView(context);
    }
  
    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeValue(context, attrs);
        initView(context);
    }

  
    private void initTypeValue(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyEditText);
        mDrawableStart = typedArray.getDrawable(R.styleable.MyEditText_start_drawable);
        if (mDrawableStart != null) {
            // setCompoundDrawablesRelative draws with each drawable's existing bounds, so the
            // bounds are set here from the minimum size.
            mDrawableStart.setBounds(0, 0, mDrawableStart.getMinimumWidth(), mDrawableStart.getMinimumHeight());
        }
        mDrawableEnd = typedArray.getDrawable(R.styleable.MyEditText_end_drawable);
        if (mDrawableEnd != null) {
            mDrawableEnd.setBounds(0, 0, mDrawableEnd.getMinimumWidth(), mDrawableEnd.getMinimumHeight());
        }
  
        mHintText = typedArray.getString(R.styleable.MyEditText_hint_text);
        mStrLeftText = typedArray.getString(R.styleable.MyEditText_left_text);
        mTextType = typedArray.getInteger(R.styleable.MyEditText_text_type, TYPE_PHONE);
        // 0 means no limit, because initView installs a length filter only for positive values.
        mMaxLength = typedArray.getInteger(R.styleable.MyEditText_max_length, 0);
        typedArray.recycle();
    }
  
    private void initView(Context context) {
        // attachToRoot true adds the inflated children to this RelativeLayout, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_my_edittext, this, true);
        TextView leftTextView = findViewById(R.id.tv_leftText);

        if (mStrLeftText != null) {
            leftTextView.setVisibility(VISIBLE);
            leftTextView.setText(mStrLeftText);
        } else {
            leftTextView.setVisibility(GONE);
        }
        
        mEditText = findViewById(R.id.et_myEditText);//输入框
        mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mEditText.setOnTouchListener(this);
        mEditText.addTextChangedListener(this);
        mEditText.setCompoundDrawablesRelative(mDrawableStart, null, mDrawableEnd, null);
        mEditText.setHint(mHintText);
        // For example, max_length 11 stops input at 11 characters; setFilters replaces any filters
        // already on the EditText.
        if (mMaxLength > 0) {
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        }
  
        if (mTextType == TYPE_PHONE) {
            mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
            mEditText.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        } else if (mTextType == TYPE_PASSWORD) {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }
  
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Index 2 of the relative drawables array is the end slot, so taps only count while an
            // end icon is present.
            Drawable drawableEnd = mEditText.getCompoundDrawablesRelative()[2];
            if (drawableEnd == null) {
                return false;
            }
  
            // The tap counts when its screen X reaches this view's right edge minus the icon
            // width; with getRight() at 1080 and a 48-pixel icon, raw x 1032 or more counts.
            if (motionEvent.getRawX() >= (getRight() - drawableEnd.getBounds().width())) {
                if (mTextType == TYPE_PHONE) {
                    mEditText.setText("");
                } else {
                    visiblePassword();
                }
            }
        }
  
        // Returning false lets the EditText still handle the touch normally, including focus and
        // cursor placement.
        return false;
    }
  
    /**
     * Each call flips the masking and swaps the end icon to match, giving the new icon bounds
     * before it is attached.
     */
    private void visiblePassword() {
        Drawable drawable;
        if (isVisiblePassword) {
            drawable =  getResources().getDrawable(R.drawable.login_password_invisible_2);
            isVisiblePassword = false;
            mEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            drawable =  getResources().getDrawable(R.drawable.login_password_invisible_4);
            isVisiblePassword = true;
            mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
  
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mEditText.setCompoundDrawablesRelative(mDrawableStart, null, drawable, null);
    }
  
    public String getText() {
        return mEditText.getText().toString();
    }

    public void setText(CharSequence text) {
        mEditText.setText(text);
    }
  
    public void setHintText(String hintText) {
        mEditText.setHint(hintText);
    }

    public void setCursorVisible(boolean visible) {
        mEditText.setCursorVisible(visible);
    }

    /**
     * In phone mode the next text change brings the end icon back while text is non-empty.
     */
    public void setHideRightIcon(){
        mEditText.setCompoundDrawablesRelative(mDrawableStart, null, null, null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (mTextType == TYPE_PHONE) {
            if (editable.length() > 0) {
                mEditText.setCompoundDrawablesRelative(mDrawableStart, null, mDrawableEnd, null);
            } else {
                mEditText.setCompoundDrawablesRelative(mDrawableStart, null, null, null);
            }
        }
        // The listener runs after the icon update on every change, including changes made through
        // setText.
        if (mOnMyEditTextChanged != null) {
            mOnMyEditTextChanged.onMyEditTextChanged(editable);
        }
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    public void addMyEditTextChangeListen(OnMyEditTextChanged onMyEditTextChanged){
        mOnMyEditTextChanged = onMyEditTextChanged;
    }

    public interface OnMyEditTextChanged {
        public void onMyEditTextChanged(Editable editable);
    }

}
