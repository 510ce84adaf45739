/*
 * Walks every language in LANG and every screen number from 0 to 4, drawing one fixed mock-up
 * screen per number and saving each as a PNG. update runs a three-step shotState machine: it waits
 * one second, asks the GL view for a capture, and once onCapture has saved the file it waits one
 * more second before moving to the next screen or language. localeReset swaps the resource locale
 * and reloads the text assets before each new language is drawn. After the last language it fades
 * out to MainMenuScreen.
 */
package com.dalnenor.pj005.screen;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.Toast;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.abs.AbstractScreen;
import com.dalnenor.fw.gl.render.Camera2D;
import com.dalnenor.fw.gl.render.SpriteBatcher;
import com.dalnenor.fw.gl.view.CaptureView;
import com.dalnenor.fw.math.Vector2;
import com.dalnenor.pj005.assets.AstBg;
import com.dalnenor.pj005.assets.AstLang;
import com.dalnenor.pj005.main.R;
import com.dalnenor.pj005.main.Settings;
import com.dalnenor.pj005.shot.Shot00;
import com.dalnenor.pj005.shot.Shot01;
import com.dalnenor.pj005.shot.Shot02;
import com.dalnenor.pj005.shot.Shot03;
import com.dalnenor.pj005.shot.Shot04;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

/**
 * スクリーンショット
 */
public class ScreenShotScreen extends AbstractScreen implements CaptureView.OnCaptureListener {

	// 変数・定数
	static final int SCREEN_CNT = 5;

	/**
	 * Screen numbers run from 0 to 4. update wraps around on these bounds and the switch in
	 * present picks the Shot class from them.
	 */
	static final int SCREEN_FROM_NO = 0;
	static final int SCREEN_TO_NO = SCREEN_CNT - 1;

	//                                                   ja   en   ar   it   id   uk   et   nl   ca   el   hr   sv   es   sk
	//                                                   sl 　sr  　th   cs   da   de   tr   no   hu   fi   fr   bg   vi   iw
	//                                                   pl   pt   ms   lv   lt   ro   ru   ko   zh
	static final String[] LANG = {"ja", "en", "ar", "it", "id", "uk", "et", "nl", "ca", "el", "hr", "sv", "es", "sk", "sl", "sr", "th", "cs", "da", "de", "tr", "no", "hu", "fi", "fr", "bg", "vi", "iw",         "pl", "pt", "ms", "lv", "lt", "ro", "ru", "ko", "zh"};

	/**
	 * Seconds since the last step change. It is reset to 0 when a shot is saved and when the
	 * screen advances.
	 */
	float stateTime;
	/**
	 * Chooses the Shot class in present and fills the last number in the file name.
	 */
	int nowScreenNo;
	/**
	 * Index into LANG. It fills both the number and the code in the file name.
	 */
	int nowLangNo;
	
	/**
	 * 0 means waiting to capture, 1 means a capture was requested, 2 means onCapture saved the
	 * file.
	 */
	int shotState;
	
	Vector2 touchPoint;


	/**
	 * コンストラクタ
	 */
	public ScreenShotScreen() {
		// カメラ設定
		guiCam = new Camera2D(Info.glGraphics, Settings.WORLD_WIDTH, Settings.WORLD_HEIGHT);
		
		nowScreenNo = SCREEN_FROM_NO;
		nowLangNo = 0;
		
		shotState = 0;
		
		touchPoint = new Vector2();
		
		// The same batcher, with room for 1000 sprites, is passed to every Shot class.
		batcher = new SpriteBatcher(Info.glGraphics, 1000);		

		// 言語設定
		localeReset();
	}

	/**
	 * Runs in the constructor and whenever nowLangNo advances, so the next frame is drawn in the
	 * new language. It builds a Locale from the current code and pushes it into the base context
	 * resources, so later getString calls return that language.
	 */
	public void localeReset() {
		// 言語変更
		Locale locale = new Locale(LANG[nowLangNo]);
		Configuration config = new Configuration();
		config.setLocale(locale);
		Info.activity.getBaseContext().getResources().updateConfiguration(config, null);
		Info.lang = LANG[nowLangNo];

		// 文言設定
		AstLang.dispose();
		AstLang.load();

		Settings.shosu = Info.resources.getString(R.string.lang_number);
		Settings.yyyymmdd = Info.resources.getString(R.string.lang_date);
		Settings.hhmm = Info.resources.getString(R.string.lang_time);
		// The resource must hold a whole number, or parseInt throws NumberFormatException.
		Settings.correctMark  = Integer.parseInt(Info.resources.getString(R.string.lang_correct_mark));
	}

	
	@Override
	public void update(float deltaTime) {
		stateTime += deltaTime;
		
		// イベント取得とオブジェクト更新
		Info.activity.getInput().getTouchEvents();
		Info.activity.getInput().getKeyEvents();		
		
	    // スクリーンショット
		if (stateTime > 1.0f && shotState == 0) {
			// The state moves to 1 before the request, so the capture is requested only once per
			// shot.
			shotState = 1;
    		// The listener is set before requesting, so the captured bitmap reaches onCapture.
    		Info.activity.getGLSurfaceView().setOnCaptureListener(this);
    		Info.activity.getGLSurfaceView().requestCapture();			    
		}

		// スクリーンショット完了
		if (stateTime >= 1.0f && shotState == 2) {
			// Example: with nowScreenNo at 4 it becomes 5, which is above 4, so it wraps to 0 and
			// the language advances. LANG has 37 entries, so when nowLangNo reaches 37 the screen
			// fades out, giving 5 × 37 = 185 files.
			nowScreenNo++;
			if (nowScreenNo > SCREEN_TO_NO) {
				nowScreenNo = SCREEN_FROM_NO;
				nowLangNo++;
				if (nowLangNo > LANG.length - 1) {
					setFadeout(new MainMenuScreen());
					// The return skips resetting the state and calling resume on the screen that
					// is being left.
					return;
				} else {
					localeReset();
				}
			}
			stateTime = 0;
			shotState = 0;
			resume();
		}
		
		// 保存が完了しない場合の通知
		if (stateTime >= 15.0f && shotState == 1) {
    		Info.showToast("AndroidManifest.xml の WRITE_EXTERNAL_STORAGE を有効にして！", Toast.LENGTH_LONG, Gravity.CENTER);
			stateTime = 0;
		}
	}
	
	@Override
	public void onCapture(Bitmap bitmap) {
    	// The file name comes from the current indices, e.g. language 1 "en" and screen 3 give
    	// ss_01_en_03.png in the public Pictures folder. The indices only change after update sees
    	// state 2, so they still match the captured frame.
    	try {
    		// ファイル作成
    		String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() +
    				java.io.File.separator + "ss_" + String.format("%02d", nowLangNo) + "_" + LANG[nowLangNo] + "_" + String.format("%02d", nowScreenNo) +
    				".png";
    		File file = new File(filePath);
    		FileOutputStream fos = new FileOutputStream(file);
    		// PNG is lossless, so the quality value of 100 does not change the output.
    		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
    		fos.close();
    		// The bitmap is recycled only after it has been written, and must not be used
    		// afterwards.
    		bitmap.recycle();
 
    		// ファイルをギャラリーに反映させる
    		ContentResolver contentResolver = Info.activity.getContentResolver();
    		ContentValues values = new ContentValues();
    		// Inserting a MediaStore row with the file's path makes the gallery list it. For
    		// ss_01_en_03.png the TITLE is ss_01_en_03.
    		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
    		values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
    		values.put(MediaStore.MediaColumns.TITLE, file.getName().substring(0, file.getName().lastIndexOf(".")));
    		values.put(MediaStore.MediaColumns.SIZE, file.length());
    		values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
    		values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
    		contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    		
			// These lines run only when writing succeeded. On an exception shotState stays 1,
			// which leads to the 15-second toast in update.
			stateTime = 0;
			shotState = 2;
    	} catch (FileNotFoundException e) {
    		e.printStackTrace();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
	}
	
	@Override
	public void present(float deltaTime) {
	    GL10 gl = Info.glGraphics.getGL();
		// The GL state is set up every frame before the chosen Shot draws.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
	    
	    // 描画		
	    switch (nowScreenNo) {
		// Each case sets the same background and builds a new Shot on every frame. The default
		// case covers screen 4.
		case 0:
			AstBg.setBackgroundTexture(AstBg.FILE_NAME_BG_MAIN1);
			Shot00 shot00 = new Shot00();
			shot00.present(guiCam, batcher);
			break;
		case 1:
			AstBg.setBackgroundTexture(AstBg.FILE_NAME_BG_MAIN1);
			Shot01 shot01 = new Shot01();
	 		shot01.present(guiCam, batcher);
	 		break;
		case 2:
			AstBg.setBackgroundTexture(AstBg.FILE_NAME_BG_MAIN1);
			Shot02 shot02 = new Shot02();
	 		shot02.present(guiCam, batcher);
	 		break;
		case 3:
			AstBg.setBackgroundTexture(AstBg.FILE_NAME_BG_MAIN1);
			Shot03 shot03 = new Shot03();
	 		shot03.present(guiCam, batcher);
	 		break;
		default:
			AstBg.setBackgroundTexture(AstBg.FILE_NAME_BG_MAIN1);
			Shot04 shot04 = new Shot04();
	 		shot04.present(guiCam, batcher);
	 		break;
		}
    	gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public void pause() {
		// 無処理
	}

	@Override
	public void resume() {
		// Called by update after each advance to switch the background back to the empty one.
		AstBg.setBackgroundTexture(AstBg.FILE_NAME_BG_NOTHING);
	}

	@Override
	public void dispose() {
		// 無処理
	}

	
	/////////////////////////////////////////////////////////////
	/////////////////////// override ////////////////////////////
	/////////////////////////////////////////////////////////////
	
	@Override
	protected boolean isOutBannerAd() {
		return false;
	}
	
}
