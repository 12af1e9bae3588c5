/*
 * Stand-in for the ad network's banner view, not the real service: a plain bar with the word "Ad".
 * No ad is requested or fetched.
 */
package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BannerView extends TextView
{
	public BannerView(Context context)
	{
		super(context);
		setText("Ad");
		setTextSize(16);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.rgb(255, 214, 64));
		setGravity(Gravity.CENTER);
		setMinimumWidth(320);
		setMinimumHeight(50);
	}
}
