// Stand-in for Bastion's listener of a restore.
package com.bastionsdk.android;

import java.util.List;

public interface BastionRestoreListener {
    void onRestoreSucceed(List<Feature> features, List<Resource> resources);
    void onRestoreFailed(FailReason failReason);
}
