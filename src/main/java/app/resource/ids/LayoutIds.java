/*
 * Exposes the main activity layout's resource id as a constant.
 */
package app.resource.ids;

public final class LayoutIds {
    //@formatter:off
    public static final int layoutId;

    static {
        layoutId=com.seltevik.info.photomusicplayersec.R.layout.activity_main;
    }
    //@formatter:on
}
