/*
 * Lets the user draw strokes with a finger onto a private, mutable copy of a bitmap, which
 * getBmpImage() returns. The inner view keeps the bitmap's aspect at whatever width it is given,
 * and it maps touches into bitmap pixels.
 */
package telvetro.toolbox.roulette.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * A dialog to draw a slot image with a finger, on the slot's saved image or on a blank canvas.
 */
public class FingerDrawDialog extends AlertDialog
{
	private final Bitmap mBmp;


	public FingerDrawDialog(Context context, Bitmap bmp, String title, int color)
	{
		super(context);
		setTitle(title);
		// A mutable ARGB_8888 copy lets the canvas draw on it without touching the caller's
		// bitmap.
		if (bmp != null)
			mBmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
		else
		{
			// A blank canvas in the slot images' 1 : 1.2 shape.
			int width = (int) (context.getResources().getDisplayMetrics().widthPixels / 1.1f);
			mBmp = Bitmap.createBitmap(width, (int) (width * 1.2f), Bitmap.Config.ARGB_8888);
			mBmp.eraseColor(Color.WHITE);
		}
		setView(new DrawView(context, color));
	}


	public Bitmap getBmpImage()
	{
		return mBmp;
	}


	private class DrawView extends View
	{
		private final Canvas mCanvas = new Canvas(mBmp);
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private float mX, mY;


		DrawView(Context context, int color)
		{
			super(context);
			mPaint.setColor(color);
			// Stroke width follows the bitmap, so a 300 px wide image draws 10 px lines.
			mPaint.setStrokeWidth(mBmp.getWidth() / 30f);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
		}


		@Override
		protected void onMeasure(int widthSpec, int heightSpec)
		{
			int width = MeasureSpec.getSize(widthSpec);
			setMeasuredDimension(width, width * mBmp.getHeight() / mBmp.getWidth());
		}


		@Override
		protected void onDraw(Canvas canvas)
		{
			canvas.drawBitmap(mBmp, null, new Rect(0, 0, getWidth(), getHeight()), null);
		}


		@Override
		public boolean onTouchEvent(MotionEvent e)
		{
			// Example: a 600 px bitmap in a 300 px view gives scale 2, so a touch at (50, 80)
			// draws at (100, 160).
			float scale = mBmp.getWidth() / (float) getWidth();
			float x = e.getX() * scale, y = e.getY() * scale;
			// A down event only sets the start point; each later event joins the last point to
			// this one.
			if (e.getAction() != MotionEvent.ACTION_DOWN)
				mCanvas.drawLine(mX, mY, x, y, mPaint);
			mX = x;
			mY = y;
			invalidate();
			return true;
		}
	}
}
