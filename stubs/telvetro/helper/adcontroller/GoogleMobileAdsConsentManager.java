package telvetro.helper.adcontroller;

import android.app.Activity;

/**
 * Stand-in for the ad consent service, which can't be had here: no consent form is served, so
 * privacy options are required only when a test says so.
 */
public class GoogleMobileAdsConsentManager
{
	/** Set only by a test's own call. */
	public static boolean privacyOptionsRequired;


	public interface OnFormDismissedListener
	{
		void onFormDismissed(Exception formError);
	}


	public boolean isPrivacyOptionsRequired()
	{
		return privacyOptionsRequired;
	}


	public void showPrivacyOptionsForm(Activity activity, OnFormDismissedListener listener)
	{
		listener.onFormDismissed(new Exception("No consent form is served here."));
	}
}
