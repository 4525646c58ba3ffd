package telvetro.toolbox.roulette.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The saved slot images: one PNG a slot in getExternalFilesDir("MaxRoulette").
 */
public class RoulettePublic
{
	private static File imgFile(Context c, int id)
	{
		return new File(c.getExternalFilesDir("MaxRoulette"), "roulette_" + id + ".png");
	}


	/** The slot's saved image, or null when it has none. */
	public static Bitmap loadImgFile(Context c, int id)
	{
		return BitmapFactory.decodeFile(imgFile(c, id).getPath());
	}


	/** Saves the slot's image and stores its size as the size of later images. */
	public static void saveImgFile(Context c, Bitmap bmp, int id)
	{
		try (FileOutputStream out = new FileOutputStream(imgFile(c, id)))
		{
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		PreferenceManager.getDefaultSharedPreferences(c).edit()
				.putInt("pref_roulette_img_width", bmp.getWidth())
				.putInt("pref_roulette_img_height", bmp.getHeight())
				.commit();
	}


	public static void deleteImgFile(Context c, int id)
	{
		imgFile(c, id).delete();
	}
}
