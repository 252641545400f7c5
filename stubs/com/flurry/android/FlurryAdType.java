// Stand-in for Flurry AppSpot's ad types.
package com.flurry.android;

public enum FlurryAdType { WEB_BANNER, WEB_TAKEOVER }
