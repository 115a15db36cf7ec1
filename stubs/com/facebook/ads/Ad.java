// Stand-in for the Audience Network ad service, which is not rebuilt here: the ad handed to listeners.
package com.facebook.ads;

public interface Ad {
}
