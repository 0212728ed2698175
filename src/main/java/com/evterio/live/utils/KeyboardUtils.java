/*
 * Thin wrappers around the system InputMethodManager for hiding, showing, toggling and querying
 * the soft keyboard; each call fetches the manager from the given context or view.
 */
package com.evterio.live.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
	
	public static void hideSoftKeyboard(Activity activity) {
	    // With no focused view there is no window token to hide from, so the call does nothing.
	    View view = activity.getCurrentFocus();
	    if (view != null) {
	        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	    }
	}
	
	public static void showSoftKeyboard(View view) {
	    InputMethodManager imm = (InputMethodManager) view.getContext()
	            .getSystemService(Context.INPUT_METHOD_SERVICE);
	    // Focus is requested first so the view can take input before the keyboard is asked for.
	    view.requestFocus();
	    imm.showSoftInput(view, 0);
	}
	
	public static boolean isSoftKeyboardActive(Context context) {
	    InputMethodManager imm = (InputMethodManager) context
	            .getSystemService(Context.INPUT_METHOD_SERVICE);
	    return imm.isActive();
	}
	
	public static void toggleSoftKeyboard(Context context) {
	    InputMethodManager imm = (InputMethodManager) context
	            .getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
