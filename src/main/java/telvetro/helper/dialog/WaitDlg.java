package telvetro.helper.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A dialog that asks the user to wait while its message shows.
 */
public class WaitDlg extends ProgressDialog
{
	public WaitDlg(Context context, String message)
	{
		super(context);
		setMessage(message);
		setCancelable(false);
	}


	public void start()
	{
		show();
	}


	public static void stop(WaitDlg dlg)
	{
		dlg.dismiss();
	}
}
