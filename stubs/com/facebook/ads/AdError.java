// Stand-in for the Audience Network ad service, which is not rebuilt here: why an ad did not load.
package com.facebook.ads;

public class AdError {
}
