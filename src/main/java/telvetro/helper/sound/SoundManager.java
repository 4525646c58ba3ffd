/*
 * Wraps one SoundPool of up to four streams. load() returns a sound id for a raw resource, and
 * play() uses the volume last set for both channels. After release() the pool plays nothing more.
 */
package telvetro.helper.sound;

import android.content.Context;
import android.media.SoundPool;

/**
 * Short sound effects on Android's SoundPool, all played at one volume.
 */
public class SoundManager
{
	private final Context mContext;
	private final SoundPool mPool = new SoundPool.Builder().setMaxStreams(4).build();
	private float mVolume = 1;


	public SoundManager(Context context)
	{
		mContext = context;
	}


	public int load(int resId)
	{
		return mPool.load(mContext, resId, 1);
	}


	public void play(int soundId)
	{
		mPool.play(soundId, mVolume, mVolume, 1, 0, 1);
	}


	public void setVolume(float volume)
	{
		mVolume = volume;
	}


	public void release()
	{
		mPool.release();
	}
}
