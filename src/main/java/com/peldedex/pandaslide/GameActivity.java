package com.peldedex.pandaslide;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peldedex.pandaslide.data.BananaGroupData;

import adnetwork.BannerView;
import adnetwork.InterstitialAd;

/**
 * The game's only activity: a GLES 2 surface running GL2GameSurfaceRenderer with the ad banner
 * laid over it. It hands the renderer the touches, the back key, its lifecycle and the ad events.
 */
public class GameActivity extends Activity
{
	private static final String TAG = "GameActivity";

	public AssetManager assetManager;

	/**
	 * Package-visible, so code in this package, such as the test host, reaches the renderer
	 * directly.
	 */
	GL2GameSurfaceRenderer renderer;
	private GLSurfaceView glSurfaceView;
	BannerView adView;
	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		assetManager = getAssets();

		// The three banana columns take structure indices 0 to 2 before the game data adds its own.
		BananaGroupData.generateBananaGroupStructureList();
		renderer = new GL2GameSurfaceRenderer(this);

		glSurfaceView = new GLSurfaceView(this);
		glSurfaceView.setEGLContextClientVersion(2);
		// A kept context lets a paused run come back under its paused popup instead of the start screen.
		glSurfaceView.setPreserveEGLContextOnPause(true);
		glSurfaceView.setRenderer(renderer);

		adView = new BannerView(this);
		// The banner starts hidden. Only showHideAdView makes it visible.
		adView.setVisibility(View.GONE);

		FrameLayout layout = new FrameLayout(this);
		layout.addView(glSurfaceView);
		// changeAdPosition casts these to FrameLayout.LayoutParams and changes only their gravity.
		layout.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(layout);

		interstitialAd = new InterstitialAd(this, new InterstitialAd.Listener()
		{
			@Override
			public void onAdClosed()
			{
				// When an interstitial was shown at game over, the score screen follows only after
				// this close.
				renderer.onInterstitialAdClosed();
			}
		});
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		glSurfaceView.onPause();
		// The renderer hears of the pause after the GL view has paused. The paused popup then
		// appears on the next frame drawn.
		renderer.onSurfacePaused();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		glSurfaceView.onResume();
		renderer.onSurfaceResumed();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		renderer.onTouchEvent(event);
		// Every touch counts as handled. The renderer decides what it means.
		return true;
	}

	/**
	 * The game leaves only through its quit popup, so the key is not passed on to Activity.
	 */
	@Override
	public void onBackPressed()
	{
		renderer.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The renderer is told of every result, whatever the request or result code.
		renderer.onActivityResult();
	}

	// The renderer calls the ad methods on the GL thread; views change on the UI thread only.

	public void showHideAdView(final boolean show)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				adView.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		});
	}

	public void changeAdPosition(final int gravity)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView.getLayoutParams();
				params.gravity = gravity;
				adView.setLayoutParams(params);
			}
		});
	}

	public boolean isInterstitialAdLoaded()
	{
		// Read on the calling thread without posting, so the answer is immediate and may lag a
		// load posted just before.
		return interstitialAd.isLoaded();
	}

	public void triggerInterstitialAdLoad()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Posted, so the load begins only after this call has returned.
				interstitialAd.load();
			}
		});
	}

	public void showInterstitial()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				interstitialAd.show();
			}
		});
	}
}
