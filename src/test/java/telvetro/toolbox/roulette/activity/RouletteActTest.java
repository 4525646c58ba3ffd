/*
 * Robolectric tests of the roulette screen, launched through Start.launch(). They check the screen
 * through its views, shared preferences, saved slot files, shadows of toasts, dialogs, sound pool
 * and permission requests, and private fields read by reflection. Helpers spin the wheel to its
 * end by idling the main looper, tap the slot under the pointer, answer camera permission requests
 * and draw test pictures. Each test writes the preferences it needs before start(), because the
 * screen reads them as it starts or resumes. tearDown() resets static state that would otherwise
 * carry into later tests.
 */
package telvetro.toolbox.roulette.activity;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.getStaticField;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.ExifInterface;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

import telvetro.helper.adcontroller.GoogleMobileAdsConsentManager;
import telvetro.toolbox.roulette.R;
import telvetro.toolbox.roulette.Start;
import telvetro.toolbox.roulette.helper.RoulettePublic;
import telvetro.toolbox.roulette.views.RouletteView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RouletteActTest
{
	/**
	 * The screen's five buttons; the first test checks that each one is enabled once the screen is
	 * up.
	 */
	private static final int[] BUTTONS = {R.id.roulette_act_ib_ac, R.id.roulette_act_ib_add,
			R.id.roulette_act_ib_del, R.id.roulette_act_ib_sound, R.id.roulette_act_ib_start};
	/**
	 * The default preferences of the test application, which is the store the screen reads, so
	 * tests can seed settings before start().
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	private ActivityController<RouletteAct> ctl;
	private RouletteAct act;
	private RouletteView rv;


	/**
	 * The launched activity must be RouletteAct, or the cast from Start.launch() fails here; the
	 * wheel view is kept for direct taps and field reads.
	 */
	private void start() throws Exception
	{
		ctl = Start.launch();
		act = ctl.get();
		rv = act.findViewById(R.id.roulette_act_roulette);
	}


	private void click(int id)
	{
		act.findViewById(id).performClick();
	}


	/** Answers the pending camera permission request as the system does. */
	private void answer(int requestCode, int result)
	{
		// Only a grant changes the shadow application's permissions; a denial leaves CAMERA
		// ungranted.
		if (result == PERMISSION_GRANTED)
			shadowOf(act.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// Robolectric records the permission request as a started activity; taking it off leaves
		// getNextStartedActivityForResult() for the camera or gallery intent a test expects next.
		shadowOf(act).getNextStartedActivityForResult();
		// The reply goes through the dispatch key Activity uses for permission results, so the
		// screen receives requestCode with CAMERA and the given result.
		shadowOf(act).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode, RouletteAct.RESULT_OK,
				new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {Manifest.permission.CAMERA})
						.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result}));
	}


	/**
	 * Clicks a dialog button, then runs the main looper so work the click posted is done before
	 * the test checks.
	 */
	private void press(AlertDialog dlg, int button)
	{
		dlg.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}


	/**
	 * Reaches the sound pool inside the screen's SoundManager by field name, so renaming
	 * mSoundManager or mPool breaks these tests.
	 */
	private ShadowSoundPool sounds()
	{
		return shadowOf((SoundPool) getField(getField(act, "mSoundManager"), "mPool"));
	}


	private void spinToEnd() throws Exception
	{
		// Waits up to about four seconds, 400 rounds of 10 ms, for the start button to come back
		// on, idling the main looper each round so posted work runs; the final 100 ms lets
		// end-of-spin work finish.
		for (int i = 0; i < 400 && !act.findViewById(R.id.roulette_act_ib_start).isEnabled(); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
	}


	/** Taps the wheel straight below the pointer and returns the input-mode dialog, if one opened. */
	private AlertDialog tapSlot()
	{
		// Clearing first makes a null result mean that this tap opened no dialog.
		ShadowAlertDialog.reset();
		// The point is 0.2 of the shorter side above the centre, inside the wheel's 0.45 radius
		// and straight toward the pointer; a 400 × 600 view is tapped at (200, 220).
		rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, rv.getWidth() / 2f,
				rv.getHeight() / 2f - Math.min(rv.getWidth(), rv.getHeight()) * .2f, 0));
		return ShadowAlertDialog.getLatestAlertDialog();
	}


	private Bitmap shown(int id)
	{
		// Reads the image array that RouletteView draws from.
		return ((Bitmap[]) getField(rv, "mBmp"))[id];
	}


	private Bitmap picture(int w, int h)
	{
		// The left half is red and the right half blue, so turning and cropping can be checked by
		// colour.
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		Paint p = new Paint();
		p.setColor(Color.RED);
		new Canvas(b).drawRect(0, 0, w / 2f, h, p);
		return b;
	}


	private Menu menu()
	{
		// The menu is built fresh on each call, so a test sees items as they are after a change
		// such as the version name or the consent flag.
		Menu m = new RoboMenu(act);
		act.onCreateOptionsMenu(m);
		return m;
	}


	@After
	public void tearDown()
	{
		// The consent flag is static, so a test that sets it would leave it set for later tests.
		GoogleMobileAdsConsentManager.privacyOptionsRequired = false;
		// FileProvider keeps its roots for the process, but each test has other folders.
		((Map<?, ?>) getStaticField(FileProvider.class, "sCache")).clear();
	}


	// The roulette screen

	@Test
	public void startShowsStoredCountAndAsksForTheCamera() throws Exception
	{
		start();
		// No count is stored yet, so this checks the count a fresh install shows.
		assertEquals(6, (int) getField(rv, "mCount"));
		for (int id : BUTTONS)
			assertTrue(act.findViewById(id).isEnabled());
		// 1000 is the request code of the camera request made at start; the camera tests answer it
		// before tapping.
		assertEquals(1000, shadowOf(act).getLastRequestedPermission().requestCode);
		// Refusing here makes the screen toast that it needs the permission.
		answer(1000, PERMISSION_DENIED);
		assertEquals(act.getString(R.string.toast_need_permission), ShadowToast.getTextOfLatestToast());
	}


	@Test
	public void spinGreysControlsBeepsAndStopsOnTheMarkedSlot() throws Exception
	{
		// The speed is stored as a string, as a ListPreference stores it.
		prefs.edit().putString("pref_roulette_speed", "0.1").commit();
		start();
		click(R.id.roulette_act_ib_start);
		assertFalse(rv.isEnabled());
		ImageButton ac = act.findViewById(R.id.roulette_act_ib_ac);
		assertFalse(ac.isEnabled());
		// A greyed button carries a gray_400 SRC_ATOP filter; PorterDuffColorFilter compares by
		// colour and mode.
		assertEquals(new PorterDuffColorFilter(act.getColor(R.color.gray_400), PorterDuff.Mode.SRC_ATOP), ac.getColorFilter());
		// While the wheel spins, the view is disabled, so a tap opens no dialog.
		assertNull(tapSlot());
		spinToEnd();
		assertTrue(rv.isEnabled() && ac.isEnabled());
		// mMark set means the wheel outlines the slot under the pointer, which RouletteView does
		// after setIsSpin(false).
		assertTrue((boolean) getField(rv, "mMark"));
		// The tick may play any number of times during the spin; the tada must play exactly once
		// at the end.
		assertTrue(sounds().wasResourcePlayed(R.raw.sound_abacus_tic));
		assertEquals(1, sounds().getResourcePlaybacks(R.raw.sound_tada).size());
	}


	@Test
	public void plusAndMinusStayWithin2To16AndCountIsStoredAtStop() throws Exception
	{
		start();
		// From 6, twelve presses would reach 18, so 16 shows the upper bound; sixteen presses of
		// minus from 16 would reach 0, so 2 shows the lower one.
		for (int i = 0; i < 12; i++)
			click(R.id.roulette_act_ib_add);
		assertEquals(16, (int) getField(rv, "mCount"));
		for (int i = 0; i < 16; i++)
			click(R.id.roulette_act_ib_del);
		assertEquals(2, (int) getField(rv, "mCount"));
		click(R.id.roulette_act_ib_add);
		// The count is written when the screen stops, not on each press.
		ctl.pause().stop();
		assertEquals(3, prefs.getInt("pref_roulette_count", 0));
		// A count changed outside the screen is read back on restart and resume.
		prefs.edit().putInt("pref_roulette_count", 9).commit();
		ctl.restart().resume();
		assertEquals(9, (int) getField(rv, "mCount"));
	}


	@Test
	public void soundButtonMutesBeepAndTada() throws Exception
	{
		prefs.edit().putString("pref_roulette_speed", "0.1").commit();
		start();
		// The sound button toggles mute, and its icon switches to ic_volume_off.
		click(R.id.roulette_act_ib_sound);
		ImageButton sound = act.findViewById(R.id.roulette_act_ib_sound);
		assertEquals(R.drawable.ic_volume_off, shadowOf(sound.getDrawable()).getCreatedFromResId());
		click(R.id.roulette_act_ib_start);
		spinToEnd();
		assertFalse(sounds().wasResourcePlayed(R.raw.sound_abacus_tic));
		assertFalse(sounds().wasResourcePlayed(R.raw.sound_tada));
	}


	@Test
	public void acClearsEverySlotAndItsFile() throws Exception
	{
		// Every one of the 16 slots gets a saved file before start, so the screen loads them all.
		for (int i = 0; i < 16; i++)
			RoulettePublic.saveImgFile(RuntimeEnvironment.getApplication(), picture(10, 12), i);
		start();
		click(R.id.roulette_act_ib_ac);
		for (int i = 0; i < 16; i++)
		{
			// AC must clear both what the wheel draws and the files on disk.
			assertNull(shown(i));
			assertNull(RoulettePublic.loadImgFile(act, i));
		}
	}


	@Test
	public void keepScreenOnFollowsTheSettingAtResume() throws Exception
	{
		prefs.edit().putBoolean("pref_roulette_keep_screen_on", true).commit();
		start();
		assertNotEquals(0, act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		prefs.edit().putBoolean("pref_roulette_keep_screen_on", false).commit();
		// The flag follows the setting read at each resume, so turning it off and pausing then
		// resuming removes it.
		ctl.pause().resume();
		assertEquals(0, act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}


	// Slot images

	@Test
	public void tapOpensInputModesForTheSlotUnderIt() throws Exception
	{
		prefs.edit().putString("pref_roulette_speed", "0.1").commit();
		start();
		click(R.id.roulette_act_ib_start);
		spinToEnd();
		// After a spin the wheel rests at some angle, and the tapped slot depends on it.
		AlertDialog dlg = tapSlot();
		assertArrayEquals(act.getResources().getStringArray(R.array.roulette_act_input_mode_list), shadowOf(dlg).getItems());
		float angle = getField(act, "angle");
		// The pointer is 90 degrees from the wheel's zero, and six slots span 60 degrees each;
		// angle 250 gives 340 / 60 = 5.67, slot 5.
		assertEquals((int) (((angle + 90) % 360) / 60), (int) getField(act, "mSelectedRouletteId"));
	}


	@Test
	public void fingerDrawingOkSavesTheDrawingAndCancelDoesNot() throws Exception
	{
		// A tap above the centre picks slot (angle + 90) / 60; each test here that taps without
		// spinning expects slot 1.
		start();
		// Item 0 of the input-mode list opens the drawing dialog.
		shadowOf(tapSlot()).clickOnItem(0);
		// Cancelling the drawing saves nothing for the slot.
		press((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertNull(RoulettePublic.loadImgFile(act, 1));

		shadowOf(tapSlot()).clickOnItem(0);
		AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
		View pad = shadowOf(dlg).getView();
		// Idling lays out the dialog, so the drawing view has a size for the touch coordinates.
		shadowOf(Looper.getMainLooper()).idle();
		float y = pad.getHeight() / 2f;
		// A down at the left edge and a move to the right edge draw one horizontal stroke across
		// the middle.
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, pad.getWidth(), y, 0));
		press(dlg, AlertDialog.BUTTON_POSITIVE);
		Bitmap b = shown(1);
		// The stroke takes the slot's own colour, roulette_color_01 for slot 1, while the top edge
		// stays white from the blank canvas.
		assertEquals(act.getColor(R.color.roulette_color_01), b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
		assertEquals(Color.WHITE, b.getPixel(b.getWidth() / 2, 0));
		// Saving also stores the image size for later pictures, and the file keeps the drawn
		// height.
		assertEquals(b.getWidth(), prefs.getInt("pref_roulette_img_width", 0));
		assertEquals(b.getHeight(), RoulettePublic.loadImgFile(act, 1).getHeight());
	}


	/** The host's camera app, which the first commit leaves to the device. */
	private void installCamera()
	{
		// Registers a camera activity for ACTION_IMAGE_CAPTURE with the default category, which
		// implicit intents need in order to match.
		ComponentName camera = new ComponentName("host.camera", "host.camera.Camera");
		IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(act.getPackageManager()).addActivityIfNotPresent(camera);
		shadowOf(act.getPackageManager()).addIntentFilterForActivity(camera, filter);
	}


	@Test
	public void cameraPictureIsTurnedByExifCroppedAndSaved() throws Exception
	{
		start();
		installCamera();
		// Refusing the start-up request and then allowing a rationale makes the camera item ask
		// again instead of sending the user to settings.
		answer(1000, PERMISSION_DENIED);
		shadowOf(act.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
		shadowOf(tapSlot()).clickOnItem(1);
		// 1001 is the request code of the camera item's own permission request.
		assertEquals(1001, shadowOf(act).getLastRequestedPermission().requestCode);
		answer(1001, PERMISSION_GRANTED);

		// 11 is the capture request code, and the output goes to a content URI under the app's
		// FileProvider authority.
		IntentForResult shot = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(11, shot.requestCode);
		Uri uri = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("telvetro.toolbox.roulette.provider", uri.getAuthority());
		// The test acts as the camera app: a 200 × 100 JPEG written through the URI lands in
		// temp.png in the slot image folder.
		try (OutputStream out = act.getContentResolver().openOutputStream(uri))
		{
			picture(200, 100).compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		File temp = new File(act.getExternalFilesDir("MaxRoulette"), "temp.png");
		ExifInterface exif = new ExifInterface(temp.getPath());
		// Marking the file as rotated by 90 degrees makes the screen turn the landscape picture
		// upright.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
		exif.saveAttributes();
		shadowOf(act).receiveResult(shot.intent, RouletteAct.RESULT_OK, null);

		// The result has the blank drawing size, width / 1.1 and 1.2 times that tall; a 480 px
		// wide display gives 436 × 523.
		Bitmap b = shown(1);
		int w = (int) (act.getResources().getDisplayMetrics().widthPixels / 1.1f);
		assertEquals(w, b.getWidth());
		assertEquals((int) (w * 1.2f), b.getHeight());
		// After a 90-degree clockwise turn, the red left half is on top and the blue right half
		// below.
		assertTrue(Color.red(b.getPixel(w / 2, b.getHeight() / 4)) > 200);
		assertTrue(Color.blue(b.getPixel(w / 2, b.getHeight() * 3 / 4)) > 200);
		assertNotNull(RoulettePublic.loadImgFile(act, 1));
		// The temporary capture file is removed once the slot image is saved.
		assertFalse(temp.exists());
	}


	@Test
	public void cameraRefusedForGoodAsksForTheSettings() throws Exception
	{
		start();
		installCamera();
		// After a refusal with no rationale to show, the camera item treats the refusal as final
		// and shows the settings dialog.
		answer(1000, PERMISSION_DENIED);
		shadowOf(tapSlot()).clickOnItem(1);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(act.getString(R.string.dlg_alert_need_camera_msg), shadowOf(dlg).getMessage());
		// Declining the dialog toasts that the camera permission is needed.
		press(dlg, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(act.getString(R.string.toast_need_camera_permission), ShadowToast.getTextOfLatestToast());

		// The same dialog is shown again to test its positive button.
		dlg.show();
		press(dlg, AlertDialog.BUTTON_POSITIVE);
		// Robolectric does not record startActivityIfNeeded, so the return from the settings comes here.
		shadowOf(act.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// With the permission now held, a return with code 1001 goes on to capture request 11.
		act.onActivityResult(1001, RouletteAct.RESULT_CANCELED, null);
		assertEquals(11, shadowOf(act).getNextStartedActivityForResult().requestCode);
	}


	@Test
	public void galleryPictureIsScaledToTheStoredSize() throws Exception
	{
		// A stored 40 × 48 size, as saveImgFile records it, sets the size of picked pictures.
		prefs.edit().putInt("pref_roulette_img_width", 40).putInt("pref_roulette_img_height", 48).commit();
		start();
		shadowOf(tapSlot()).clickOnItem(2);
		IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		// A cancelled pick leaves the slot empty.
		shadowOf(act).receiveResult(pick.intent, RouletteAct.RESULT_CANCELED, null);
		assertNull(shown(1));
		// A picture that can't be read leaves the slot empty, closes the wait dialog and says so.
		shadowOf(act).receiveResult(pick.intent, RouletteAct.RESULT_OK, new Intent().setData(Uri.fromFile(new File(act.getCacheDir(), "gone.png"))));
		assertNull(shown(1));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(act.getString(R.string.toast_img_load_failed), ShadowToast.getTextOfLatestToast());

		// Taller than wide, but less than 1.2 times.
		File picked = new File(act.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picked))
		{
			// Its height-to-width ratio of 1.1 differs from the stored 1.2, yet the result must
			// still come out 40 × 48.
			picture(1000, 1100).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(act).receiveResult(pick.intent, RouletteAct.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertEquals(40, shown(1).getWidth());
		assertEquals(48, RoulettePublic.loadImgFile(act, 1).getHeight());
	}


	@Test
	public void deleteRemovesTheSlotImageAndFile() throws Exception
	{
		RoulettePublic.saveImgFile(RuntimeEnvironment.getApplication(), picture(10, 12), 1);
		start();
		assertNotNull(shown(1));
		// Item 3 of the input-mode list deletes the slot image.
		shadowOf(tapSlot()).clickOnItem(3);
		assertNull(shown(1));
		assertNull(RoulettePublic.loadImgFile(act, 1));
	}


	@Test
	public void autoFillInOffStartsWithEmptySlots() throws Exception
	{
		RoulettePublic.saveImgFile(RuntimeEnvironment.getApplication(), picture(10, 12), 0);
		// With auto-fill off, the file saved for slot 0 is not loaded at start.
		prefs.edit().putBoolean("pref_roulette_auto_fill_in", false).commit();
		start();
		assertNull(shown(0));
	}


	// The options menu

	@Test
	public void setupOpensAndItsSettingsApplyAtResume() throws Exception
	{
		start();
		// Item id 1 opens the setup screen for a result with request code 10.
		act.onOptionsItemSelected(menu().findItem(1));
		IntentForResult setup = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(10, setup.requestCode);
		// Building the setup screen from the same intent and changing its preferences writes the
		// shared defaults that the roulette screen reads.
		RouletteSetupAct screen = Robolectric.buildActivity(RouletteSetupAct.class, setup.intent).setup().get();
		((CheckBoxPreference) screen.findPreference("pref_roulette_keep_screen_on")).setChecked(true);
		((ListPreference) screen.findPreference("pref_roulette_speed")).setValue("0.025");
		ctl.pause().resume();
		assertNotEquals(0, act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The speed string is read back as a float at resume.
		assertEquals(0.025f, (float) getField(act, "mSpeed"), 0);
	}


	@Test
	public void helpShowsTheHelpText() throws Exception
	{
		start();
		// Item id 6 starts the help screen as a plain activity.
		act.onOptionsItemSelected(menu().findItem(6));
		Intent help = shadowOf(act).getNextStartedActivity();
		// The help text must appear in the text of the content view.
		View root = Robolectric.buildActivity(RouletteHelpAct.class, help).setup().get().findViewById(android.R.id.content);
		assertTrue(shadowOf(root).innerText().contains(act.getString(R.string.roulette_help)));
	}


	@Test
	public void moreAppsOpensTheStoreUnlessTheVersionHoldsT() throws Exception
	{
		start();
		// Item id 5 opens the store search through ACTION_VIEW.
		act.onOptionsItemSelected(menu().findItem(5));
		Intent store = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://search?q=pub:TELVETRO", store.getDataString());
		// A version name containing T drops the item when the menu is built again.
		shadowOf(act.getPackageManager()).getInternalMutablePackageInfo(act.getPackageName()).versionName = "1.0T";
		assertNull(menu().findItem(5));
	}


	@Test
	public void adPrivacyItemShowsOnlyWhenRequiredAndToastsTheFormError() throws Exception
	{
		start();
		// Item 9 appears only while the consent manager reports privacy options as required.
		assertNull(menu().findItem(9));
		GoogleMobileAdsConsentManager.privacyOptionsRequired = true;
		act.onOptionsItemSelected(menu().findItem(9));
		// Selecting it shows the consent form's error as a toast.
		assertEquals("No consent form is served here.", ShadowToast.getTextOfLatestToast());
	}


	@Test
	public void menuIconsAreTintedWhite() throws Exception
	{
		start();
		Menu m = menu();
		// With item 9 hidden, three items remain, and each icon must carry a white SRC_IN filter.
		assertEquals(3, m.size());
		for (int i = 0; i < m.size(); i++)
			assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN), m.getItem(i).getIcon().getColorFilter());
	}
}
