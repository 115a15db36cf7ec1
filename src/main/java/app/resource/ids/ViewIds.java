/*
 * Holds two view resource ids from the application's generated R class as constants assigned at
 * class load.
 */
package app.resource.ids;

public final class ViewIds {
    //@formatter:off
    public static final int image1ViewRes;
    public static final int image3ViewRes;

    static {
        image1ViewRes=com.seltevik.info.photomusicplayersec.R.id.image1;
        image3ViewRes=com.seltevik.info.photomusicplayersec.R.id.image3;
    }
    //@formatter:on
}
