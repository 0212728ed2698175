package com.evterio.usercenter.baseview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.EditText;

import com.evterio.usercenter.R;

/**
 * An EditText that shows a clear icon in its right compound-drawable slot and clears its text when
 * that area is tapped. Both icons are read from styleable attributes in the XML constructors. The
 * single-argument constructor sets neither, so callers must call setDelEnableDrawable and then
 * updateDrawable. The view listens to its own text changes, and after each change it shows the
 * enabled icon for non-empty text or the disabled one for empty text.
 */
public class EditTextWithDel extends EditText implements TextWatcher {

    private final static String TAG = "EditTextWithDel";

    private Drawable delEnableDrawable;
    private Drawable delUnenableDrawable;

    /**
     * Makes sure the view registers itself as a text watcher at most once, even if updateDrawable
     * is called again.
     */
    protected boolean haddAdded;
    private Context mContext;

    public Drawable getDelEnableDrawable() {
        return delEnableDrawable;
    }

    /**
     * Only stores the drawable; updateDrawable must follow for the icon and the listener to take
     * effect.
     */
    public void setDelEnableDrawable(Drawable delEnableDrawable) {
        this.delEnableDrawable = delEnableDrawable;
    }

    public EditTextWithDel(Context context) {
        super(context);
        this.mContext = context;
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        getDefaultDrawable(context, attrs);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        getDefaultDrawable(context, attrs);
    }

    protected void getDefaultDrawable(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.EditTextWithDel);
        if (a != null) {
            delEnableDrawable = a.getDrawable(R.styleable.EditTextWithDel_delEnableDrawable);
            delUnenableDrawable = a.getDrawable(R.styleable.EditTextWithDel_delUnenableDrawable);
            // The TypedArray is recycled only after both drawables are read out of it.
            a.recycle();
        }

        updateDrawable();
    }

    public void updateDrawable() {
        // When no disabled icon is given, the transparent drawable is used, which keeps the slot
        // occupied while the field is empty.
        if (null == delUnenableDrawable) {
            // This reads mContext, which is cleared on detach, so calling it after detach needs
            // the fallback to be set already.
            delUnenableDrawable = mContext.getResources().getDrawable(R.drawable.trans);
        }

        // With no enabled icon, there is no icon, no watcher and no tap-to-clear.
        if (delEnableDrawable != null) {
            setDrawable();
            addListener();
        }
    }

    protected void addListener() {
        if (!haddAdded) {
            this.addTextChangedListener(this);
        }
        haddAdded = true;
    }

    @Override
    public void afterTextChanged(Editable s) {
        setDrawable();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    private void setDrawable() {
        if (length() < 1) {
            // Indices 0, 1 and 3 keep the left, top and bottom drawables; only the right one
            // (index 2) is replaced.
            setCompoundDrawablesWithIntrinsicBounds(
                    getCompoundDrawables()[0],
                    getCompoundDrawables()[1], delUnenableDrawable,
                    getCompoundDrawables()[3]);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(
                    getCompoundDrawables()[0],
                    getCompoundDrawables()[1], delEnableDrawable,
                    getCompoundDrawables()[3]);

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (delEnableDrawable != null && event.getAction() == MotionEvent.ACTION_UP) {
            int eventX = (int) event.getRawX();
            int eventY = (int) event.getRawY();
            Log.e(TAG, "eventX = " + eventX + "; eventY = " + eventY);
            // A tap on the right edge, twice the delete icon's width, clears the text
            Rect rect = new Rect();
            getGlobalVisibleRect(rect);
            // The hit zone is twice the icon's width. For example, a visible right edge at 1000
            // and a 40-pixel icon give a zone from 920 up to 1000, across the view's full height.
            // The width comes from bounds set by setCompoundDrawablesWithIntrinsicBounds once the
            // icon has been shown.
            rect.left = rect.right - delEnableDrawable.getBounds().width() * 2;
            // Clearing fires afterTextChanged, which switches the icon to the disabled one.
            if (rect.contains(eventX, eventY))
                setText("");
        }

        // The event always reaches EditText, so focus and cursor handling still happen on a
        // clearing tap.
        return super.onTouchEvent(event);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the context reference once the view leaves the window.
        mContext = null;
    }
}
