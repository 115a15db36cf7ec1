package app.resource.ids;

/**
 * View ids image1 and image3, bound once from the application's R class.
 */
public final class ViewIds {
    //@formatter:off
    public static final int firstViewRes;
    public static final int secondViewRes;

    static {
        firstViewRes=com.seltevik.info.photomusicplayersec.R.id.image1;
        secondViewRes=com.seltevik.info.photomusicplayersec.R.id.image3;
    }
    //@formatter:on
}
