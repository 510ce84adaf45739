// Stand-in for Google's User Messaging Platform: showing the form tells the user in a toast,
// records that the user gave consent, then reports that the form was dismissed.
package com.google.android.ump;

import android.app.Activity;
import android.widget.Toast;

public class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        Toast.makeText(activity, "Consent form (stand-in): consent given", Toast.LENGTH_SHORT).show();
        UserMessagingPlatform.consentInformation.consentStatus = ConsentInformation.ConsentStatus.OBTAINED;
        listener.onConsentFormDismissed(null);
    }
}
