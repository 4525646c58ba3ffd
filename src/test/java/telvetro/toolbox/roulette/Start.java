/*
 * Test helper and smoke test. launch() finds the launcher activity through the package manager's
 * launch intent and drives it through create, start and resume with Robolectric. start() then
 * draws that activity's window into a bitmap and writes it out as a PNG.
 */
package telvetro.toolbox.roulette;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the app in its host, Robolectric, and saves its screen as target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	/** The package's launcher activity, created and resumed as Android does. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> launch() throws Exception
	{
		Context c = RuntimeEnvironment.getApplication();
		Intent i = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
		// The unchecked cast lets each caller choose the activity type, and a wrong choice fails
		// only where the result is used as that type.
		return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup();
	}


	@Test
	public void start() throws Exception
	{
		View root = launch().get().getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so the PNG holds the whole window.
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream("target/screen.png"))
		{
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
