/*
 * Runs an on-screen roulette wheel of 2 to 16 slots whose faces can carry user images, and drives
 * its spin animation. The start button resets the decay input, picks a random seed and starts a
 * background thread that posts a message every 40 ms. The main-thread handler turns each message
 * into a new wheel angle, plays a tick when the pointer crosses a slot boundary, and ends the spin
 * once the per-tick step drops below a threshold. Tapping a slot opens a chooser to finger-draw,
 * photograph, load or delete that slot's image. Camera and gallery results are rotated, cropped to
 * 1:1.2, scaled, saved per slot and handed to the view. Slot count, decay step and sound flag are
 * read from default shared preferences in onResume and written back in onStop.
 */
package telvetro.toolbox.roulette.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import telvetro.helper.Static;
import telvetro.helper.adcontroller.BannerAdController;
import telvetro.helper.dialog.WaitDlg;
import telvetro.helper.graphic.ColorControl;
import telvetro.helper.graphic.ImageControl;
import telvetro.helper.sound.SoundManager;
import telvetro.toolbox.activity.BaseActivity;
import telvetro.toolbox.roulette.R;
import telvetro.toolbox.roulette.dialog.FingerDrawDialog;
import telvetro.toolbox.roulette.helper.RoulettePublic;
import telvetro.toolbox.roulette.views.RouletteView;

public class RouletteAct extends BaseActivity
{
	/**
	 * Ids passed to showDialog and dispatched in onCreateDialog; the camera-permission alert uses
	 * the literal 100001 there instead.
	 */
	private final int DLG_FINGER_DRAW		= 0;
	private final int DLG_TAKE_PIC		= 1;
	private final int DLG_LOAD_IMG		= 2;
	private final int DLG_IMG_DELETE	= 3;
	private final int DLG_INPUT_MODE	= 4;

	/**
	 * Written on the main thread and polled by WheelSpinThread, whose loop ends at the first check
	 * after it turns false.
	 */
	private boolean mSpin = false;
	/**
	 * Current wheel rotation in degrees; dx is the decay input that grows by mSpeed on each tick.
	 */
	private float angle = 0;
	private float dx = 0;
	/**
	 * Per-tick increment of dx, parsed from the string preference pref_roulette_speed (default
	 * 0.015); a larger value makes the wheel stop sooner.
	 */
	private float mSpeed;
	/**
	 * Random extra speed from 0.0 to 39.9, so the first tick advances the wheel between 20 and
	 * 59.9 degrees.
	 */
	private float mSeed = 0;
	/**
	 * Number of slots, kept between 2 and 16 by the add and delete buttons.
	 */
	private int mCount;
	private int mSelectedRouletteId;
	private boolean mKeepScreenOn;
	private boolean mAutoFillIn;
	/**
	 * Set by the camera-permission alert's buttons so its dismiss listener can tell a button press
	 * from a back press or outside tap.
	 */
	private boolean isDlgClosed;

	/**
	 * Target size for camera and gallery images; a width of 0 makes makeImgFile derive the size
	 * from the screen width.
	 */
	private int mImgWidth;
	private int mImgHeight;

	private boolean mSound;
	private SoundManager mSoundManager;

	private int mSoundBeep;
	private int mSoundTada;

	/**
	 * Slot index last seen under the pointer; each change of it plays one tick sound.
	 */
	private int mPointerSlot;

	/**
	 * One image per possible slot, indexed by slot id; a null entry means the slot shows no image.
	 */
	private Bitmap[] mBitmap = new Bitmap[16];

	private RouletteView rv;
	private ImageButton ibAC, ibAdd, ibDel, ibSound, ibStart;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roulette_act);

		// Camera is the only permission requested, so permissions[0] is what the chooser and the
		// result handlers test.
		permissions = new String[] {Manifest.permission.CAMERA};
		bac = new BannerAdController(this, 0, R.id.bottom_layout);

		// Code 1000 marks this startup request, which onRequestPermissionsResult answers with a
		// toast only.
		if (needCheckPermissions(permissions))
			ActivityCompat.requestPermissions(this, permissions, 1000);

		// The ids returned by load are what play takes later; STREAM_MUSIC makes the hardware
		// volume keys adjust these effects.
		mSoundManager = new SoundManager(this);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mSoundBeep = mSoundManager.load(R.raw.sound_abacus_tic);
		mSoundTada = mSoundManager.load(R.raw.sound_tada);
		mSoundManager.setVolume(1);

		rv = findViewById(R.id.roulette_act_roulette);
		ibAC		= findViewById(R.id.roulette_act_ib_ac);
		ibAdd		= findViewById(R.id.roulette_act_ib_add);
		ibDel		= findViewById(R.id.roulette_act_ib_del);
		ibSound	= findViewById(R.id.roulette_act_ib_sound);
		ibStart	= findViewById(R.id.roulette_act_ib_start);

		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// With auto fill-in on (default true), saved images for all 16 slots are restored at
		// startup; with it off the wheel starts without them.
		mAutoFillIn = preferences.getBoolean("pref_roulette_auto_fill_in", true);
		if (mAutoFillIn)
		{
			for (int i = 0; i < 16; i++)
				mBitmap[i] = RoulettePublic.loadImgFile(this, i);
			rv.setBmpImage(mBitmap);
		}

		rv.setOnRouletteSelectListener(new RouletteView.OnRouletteSelectListener()
		{
			@Override
			public void onRouletteSelectListener(int id)
			{
				// The id is stored first because the chooser and every later result (drawing,
				// camera, gallery, delete) act on mSelectedRouletteId; no chooser opens while
				// spinning.
				mSelectedRouletteId = id;
				if (!mSpin)
					showDialog(DLG_INPUT_MODE);
			}
		});

		ibStart.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				mSpin = true;
				rv.setIsSpin(mSpin);

				// Resetting dx restarts the decay at full speed; e.g. nextInt returns 250, mSeed
				// becomes 25.0, and the first tick turns the wheel 45 degrees.
				dx = 0;
				Random rd = new Random();
				mSeed = rd.nextInt(400) / 10f;

				// The thread starts only after mSpin is true, or its loop would exit at once; the
				// buttons are then disabled so count and images cannot change mid-spin.
				new WheelSpinThread().start();
				resetButtonState(mSpin);
			}
		});

		ibAdd.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Capped at the 16 slots that mBitmap and the file loops cover.
				mCount += 1;
				if (mCount > 16)
					mCount = 16;

				rv.setIsSpin(true);
				rv.setCount(mCount);
			}
		});

		ibDel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				mCount -= 1;
				if (mCount < 2)
					mCount = 2;

				rv.setIsSpin(true);
				rv.setCount(mCount);
			}
		});

		ibSound.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				mSound = !mSound;
				resetSoundBtnImage();
			}
		});

		ibAC.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// A fresh array drops every in-memory image; the files for all 16 slots are then
				// deleted so auto fill-in does not restore them.
				mBitmap = new Bitmap[16];
				rv.setBmpImage(mBitmap);
				for (int i = 0; i < 16; i++)
					RoulettePublic.deleteImgFile(RouletteAct.this, i);
			}
		});
	}


	@Override
	protected void onResume()
	{
		super.onResume();
		resetPreference();
		setPadding();

		// Any spin left from before the pause is treated as stopped and the buttons are
		// re-enabled; resetPreference also picks up changes made in the setup screen.
		mSpin = false;
		rv.setIsSpin(true);
		resetButtonState(mSpin);
		resetSoundBtnImage();
		Log.i(TAG,"onResume()");
	}


	@Override
	public void onPause()
	{
		super.onPause();
	}


	@Override
	public void onStop()
	{
		super.onStop();

		// Count, speed and sound are saved here and reloaded by resetPreference in onResume;
		// commit writes synchronously.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(	"pref_roulette_count", mCount);
		editor.putString( "pref_roulette_speed", String.valueOf(mSpeed));
		editor.putBoolean("pref_roulette_sound", mSound);
		editor.commit();

		// Clearing mSpin ends WheelSpinThread's loop and makes the handler ignore any tick still
		// queued.
		mSpin = false;
		Log.i(TAG,"onStop()");
	}


	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mSoundManager.release();
		Log.i(TAG, "onDestroy()");
	}


	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		super.onActivityResult(requestCode,resultCode,data);
		Log.i(TAG,"requestCode = " + requestCode + "   resultCode = " + resultCode);

		// Back from the app details screen: the camera permission is checked again, and if it is
		// now granted the camera opens straight away.
		if (requestCode == 1001)//back from application details settings
		{
			if (isPermissionGranted(permissions[0]))
				startTakePictureActivity();
			else
				Toast.makeText(this, R.string.toast_need_camera_permission, Toast.LENGTH_LONG).show();
		}

		String fileName = null;
		// Codes below 1000 are activity results (10 setup, 11 camera, 12 gallery); setup also
		// enters this block but matches no case, so only the wait dialog and file lookup run for
		// it.
		if (requestCode < 1000)
		{
			WaitDlg dlg = new WaitDlg(this, getString(R.string.roulette_dlg_wait_loading));
			dlg.start();
			try { Thread.sleep(200); } catch (InterruptedException e) {}

			File file = null;
			try {
				// The same temp path the camera was told to write to, since createTempFileName
				// ignores the slot id; for the gallery it is the copy target.
				file = createTempFileName(RouletteAct.this, mSelectedRouletteId);
				fileName = file.getName();
				Log.i(TAG, "onActivityResult file name = " + fileName);
			} catch (IOException e) {
				e.printStackTrace();
			}

			switch (requestCode)
			{
				case 11://camera
					// The camera app writes into the file itself, so only the result code is
					// checked here.
					if (resultCode == RESULT_OK)
						makeImgFile(file);
					break;
				case 12://load image
					if (data != null)
					{
						Log.d(TAG,"data = " + data.getData());
						// The picked content is copied into the temp file because makeImgFile
						// reads EXIF data and decodes by file path; both streams close
						// automatically.
						try (InputStream input = getContentResolver().openInputStream(data.getData());
							 OutputStream output = new FileOutputStream(file))
						{
							int readNum;
							byte[] buf = new byte[1024];
							while ((readNum = input.read(buf)) > 0)
								output.write(buf, 0, readNum);

							output.flush();

							makeImgFile(file);
						}
						catch (IOException e) {
							e.printStackTrace();    // 복사 예외처리 루틴
							Toast.makeText(this, R.string.toast_img_load_failed, Toast.LENGTH_LONG).show();
						}
					}
					break;
			}
			WaitDlg.stop(dlg);
		}
		Log.i(TAG,"finish onActivityResult()");
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		storePermissionResultToPreference(permissions);

		// On 1000 a denial only shows a toast; on 1001 (chooser) a grant opens the camera and a
		// denial shows alert 100001, which leads to the settings screen.
		if (requestCode == 1000)
		{
			if (!isAllPermissionsGranted(permissions))
				Toast.makeText(this, R.string.toast_need_permission, Toast.LENGTH_LONG).show();
		}
		else if (requestCode == 1001)//camera permission
		{
			if (isPermissionGranted(permissions[0]))
				startTakePictureActivity();
			else
				showDialog(100001);
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		boolean result = super.onCreateOptionsMenu(menu);
		// Item ids 1, 6, 9 and 5 are matched in onOptionsItemSelected; the privacy item appears
		// only when the consent manager requires it, and the more-apps item is left out when the
		// version name contains T.
		menu.add(0, 1, 0, R.string.menu_setup).setIcon(R.drawable.ic_settings);
		menu.add(0, 6, 0, R.string.menu_help).setIcon(R.drawable.ic_help);
		if (bac.googleMobileAdsConsentManager.isPrivacyOptionsRequired())
			menu.add(0, 9, 0, R.string.menu_personalized_ad_settings).setIcon(R.drawable.ic_admin_panel_settings);
		if (!Static.getVersionName(this).contains("T"))
			menu.add(0, 5, 0, R.string.menu_more_apps).setIcon(R.drawable.ic_apps);
		for(int i = 0; i < menu.size(); i++)
			ColorControl.menuDrawableTint(menu.getItem(i), Color.WHITE);
		return result;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Intent iAct;
		switch (item.getItemId())
		{
			case 1://setup
				iAct = new Intent(this, RouletteSetupAct.class);
				// Setup returns with code 10; its changes take effect through resetPreference when
				// onResume runs.
				startActivityForResult(iAct, 10);
				break;
			case 6://help
				iAct = new Intent(this, RouletteHelpAct.class);
				startActivity(iAct);
				break;
			case 5://more apps
				startActivity(new Intent(Intent.ACTION_VIEW,
								 Uri.parse("market://search?q=pub:TELVETRO")));
				break;
			case 9://privacy options
				bac.googleMobileAdsConsentManager.showPrivacyOptionsForm(RouletteAct.this, formError -> {
					if (formError != null)
						Toast.makeText(this, formError.getMessage(), Toast.LENGTH_SHORT).show();
				});
				break;
		}

		return false;
	}


	@Override
	protected Dialog onCreateDialog(int id)
	{
		final String[] inputModeList = r.getStringArray(R.array.roulette_act_input_mode_list);
		Dialog dialog = null;

		switch (id)
		{
			case DLG_INPUT_MODE:
				AlertDialog.Builder inputMode = new AlertDialog.Builder(this);
				inputMode.setTitle(R.string.roulette_dlg_title_input_mode)
								 .setItems(inputModeList,new DialogInterface.OnClickListener()
								 {
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											// which follows the order of
											// roulette_act_input_mode_list: 0 draw, 1 camera, 2
											// gallery, 3 delete.
											switch (which)
											{
												case 0:	showDialog(DLG_FINGER_DRAW); break;
												case 1:
													// The camera opens when allowed; otherwise
													// permission is requested with code 1001 if
													// needCheckPermissions is true, else alert 100001 is
													// shown.
													if (isPermissionGranted(permissions[0]))
														startTakePictureActivity();
													else
													{
														if (needCheckPermissions(permissions))
															ActivityCompat.requestPermissions(RouletteAct.this, permissions, 1001);
														else
															showDialog(100001);
													}
													break;
												case 2:	startLoadImageActivity(); break;
												case 3:
													// Delete clears the slot in memory, in the view and
													// on disk.
													mBitmap[mSelectedRouletteId] = null;
													rv.setBmpImage(null, mSelectedRouletteId);
													RoulettePublic.deleteImgFile(RouletteAct.this, mSelectedRouletteId);
													break;
											}
										}
								 })
								 .setNegativeButton(r.getString(R.string.btn_cancel), new DialogInterface.OnClickListener()
								 {
										@Override
										public void onClick(DialogInterface dialog, int which) {}
								 });
				dialog = inputMode.create();
				break;
			case DLG_FINGER_DRAW:
				// The drawing dialog starts from the slot's saved image and a color found by
				// offsetting roulette_color_00 by the slot index; it is shown here directly, so
				// this case returns null.
				Bitmap bmp = RoulettePublic.loadImgFile(this, mSelectedRouletteId);
				final FingerDrawDialog fdDlg = new FingerDrawDialog(this, bmp,
						r.getString(R.string.roulette_dlg_title_finger_draw),
						r.getColor(R.color.roulette_color_00 + mSelectedRouletteId));
				fdDlg.setButton(DialogInterface.BUTTON_POSITIVE,r.getString(R.string.btn_ok),
												new DialogInterface.OnClickListener()
												{
													@Override
													public void onClick(DialogInterface dialog, int which)
													{
														// OK copies the drawing into the slot, saves it,
														// shows it, then re-reads the stored image size.
														mBitmap[mSelectedRouletteId] = fdDlg.getBmpImage();
														RoulettePublic.saveImgFile(RouletteAct.this, mBitmap[mSelectedRouletteId], mSelectedRouletteId);
														rv.setBmpImage(mBitmap[mSelectedRouletteId], mSelectedRouletteId);
														resetImgSizePreference();
													}
												});
				fdDlg.setButton(DialogInterface.BUTTON_NEGATIVE,r.getString(R.string.btn_cancel),new DialogInterface.OnClickListener()
																																				{
																																				   @Override
																																				   public void onClick(DialogInterface dialog, int which) {}
																																				});
				fdDlg.show();
				break;
			case 100001://camera permission needed
				AlertDialog.Builder dlg = new AlertDialog.Builder(this);
				dlg.setTitle(R.string.dlg_alert_need_permission_title)
					 .setMessage(R.string.dlg_alert_need_camera_msg)
					 .setOnDismissListener(new DialogInterface.OnDismissListener()
					 {
						 @Override
						 public void onDismiss(DialogInterface dialog)
						 {
							 // Only a dismiss without a button press shows the toast here; the
							 // flag is reset for the next showing.
							 if (!isDlgClosed)
								 Toast.makeText(RouletteAct.this, R.string.toast_need_camera_permission, Toast.LENGTH_LONG).show();
							 isDlgClosed = false;
						 }
					 })
					 .setPositiveButton(R.string.permission_act_btn_confirm, new DialogInterface.OnClickListener()
					 {
						 @Override
						 public void onClick(DialogInterface dialog, int which)
						 {
							 isDlgClosed = true;
							 Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							 intent.setData(Uri.fromParts("package", getPackageName(), null));
							 // Result code 1001 brings control back to onActivityResult, which
							 // checks the permission again.
							 startActivityIfNeeded(intent, 1001);
						 }
					 })
					 .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener()
					 {
						 @Override
						 public void onClick(DialogInterface dialog, int which)
						 {
							 isDlgClosed = true;
							 Toast.makeText(RouletteAct.this, R.string.toast_need_camera_permission, Toast.LENGTH_LONG).show();
						 }
					 });
				dialog=dlg.create();
				break;
		}
		return dialog;
	}


	/**
	 * Created on the main thread during construction, so handleMessage runs there and may touch
	 * views; each message is one animation tick.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			// The thread posts one more tick after the spin has ended (or onStop), and that tick
			// must change nothing, or the tada plays again.
			if (!mSpin)
				return false;
			// The step decays as exp(-dx^1.8): with mSeed 20 the first step is 40, and it falls
			// below 0.05 once dx^1.8 exceeds ln(800), about 6.69, so dx near 2.87, about 190 ticks
			// or roughly 7.7 seconds at the default 0.015 and 40 ms per tick.
			float fSpeed = (float) ((mSeed +20) * Math.exp(-Math.pow(dx,1.8f)));
			angle += fSpeed;
			dx += mSpeed;
			// The final tick still moves the wheel by its tiny step and plays the tada once; later
			// ticks return early.
			if (fSpeed < 0.05f)
			{
				mSpin = false;
				rv.setIsSpin(mSpin);
				resetButtonState(mSpin);
				if (mSound) mSoundManager.play(mSoundTada);
			}
			// Steps are positive and at most 59.9, so one subtraction keeps angle within (0, 360]
			// after the first tick.
			if (angle > 360)
				angle -= 360;
			rv.setSpinAngle(angle);

			// The pointer sits 90 degrees ahead of the rotation origin; e.g. with 6 slots each
			// covers 60 degrees, so angle 100 gives pointerAngle 190 and slot 3.
			float pointerAngle = angle+90;
			if(pointerAngle >360) pointerAngle = pointerAngle-360;
			if(mPointerSlot != (int)(pointerAngle/(360/(float)mCount)))
			{
				if(mSound) mSoundManager.play(mSoundBeep);
				mPointerSlot = (int)(pointerAngle/(360/(float)mCount));
			}
			return false;
		}
	});


	/**
	 * Defaults are 6 slots, speed 0.015, sound on and screen-on off; image size 0 means the size
	 * is derived from the screen. The count is pushed to the view and the keep-screen-on flag
	 * applied to the window.
	 */
	private void resetPreference()
	{
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		mKeepScreenOn = preferences.getBoolean("pref_roulette_keep_screen_on",	false);
		mCount				= preferences.getInt(		 "pref_roulette_count",					6);
		mSpeed				= Float.parseFloat(preferences.getString("pref_roulette_speed", "0.015"));
		mSound				= preferences.getBoolean("pref_roulette_sound", 				true);
		mImgWidth			= preferences.getInt(		 "pref_roulette_img_width",			0);
		mImgHeight		= preferences.getInt(		 "pref_roulette_img_height",		0);

		rv.setCount(mCount);
		if (mKeepScreenOn)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}


	/**
	 * Refreshes only the image size after a drawing is saved, leaving the other in-memory settings
	 * untouched.
	 */
	private void resetImgSizePreference()
	{
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		mImgWidth  = preferences.getInt("pref_roulette_img_width",	 0);
		mImgHeight = preferences.getInt("pref_roulette_img_height",0);
	}


	private void startTakePictureActivity()
	{
		// The camera writes its output to the temp file through a FileProvider URI under this
		// package's .provider authority; if no camera app resolves, nothing starts and no message
		// is shown.
		Intent iCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = null;
		try
		{
			file = createTempFileName(RouletteAct.this, mSelectedRouletteId);
			Log.i(TAG, "startTakePictureActivity file name = " + file.getName());
			Uri uri = FileProvider.getUriForFile(RouletteAct.this, getPackageName() + ".provider", file);
			iCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			if(iCamera.resolveActivity(getPackageManager()) != null)
				startActivityForResult(iCamera, 11);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}


	private void startLoadImageActivity()
	{
		Intent iLoadImg = new Intent(Intent.ACTION_PICK);
		iLoadImg.setType("image/*");
		startActivityForResult(iLoadImg, 12);
	}


	/**
	 * Reads the EXIF orientation, decodes at quarter size with that rotation, crops to 1:1.2, and
	 * scales to the stored size or to screen width / 1.1 by 1.2 times that (1080 px screen: 981 by
	 * 1177). The result is then saved and shown, and the temp file deleted; an empty file is only
	 * deleted.
	 */
	private void makeImgFile(File f)
	{
		if (f.exists())
		{
			if (f.length() > 0)
			{
				int exifOrientation = ImageControl.getImgExifOrientation(f);
				Matrix orientationMatrix = ImageControl.makeImgRotateMatrixByExifOrientation(exifOrientation);
				Bitmap scaledBmp = makeScaledBitmap(f, orientationMatrix);
				Bitmap rawBmp = makeTrimedBitmap(scaledBmp);
				if (mImgWidth > 0)
				{
					mBitmap[mSelectedRouletteId] = Bitmap.createScaledBitmap(rawBmp, mImgWidth, mImgHeight, true);
					Log.d(TAG, "mImgWidth = " + mImgWidth + "   mImgHeight = " + mImgHeight);
				}
				else
				{
					int width = (int) (r.getDisplayMetrics().widthPixels/1.1f);
					int height = (int) (width*1.2f);
					Log.d(TAG, "last img width = " + width + "   height = " + height);
					mBitmap[mSelectedRouletteId] = Bitmap.createScaledBitmap(rawBmp, width, height, true);
				}
				rawBmp.recycle();
				RoulettePublic.saveImgFile(this, mBitmap[mSelectedRouletteId], mSelectedRouletteId);
				rv.setBmpImage(mBitmap[mSelectedRouletteId], mSelectedRouletteId);
			}
			f.delete();
		}
		else
			Log.d(TAG,"file.exists() == false");
	}


	private Bitmap makeScaledBitmap(File f, Matrix orientationMatrix)
	{
		// inSampleSize 4 decodes each side at a quarter, one sixteenth of the pixels, and
		// createBitmap applies the orientation matrix in the same step.
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inPurgeable = true;
		option.inSampleSize = 4;
		Bitmap bmp = BitmapFactory.decodeFile(f.getAbsolutePath(), option);
		Bitmap scaledBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
										bmp.getHeight(), orientationMatrix, true);
		Log.d(TAG, "scaled bmp.getWidth() = " + scaledBitmap.getWidth()
						+ "   scaled bmp.getHeight() = " + scaledBitmap.getHeight());
		return scaledBitmap;
	}


	/**
	 * Crops the center to a width:height ratio of 1:1.2. Tall input keeps its full width (1000 by
	 * 2000 gives y 400, h 1200); otherwise full height is kept (1000 by 800 gives x 166, w 666).
	 */
	private Bitmap makeTrimedBitmap(Bitmap bmp)
	{
		int x = 0, w = bmp.getWidth();
		int y = 0, h = bmp.getHeight();

		if (h > w*1.2f)
		{
			y = (int) (bmp.getHeight()*.5f - w*1.2f*.5f);
			h = (int) (w*1.2f);
		}
		else
		{
			x = (int) (bmp.getWidth()*.5f - h/1.2f*.5f);
			w = (int) (h/1.2f);
		}
		Log.d(TAG, "trim width = " + w + "   trim height = " + h);
		return Bitmap.createBitmap(bmp, x, y, w, h);
	}


	/**
	 * While spinning, the wheel and every button except sound are disabled and tinted gray_400;
	 * gray_600 marks them active again.
	 */
	private void resetButtonState(boolean isSpin)
	{
		if (isSpin)
		{
			rv.setEnabled(false);
			ibAC.setEnabled(false);
			ibDel.setEnabled(false);
			ibAdd.setEnabled(false);
			ibStart.setEnabled(false);
			ibAC.setColorFilter(r.getColor(R.color.gray_400));
			ibDel.setColorFilter(r.getColor(R.color.gray_400));
			ibAdd.setColorFilter(r.getColor(R.color.gray_400));
			ibStart.setColorFilter(r.getColor(R.color.gray_400));
		}
		else
		{
			rv.setEnabled(true);
			ibAC.setEnabled(true);
			ibDel.setEnabled(true);
			ibAdd.setEnabled(true);
			ibStart.setEnabled(true);
			ibAC.setColorFilter(r.getColor(R.color.gray_600));
			ibDel.setColorFilter(r.getColor(R.color.gray_600));
			ibAdd.setColorFilter(r.getColor(R.color.gray_600));
			ibStart.setColorFilter(r.getColor(R.color.gray_600));
		}
	}


	private void resetSoundBtnImage()
	{
		if(mSound) ibSound.setImageResource(R.drawable.ic_volume_up);
		else			 ibSound.setImageResource(R.drawable.ic_volume_off);
	}


	/**
	 * Always the same temp.png in the app's external files directory MaxRoulette; position is
	 * unused, so the camera launch and the result handler agree on the path.
	 */
	private File createTempFileName(Context c, int position) throws IOException
	{
		String fileName = "temp.png";
		File f = c.getExternalFilesDir("MaxRoulette");
		return new File(f, fileName);
	}


	private void setPadding()
	{
		// Each bottom button gets top and bottom padding of four times pad.
		ibSound.setPadding(0, pad*4, 0, pad*4);
		ibAC.setPadding(0, pad*4, 0, pad*4);
		ibDel.setPadding(0, pad*4, 0, pad*4);
		ibAdd.setPadding(0, pad*4, 0, pad*4);
		ibStart.setPadding(0, pad*4, 0, pad*4);
	}


	/**
	 * Only paces the animation by queueing an empty message every 40 ms; all state changes happen
	 * in mHandler on the main thread.
	 */
	class WheelSpinThread extends Thread
	{
		@Override
		public void run()
		{
			Log.i(TAG,"WheelSpinThread is run()");
			while(mSpin)
			{
				// An interrupt is ignored; the loop ends only when mSpin turns false, so at most
				// one extra message follows the stop.
				try { Thread.sleep(40); } catch(InterruptedException e) {}

				Message m = mHandler.obtainMessage();
				mHandler.sendMessage(m);
			}
		}
	}
}
