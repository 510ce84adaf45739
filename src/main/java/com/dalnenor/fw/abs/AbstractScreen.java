package com.dalnenor.fw.abs;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;

/**
 * Base for screens. AbstractActivity runs fadein or fadeout instead of update while the matching
 * flag is set.
 * During a fade, input is discarded and batcher.defaultRgb carries the brightness.
 */
public abstract class AbstractScreen {
	// フィードイン・フェードアウトの描画制御
	protected SpriteBatcher batcher;
	// 画面制御
	protected Camera2D guiCam;
	// フィードイン・フェードアウトの時間
	private final float FADEMAXTIME = 0.2f;
	// フィードイン・フェードアウトの処理の制御
	public boolean isFadein = false;
	public boolean isFadeout = false;
	// フィードイン・フェードアウトの描画制御
	float fadeinTime = 0;
	float fadeoutTime = 0;
	// フェードアウト時、次に表示する画面
	AbstractScreen fadeinScreen;

	public abstract void update(float deltaTime);
	public abstract void present(float deltaTime);
	public abstract void pause();
	public abstract void resume();
	public abstract void dispose();
	protected abstract boolean isOutBannerAd();

	/**
	 * The screen starts fully dark and fadein raises the brightness from here.
	 */
	protected void setFadein(){
		isFadein = true;
		fadeinTime = 0;
		batcher.defaultRgb = 0;
	}

	/**
	 * Events are read and thrown away so taps made during the fade are not delivered once it ends.
	 * The brightness is 5 * t, which reaches 1 at 0.2 s; for example, t = 0.1 gives 0.5.
	 */
	protected void fadein(float deltaTime){

		// TouchEvent受け取り（破棄）
		Info.activity.getInput().getTouchEvents();
		// KeyEvent受け取り（破棄）
		Info.activity.getInput().getKeyEvents();
		// update処理
		fadeinTime += deltaTime;
		// 0.2秒経ったら
		if(fadeinTime > FADEMAXTIME){
			// フェード終了
			isFadein = false;
			batcher.defaultRgb = 1.0f;
		}else{
			batcher.defaultRgb = 5.0f * fadeinTime;
		}
	}

	protected void setFadeout(AbstractScreen screen){
		isFadeout = true;
		fadeoutTime = 0;
		fadeinScreen = screen;
	}

	/**
	 * The brightness falls as 1 - 5 * t, from 1 to 0 over 0.2 s. The switch happens on the first
	 * frame where the elapsed time exceeds 0.2.
	 */
	protected void fadeout(float deltaTime){

		// TouchEvent受け取り（破棄）
		Info.activity.getInput().getTouchEvents();
		// KeyEvent受け取り（破棄）
		Info.activity.getInput().getKeyEvents();
		// update処理
		fadeoutTime += deltaTime;
		// 0.2秒経ったら
		if(fadeoutTime > FADEMAXTIME){
			// 次の画面をセットして、画面遷移
			fadeinScreen.setFadein();
			// setFadein runs before setScreen so the next screen's first frame is already dark.
			Info.activity.setScreen(fadeinScreen);
		}
		batcher.defaultRgb = 1.0f - 5 * fadeoutTime;
	}

}
