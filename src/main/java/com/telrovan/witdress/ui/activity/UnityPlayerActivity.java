/*
 * Hosts a UnityPlayer as the whole content view. It forwards to the player the activity's
 * lifecycle steps, configuration and focus changes, memory warnings, and key, touch and generic
 * motion events. The player is created in onCreate, so every other override relies on onCreate
 * having run, and onDestroy quits it.
 */
package com.telrovan.witdress.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity {
	protected UnityPlayer unityPlayer;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Multi-key events are injected here because they do not reach onKeyDown or onKeyUp; all
		// other keys take the normal route to those overrides.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
			return unityPlayer.injectEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		unityPlayer.configurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, hence ahead of
		// setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		unityPlayer = new UnityPlayer(this);
		setContentView(unityPlayer);
		// Takes focus so that key events are delivered to the player view.
		unityPlayer.requestFocus();
	}

	@Override
	protected void onDestroy() {
		// The player is shut down before the base teardown runs.
		unityPlayer.quit();
		super.onDestroy();
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent ev) {
		return unityPlayer.injectEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return unityPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return unityPlayer.injectEvent(event);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		unityPlayer.lowMemory();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only stores the new intent so getIntent returns it; nothing is passed on to the player.
		setIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unityPlayer.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		unityPlayer.resume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		unityPlayer.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unityPlayer.stop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return unityPlayer.injectEvent(event);
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Lesser trim levels are ignored; only the critical running level is treated as low
		// memory.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL)
			unityPlayer.lowMemory();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		unityPlayer.windowFocusChanged(hasFocus);
	}
}
