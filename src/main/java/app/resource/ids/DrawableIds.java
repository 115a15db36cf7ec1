/*
 * Copies three drawable resource ids from the application's generated R class into constants,
 * which the static initializer assigns once when the class loads.
 */
package app.resource.ids;

public final class DrawableIds {
    //@formatter:off
    public static final int pauseDrawableId;
    public static final int playDrawableId;
    public static final int skipPreviousDrawableId;

    static {
        pauseDrawableId=com.seltevik.info.photomusicplayersec.R.drawable.ic_pause_black_24dp;
        playDrawableId=com.seltevik.info.photomusicplayersec.R.drawable.ic_play_arrow_black_24dp;
        skipPreviousDrawableId=com.seltevik.info.photomusicplayersec.R.drawable.ic_skip_previous_black_24dp;
    }
    //@formatter:on
}
