// Stand-in for the RevMob ad service's testing modes.
package com.revmob;

public enum RevMobTestingMode { WITH_ADS, WITHOUT_ADS, DISABLED }
