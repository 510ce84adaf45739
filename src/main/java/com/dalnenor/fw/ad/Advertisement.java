/*
 * Manages a banner and an interstitial ad behind a consent check. The constructor requests consent
 * information asynchronously, loads and shows a consent form when one is required, and starts
 * initAd, which polls the consent status until it settles, then initializes the ads SDK, attaches
 * the banner at the bottom of the activity and preloads an interstitial. isInited and
 * Info.isAdSilence gate the public ad calls, and work touching views or ads is posted to
 * Info.handler. state records whether the banner is shown, while skipCnt and denominator throttle
 * how often an interstitial appears.
 */
package com.dalnenor.fw.ad;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.dalnenor.fw.Info;
import com.dalnenor.pj005.main.R;

import java.util.Timer;
import java.util.TimerTask;

public class Advertisement {

	// 広告
	private AdView adMobView;
	private LinearLayout layout;
	public InterstitialAd interstitial;
	/**
	 * Evaluated once when the class loads, so Info.resources must already be assigned at that
	 * point; Info.onCreate sets it before constructing this class.
	 */
	private static final String BANNER_AD_UNIT_ID = Info.resources.getString(R.string.admob_banner);
	private static final String INTERSTITIAL_AD_UNIT_ID = Info.resources.getString(R.string.admob_interstitial);
	private static final String REWARD_AD_UNIT_ID = Info.resources.getString(R.string.admob_reward);
	/**
	 * Static, so the one-time layout request happens only on the first banner load for the
	 * lifetime of the class, even across instances.
	 */
	private static boolean isAdInitView = false;

	// GDPR対応
	/**
	 * The consent form.
	 */
	private ConsentForm consentForm;

	/**
	 * The consent information.
	 */
	private ConsentInformation consentInformation;

	// 状態
	enum State{
		Running,
		Idle,
	}
	private boolean isInited = false;
	/**
	 * Running means the banner is visible and resumed, Idle means hidden and paused; loadStart and
	 * loadStop switch between them.
	 */
	private State state = State.Idle;
	// 表示確率
	private int denominator = 3;
	// 連続表示抑制
	private int skipCnt = 0;

	public Advertisement(){
		// GDPR対応
		checkGDPR();
	}

	/**
	 * Starts the consent update without waiting for it and then calls initAd immediately; initAd's
	 * polling covers the gap until the update listener has set a final status. With isAdSilence
	 * set, neither consent nor ads are touched.
	 */
	public void checkGDPR(){
		if(Info.isAdSilence){
			return;
		}
		try {
			ConsentRequestParameters params = new ConsentRequestParameters
			.Builder()
			.setTagForUnderAgeOfConsent(false).build();

			consentInformation = UserMessagingPlatform.getConsentInformation(Info.activity);
			consentInformation.requestConsentInfoUpdate(
					Info.activity,
					params,
					new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
						@Override
						public void onConsentInfoUpdateSuccess() {
							// The consent information state was updated.
							// You are now ready to check if a form is available.
							if (consentInformation.isConsentFormAvailable()) {
								// A form is loaded only when the platform reports one, and
								// loadForm shows it only while consent is still REQUIRED.
								loadForm();
							}
						}
					},
					new ConsentInformation.OnConsentInfoUpdateFailureListener() {
						@Override
						public void onConsentInfoUpdateFailure(FormError formError) {
							Log.d("error", "error_ConsentInfoUpdateFailure");
						}
					});
		} catch (Exception e) {
		}

		initAd();
	}

	private void loadForm() {
		try {
			UserMessagingPlatform.loadConsentForm(
					Info.activity,
					new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
						@Override
						public void onConsentFormLoadSuccess(ConsentForm consentForm) {
							Advertisement.this.consentForm = consentForm;
							if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
								showForm();
							}
						}
					},
					new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
						@Override
						public void onConsentFormLoadFailure(FormError formError) {
						}
					});
		}catch (Exception e){}
	}

	public void showForm() {
		try {
			Info.handler.post(new Runnable() {
				@Override
				public void run() {
					// Dismissal reloads the form, and loadForm shows it again while the status
					// stays REQUIRED, so the form keeps returning until that status changes.
					consentForm.show(
							Info.activity,
							new ConsentForm.OnConsentFormDismissedListener() {
								@Override
								public void onConsentFormDismissed(FormError formError) {
									// Handle dismissal by reloading form.
									loadForm();
								}
							});
				}
			});
		}catch (Exception e){}
	}

	public boolean isEnabledAgreeButton() {
		// False while the consent information is absent or its status is anything other than
		// OBTAINED.
		return consentInformation != null && consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED;
	}

	/**
	 * While the status is UNKNOWN or REQUIRED, this retries every 100 ms with no limit. Each retry
	 * creates a new Timer, which posts the work back to the handler and is then cancelled.
	 */
	private void initAd(){

		// Polling ends only on a status other than UNKNOWN or REQUIRED, such as OBTAINED or
		// NOT_REQUIRED; while REQUIRED it keeps waiting as the consent form is shown.
		if(consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.UNKNOWN
				|| consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED ) {

			// 0.1秒後に再挑戦
			Timer timer = new Timer(false);
			timer.schedule(new TimerTask() {
				public void run() {
					timer.cancel();
					// タイマースレッドからUI処理を使う場合、
					// ハンドラにより、UIスレッドで実行させる
					Info.handler.post(new Runnable() {
						public void run() {
							initAd();
						}
					});
				}
			}, 100);
		}else {
			// 広告無効化
			if (Info.isAdSilence) {
				return;
			}

			try {
				// 広告初期化
				MobileAds.initialize(Info.activity);
				MobileAds.setAppVolume(0.5f);

				// バナー
				adMobView = new AdView(Info.activity);
				adMobView.setAdSize(AdSize.BANNER);
				adMobView.setAdUnitId(BANNER_AD_UNIT_ID);

				adMobView.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						if (!isAdInitView) {
							// Asks the GL view to lay out again once the banner first has content.
							Info.glGraphics.requestLayout();
							isAdInitView = true;
						}
					}

					@Override
					public void onAdClosed() {
						adMobView.clearFocus();
					}
				});

				// 広告を底面に設定
				layout = new LinearLayout(Info.activity);
				layout.setGravity(Gravity.BOTTOM | Gravity.LEFT);
				layout.addView(adMobView);
				// The full-size layout with bottom-left gravity places the banner over the
				// existing content view instead of replacing it.
				Info.activity.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

				// 広告表示開始
				AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
				adMobView.loadAd(adRequestBuilder.build());

				// Reached only if banner setup did not throw; until then loadStart, loadStop, the
				// interstitial methods, onPause and onResume return early.
				state = State.Running;
				isInited = true;

				// インタースティシャル読み込み
				loadInterstitial();
			} catch (Exception e) {
				// Any setup exception turns ads off for the rest of the run, since the public ad
				// methods check this flag first.
				Info.isAdSilence = true;
			}
		}
	}


	public void loadStart() {
		if(Info.isAdSilence || !isInited) {
			return;
		}

		Info.handler.post(new Runnable(){
			public void run() {
				// Only an Idle banner is shown again, so repeated loadStart calls do not resume it
				// twice.
				if(state == State.Idle) {
					layout.setVisibility(View.VISIBLE);
					adMobView.resume();

					state = State.Running;
				}
			}
		});
	}

	public void loadStop() {
		if(Info.isAdSilence || !isInited) {
			return;
		}

		Info.handler.post(new Runnable(){
			public void run() {
				adMobView.pause();
				layout.setVisibility(View.INVISIBLE);

				state = State.Idle;
			}
		});
	}

	public void loadInterstitial() {
		if(Info.isAdSilence || !isInited) {
			return;
		}

		Info.handler.post(new Runnable(){
			public void run() {
				// A new ad is requested only when none is held; the callback stores it, or leaves
				// the field null when loading fails.
				if(interstitial == null){
					AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
					InterstitialAd.load(
							Info.activity,
							INTERSTITIAL_AD_UNIT_ID,
							adRequestBuilder.build(),
							new InterstitialAdLoadCallback() {
								@Override
								public void onAdLoaded(InterstitialAd interstitialAd) {
									interstitial = interstitialAd;
								}

								@Override
								public void onAdFailedToLoad(LoadAdError loadAdError) {
									interstitial = null;
								}
							});
				}
			}
		});
	}

	public void showInterstitial(int denominator)
	{
		if(Info.isAdSilence || !isInited) {
			return;
		}

		// Stored in the field and read when the posted Runnable runs, so a later call made before
		// then changes the odds it uses.
		this.denominator = denominator;
		Info.handler.post(new Runnable(){
			public void run() {

				// Example with denominator 3 and an ad loaded: skipCnt 0 passes, nextInt(3)
				// returns 0 about one time in three and the ad shows, setting skipCnt to 1; the
				// next call only decrements it to 0 and returns, so ads never show on two
				// consecutive calls.
				if(interstitial == null || skipCnt > 0){

					if(interstitial == null) {
						loadInterstitial();
					}
					skipCnt--;
					if(Info.isDebugMode){
						Info.showToast("can't show interstitial.", Toast.LENGTH_SHORT, Gravity.BOTTOM);
					}
					return;
				}

				// nextInt requires a positive bound, so a denominator of zero or less throws
				// IllegalArgumentException here.
				if (Info.rand.nextInt(Advertisement.this.denominator) == 0) {
					interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
						@Override
						public void onAdDismissedFullScreenContent() {
							// Clearing the field after use makes the next showInterstitial call
							// start a fresh load instead of reusing a shown ad.
							interstitial = null;
						}

						@Override
						public void onAdFailedToShowFullScreenContent(AdError adError) {
							interstitial = null;
						}
					});
					interstitial.show(Info.activity);
					skipCnt = 1;
				}
			}
		});

	}

	public void onPause() {

		if(Info.isAdSilence || !isInited) {
			return;
		}

		if(adMobView != null) {
			adMobView.pause();
		}
	}

	public void onResume() {

		if(Info.isAdSilence || !isInited) {
			return;
		}

		if(adMobView != null) {
			adMobView.resume();
		}
	}

	public void onDestroy() {
		if(Info.isAdSilence){
			return;
		}

		// onDestroy does not check isInited, so this null test covers a banner that was never
		// created.
		if(adMobView != null) {
			adMobView.destroy();
		}
	}

}
