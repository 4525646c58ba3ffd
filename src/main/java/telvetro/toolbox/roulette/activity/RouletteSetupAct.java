package telvetro.toolbox.roulette.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import telvetro.toolbox.roulette.R;

/**
 * The setup screen. RouletteAct reads these settings again when it resumes.
 */
public class RouletteSetupAct extends PreferenceActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.roulette_setup);
	}
}
