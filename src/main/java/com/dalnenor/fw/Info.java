/*
 * Holds app-wide static state for one activity and wraps Play Games and advertisement calls around
 * it. onCreate must run first: it stores the activity, graphics, a Handler, the resources and the
 * UI language, builds the Advertisement and initializes the Play Games SDK, and the other methods
 * read those fields. Toasts and the error dialog are posted through the handler so they run on the
 * thread that called onCreate. The leaderboard and achievement helpers share one pattern: they do
 * nothing when isGoogleServiceSilence is set, and turn any synchronous exception into a false
 * result. The lifecycle methods forward pause, resume and destroy to the advertisement.
 */
package com.dalnenor.fw;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.os.Handler;
import android.widget.Toast;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.tasks.OnSuccessListener;
import com.dalnenor.fw.abs.AbstractActivity;
import com.dalnenor.fw.ad.Advertisement;
import com.dalnenor.fw.gl.render.GLGraphics;
import com.dalnenor.pj005.main.R;

import java.util.Random;

public class Info {

	public static AbstractActivity activity;
	public static GLGraphics glGraphics;
	public static Handler handler;
	public static Advertisement ad;
	public static Resources resources;

	/**
	 * One shared generator; Advertisement draws from it to decide whether an interstitial is
	 * shown.
	 */
	public static final Random rand = new Random();
	public static boolean isDebugMode = false;
	public static boolean isScreenShot = false;
	/**
	 * When true, the Play Games helpers skip their calls but still return true.
	 */
	public static boolean isGoogleServiceSilence = false;
	/**
	 * Advertisement sets this itself when ad setup throws, after which its methods return early.
	 */
	public static boolean isAdSilence = false;
	public static boolean isTextureStringDebug = false;
	/**
	 * Language code of the device locale, read in onCreate, with "en" used when it comes back
	 * empty.
	 */
	public static String lang;

	public static void showToast(final String msg,
			final int length, final int gravity){

		// The work is posted rather than run directly so the Toast is built on the handler's
		// looper thread; msg, length and gravity are final so the Runnable can capture them.
		Info.handler.post(
				new Runnable(){
					public void  run(){

						Toast toast = Toast
								.makeText(activity, msg, length);
						toast.setGravity(gravity, 0, 0);
						toast.show();
					}
				});
	}

	public static boolean submitScore(int rid, int score){
		try {
			// GoogleServiceが無効化されていなければ
			if(!Info.isGoogleServiceSilence) {
				// The submission completes asynchronously, so true only means the call was issued
				// or skipped, not that the score was recorded.
				PlayGames.getLeaderboardsClient(activity).submitScore(resources.getString(rid), score);
			}
			return true;
		} catch (Exception e) {
			if(isDebugMode){
				e.printStackTrace();
			}
			return false;
		}
	}

	public static boolean showLeaderboards(){
		try {
			// GoogleServiceが無効化されていなければ
			if(!Info.isGoogleServiceSilence) {
				PlayGames.getLeaderboardsClient(activity).getAllLeaderboardsIntent()
						.addOnSuccessListener(new OnSuccessListener<Intent>() {
							@Override
							public void onSuccess(Intent intent) {
								// The intent arrives asynchronously and the screen is launched
								// only on success; a failed task is not reflected in the returned
								// value.
								activity.startActivityForResult(intent, RC_LEADERBOARD_UI);
							}
						});
			}
			return true;
		} catch (Exception e) {
			if(isDebugMode){
				e.printStackTrace();
			}
			return false;
		}
	}

	public static boolean showLeaderboards(int rid){
		try {
			// GoogleServiceが無効化されていなければ
			if(!Info.isGoogleServiceSilence) {
				// Unlike the no-argument overload, this opens only the board whose id is the
				// string resource rid.
				PlayGames.getLeaderboardsClient(activity).getLeaderboardIntent(resources.getString(rid))
						.addOnSuccessListener(new OnSuccessListener<Intent>() {
							@Override
							public void onSuccess(Intent intent) {
								activity.startActivityForResult(intent, RC_LEADERBOARD_UI);
							}
						});
			}
			return true;
		} catch (Exception e) {
			if(isDebugMode){
				e.printStackTrace();
			}
			return false;
		}
	}

	public static boolean unlock(int rid){
		try {
			// GoogleServiceが無効化されていなければ
			if(!Info.isGoogleServiceSilence) {
				PlayGames.getAchievementsClient(activity).unlock(resources.getString(rid));
			}
			return true;
		} catch (Exception e) {
			if(isDebugMode){
				e.printStackTrace();
			}
			return false;
		}
	}

	public static boolean increment(int rid, int value){
		try {
			// GoogleServiceが無効化されていなければ
			if(!Info.isGoogleServiceSilence) {
				// value is the number of steps added to an incremental achievement, whose id comes
				// from the rid string resource.
				PlayGames.getAchievementsClient(activity).increment(resources.getString(rid), value);
			}
			return true;
		} catch (Exception e) {
			if(isDebugMode){
				e.printStackTrace();
			}
			return false;
		}
	}

	public static boolean showAchievements(){
		try {
			// GoogleServiceが無効化されていなければ
			if(!Info.isGoogleServiceSilence) {
				PlayGames.getAchievementsClient(activity).getAchievementsIntent()
						.addOnSuccessListener(new OnSuccessListener<Intent>() {
							@Override
							public void onSuccess(Intent intent) {
								activity.startActivityForResult(intent, RC_ACHIEVEMENT_UI);
							}
						});
			}
			return true;
		} catch (Exception e) {
			if(isDebugMode){
				e.printStackTrace();
			}
			return false;
		}
	}

	public static int getVersionCode(){

		PackageManager packageManager = activity.getPackageManager();
		PackageInfo packageInfo;
		// Stays 0 if the package lookup throws, so callers get 0 instead of an exception.
		int versionCode = 0;
		try {
			packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (NameNotFoundException e) {
		}
		return versionCode;
	}

	public static String getVersionName(){

		PackageManager packageManager = activity.getPackageManager();
		PackageInfo packageInfo;
		// Stays empty when the package lookup fails.
		String versionName = "";
		try {
			packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (NameNotFoundException e) {
		}
		return versionName;
	}

	private final static int RC_SIGN_IN = 9001;
	private final static int RC_ACHIEVEMENT_UI = 9003;
	private final static int RC_LEADERBOARD_UI = 9004;

	/**
	 * Never reset in this class, so only the first call shows a dialog and later calls return at
	 * once.
	 */
	public static boolean isShowedErrorDialog = false;
	public static void showErrorDialog(){

		if(isShowedErrorDialog){
			return;
		}
		isShowedErrorDialog = true;

		handler.post(
				new Runnable(){
					public void  run(){

						// Both the OK button and cancelling the dialog finish the activity, so the
						// error dialog always ends it.
						OnClickListener lsn = new OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								activity.finish();
							}
						};

						OnCancelListener cLsn = new OnCancelListener(){
							public void onCancel(DialogInterface dialog){
								activity.finish();
							}
						};

						AlertDialog.Builder builder
								= new AlertDialog.Builder(activity);
						builder.setPositiveButton(resources.getString(R.string.msg_ok), lsn);
						builder.setOnCancelListener(cLsn);
						builder.setMessage(resources.getString(R.string.msg_error)
								+ "\n" + resources.getString(R.string.msg_restart));

						builder.show();

					}
				}
				);
	}

	public static void onCreate(AbstractActivity activity) {
		Info.activity = activity;
		glGraphics = activity.getGLGraphics();
		// The no-argument Handler binds to the calling thread's looper, so posted toasts and
		// dialogs run on whichever thread calls onCreate.
		handler = new Handler();
		// Must be set before the Advertisement is built, because that class reads Info.resources
		// for its static ad unit ids when it is first loaded.
		resources = activity.getResources();

		lang = resources.getConfiguration().locale.getLanguage();
		if(lang == null || lang.equals("")){
			lang = "en";
		}

		// 広告
		ad = new Advertisement();
		// If initAd is still polling for consent after the constructor returns, isInited is false
		// and this call does nothing.
		ad.loadStart();

		PlayGamesSdk.initialize(Info.activity);
	}

	public static void onStart() {

	}

	public static void onPause() {
		ad.onPause();
	}

	public static void onResume() {
		ad.onResume();
	}

	public static void onDestroy() {
		ad.onDestroy();
	}

	public static void onStop() {

	}


}
