/*
 * Full-screen player screen that wires the shared MediaManager player into a PlayerViewGroup and
 * lets the activity lifecycle drive it. onResume resumes then starts the group, onStop pauses then
 * stops it, onDestroy releases it, and back presses are handed to the group.
 */
package com.ixberix.tiku.kjzc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belrefen.zhibo.media.MediaManager;
import com.belrefen.zhibo.media.videoplayer.Player;
import com.belrefen.zhibo.media.videoplayer.view.PlayerViewGroup;

/**
 * 播放器
 */
public final class GdMediaPlayerActivity extends Activity implements
		View.OnClickListener {

	private PlayerViewGroup playerGroup;

	boolean fullScreen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, otherwise requestWindowFeature
		// throws, so this call has to stay first.
		setupWindow();
		setContentView(R.layout.activity_media_play);

		initPlayer();

	}

	private void initPlayer() {
		playerGroup = (PlayerViewGroup) findViewById(R.id.player_group);
		// The player comes from the shared MediaManager, not a new one, so it is the same object
		// other screens use.
		Player player = MediaManager.getInstance().player;
		playerGroup.setPlayer(player);
	}

	@Override
	public void onClick(View v) {

	}

	private final void setupWindow() {
		// 设置常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 无窗口标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the activity does not finish here; the player group decides what
		// back does.
		playerGroup.back();

	}

	@Override
	protected void onResume() {
		super.onResume();
		playerGroup.resume();
		playerGroup.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		playerGroup.pause();
		playerGroup.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		playerGroup.release();
	}

}
