/*
 * Stand-in for the ad network's interstitial, not the real service: load() makes it loaded at once,
 * show() puts a plain full-screen "Ad" over the app, and a tap or the back key closes it and tells
 * the listener.
 */
package adnetwork;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class InterstitialAd
{
	public interface Listener
	{
		void onAdClosed();
	}

	private final Context context;
	private final Listener listener;
	private boolean loaded = false;

	public InterstitialAd(Context context, Listener listener)
	{
		this.context = context;
		this.listener = listener;
	}

	public void load()
	{
		loaded = true;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void show()
	{
		if(!loaded)
			return;
		loaded = false;

		final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		BannerView ad = new BannerView(context);
		ad.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.setContentView(ad);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface d)
			{
				listener.onAdClosed();
			}
		});
		dialog.show();
	}
}
