/*
 * Shows the help string as one scrolling text view, built in code rather than from a layout.
 */
package telvetro.toolbox.roulette.activity;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import telvetro.toolbox.activity.BaseActivity;
import telvetro.toolbox.roulette.R;

/**
 * The help screen: how to use the wheel and the slots.
 */
public class RouletteHelpAct extends BaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		tv.setText(R.string.roulette_help);
		// pad is one dp in pixels, so this gives a 16 dp margin on every side.
		tv.setPadding(pad * 16, pad * 16, pad * 16, pad * 16);
		ScrollView sv = new ScrollView(this);
		sv.addView(tv);
		setContentView(sv);
	}
}
