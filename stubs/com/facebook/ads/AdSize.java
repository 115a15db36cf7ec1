// Stand-in for the Audience Network ad service, which is not rebuilt here: banner sizes.
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
