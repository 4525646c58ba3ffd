/*
 * Recolours a menu item's icon with an SRC_IN colour filter. Items without an icon are left alone.
 */
package telvetro.helper.graphic;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

public class ColorControl
{
	/** Tints the menu item's icon with the colour. */
	public static void menuDrawableTint(MenuItem item, int color)
	{
		Drawable icon = item.getIcon();
		if (icon != null)
		{
			// mutate() keeps the filter off other drawables that share this resource's state.
			icon = icon.mutate();
			icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
			item.setIcon(icon);
		}
	}
}
