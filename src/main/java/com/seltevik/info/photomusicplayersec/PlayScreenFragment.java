/*
 * Plays a queue of audio tracks and keeps three alternative player layouts in step with it.
 * Widgets are held in static fields so that static methods, called from anywhere in the app, can
 * drive them, and all playback state (song lists, playingIndex, playState, mediaPlayer) lives in
 * PlaybackState. Next and previous each release the old player through stopPlayer, build one for
 * the new index, start it when playState is nonzero, then move the pager, titles and notification
 * to that track. onCreateView must run before any static method, because those methods dereference
 * the view fields it assigns. It loads songs from MediaStore on the first view or rebuilds the
 * player at the saved position on later ones, and after 2000 ms starts a one-second ticker that
 * keeps seek bars, times and play icons in step with the player.
 */
package com.seltevik.info.photomusicplayersec;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.adapter.HorizontalAdapter;
import android.widget.Toast;

import com.seltevik.info.equlizer.MyEqualizerActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;

import notification.NotificationService;

public class PlayScreenFragment extends Fragment {

    /**
     * Read only in onCreateView, for the layout choice, user name, text color, dark overlay and
     * background image.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Index used to read titles in updateTrackInfo; most methods first copy it from
     * PlaybackState.playingIndex, which is the index the rest of the queue logic trusts.
     */
    public static int currentIndex;
    /**
     * Holds one page per title; it is rebuilt whenever the lists change, and paging through it
     * selects the playing track.
     */
    static TextPagerAdapter pagerAdapter;
    static ViewPager viewPager;
    /**
     * The three lists belong to the three layouts and always share the single playlistAdapter.
     */
    static public RecyclerView recyclerView;
    static public RecyclerView recyclerViewPl2;
    static public RecyclerView recyclerViewPl3;
    /**
     * Rebuilt whenever the lists are replaced or edited, then set on all three recycler views at
     * once.
     */
    public static HorizontalAdapter playlistAdapter;
    /**
     * The inflated layout of the newest view; the recycler views are looked up through it.
     */
    public static View rootView;
    public static RelativeLayout collapseLayout;
    public static RelativeLayout expandTopLayout;
    /**
     * These four play buttons all call togglePlayPause, and every path that changes play state
     * switches their icons between the play and pause mipmaps together.
     */
    public static ImageView playButton;
    public static ImageView nextButton;
    public static ImageView prevButton;
    public static ImageView musicPlayButton;
    public static RoundedImageView musicIcon;
    public static ImageView playButtonPl2;
    public static ImageView nextButtonPl2;
    public static ImageView prevButtonPl2;
    public static ImageView playButtonPl3;
    public static ImageView nextButtonPl3;
    public static ImageView prevButtonPl3;
    /**
     * Each layout has its own start time, end time, title and seek bar; the ticker and
     * updateTrackInfo write the same values into all three.
     */
    public static TextView startTime;
    public static TextView endTime;
    public static TextView musicTitle;
    public static TextView currentTitle;
    public static TextView startTimePl2;
    public static TextView endTimePl2;
    public static TextView currentTitlePl2;
    public static TextView startTimePl3;
    public static TextView endTimePl3;
    public static TextView currentTitlePl3;
    public static SeekBar seekBar;
    public static SeekBar seekBarPl2;
    public static SeekBar seekBarPl3;


    /**
     * A list with the single entry 1, built in onCreateView and handed to every HorizontalAdapter.
     */
    public static ArrayList<Integer> itemTypes;

    RoundedImageView userImage;
    RoundedImageView userImagePl2;
    RoundedImageView userImagePl3;

    TextView userName;
    ImageView homeBackground;
    ImageView equalizerButton;
    ImageView backButton;
    ImageView searchButton;
    ImageView settingButton;
    /**
     * Only one of these is visible, chosen by the stored play_screen value.
     */
    RelativeLayout screen1Layout;
    RelativeLayout screen2Layout;
    RelativeLayout screen3Layout;
    RelativeLayout mainScreenLayout;

    /**
     * Read by the ticker: when the player is not playing but this flag is true, the ticker treats
     * the track as finished and calls playNext.
     */
    public static boolean playing;

    // Tracks that playNext or playPrevious skipped in a row because they cannot be played.
    static int skipped;

    // The handler of the running ticker; the ticker started for a new view stops the one before.
    static Handler ticker;

    /**
     * Sent to the equalizer as the isPlaying extra.
     */
    boolean playingForEqualizer = true;

    public static void stopPlayer() {
        // A player that is playing is stopped first. Any player, paused or prepared too, is then
        // released and mediaPlayer cleared, so callers that then assign a new player leave none
        // behind.
        if (PlaybackState.mediaPlayer != null) {
            if (PlaybackState.mediaPlayer.isPlaying()) {
                PlaybackState.mediaPlayer.stop();
            }
            PlaybackState.mediaPlayer.release();
            PlaybackState.mediaPlayer = null;
        }
    }

    /** Formats a duration in milliseconds as hh:mm:ss. */
    public static String formatTime(long millis) {
        String output = "";
        // Example: 3,725,000 ms gives seconds 3725, minutes 62 and hours 1; after the modulo steps
        // minutes is 2 and seconds is 5, so the result is "01:02:05".
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        minutes = minutes % 60;
        seconds = seconds % 60;
        String secondsD = String.valueOf(seconds);
        String minutesD = String.valueOf(minutes);
        String hoursD = String.valueOf(hours);
        // Each field is padded to two digits only when below 10, so hours of 100 or more print
        // with three digits.
        if (seconds < 10)
            secondsD = "0" + seconds;
        if (minutes < 10)
            minutesD = "0" + minutes;
        if (hours < 10)
            hoursD = "0" + hours;
        output = hoursD + ":" + minutesD + ":" + secondsD;
        return output;
    }

    /**
     * Moves PlaybackState.playingIndex forward by one, wrapping to 0, and builds a player for that
     * path. On an empty list it only shows a toast and changes nothing.
     */
    public static void playNext() {
        if (PlaybackState.songTitles.size() == 0) {
            Toast.makeText(MSHomeActivity.instance, "No music file in your mobile.", Toast.LENGTH_SHORT).show();
        } else {
            // The queue adapter is notified and the three lists redrawn before the index moves.
            playlistAdapter.notifyDataSetChanged();
            recyclerView.invalidate();
            recyclerViewPl2.invalidate();
            recyclerViewPl3.invalidate();
            // Starts from the shared playingIndex rather than the static currentIndex, since the
            // pager and the queue selection change playingIndex first.
            currentIndex = PlaybackState.playingIndex;
            // Below the last index the index advances by one; at or past it playback wraps to
            // index 0.
            int lastIndex = PlaybackState.songPaths.size() - 1;
            stopPlayer();
            if (currentIndex < lastIndex) {
                currentIndex++;
                PlaybackState.playingIndex = currentIndex;
                // For a plain file path, getPath returns the path itself, so the existence check
                // looks at that file; MediaPlayer.create is only tried on a file that exists.
                Uri uri = Uri.parse(PlaybackState.songPaths.get(currentIndex));
                File file = new File(uri.getPath());
                if (file.exists()) {
                    PlaybackState.mediaPlayer = MediaPlayer.create(MSHomeActivity.instance, Uri.parse(PlaybackState.songPaths.get(currentIndex)));
                }
                // stopPlayer left no player, so there is none when the file is missing or no player
                // can open it.
                if (PlaybackState.mediaPlayer != null) {
                    // playState 0 means paused, so the new player is only prepared; any other
                    // value starts it.
                    if (PlaybackState.playState != 0) {

                        PlaybackState.mediaPlayer.start();
                    }
                    // seekTo(0) runs whether or not the player was started, so a paused switch
                    // also sits at the start of the track.
                    PlaybackState.mediaPlayer.seekTo(0);
                } else {
                    // A track that is missing or unreadable is skipped by recursing to the next
                    // one. Each call moves one step and wraps around; after one round of skips,
                    // with no track of the list playable, the recursion ends.
                    if (++skipped < PlaybackState.songPaths.size()) {
                        playNext();
                    }
                    // Example with 3 tracks that are all missing: skipped becomes 1 and recurses,
                    // then 2 and recurses, then 3, which is not below 3, so the innermost call
                    // stops. Each frame then resets the counter, so a later press counts from
                    // zero.
                    skipped = 0;
                }
            } else {
                // Example: with 5 paths lastIndex is 4, so from index 4, or from any index past
                // it, the next track is index 0.
                currentIndex = 0;
                PlaybackState.playingIndex = currentIndex;
                Uri uri = Uri.parse(PlaybackState.songPaths.get(currentIndex));
                File file = new File(uri.getPath());
                if (file.exists()) {
                    PlaybackState.mediaPlayer = MediaPlayer.create(MSHomeActivity.instance, Uri.parse(PlaybackState.songPaths.get(currentIndex)));
                }
                if (PlaybackState.mediaPlayer != null) {
                    if (PlaybackState.playState != 0) {
                        PlaybackState.mediaPlayer.start();
                    }
                    PlaybackState.mediaPlayer.seekTo(0);
                } else {
                    if (++skipped < PlaybackState.songPaths.size()) {
                        playNext();
                    }
                    skipped = 0;
                }
            }
            // After any recursion, playingIndex holds the index the deepest call settled on. Every
            // frame, inner and outer, runs these three calls, so the pager, titles and
            // notification show the track that was actually loaded.
            viewPager.setCurrentItem(PlaybackState.playingIndex);
            updateTrackInfo();
            startNotificationService();
        }
    }

    /**
     * With callState "call_start" a press always pauses and then clears the flag, so the next
     * press toggles normally. An empty list only shows a toast; no player yet loads the playlist
     * and plays; otherwise the press flips between playing and paused.
     */
    public static void togglePlayPause() {
        if (PlaybackState.callState.equals("call_start")) {
            if (PlaybackState.mediaPlayer != null) {
                PlaybackState.playState = 0;
                PlaybackState.mediaPlayer.pause();
                playButton.setBackgroundResource(R.mipmap.play);
                playButtonPl2.setBackgroundResource(R.mipmap.play);
                playButtonPl3.setBackgroundResource(R.mipmap.play);
                musicPlayButton.setBackgroundResource(R.mipmap.play);
                playing = false;
                startNotificationService();
            }

            PlaybackState.callState = "";
        } else if (PlaybackState.songTitles.size() == 0) {
            Toast.makeText(MSHomeActivity.instance, "No music file in your mobile.", Toast.LENGTH_SHORT).show();
        } else if (PlaybackState.mediaPlayer == null) {
            // loadPlaylist rebuilds the adapters and, through setupPlayer, a player at
            // playingIndex. playNext then replaces it with the track after that one, and that
            // track plays because playState is now 1.
            currentIndex = PlaybackState.startIndex;
            PlaybackState.playState = 1;
            loadPlaylist(PlaybackState.songTitles, PlaybackState.songPaths, PlaybackState.songIds, PlaybackState.playingIndex);
            playNext();
        } else {
            // The icons and the playing flag follow the new state, and the notification is
            // refreshed whichever way the toggle went.
            if (!PlaybackState.mediaPlayer.isPlaying()) {
                PlaybackState.mediaPlayer.start();
                PlaybackState.playState = 1;
                playButton.setBackgroundResource(R.mipmap.pause);
                playButtonPl2.setBackgroundResource(R.mipmap.pause);
                playButtonPl3.setBackgroundResource(R.mipmap.pause);
                musicPlayButton.setBackgroundResource(R.mipmap.pause);
                playing = true;
            } else {
                PlaybackState.playState = 0;
                PlaybackState.mediaPlayer.pause();
                playButton.setBackgroundResource(R.mipmap.play);
                playButtonPl2.setBackgroundResource(R.mipmap.play);
                playButtonPl3.setBackgroundResource(R.mipmap.play);
                musicPlayButton.setBackgroundResource(R.mipmap.play);
                playing = false;
            }
            startNotificationService();
        }
    }

    /**
     * Moves PlaybackState.playingIndex back by one and rebuilds the player; the follow-up of
     * pager, titles and notification is the same as in playNext.
     */
    public static void playPrevious() {
        if (PlaybackState.songTitles.size() == 0) {
            Toast.makeText(MSHomeActivity.instance, "No music file in your mobile.", Toast.LENGTH_SHORT).show();
        } else {
            playlistAdapter.notifyDataSetChanged();
            recyclerView.invalidate();
            recyclerViewPl2.invalidate();
            recyclerViewPl3.invalidate();
            currentIndex = PlaybackState.playingIndex;
            stopPlayer();
            // This mirrors playNext: step back by one, or wrap from index 0 to the last index.
            // Missing or unreadable tracks are skipped by recursion in the same direction, for one
            // round at most.
            if (currentIndex > 0) {
                currentIndex--;
                PlaybackState.playingIndex = currentIndex;
                Uri uri = Uri.parse(PlaybackState.songPaths.get(currentIndex));
                File file = new File(uri.getPath());
                if (file.exists()) {
                    PlaybackState.mediaPlayer = MediaPlayer.create(MSHomeActivity.instance, Uri.parse(PlaybackState.songPaths.get(currentIndex)));
                }
                if (PlaybackState.mediaPlayer != null) {
                    if (PlaybackState.playState != 0) {

                        PlaybackState.mediaPlayer.start();
                    }
                    PlaybackState.mediaPlayer.seekTo(0);
                } else {
                    if (++skipped < PlaybackState.songPaths.size()) {
                        playPrevious();
                    }
                    skipped = 0;
                }
            } else {
                // Example: with 4 paths and the current track at index 0, previous goes to index
                // 3.
                currentIndex = PlaybackState.songPaths.size() - 1;
                PlaybackState.playingIndex = currentIndex;
                Uri uri = Uri.parse(PlaybackState.songPaths.get(currentIndex));
                File file = new File(uri.getPath());
                if (file.exists()) {
                    PlaybackState.mediaPlayer = MediaPlayer.create(MSHomeActivity.instance, Uri.parse(PlaybackState.songPaths.get(currentIndex)));
                }
                if (PlaybackState.mediaPlayer != null) {
                    if (PlaybackState.playState != 0) {

                        PlaybackState.mediaPlayer.start();
                    }
                    PlaybackState.mediaPlayer.seekTo(0);
                } else {
                    if (++skipped < PlaybackState.songPaths.size()) {
                        playPrevious();
                    }
                    skipped = 0;
                }
            }
            viewPager.setCurrentItem(PlaybackState.playingIndex);
            updateTrackInfo();
            startNotificationService();
        }
    }

    /**
     * Builds a player for playingIndex without checking the file first, sets the icons and the
     * playing flag from playState, and attaches listeners. Players built by playNext, playPrevious
     * and switchToCurrentTrack get no listeners here; for them, moving on at track end comes from
     * the ticker in startProgressUpdates.
     */
    public static void setupPlayer() {

        if (PlaybackState.songPaths.size() > 0) {
            currentIndex = PlaybackState.playingIndex;
            stopPlayer();
            PlaybackState.mediaPlayer = MediaPlayer.create(MSHomeActivity.instance, Uri.parse(PlaybackState.songPaths.get(currentIndex)));
            // A track that no player can open is skipped as playNext skips it.
            if (PlaybackState.mediaPlayer == null) {
                // playing is set before handing off, so the ticker sees the intended state for the
                // track playNext loads.
                playing = PlaybackState.playState != 0;
                playNext();
                return;
            }

            // With playState 0 the player is left prepared and not started.
            if (PlaybackState.playState == 0) {
                PlaybackState.playState = 0;
                playing = false;
                playButton.setBackgroundResource(R.mipmap.play);
                playButtonPl2.setBackgroundResource(R.mipmap.play);
                playButtonPl3.setBackgroundResource(R.mipmap.play);
                musicPlayButton.setBackgroundResource(R.mipmap.play);
            } else {
                playing = true;
                PlaybackState.mediaPlayer.start();
                playButton.setBackgroundResource(R.mipmap.pause);
                playButtonPl2.setBackgroundResource(R.mipmap.pause);
                playButtonPl3.setBackgroundResource(R.mipmap.pause);
                musicPlayButton.setBackgroundResource(R.mipmap.pause);
            }
            updateTrackInfo();
            startNotificationService();
        // The listeners are attached to the player built above; with no songs there is none.
        // Completion and error both advance with playNext. Returning true from onError marks the
        // error as handled, so onCompletion is not also called for it.
        PlaybackState.mediaPlayer.setOnErrorListener(new OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                PlayScreenFragment.playNext(); //and try to play next one
                return true;
            }
        });
        PlaybackState.mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                PlayScreenFragment.playNext();
            }
        });


        PlaybackState.mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
            }
        });
        }
    }

    /**
     * Only onPageSelected acts: the selected page index becomes the playing track. A programmatic
     * setCurrentItem that changes the page also reaches this method, and switchToCurrentTrack then
     * rebuilds the player for that index.
     */
    static final OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageScrollStateChanged(int state) {
        }

        public void onPageSelected(int position) {
            PlaybackState.playingIndex = position;
            switchToCurrentTrack();
        }
    };

    /**
     * Installs the given list objects themselves, not copies, as the shared queue, then rebuilds
     * the adapters, the player, the track info and, for a non-empty list, the pager. An
     * IndexOutOfBoundsException ends the work quietly: an index of 5 on 3 paths throws in
     * setupPlayer, and the pager is then not set.
     */
    public static void loadPlaylist(ArrayList<String> titles, ArrayList<String> paths, ArrayList<String> ids, int index) {
        try {
            PlaybackState.songTitles = titles;
            PlaybackState.songPaths = paths;
            PlaybackState.songIds = ids;
            PlaybackState.playingIndex = index;
            playlistAdapter = new HorizontalAdapter(MSHomeActivity.instance, titles, paths, ids, itemTypes);
            recyclerView.setAdapter(playlistAdapter);
            recyclerViewPl2.setAdapter(playlistAdapter);
            recyclerViewPl3.setAdapter(playlistAdapter);
            setupPlayer();
            updateTrackInfo();

            // With no titles the pager is left as it was.
            if (titles.size() > 0) {


                pagerAdapter = new TextPagerAdapter(MSHomeActivity.instance, titles);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(PlaybackState.playingIndex);
                // On the first call the listener is attached only after the pager has been
                // positioned, so that first positioning does not call switchToCurrentTrack.
                viewPager.setOnPageChangeListener(pageChangeListener);
            }
        } catch (IndexOutOfBoundsException e) {
        }
    }

    /**
     * Removes the first entry whose path equals the given one from all three lists in place,
     * keeping them parallel. If that entry was the current track, playback moves on; if it came
     * before the current track, the same song is rebuilt at its new index.
     */
    public static void removeTrack(String path) {
        int i = 0;
        int found = 0;
        // A linear scan; with no match found stays 0 and the lists are unchanged, but the adapter
        // and pager below are still refreshed.
        while (true) {
            if (i >= PlaybackState.songPaths.size()) {
                found = 0;
                break;
            } else if (PlaybackState.songPaths.get(i).equals(path)) {
                PlaybackState.songTitles.remove(i);
                PlaybackState.songPaths.remove(i);
                PlaybackState.songIds.remove(i);
                found = 1;
                break;
            } else {
                i++;
            }
        }
        if (found == 1) {
            try {
                playlistAdapter = new HorizontalAdapter(MSHomeActivity.instance, PlaybackState.songTitles, PlaybackState.songPaths, PlaybackState.songIds, itemTypes);
                recyclerView.setAdapter(playlistAdapter);
                recyclerViewPl2.setAdapter(playlistAdapter);
                recyclerViewPl3.setAdapter(playlistAdapter);
                // the removed track was the current one: move on to the next track
                if (i == currentIndex) {

                    currentIndex = PlaybackState.playingIndex;

                    // Example: with 5 tracks and the current one at 2 removed, 4 remain; 2 is
                    // below 3, so playingIndex becomes 3. Removing the current track at 4 of 5
                    // leaves 4; 4 is not below 3, so playback wraps to 0.
                    if (currentIndex < PlaybackState.songPaths.size() - 1) {
                        stopPlayer();
                        PlaybackState.playingIndex = currentIndex + 1;
                        currentIndex = PlaybackState.playingIndex;
                        PlaybackState.mediaPlayer = MediaPlayer.create(MSHomeActivity.instance, Uri.parse(PlaybackState.songPaths.get(currentIndex)));
                        if (PlaybackState.playState != 0 && PlaybackState.mediaPlayer != null) {
                            PlaybackState.mediaPlayer.start();
                        }
                    } else {

                        // When the list has become empty, get(0) throws, and the catch below ends
                        // the work; the refresh after it still runs.
                        stopPlayer();
                        currentIndex = 0;
                        PlaybackState.playingIndex = 0;
                        PlaybackState.mediaPlayer = MediaPlayer.create(MSHomeActivity.instance, Uri.parse(PlaybackState.songPaths.get(currentIndex)));
                        if (PlaybackState.playState != 0 && PlaybackState.mediaPlayer != null) {
                            PlaybackState.mediaPlayer.start();
                        }
                    }
                    // No player is left when the next track cannot be opened.
                    if (PlaybackState.mediaPlayer != null) {
                        PlaybackState.mediaPlayer.seekTo(0);
                    }
                    updateTrackInfo();
                    startNotificationService();
                }
                // the removed track was before the current one: step the index back
                if (i < currentIndex) {
                    // The position is captured before stopPlayer releases the player. It is
                    // reapplied below so the same song resumes where it was. With no player it
                    // starts at 0.
                    int currentPosition = 0;
                    if (PlaybackState.mediaPlayer != null) {
                        currentPosition = PlaybackState.mediaPlayer.getCurrentPosition();
                    }

                    // Example: with the current song at 3 and entry 1 removed, the song shifts
                    // down to 2, so playingIndex 3 becomes 2 and the same song is rebuilt and
                    // moved back to its saved position.
                    currentIndex = PlaybackState.playingIndex;

                    if (currentIndex > 0) {

                        stopPlayer();

                        PlaybackState.playingIndex = currentIndex - 1;

                        currentIndex = PlaybackState.playingIndex;

                        PlaybackState.mediaPlayer = MediaPlayer.create(MSHomeActivity.instance, Uri.parse(PlaybackState.songPaths.get(currentIndex)));

                        if (PlaybackState.playState != 0 && PlaybackState.mediaPlayer != null) {

                            PlaybackState.mediaPlayer.start();
                        }
                    } else {

                        // When playingIndex is 0 the index wraps to the last entry.
                        stopPlayer();

                        currentIndex = PlaybackState.songPaths.size() - 1;

                        PlaybackState.playingIndex = currentIndex;

                        PlaybackState.mediaPlayer = MediaPlayer.create(MSHomeActivity.instance, Uri.parse(PlaybackState.songPaths.get(currentIndex)));

                        if (PlaybackState.playState != 0 && PlaybackState.mediaPlayer != null) {

                            PlaybackState.mediaPlayer.start();
                        }
                    }
                    if (PlaybackState.mediaPlayer != null) {
                        PlaybackState.mediaPlayer.seekTo(currentPosition);
                    }
                    startNotificationService();
                }
                // Runs for any match, whether or not the removed entry touched the current track.
                updateTrackInfo();
            } catch (IndexOutOfBoundsException e) {
            }
        }
        // These refreshes run even when no entry matched; the pager is rebuilt from whatever
        // titles remain.
        playlistAdapter.notifyDataSetChanged();
        recyclerView.invalidate();
        recyclerViewPl2.invalidate();
        recyclerViewPl3.invalidate();
        pagerAdapter = new TextPagerAdapter(MSHomeActivity.instance, PlaybackState.songTitles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.invalidate();
    }

    /**
     * Writes the title at currentIndex into all four title views and loads album art for
     * playingIndex, so callers set currentIndex to the track first. A single position read is
     * scheduled one second later; the per-second updates belong to the ticker.
     */
    public static void updateTrackInfo() {
        if (PlaybackState.songTitles.size() > 0) {
            musicTitle.setText(PlaybackState.songTitles.get(currentIndex));
            currentTitle.setText(PlaybackState.songTitles.get(currentIndex));
            currentTitlePl2.setText(PlaybackState.songTitles.get(currentIndex));
            currentTitlePl3.setText(PlaybackState.songTitles.get(currentIndex));
            // A one-shot update: after 1000 ms it copies the position of whatever player exists
            // then into the start times and seek bars, and does nothing when there is no player.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (PlaybackState.mediaPlayer != null) {
                        PlayScreenFragment.startTime.setText(PlayScreenFragment.formatTime(PlaybackState.mediaPlayer.getCurrentPosition()));
                        PlayScreenFragment.startTimePl2.setText(PlayScreenFragment.formatTime(PlaybackState.mediaPlayer.getCurrentPosition()));
                        PlayScreenFragment.startTimePl3.setText(PlayScreenFragment.formatTime(PlaybackState.mediaPlayer.getCurrentPosition()));

                        PlayScreenFragment.seekBar.setProgress(PlaybackState.mediaPlayer.getCurrentPosition());
                        PlayScreenFragment.seekBarPl2.setProgress(PlaybackState.mediaPlayer.getCurrentPosition());
                        PlayScreenFragment.seekBarPl3.setProgress(PlaybackState.mediaPlayer.getCurrentPosition());
                    }
                }
            }, 1000);
            // The art URI is built from the MediaStore id of the track, and Glide shows the
            // placeholder while it loads.
            Uri albumArtUri = Uri.parse("content://media/external/audio/media/" + PlaybackState.songIds.get(PlaybackState.playingIndex) + "/albumart");
            Glide.with(MSHomeActivity.instance).load(albumArtUri).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.iv_cute_girl).override(150, 150).into(musicIcon);
        }
    }

    /**
     * Replaces the shared lists and rebuilds the adapters and pager, like loadPlaylist, but keeps
     * playingIndex and the current player. The pager is rebuilt even for an empty list, and an
     * out-of-range index in updateTrackInfo is swallowed.
     */
    public static void refreshLists(ArrayList<String> titles, ArrayList<String> paths, ArrayList<String> ids) {
        try {
            PlaybackState.songTitles = titles;
            PlaybackState.songPaths = paths;
            PlaybackState.songIds = ids;

            playlistAdapter = new HorizontalAdapter(MSHomeActivity.instance, titles, paths, ids, itemTypes);
            recyclerView.setAdapter(playlistAdapter);
            recyclerViewPl2.setAdapter(playlistAdapter);
            recyclerViewPl3.setAdapter(playlistAdapter);

            pagerAdapter = new TextPagerAdapter(MSHomeActivity.instance, titles);
            viewPager.setAdapter(pagerAdapter);
            viewPager.invalidate();
            updateTrackInfo();
        } catch (IndexOutOfBoundsException e) {
        }
    }

    /**
     * Each call sends a new start intent with this action to NotificationService through
     * MSHomeActivity.instance; it is called after each track or play-state change here.
     */
    public static void startNotificationService() {

        Intent startIntent = new Intent(MSHomeActivity.instance, NotificationService.class);
        startIntent.setAction("com.marothiatechs.customnotification.action.startforeground");
        MSHomeActivity.instance.startService(startIntent);

    }

    /**
     * Unlike the next and previous methods, this checks no file and does not wrap; a track that
     * no player can open is handed to playNext. playingIndex must already be a valid index.
     * Playback resumes only when playState is exactly 1.
     */
    public static void switchToCurrentTrack() {
        stopPlayer();

        currentIndex = PlaybackState.playingIndex;

        // No file check precedes create; a null result hands control to playNext, which moves on
        // from this index.
        PlaybackState.mediaPlayer = MediaPlayer.create(MSHomeActivity.instance, Uri.parse(PlaybackState.songPaths.get(currentIndex)));
        if (PlaybackState.mediaPlayer == null) {
            playNext();
            return;
        }
        if (PlaybackState.playState == 1) {
            PlaybackState.mediaPlayer.start();
        }
        updateTrackInfo();

        // When this runs from onPageSelected, the pager is already on this index.
        viewPager.setCurrentItem(currentIndex);

        startNotificationService();


    }

    /** Plays the queue row tapped in HorizontalAdapter, whose index is PlaybackState.selectedPosition. */
    public static void playSelectedSong() {
        PlaybackState.playingIndex = PlaybackState.selectedPosition;
        // playState and playing are forced on, so the chosen track starts even if playback was
        // paused.
        PlaybackState.playState = 1;
        playing = true;
        switchToCurrentTrack();
    }

    /**
     * Runs one repeating ticker for the newest view. Each tick copies the duration into the seek
     * bar maxima and end times, copies the position only while playing, and sets the icons. A
     * player that has stopped while playing is still true is taken as the end of the track and
     * advanced with playNext.
     */
    public void startProgressUpdates() {
        if (PlaybackState.mediaPlayer != null) {
            // A paused state is applied to the existing player before the ticker begins.
            if (PlaybackState.playState == 0) {
                PlaybackState.mediaPlayer.pause();
            }
        }
        // A new Handler uses the looper of the calling thread, so the runnable runs on that
        // thread.
        final Handler handler = new Handler();
        if (ticker != null) {
            ticker.removeCallbacksAndMessages(null);
        }
        ticker = handler;
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    // currentIndex is resynced with playingIndex on each tick.
                    currentIndex = PlaybackState.playingIndex;

                    if (PlaybackState.mediaPlayer != null) {
                        PlayScreenFragment.seekBar.setMax(PlaybackState.mediaPlayer.getDuration());
                        PlayScreenFragment.seekBarPl2.setMax(PlaybackState.mediaPlayer.getDuration());
                        PlayScreenFragment.seekBarPl3.setMax(PlaybackState.mediaPlayer.getDuration());
                        PlayScreenFragment.endTime.setText(PlayScreenFragment.formatTime(PlaybackState.mediaPlayer.getDuration()));
                        PlayScreenFragment.endTimePl2.setText(PlayScreenFragment.formatTime(PlaybackState.mediaPlayer.getDuration()));
                        PlayScreenFragment.endTimePl3.setText(PlayScreenFragment.formatTime(PlaybackState.mediaPlayer.getDuration()));
                        if (PlaybackState.mediaPlayer.isPlaying()) {

                            PlayScreenFragment.startTime.setText(PlayScreenFragment.formatTime(PlaybackState.mediaPlayer.getCurrentPosition()));

                            PlayScreenFragment.startTimePl2.setText(PlayScreenFragment.formatTime(PlaybackState.mediaPlayer.getCurrentPosition()));
                            PlayScreenFragment.startTimePl3.setText(PlayScreenFragment.formatTime(PlaybackState.mediaPlayer.getCurrentPosition()));
                            // The position is stored so onCreateView can restore the seek bars on
                            // the next view.
                            PlaybackState.currentProgress = PlaybackState.mediaPlayer.getCurrentPosition();
                            PlayScreenFragment.seekBar.setProgress(PlaybackState.mediaPlayer.getCurrentPosition());
                            PlayScreenFragment.seekBarPl2.setProgress(PlaybackState.mediaPlayer.getCurrentPosition());
                            PlayScreenFragment.seekBarPl3.setProgress(PlaybackState.mediaPlayer.getCurrentPosition());
                        }
                        if (PlaybackState.mediaPlayer.isPlaying()) {
                            playButton.setBackgroundResource(R.mipmap.pause);
                            playButtonPl2.setBackgroundResource(R.mipmap.pause);
                            playButtonPl3.setBackgroundResource(R.mipmap.pause);
                            musicPlayButton.setBackgroundResource(R.mipmap.pause);

                        } else {
                            // Example: the user pauses, togglePlayPause sets playing false, and
                            // the ticker keeps the play icon. A track that ends on its own leaves
                            // playing true, so the ticker calls playNext and shows pause icons.
                            if (!playing) {
                                PlaybackState.mediaPlayer.pause();
                                playButton.setBackgroundResource(R.mipmap.play);
                                playButtonPl2.setBackgroundResource(R.mipmap.play);
                                playButtonPl3.setBackgroundResource(R.mipmap.play);
                                musicPlayButton.setBackgroundResource(R.mipmap.play);

                            } else {
                                PlayScreenFragment.playNext();

                                playButton.setBackgroundResource(R.mipmap.pause);
                                playButtonPl2.setBackgroundResource(R.mipmap.pause);
                                playButtonPl3.setBackgroundResource(R.mipmap.pause);
                                musicPlayButton.setBackgroundResource(R.mipmap.pause);
                            }
                        }

                        // Any tick with playState 0 pauses the player and shows play icons,
                        // whatever isPlaying reported above.
                        if (PlaybackState.playState == 0) {
                            PlaybackState.mediaPlayer.pause();
                            playButton.setBackgroundResource(R.mipmap.play);
                            playButtonPl2.setBackgroundResource(R.mipmap.play);
                            playButtonPl3.setBackgroundResource(R.mipmap.play);
                            musicPlayButton.setBackgroundResource(R.mipmap.play);

                        }
                    }
                    // With no player, every play button shows the play icon.
                    if (PlaybackState.mediaPlayer == null) {

                        playButton.setBackgroundResource(R.mipmap.play);
                        playButtonPl2.setBackgroundResource(R.mipmap.play);
                        playButtonPl3.setBackgroundResource(R.mipmap.play);
                        musicPlayButton.setBackgroundResource(R.mipmap.play);
                    }

                    // This check sits outside the null guard above, so it checks the player
                    // itself. The whole block is wrapped only for IndexOutOfBoundsException.
                    if (PlaybackState.playState == 0 && PlaybackState.mediaPlayer != null) {
                        PlaybackState.mediaPlayer.pause();
                        playButton.setBackgroundResource(R.mipmap.play);
                        playButtonPl2.setBackgroundResource(R.mipmap.play);
                        playButtonPl3.setBackgroundResource(R.mipmap.play);
                        musicPlayButton.setBackgroundResource(R.mipmap.play);
                    }
                } catch (IndexOutOfBoundsException e) {
                }
                // The runnable reposts itself every 1000 ms, until the next call to
                // startProgressUpdates, from a new view, stops it.
                handler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    /**
     * Inflates the layout, assigns every static view field, picks the visible layout from
     * preferences and wires all buttons and seek bars. It then either loads songs from MediaStore
     * on the first view or rebuilds the player at its saved position, and after 2000 ms starts the
     * ticker.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_play_screen, container, false);
        collapseLayout = inflate.findViewById(R.id.collapse_layout);
        expandTopLayout = inflate.findViewById(R.id.expand_top_layout);
        rootView = inflate;
        // All preferences come from the private file "mypref".
        prefs = getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        viewPager = (ViewPager) inflate.findViewById(R.id.vp_play_screen);
        // Built before any adapter is created, since every HorizontalAdapter gets this list.
        itemTypes = new ArrayList<>();
        itemTypes.add(1);
        backButton = inflate.findViewById(R.id.iv_back);
        searchButton = inflate.findViewById(R.id.iv_seearch);
        settingButton = inflate.findViewById(R.id.iv_setting);
        currentTitle = inflate.findViewById(R.id.tv_current_title);
        mainScreenLayout = inflate.findViewById(R.id.rel_main_screen);
        mainScreenLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {

            }
        });
        equalizerButton = inflate.findViewById(R.id.iv_equilizer);
        equalizerButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {

                // The intent is built before the null check; with no player it is dropped without
                // starting anything.
                Intent intent = new Intent();
                intent.setClass(getActivity(), MyEqualizerActivity.class);
                // This reads the session of the current player; with no player the button does
                // nothing.
                if (PlaybackState.mediaPlayer == null) {
                    return;
                }
                int sessionId = PlaybackState.mediaPlayer.getAudioSessionId();

                intent.putExtra("audioSessionId", sessionId);
                if (playingForEqualizer) {
                    intent.putExtra("isPlaying", true);
                } else {
                    intent.putExtra("isPlaying", false);
                }
                startActivity(intent);
            }
        });
        screen1Layout = inflate.findViewById(R.id.rel_pl_screen1);
        screen2Layout = inflate.findViewById(R.id.rel_pl_screen2);
        screen3Layout = inflate.findViewById(R.id.rel_pl_screen3);
        screen1Layout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
            }
        });

        screen2Layout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
            }
        });

        screen3Layout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
            }
        });

        collapseLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
            }
        });
        // Stored 1 or 2 picks that layout; any other value, including the default 3 when nothing
        // is stored, shows the third. Example: a stored 5 shows the third layout.
        if (prefs.getInt("play_screen", 3) == 1) {
            screen1Layout.setVisibility(View.VISIBLE);
            screen2Layout.setVisibility(View.GONE);
            screen3Layout.setVisibility(View.GONE);

        } else if (prefs.getInt("play_screen", 3) == 2) {
            screen1Layout.setVisibility(View.GONE);
            screen2Layout.setVisibility(View.VISIBLE);
            screen3Layout.setVisibility(View.GONE);

        } else {
            screen1Layout.setVisibility(View.GONE);
            screen2Layout.setVisibility(View.GONE);
            screen3Layout.setVisibility(View.VISIBLE);
        }

        homeBackground = inflate.findViewById(R.id.iv_home);
        userImage = inflate.findViewById(R.id.iv_user_image);

        userImagePl2 = inflate.findViewById(R.id.iv_user_image_pl2);
        userImagePl3 = inflate.findViewById(R.id.iv_user_image_pl3);

        userName = inflate.findViewById(R.id.tv_user_name);
        // The user name defaults to the app name, and the text color defaults to the primary
        // color.
        userName.setText(prefs.getString("user_name", getString(R.string.app_name)));
        userName.setTextColor(prefs.getInt("text_color", ContextCompat.getColor(getActivity(), R.color.colorPrimary)));
        ImageView darkView = inflate.findViewById(R.id.iv_dark);

        // The dark overlay shows only when dark_playscreen is true.
        if (!prefs.getBoolean("dark_playscreen", false)) {
            darkView.setVisibility(View.GONE);
        } else {
            darkView.setVisibility(View.VISIBLE);
        }

        // A stored image path that exists is loaded by Glide into the three user images and the
        // home background; a missing file sets the default image on the home background only.
        // Without a path, a stored resource id other than 0 is used; otherwise the defaults are
        // applied.
        if (!prefs.getString("play_uri", "").isEmpty()) {
            File imgFile = new File(prefs.getString("play_uri", ""));
            if (imgFile.exists()) {
                Uri uri = Uri.fromFile(imgFile);
                try {

                    Glide.with(getActivity()).load(uri).diskCacheStrategy(DiskCacheStrategy.ALL).into(userImage);
                    Glide.with(getActivity()).load(uri).diskCacheStrategy(DiskCacheStrategy.ALL).into(userImagePl2);
                    Glide.with(getActivity()).load(uri).diskCacheStrategy(DiskCacheStrategy.ALL).into(userImagePl3);
                    Glide.with(getActivity()).load(uri).diskCacheStrategy(DiskCacheStrategy.ALL).into(homeBackground);

                } catch (Exception e) {
                }
            } else {
                homeBackground.setBackgroundResource(R.mipmap.iv_default_bg);
            }
        } else {
            if (prefs.getInt("play_image_id", 0) != 0) {
                homeBackground.setBackgroundResource(prefs.getInt("play_image_id", 0));
                userImage.setBackgroundResource(prefs.getInt("play_image_id", 0));
                userImagePl2.setBackgroundResource(prefs.getInt("play_image_id", 0));
                userImagePl3.setBackgroundResource(prefs.getInt("play_image_id", 0));
            } else {
                homeBackground.setBackgroundResource(R.mipmap.iv_default_bg);
                userImage.setBackgroundResource(R.mipmap.iv_cute_girl);
                userImagePl2.setBackgroundResource(R.mipmap.iv_cute_girl);
                userImagePl3.setBackgroundResource(R.mipmap.iv_cute_girl);
            }
        }


        nextButton = inflate.findViewById(R.id.iv_next);
        prevButton = inflate.findViewById(R.id.iv_prev);
        playButton = inflate.findViewById(R.id.iv_play);
        nextButtonPl2 = inflate.findViewById(R.id.iv_next_pl2);
        prevButtonPl2 = inflate.findViewById(R.id.iv_prev_pl2);
        playButtonPl2 = inflate.findViewById(R.id.iv_play_pl2);
        nextButtonPl3 = inflate.findViewById(R.id.iv_next_pl3);
        prevButtonPl3 = inflate.findViewById(R.id.iv_prev_pl3);
        playButtonPl3 = inflate.findViewById(R.id.iv_play_pl3);

        musicIcon = inflate.findViewById(R.id.iv_music_icon);
        musicPlayButton = inflate.findViewById(R.id.iv_music_play);
        startTime = inflate.findViewById(R.id.start_time);
        endTime = inflate.findViewById(R.id.end_time);
        musicTitle = inflate.findViewById(R.id.tv_music_title);
        startTimePl2 = inflate.findViewById(R.id.start_time_pl2);
        endTimePl2 = inflate.findViewById(R.id.end_time_pl2);
        currentTitlePl2 = inflate.findViewById(R.id.tv_current_title_pl2);
        startTimePl3 = inflate.findViewById(R.id.start_time_pl3);
        endTimePl3 = inflate.findViewById(R.id.end_time_pl3);
        currentTitlePl3 = inflate.findViewById(R.id.tv_current_title_pl3);
        seekBar = inflate.findViewById(R.id.seekbar);
        seekBarPl2 = inflate.findViewById(R.id.seekbar_pl2);
        seekBarPl3 = inflate.findViewById(R.id.seekbar_pl3);

        // The first recycler view is found through rootView, which was set to this same inflated
        // layout above.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        // Each playlist scrolls sideways.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerViewPl2 = rootView.findViewById(R.id.recyclerview_pl2);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(MSHomeActivity.instance, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewPl2.setLayoutManager(linearLayoutManager2);
        recyclerViewPl3 = rootView.findViewById(R.id.recyclerview_pl3);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(MSHomeActivity.instance, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewPl3.setLayoutManager(linearLayoutManager3);

        prevButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                PlayScreenFragment.playPrevious();
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                PlayScreenFragment.playNext();
            }
        });
        playButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                PlayScreenFragment.togglePlayPause();
            }
        });
        prevButtonPl2.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                PlayScreenFragment.playPrevious();
            }
        });
        nextButtonPl2.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                PlayScreenFragment.playNext();
            }
        });
        playButtonPl2.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                PlayScreenFragment.togglePlayPause();
            }
        });
        prevButtonPl3.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                PlayScreenFragment.playPrevious();
            }
        });
        nextButtonPl3.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                PlayScreenFragment.playNext();
            }
        });
        playButtonPl3.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                PlayScreenFragment.togglePlayPause();
            }
        });
        musicPlayButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                PlayScreenFragment.togglePlayPause();
            }
        });
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags by the user seek, and only a player that exists. Progress set by the
                // ticker calls setProgress, reports fromUser as false, and so does not feed back
                // into seekTo.
                if (fromUser && PlaybackState.mediaPlayer != null) {
                    PlaybackState.mediaPlayer.seekTo(progress);
                }
            }

            public void onStartTrackingTouch(SeekBar bar) {
            }

            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        seekBarPl2.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && PlaybackState.mediaPlayer != null) {
                    PlaybackState.mediaPlayer.seekTo(progress);
                }
            }

            public void onStartTrackingTouch(SeekBar bar) {
            }

            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        seekBarPl3.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && PlaybackState.mediaPlayer != null) {
                    PlaybackState.mediaPlayer.seekTo(progress);
                }
            }

            public void onStartTrackingTouch(SeekBar bar) {
            }

            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // On the first view, with songsLoaded false and an empty list, songs are read from
        // MediaStore. With songsLoaded false but songs already present, nothing happens here.
        if (!PlaybackState.songsLoaded) {
            if (PlaybackState.songPaths.size() == 0) {

                // Titles are read from column 3, _display_name, not from title; paths come from
                // _data and ids from _id.
                String[] projection = new String[]{"_id", "title", "_data", "_display_name"};
                // The selection keeps only rows that MediaStore marks as music.
                Cursor cursor = getActivity().managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, "is_music != 0", null, null);
                while (cursor.moveToNext()) {
                    PlaybackState.songTitles.add(cursor.getString(3));
                    PlaybackState.songPaths.add(cursor.getString(2));
                    PlaybackState.songIds.add(cursor.getString(0));
                }
                PlaybackState.songsLoaded = true;
                // The queue starts at index 0; setupPlayer starts it only when playState is
                // nonzero.
                loadPlaylist(PlaybackState.songTitles, PlaybackState.songPaths, PlaybackState.songIds, 0);
            }
        } else {
            // Later views reuse the shared lists; only the adapters, pager and player are rebuilt
            // for the new widgets.
            playlistAdapter = new HorizontalAdapter(MSHomeActivity.instance, PlaybackState.songTitles, PlaybackState.songPaths, PlaybackState.songIds, itemTypes);
            recyclerView.setAdapter(playlistAdapter);
            recyclerViewPl2.setAdapter(playlistAdapter);
            recyclerViewPl3.setAdapter(playlistAdapter);
            currentIndex = PlaybackState.playingIndex;
            pagerAdapter = new TextPagerAdapter(MSHomeActivity.instance, PlaybackState.songTitles);
            viewPager.setAdapter(pagerAdapter);
            viewPager.invalidate();
            viewPager.setCurrentItem(PlaybackState.playingIndex);
            viewPager.setOnPageChangeListener(pageChangeListener);
            // The old player, playing or paused, still holds the position to restore.
            if (PlaybackState.mediaPlayer != null) {
                PlaybackState.resumePosition = PlaybackState.mediaPlayer.getCurrentPosition();
            }
            stopPlayer();

            // When paused, the player is only positioned. Otherwise it is started and then moved
            // to the saved position. songsLoaded is always true inside this branch; the player is
            // missing when the track cannot be opened.
            if (PlaybackState.playState == 0) {
                PlaybackState.mediaPlayer = MediaPlayer.create(MSHomeActivity.instance, Uri.parse(PlaybackState.songPaths.get(currentIndex)));
                if (PlaybackState.songsLoaded && PlaybackState.mediaPlayer != null) {
                    PlaybackState.mediaPlayer.seekTo(PlaybackState.resumePosition);

                    startTime.setText(formatTime(PlaybackState.resumePosition));
                    startTimePl2.setText(formatTime(PlaybackState.resumePosition));
                    startTimePl3.setText(formatTime(PlaybackState.resumePosition));
                    // The seek bars use currentProgress, recorded by the ticker, while the time
                    // labels use resumePosition.
                    seekBar.setProgress(PlaybackState.currentProgress);
                    seekBarPl2.setProgress(PlaybackState.currentProgress);
                    seekBarPl3.setProgress(PlaybackState.currentProgress);
                }
            } else {
                PlaybackState.mediaPlayer = MediaPlayer.create(MSHomeActivity.instance, Uri.parse(PlaybackState.songPaths.get(currentIndex)));
                if (PlaybackState.songsLoaded && PlaybackState.mediaPlayer != null) {
                    PlaybackState.mediaPlayer.start();
                    PlaybackState.mediaPlayer.seekTo(PlaybackState.resumePosition);
                    startTime.setText(formatTime(PlaybackState.resumePosition));
                    startTimePl2.setText(formatTime(PlaybackState.resumePosition));
                    startTimePl3.setText(formatTime(PlaybackState.resumePosition));
                    seekBar.setProgress(PlaybackState.currentProgress);
                    seekBarPl2.setProgress(PlaybackState.currentProgress);
                    seekBarPl3.setProgress(PlaybackState.currentProgress);
                }
                // The pause icons are set whether or not a player was created.
                playButton.setBackgroundResource(R.mipmap.pause);

                playButtonPl2.setBackgroundResource(R.mipmap.pause);
                playButtonPl3.setBackgroundResource(R.mipmap.pause);
                musicPlayButton.setBackgroundResource(R.mipmap.pause);


            }
        }
        backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {

                MSHomeActivity.collapsePanel();
            }
        });
        settingButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // settingOrigin is set before SettingActivity starts, so it is in place when that
                // activity opens.
                PlaybackState.settingOrigin = "Home";
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        searchButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                MSHomeActivity.currentMode = "search";
                MSHomeActivity.showSearchContent();
            }
        });

        // After 2000 ms the ticker starts, replacing any earlier one through the ticker field, and
        // the track info and notification are refreshed.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                startProgressUpdates();
                updateTrackInfo();
                startNotificationService();
            }
        }, 2000);


        return inflate;
    }
}
