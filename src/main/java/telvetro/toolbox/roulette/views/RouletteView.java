package telvetro.toolbox.roulette.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import telvetro.toolbox.roulette.R;

/**
 * The wheel. Slot i is coloured R.color.roulette_color_00 + i and runs counterclockwise from the
 * wheel's zero; the wheel turns clockwise by the spin angle. The fixed pointer at the top therefore
 * shows slot (int)(((angle + 90) mod 360) / (360 / count)).
 */
public class RouletteView extends View
{
	public interface OnRouletteSelectListener
	{
		void onRouletteSelectListener(int id);
	}

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private final RectF mImg = new RectF();
	private final Path mPath = new Path();
	private Bitmap[] mBmp = new Bitmap[16];
	private int mCount;
	private float mAngle;
	private boolean mMark;
	private OnRouletteSelectListener mListener;


	public RouletteView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}


	public void setOnRouletteSelectListener(OnRouletteSelectListener listener)
	{
		mListener = listener;
	}


	public void setCount(int count)
	{
		mCount = count;
		invalidate();
	}


	public void setBmpImage(Bitmap[] bmp)
	{
		mBmp = bmp;
		invalidate();
	}


	public void setBmpImage(Bitmap bmp, int id)
	{
		mBmp[id] = bmp;
		invalidate();
	}


	public void setSpinAngle(float angle)
	{
		mAngle = angle;
		invalidate();
	}


	/** The end of a spin marks the slot under the pointer; any other call clears the mark. */
	public void setIsSpin(boolean isSpin)
	{
		mMark = !isSpin;
		invalidate();
	}


	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		float x = e.getX() - getWidth() / 2f, y = e.getY() - getHeight() / 2f;
		if (!isEnabled() || e.getAction() != MotionEvent.ACTION_DOWN || mListener == null
				|| Math.hypot(x, y) > radius())
			return false;
		mListener.onRouletteSelectListener(slotAt(mAngle - (float) Math.toDegrees(Math.atan2(y, x))));
		return true;
	}


	/** The slot that lies a degrees counterclockwise from the wheel's zero. */
	private int slotAt(float a)
	{
		return (int) (((a % 360 + 360) % 360) / (360f / mCount));
	}


	private float radius()
	{
		return Math.min(getWidth(), getHeight()) * .45f;
	}


	private Path slot(int i, float sweep)
	{
		mPath.reset();
		mPath.moveTo(mOval.centerX(), mOval.centerY());
		mPath.arcTo(mOval, -(i + 1) * sweep, sweep);
		mPath.close();
		return mPath;
	}


	@Override
	protected void onDraw(Canvas canvas)
	{
		float cx = getWidth() / 2f, cy = getHeight() / 2f, rad = radius(), sweep = 360f / mCount;
		mOval.set(cx - rad, cy - rad, cx + rad, cy + rad);
		// Where a slot image stands, in 1 : 1.2 as the slot images are, before it is turned to its slot.
		mImg.set(cx - rad * .25f, cy - rad * .95f, cx + rad * .25f, cy - rad * .35f);
		canvas.save();
		canvas.rotate(mAngle, cx, cy);
		mPaint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < mCount; i++)
		{
			mPaint.setColor(getResources().getColor(R.color.roulette_color_00 + i));
			canvas.drawPath(slot(i, sweep), mPaint);
			if (mBmp[i] != null)
			{
				// The image stands upright along the slot's middle, clipped to the slot.
				canvas.save();
				canvas.clipPath(mPath);
				canvas.rotate(90 - (i + .5f) * sweep, cx, cy);
				canvas.drawBitmap(mBmp[i], null, mImg, null);
				canvas.restore();
			}
		}
		mPaint.setColor(Color.DKGRAY);
		if (mMark)
		{
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(rad * .05f);
			canvas.drawPath(slot(slotAt(mAngle + 90), sweep), mPaint);
			mPaint.setStyle(Paint.Style.FILL);
		}
		canvas.restore();
		mPath.reset();
		mPath.moveTo(cx, cy - rad * .9f);
		mPath.lineTo(cx - rad * .08f, cy - rad * 1.1f);
		mPath.lineTo(cx + rad * .08f, cy - rad * 1.1f);
		mPath.close();
		canvas.drawPath(mPath, mPaint);
	}
}
