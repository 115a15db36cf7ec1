// Stand-in for the Audience Network ad service, which is not rebuilt here: there is no ad network to start.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
