/*
 * Activity that sets its layout and prepares a non-cancelable horizontal ProgressDialog with a
 * fixed title and message. The dialog appears only when dialogProgress is called and closes
 * through dimssProgress. Both rely on onCreate having built pb first.
 */
package com.evterio.base.utils.update;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evterio.base.R;

public class NumberProgressBarDialog extends AppCompatActivity  {

	ProgressDialog pb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initControl must run before createProgress, because createProgress configures the pb
		// instance that initControl creates.
		initControl();
		createProgress();
	}

	public void dialogProgress(){
		pb.show();
	}

	public void dimssProgress(){
		pb.dismiss();
	}

	private void initControl(){
		pb = new ProgressDialog(this);
		setContentView(R.layout.progress_dialog);
	}

	private void createProgress(){
		pb.setMessage("测试进度条");
		pb.setTitle("进度条");
		// Back presses and outside taps cannot close the dialog, so only dimssProgress removes it.
		pb.setCancelable(false);
		pb.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	}
}
