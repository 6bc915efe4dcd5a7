/*
 * A non-cancelable loading dialog built from a fixed layout, with a continuously rotating image, a
 * notice text and a close button. Back presses and outside touches do not close it. The close
 * button cancels the dialog and then notifies an optional callback with an empty string.
 */
package com.gartedor.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartedor.interfaces.IOperatorCallback;
import com.gartedor.ui.R;
import com.gartedor.utils.StringUtils;

/**
 * 提示弹出层
 */
public class LoadingDialog extends Dialog implements View.OnClickListener {
	private ImageView imgLoadingView;
	private TextView textLoadingNotice;
	private Button btnClose;
	private IOperatorCallback operatorCallback;

	public LoadingDialog(Context context) {
		super(context, R.style.loadingDialog);
		setContentView(R.layout.loading_dialog);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		init(context);
	}

	private void init(Context context) {
		imgLoadingView = (ImageView) findViewById(R.id.imgLoadingView);
		textLoadingNotice = (TextView) findViewById(R.id.textLoadingNotice);
		btnClose = (Button) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(this);
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.rotate_repeat);
		// A linear interpolator keeps the repeating rotation at a constant speed.
		LinearInterpolator lir = new LinearInterpolator();
		anim.setInterpolator(lir);
		imgLoadingView.setAnimation(anim);
	}

	/**
	 * Null, blank or "null" text leaves the current notice unchanged.
	 */
	public void setLoadingNotice(String text) {
		if (!StringUtils.isEmpty(text)) {
			textLoadingNotice.setText(text);
		}
	}

	public void setOperatorCallback(IOperatorCallback operatorCallback) {
		this.operatorCallback = operatorCallback;
	}

	/**
	 * Zero is never a valid resource id, so it is skipped rather than passed to setText.
	 */
	public void setLoadingNotice(int rid) {
		if (rid != 0) {
			textLoadingNotice.setText(rid);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClose:
			// cancel runs before the callback, so the dialog is already dismissed when the
			// callback fires.
			cancel();
			if (operatorCallback != null) {
				operatorCallback.doOperatorCallback("");
			}
			break;
		}
	}
}
