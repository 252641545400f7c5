/*
 * Connects a native game layer to Flurry ads. Initialization creates a shared banner container,
 * registers this object as the ad listener and starts a Flurry session; fetch and display calls
 * then place ads into that container. Each listener callback logs the ad space and forwards the
 * event to a matching native method. Positioning runs on the UI thread and wraps the container in
 * a full-screen layout laid over the activity's content, while removal ends the session and
 * empties that layout.
 */
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAdListener;
import com.flurry.android.FlurryAdSize;
import com.flurry.android.FlurryAdType;
import com.flurry.android.FlurryAds;
import com.flurry.android.FlurryAgent;
import com.ideaworks3d.marmalade.LoaderActivity;

class s3eFlurryAppSpot  implements FlurryAdListener
{
    public s3eFlurryAppSpot(){}

    private String TAG = "APPSPOT_JAVA_SIDE";
	/**
	 * Static layout that currently holds mBanner; each reposition replaces it, and removal empties
	 * it.
	 */
	public static LinearLayout linearLayout = null;
	
	/**
	 * Container Flurry draws ads into. s3eFlurryAppSpotInitialize creates it, so that call must
	 * come before any fetch, display or positioning.
	 */
	FrameLayout mBanner;
	int bannerX,bannerY;
	boolean hideBanner;
	
	/**
	 * Declared native, so each call hands the event to native code through JNI; the listener
	 * callbacks below are their only callers here.
	 */
	public native void adClicked();
	public native void adClosed();
	public native void adOpened();
	public native void adApplicationExit();
	public native void adSpaceDidFailToReceive();
	public native void adSpaceDidReceive();
	public native void adVideoCompleted();
	public native void adRenderFailed();
	
	public void s3eFlurryAppSpotInitialize(String apiKey)
	{
		Log.i("APIKEY:", "<redacted>" );
		mBanner = new FrameLayout(LoaderActivity.m_Activity);
		FlurryAds.setAdListener(this);
		FlurryAgent.onStartSession(LoaderActivity.m_Activity, apiKey);
	}
		
	public boolean s3eFlurryAppSpotAdReadyForSpace(String adSpace)
	{
		Log.i("ADSPACE:", adSpace );
		return FlurryAds.isAdReady(adSpace);
	}
	
	public int s3eFlurryAppSpotFetchAdForSpace(String adSpace, int type)
	{
		// Type 2 selects a bottom banner and 3 full screen; any other value, such as 0 or 1,
		// selects a top banner. The method returns 0 in every case.
		FlurryAdSize adType = FlurryAdSize.BANNER_TOP;
		if (type == 2)
		{
			adType = FlurryAdSize.BANNER_BOTTOM;
		}
		
		else if (type == 3)
		{
			adType = FlurryAdSize.FULLSCREEN;
		}
		
		FlurryAds.fetchAd(LoaderActivity.m_Activity, adSpace, mBanner, adType);	
		
		return 0;

	}
	
	public int s3eFlurryAppSpotDisplayAdForSpace(String adSpace)
	{
		FlurryAds.displayAd(LoaderActivity.m_Activity, adSpace, mBanner);		
		return 0;
	}
	
	public int s3eFlurryAppSpotFetchAndDisplayAdForSpace(String adSpace, int type)
	{
		FlurryAdSize adType = FlurryAdSize.BANNER_TOP;
		if (type == 2)
		{
			adType = FlurryAdSize.BANNER_BOTTOM;
		}
		
		else if (type == 3)
		{
			adType = FlurryAdSize.FULLSCREEN;
		}
		
		FlurryAds.fetchAd(LoaderActivity.m_Activity, adSpace, mBanner, adType);
		System.out.println("This is the adType: " + adType);
		FlurryAds.displayAd(LoaderActivity.m_Activity, adSpace, mBanner);
		
		return 0;
	}
	public int s3eFlurryAppSpotSetDisplayAdView(int xPos,int yPos,int width_height,int position)
	{
		bannerX = xPos;
		bannerY = yPos;
		// View changes must happen on the UI thread, so the stored position is handed to a
		// Runnable there instead of being applied here.
		LoaderActivity.m_Activity.runOnUiThread(new UpdateBannerAd(bannerX,bannerY));
		return 0;
	}
	
	public void s3eFlurryAppSpotRemoveAdFromSpace(String adSpace)
	{
		FlurryAgent.onEndSession(LoaderActivity.m_Activity);
		LoaderActivity.m_Activity.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				//hide banner
				if (linearLayout != null)
					linearLayout.removeAllViews();
			}
		});
	}
	
	
	/**
	 * Always true, so Flurry is told to show every ad for any space and type.
	 */
	@Override
	public boolean shouldDisplayAd(String adSpace, FlurryAdType type)
	{
		return true;
	}

	@Override
	public void onAdClosed(String adSpace) 
	{
		Log.e( "adClosed:", adSpace );
		adClosed();
	}

	@Override
	public void spaceDidReceiveAd(String adSpace) 
	{
		Log.e( "spaceReceiveAd:", adSpace );
		adSpaceDidReceive();
	}

	@Override
	public void onApplicationExit(String adSpace) 
	{
		Log.e( "applicationExit:", adSpace );
		adApplicationExit();
	}

	@Override
	public void spaceDidFailToReceiveAd(String adSpace) 
	{
		Log.e( "spaceFailToReceiveAd:", adSpace );
		adSpaceDidFailToReceive();
	}

	@Override
	public void onAdClicked(String adSpace) 
	{
		Log.e( "adClicked:", adSpace );
		adClicked();
	}

	@Override
	public void onAdOpened(String adSpace) 
	{
		Log.e( "adOpened:", adSpace );
		adOpened();
	}

	@Override
	public void onVideoCompleted(String adSpace) 
	{
		Log.e( "videoCompleted:", adSpace );
		adVideoCompleted();
	}

	@Override
	public void onRenderFailed(String adSpace) 
	{
		Log.e( "renderFailed:", adSpace );
		adRenderFailed();
	}

	 private class UpdateBannerAd implements Runnable 
	 {
		int x, y;
		
		public UpdateBannerAd(int x, int y)
		{
			this.x = x;
			this.y = y;
		}
		
		public void run() 
		{
			try 
			{
				Context context = LoaderActivity.m_Activity;
				WindowManager wm = (WindowManager) LoaderActivity.m_Activity.getSystemService(Context.WINDOW_SERVICE);
				int width = wm.getDefaultDisplay().getWidth();
				int height = wm.getDefaultDisplay().getHeight();

				// Emptying the old layout detaches mBanner; Android lets a view have only one
				// parent, and addView below would throw otherwise.
				if (linearLayout != null)
					linearLayout.removeAllViews(); 

				linearLayout = new LinearLayout(context);
				linearLayout.setLayoutParams(new ViewGroup.LayoutParams(width, height));
				// With y of 0 the banner sits at the top, indented by x. With y of 1 the top
				// padding is screen height minus banner height plus 1, which pushes the banner to
				// the bottom edge. Any other value leaves the padding at its default.
				switch (y) 
				{
					case 0:
							linearLayout.setPadding(x, y, 0, 0);
							break;
					case 1:
							linearLayout.setPadding(x, height - mBanner.getHeight() + y, 0, 0);
							break;
				}

				linearLayout.addView(mBanner);
				// addContentView lays the full-screen layout over the existing content instead of
				// replacing it.
				LoaderActivity.m_Activity.getWindow().addContentView(linearLayout, new ViewGroup.LayoutParams(width, height));

			} 
			catch (Exception e) 
			{
				// A failure while building the layout is only logged, and the banner is then not
				// placed.
				Log.e("AppSpotMarmaladeActivity",
						"exception adding banner: " + e.toString());
			}
		}
	}
}
