// Stand-in for the RevMob ad service's client: keeps the SDK name and version that the app reports.
package com.revmob.client;

public class RevMobClient {
    private static String sdkName, sdkVersion;

    public static void setSDKName(String name) { sdkName = name; }
    public static void setSDKVersion(String version) { sdkVersion = version; }
    public static String getSDKName() { return sdkName; }
    public static String getSDKVersion() { return sdkVersion; }
}
