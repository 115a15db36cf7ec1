/*
 * Supplies the five tabs of a fragment pager. Each position from 0 to 4 builds a new songs,
 * artist, album, folder or playlists fragment with a fixed title, and every tab is titled "Page "
 * followed by its index.
 */
package com.seltevik.info.photomusicplayersec;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private static int pageCount = 5 ;

    public MainPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // The index starts at zero, so the third tab reads "Page 2".
        return "Page " + position;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position){

            case 0:
                return AllSongsFragment.newInstance("All");
            case 1:
                return ArtistFragment.newInstance("Artist");
            case 2:
                return AlbumFragment.newInstance("Album") ;
            case 3:
                return FolderFragment.newInstance("Folder");
            case 4:
                return PlaylistsFragment.newInstance("Playlist");

        }

        // Positions outside 0 to 4 fall through to null; getCount limits the pager to five pages.
        return null;
    }
}
