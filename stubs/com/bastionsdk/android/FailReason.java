// Stand-in for the reasons a Bastion request fails.
package com.bastionsdk.android;

public enum FailReason { NO_NETWORK, INVALID_CODE }
