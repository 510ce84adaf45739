/*
 * The first surface creation loads settings and assets; later ones only reload them. Pausing saves
 * settings and remembers whether music was playing, so it can restart.
 */
package com.dalnenor.pj005.main;

import com.dalnenor.fw.abs.AbstractActivity;
import com.dalnenor.fw.abs.AbstractScreen;
import com.dalnenor.pj005.assets.Assets;
import com.dalnenor.pj005.assets.AstAudio;
import com.dalnenor.pj005.screen.OpeningScreen;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MainActivity extends AbstractActivity {

	public enum SignInAction {
		None, Leaderboards, Achievements
	}
	
	public SignInAction act = SignInAction.None;

	boolean firstTimeCreate = true;
	boolean isPlayingOnPause = false;

	@Override
	protected AbstractScreen getStartScreen() {
		return new OpeningScreen();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);

		// If the reload throws NullPointerException, the flag is reset so the full load below runs
		// instead.
		if (!firstTimeCreate) {
			// 端末スリープから復帰
			try {
				Assets.reload();
				if (isPlayingOnPause) {
					AstAudio.playMusic();
				}
			} catch (NullPointerException e) {
				firstTimeCreate = true;
			}
		}
		if (firstTimeCreate) {
			Settings.load(getFileIO());
			Assets.load();
			firstTimeCreate = false;
		}
		getCurrentScreen().resume();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Assets are freed only when the activity is finishing.
		if (isFinishing()) {
			Assets.dispose();
		}
		if (AstAudio.music != null) {
			isPlayingOnPause = AstAudio.music.isPlaying();
		} else {
			isPlayingOnPause = false;
		}
		AstAudio.pauseMusic();
		Settings.save(getFileIO());

	}

	public boolean isFirstTimeCreate() {
		return firstTimeCreate;
	}
}
