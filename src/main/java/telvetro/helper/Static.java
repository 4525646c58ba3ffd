package telvetro.helper;

import android.content.Context;
import android.content.pm.PackageManager;

public class Static
{
	/** The app's versionName, or "" when the package can't be found. */
	public static String getVersionName(Context c)
	{
		try
		{
			return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return "";
		}
	}
}
