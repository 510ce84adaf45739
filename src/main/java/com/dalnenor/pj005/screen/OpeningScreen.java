/*
 * Acts as a pass-through first screen. update adds time to stateTime and, only while in the
 * Opening state, calls updateOpening. On the first frame with elapsed time above zero,
 * updateOpening switches to Next and starts a fade to MainMenuScreen. Because Next does nothing,
 * the fade is requested only once. present clears the screen and runs an empty batch.
 */
package com.dalnenor.pj005.screen;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.abs.AbstractScreen;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.io.input.Input.KeyEvent;
import com.dalnenor.fw.io.input.Input.TouchEvent;
import com.dalnenor.pj005.assets.AstBg;
import com.dalnenor.pj005.assets.AstCmn;
import com.dalnenor.pj005.main.Settings;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class OpeningScreen extends AbstractScreen {
	/**
	 * Moving to Next keeps later frames from creating another MainMenuScreen while the fade runs.
	 */
	protected State state = State.Opening;

	public enum State {
		Opening, Next
	}
	
	float stateTime = 0;
	
	public OpeningScreen () {
		super();
		guiCam = new Camera2D(Info.glGraphics, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);

		batcher = new SpriteBatcher(Info.glGraphics, 10);
	}
	
	@Override
	public void update (float deltaTime) {
		stateTime += deltaTime;
		
		List<TouchEvent> touchEvents = Info.activity.getInput().getTouchEvents();
		List<KeyEvent> keyEvents = Info.activity.getInput().getKeyEvents();
		
		switch (state) {
		case Opening:
			updateOpening(touchEvents, keyEvents, deltaTime);
			break;
		case Next:
			break;
		default:
			break;
		}
	}
	
	private void updateOpening (List<TouchEvent> touchEvents, List<KeyEvent> keyEvents, float deltaTime) {
		// Any positive deltaTime triggers the switch, so a zero-length first frame simply waits
		// one more frame.
		if (stateTime > 0) {
			state = State.Next;
			setFadeout(new MainMenuScreen());
		}
	}
	
	@Override
	public void present (float deltaTime) {
		GL10 gl = Info.glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);		
		gl.glEnable(GL10.GL_TEXTURE_2D);
		guiCam.setViewportAndMatrices();
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		batcher.beginBatch(AstCmn.cmn_Tx);
		// The batch is begun and ended with nothing drawn, so only the cleared screen shows.
		batcher.endBatch();
		gl.glDisable(GL10.GL_BLEND);
	}
	
	@Override
	public void resume () {
		// The "nothing" background file is selected while this screen is shown.
		AstBg.setBackgroundTexture(AstBg.FILE_NAME_BG_NOTHING);
	}
	
	@Override
	public void pause () {
	}
	
	@Override
	public void dispose () {
	}
	
	@Override
	protected boolean isOutBannerAd() {
		return false;
	}
}
