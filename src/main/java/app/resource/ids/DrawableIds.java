package app.resource.ids;

/**
 * Playback icon drawable ids, bound once from the application's R class.
 */
public final class DrawableIds {
    //@formatter:off
    public static final int firstDrawableId;
    public static final int secondDrawableId;
    public static final int thirdDrawableId;

    static {
        // Order is pause, play, skip-previous; callers refer to them by position name, not by
        // icon.
        firstDrawableId=com.seltevik.info.photomusicplayersec.R.drawable.ic_pause_black_24dp;
        secondDrawableId=com.seltevik.info.photomusicplayersec.R.drawable.ic_play_arrow_black_24dp;
        thirdDrawableId=com.seltevik.info.photomusicplayersec.R.drawable.ic_skip_previous_black_24dp;
    }
    //@formatter:on
}
