package com.seltevik.info.photomusicplayersec;

/**
 * One audio row of the search list: its title, its id (used as the album art id) and its file path.
 */
public class Song {

    private String title;
    private String albumId;
    private String path;

    public void setDisplayName(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The value given here is the one getAlbumId returns; there is no separate id field.
     */
    public void setId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
