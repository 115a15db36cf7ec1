package com.sothree.slidinguppanel.c;

/**
 * Resource ids bound once at class load from the application's R class.
 */
public final class a_2 {
    //@formatter:off
    public static final int dragView;
    public static final int scrollView;

    static {
        // Both ids must exist in the application's resources, or this class does not compile.
        dragView=com.seltevik.info.photomusicplayersec.R.id.dragView;
        scrollView=com.seltevik.info.photomusicplayersec.R.id.scrollView;
    }
    //@formatter:on
}
