package telvetro.toolbox.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.core.app.ActivityCompat;

import telvetro.helper.adcontroller.BannerAdController;

/**
 * The base of the app's screens: resources, a padding unit, and the runtime permission checks.
 */
public class BaseActivity extends Activity
{
	protected final String TAG = getClass().getSimpleName();
	protected Resources r;
	/** One density-independent pixel in pixels. */
	protected int pad;
	protected String[] permissions;
	protected BannerAdController bac;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		r = getResources();
		pad = Math.round(r.getDisplayMetrics().density);
	}


	public boolean isPermissionGranted(String permission)
	{
		return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
	}


	public boolean isAllPermissionsGranted(String[] permissions)
	{
		for (String p : permissions)
			if (!isPermissionGranted(p))
				return false;
		return true;
	}


	/** Records that these permissions have been asked, so a later refusal can be told to be final. */
	public void storePermissionResultToPreference(String[] permissions)
	{
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		for (String p : permissions)
			editor.putBoolean("permission_asked_" + p, true);
		editor.commit();
	}


	/**
	 * True when a permission is missing and the system can still ask for it. False when all are
	 * granted, or when a missing one was refused for good (asked before and no rationale to show).
	 */
	public boolean needCheckPermissions(String[] permissions)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		boolean need = false;
		for (String p : permissions)
		{
			if (isPermissionGranted(p))
				continue;
			if (preferences.getBoolean("permission_asked_" + p, false)
					&& !ActivityCompat.shouldShowRequestPermissionRationale(this, p))
				return false;
			need = true;
		}
		return need;
	}
}
