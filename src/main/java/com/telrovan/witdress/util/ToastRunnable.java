/*
 * Shows message through the single Toast kept in UIUtils.toast, creating it with the app context
 * on first run.
 */
package com.telrovan.witdress.util;

import android.widget.Toast;

final class ToastRunnable implements
		Runnable {
	String message;

	@Override
	public void run() {
		if (UIUtils.toast == null) {
			UIUtils.toast = Toast.makeText(UIUtils.getAppContext(), "", Toast.LENGTH_SHORT);
		}

		UIUtils.toast.setText(message);
		UIUtils.toast.show();
	}
}
