package telvetro.helper.graphic;

import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public class ImageControl
{
	/** The file's EXIF orientation, or ORIENTATION_NORMAL when it can't be read. */
	public static int getImgExifOrientation(File f)
	{
		try
		{
			return new ExifInterface(f.getAbsolutePath())
					.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		}
		catch (IOException e)
		{
			return ExifInterface.ORIENTATION_NORMAL;
		}
	}


	/** The matrix that turns an image with this EXIF orientation upright. */
	public static Matrix makeImgRotateMatrixByExifOrientation(int orientation)
	{
		Matrix m = new Matrix();
		switch (orientation)
		{
			case ExifInterface.ORIENTATION_ROTATE_90:	m.postRotate(90); break;
			case ExifInterface.ORIENTATION_ROTATE_180:	m.postRotate(180); break;
			case ExifInterface.ORIENTATION_ROTATE_270:	m.postRotate(270); break;
		}
		return m;
	}
}
