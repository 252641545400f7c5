/*
 * Bridges a native game layer to the Bastion SDK. Start, stop and destroy pass the loader activity
 * through Bastion's lifecycle, and start registers this object as the offer listener. Restore and
 * code redemption each pass an anonymous listener. Those callbacks, like onRedeemOffer, turn the
 * SDK result into a JSON string and hand it to one of the native methods. Success payloads are
 * built by concatenating one JSONObject per feature or resource. Each public call returns 0.
 */
import com.bastionsdk.android.Bastion;
import com.bastionsdk.android.BastionCodeListener;
import com.bastionsdk.android.BastionOfferListener;
import com.bastionsdk.android.BastionRestoreListener;
import com.bastionsdk.android.CodeErrorInfo;
import com.bastionsdk.android.FailReason;
import com.bastionsdk.android.Feature;
import com.bastionsdk.android.Offer;
import com.bastionsdk.android.Resource;
import com.ideaworks3d.marmalade.LoaderActivity;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class s4eBastion implements BastionOfferListener  {
	
	/**
	 * Declared native, so each call passes a JSON string to native code through JNI.
	 */
	public native void s4eBastion_onRedeemCodeError(String json);
	public native void s4eBastion_onRedeemCodeSuccess(String json);
	public native void s4eBastion_onRedeemOffer(String json);
	public native void s4eBastion_onRestoreError(String json);
	public native void s4eBastion_onRestoreSuccess(String json);
		
	public int s4eBastionStart() {
		// Passes this object as the offer listener, so onRedeemOffer below can receive offers.
		Bastion.onStart(LoaderActivity.m_Activity, this);
		return 0;
	}
	
	public int s4eBastionStop() {
		Bastion.onStop(LoaderActivity.m_Activity);
		return 0;
	}
	
	public int s4eBastionDestroy() {
		Bastion.onDestroy(LoaderActivity.m_Activity);
		return 0;
	}
	
	public int s4eBastionRestore() {
		Bastion.restore(new BastionRestoreListener(){
			public void onRestoreSucceed(List<Feature> features, List<Resource> resources) {
				// The outer structure is built by hand. For example, two features and no resources
				// give {"features":[{...},{...}],"resources":[]}, and only the inner objects come
				// from JSONObject.
				String json = "{" + "\"features\":[";
				Iterator<Feature> it = features.iterator();
				// notFirst turns true after the first element, so a comma goes before every element
				// but the first.
				boolean notFirst = false;
				while(it.hasNext())
				{
					Feature f = it.next();
					try
					{
						if(notFirst)
							json += ",";  			
						JSONObject o = new JSONObject();
						o.put("feature", f.getReference());
						o.put("value",f.getValue());
						json += o.toString();
		
					}
					catch(JSONException ex) {
		
					}
					notFirst = true;
				}
				json += "],\"resources\":[";
				// Reset so that the first resource gets no leading comma.
				notFirst = false;
				Iterator<Resource> resIt = resources.iterator();
				while(resIt.hasNext())
				{
					Resource r = resIt.next();
					try
					{
						if(notFirst)
							json += ",";			
						JSONObject o = new JSONObject();
						o.put("resource", r.getReference());
						o.put("quantity",r.getQuantity());
						json += o.toString();
		
					}
					catch(JSONException ex) {
		
					}
					notFirst = true;
				} 
				json += "]}";        		
				s4eBastion_onRestoreSuccess(json);
			}
			
			public void onRestoreFailed(FailReason failReason){
				JSONObject o = new JSONObject();
				try
				{
					// The failure payload is built whole by JSONObject, which escapes the reason
					// text itself.
					o.put("reason",failReason.toString());
				}
				catch(JSONException ex) {
		
				}  
				s4eBastion_onRestoreError(o.toString());      
			}
		});
		return 0;
	}
	
	public int s4eBastionRedeemCode(String code) {
		Bastion.redeemCode(code, new BastionCodeListener(){
			public void onRedeemCodeSuccess(String code, Offer offer) {
				
				// Backslashes are doubled before quotes are escaped, because the reverse order
				// would double the backslash just added before each quote. So a"b becomes a\"b and
				// a\b becomes a\\b, which lets the code sit inside the hand-built JSON string.
				code = code.replace("\\","\\\\");
				code = code.replace("\"","\\\"");				
		
				String json = "{" +
					"\"code\":\"" + code + "\"," + 
					"\"features\":[";
				// From here on, the payload has the same shape as the restore payload, with
				// features and resources read from the offer.
				Iterator<Feature> it = offer.getFeatures().iterator();
				boolean notFirst = false;
				while(it.hasNext())
				{
					Feature f = it.next();
					try
					{
						if(notFirst)
							json += ",";  			
						JSONObject o = new JSONObject();
						o.put("feature", f.getReference());
						o.put("value",f.getValue());
						json += o.toString();
		
					}
					catch(JSONException ex) {
		
					}
					notFirst = true;
				}
				json += "],\"resources\":[";
				notFirst = false;
				Iterator<Resource> resIt = offer.getResources().iterator();
				while(resIt.hasNext())
				{
					Resource r = resIt.next();
					try
					{
						if(notFirst)
							json += ",";			
						JSONObject o = new JSONObject();
						o.put("resource", r.getReference());
						o.put("quantity",r.getQuantity());
						json += o.toString();
		
					}
					catch(JSONException ex) {
		
					}
					notFirst = true;
				} 
				json += "]}";        		
				s4eBastion_onRedeemCodeSuccess(json);
			}
			
			public void onRedeemCodeFailed(String code, FailReason failReason, CodeErrorInfo errorInfo)
			{
		
				// All three fields go through JSONObject, which escapes the raw code here;
				// errorInfo is sent as its toString text under infos.
				JSONObject o = new JSONObject();
				try
				{
					o.put("code", code);
					o.put("reason",failReason.toString());
					o.put("infos",errorInfo.toString());
				}
				catch(JSONException ex) {
		
				}
				
				s4eBastion_onRedeemCodeError(o.toString());         
			}
		});
		
		return 0;
	}

	@Override
	public void onRedeemOffer(Offer offer) {
		String json = "{" + "\"features\":[";
		Iterator<Feature> it = offer.getFeatures().iterator();
		boolean notFirst = false;
		while(it.hasNext())
		{
			Feature f = it.next();
			try
			{
				if(notFirst)
					json += ",";
				JSONObject o = new JSONObject();
				o.put("feature", f.getReference());
				o.put("value",f.getValue());
				json += o.toString();

			}
			catch(JSONException ex) {

			}
			notFirst = true;
		}
		json += "],\"resources\":[";
		notFirst = false;
		Iterator<Resource> resIt = offer.getResources().iterator();
		while(resIt.hasNext())
		{
			Resource r = resIt.next();
			try
			{
				if(notFirst)
					json += ",";
				JSONObject o = new JSONObject();
				o.put("resource", r.getReference());
				o.put("quantity",r.getQuantity());
				json += o.toString();

			}
			catch(JSONException ex) {

			}
			notFirst = true;
		} 
		json += "]}";        		
		s4eBastion_onRedeemOffer(json);
	}
}
