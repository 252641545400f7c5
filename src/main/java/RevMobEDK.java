/*
 * Bridges a native game layer to the RevMob ad SDK. A session call creates one RevMob object in a
 * static field, and every other method reads that field and acts on the current loader activity.
 * Until RevMobStartSession has run, the show, hide, link, print and testing-mode calls do nothing,
 * because each checks the field for null first.
 */
import android.app.Activity;

import com.ideaworks3d.marmalade.LoaderActivity;
import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;
import com.revmob.RevMobTestingMode;
import com.revmob.client.RevMobClient;

class RevMobEDK {
	
	/**
	 * Static, so the session is shared by all instances of this class; only RevMobStartSession
	 * sets it.
	 */
	private static RevMob revmob = null;
	private static final String SDK_NAME = "marmalade-android";
	private static final String SDK_VERSION = "1.0.2";
	
	public void RevMobStartSession(String appId) {
		Activity activity = LoaderActivity.m_Activity;
		
		// Name and version are set on the client before RevMob.start, so they are already in place
		// when the session begins.
		RevMobClient.setSDKName(SDK_NAME);
		RevMobClient.setSDKVersion(SDK_VERSION);
		
		revmob = RevMob.start(activity, appId);
	}
	
	public void RevMobShowFullscreen() { 
		if(revmob != null) {
			Activity activity = LoaderActivity.m_Activity;
			
			revmob.showFullscreen(activity);
		}
	}
	
	public void RevMobShowPopup() {
		if(revmob != null) {
			Activity activity = LoaderActivity.m_Activity;
			
			revmob.showPopup(activity);
		}
	}
	
	public void RevMobOpenLink() {
		if(revmob != null) {
			Activity activity = LoaderActivity.m_Activity;
			
			// Every callback of this listener is empty, so the outcome of opening the link is not
			// passed on anywhere.
			revmob.openAdLink(activity, new RevMobAdsListener(){
				@Override
				public void onRevMobAdReceived() {
				}
				
				@Override
				public void onRevMobAdNotReceived(String error) {
				}
				
				@Override
				public void onRevMobAdDisplayed() {
				}
				
				@Override
				public void onRevMobAdDismiss() {
				}
				
				@Override
				public void onRevMobAdClicked() {
				}

			});
		}
	}
	
	public void RevMobPrintEnvironmentInformation() {
		if(revmob != null) {
			Activity activity = LoaderActivity.m_Activity;
			
			revmob.printEnvironmentInformation(activity);
		}
	}
	
	public void RevMobShowBanner() {
		if(revmob != null) {
			Activity activity = LoaderActivity.m_Activity;
			
			revmob.showBanner(activity);
		}
	}
	
	public void RevMobHideBanner() {
		if(revmob != null) {
			Activity activity = LoaderActivity.m_Activity;
			
			revmob.hideBanner(activity);
		}
	}
	
	public void RevMobSetTestingMode(int revMobTestingMode) {
		if(revmob != null) {
			// Maps 1 to WITH_ADS and 2 to WITHOUT_ADS; any other value, such as 0 or 7, turns
			// testing mode off.
			switch(revMobTestingMode) {
			case 1:
				revmob.setTestingMode(RevMobTestingMode.WITH_ADS);
				break;
			case 2:
				revmob.setTestingMode(RevMobTestingMode.WITHOUT_ADS);
				break;
			default:
				revmob.setTestingMode(RevMobTestingMode.DISABLED);
				break;
			}
		}
	}
}
