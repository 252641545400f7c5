// Stand-in for Bastion's listener of a redeemed code.
package com.bastionsdk.android;

public interface BastionCodeListener {
    void onRedeemCodeSuccess(String code, Offer offer);
    void onRedeemCodeFailed(String code, FailReason failReason, CodeErrorInfo errorInfo);
}
