package telvetro.helper.adcontroller;

import android.app.Activity;

/**
 * Stand-in for the banner ad service, which can't be had here: it shows no ad, and its layout stays
 * empty.
 */
public class BannerAdController
{
	public GoogleMobileAdsConsentManager googleMobileAdsConsentManager = new GoogleMobileAdsConsentManager();


	public BannerAdController(Activity activity, int type, int layoutId)
	{
	}
}
