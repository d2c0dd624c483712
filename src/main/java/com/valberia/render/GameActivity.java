/*
 * Base activity that starts analytics, shows a GLSurfaceView drawn by GameRenderer and keeps the
 * last created activity in a static field. Engine work goes to the view's GL thread through
 * runOnRenderThread. The gift dialog trims the typed code and rejects a blank one on the UI
 * thread. It checks any other code on the GL thread and, if that fails, posts a failure toast back
 * to the UI thread.
 */
package com.valberia.render;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evnotec.cn.fielddefender.R;
import com.umeng.analytics.game.UMGameAgent;
import com.valberia.helper.EzAppUtils;

public class GameActivity extends Activity {
	public static GameActivity instance = null;
	private GLSurfaceView mGameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		UMGameAgent.init(this);
		setContentView(R.layout.main);
		mGameView = (GLSurfaceView) findViewById(R.id.game_view);
		mGameView.setRenderer(new GameRenderer());
	}

	public void runOnRenderThread(Runnable task) {
		// mGameView is set in onCreate, so this can only be used after onCreate has run.
		mGameView.queueEvent(task);
	}

	public void showGiftDialog() {
		View view = getLayoutInflater().inflate(R.layout.input_text, null);
		final EditText input = (EditText) view.findViewById(R.id.input);
		new AlertDialog.Builder(this)
				.setTitle(R.string.input_gift_id)
				.setView(view)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final String code = input.getText().toString().trim();
						// A blank or whitespace-only entry, such as " ", ends here and never
						// reaches the engine.
						if (code.length() == 0) {
							showToast(R.string.gift_id_empty);
							return;
						}
						runOnRenderThread(new Runnable() {
							@Override
							public void run() {
								if (!EzAppUtils.onGetGiftCode(code)) {
									// This runs on the GL thread, so the toast is posted back to
									// the UI thread.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											showToast(R.string.gift_failed);
										}
									});
								}
							}
						});
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	public void onGiftCardWorkDone() {
		showToast(R.string.gift_successful);
	}

	private void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
}
