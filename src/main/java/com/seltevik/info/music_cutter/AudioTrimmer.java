package com.seltevik.info.music_cutter;

import android.os.Environment;

import com.seltevik.info.photomusicplayersec.PlaybackState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioTrimmer {

    /**
     * Copies the part of an audio file between startTime and endTime, in the unit of duration, by
     * estimating byte offsets from the average bitrate. The output goes to the Ringtone subfolder
     * of PlaybackState.appFolderName on external storage, named fileName.mp3. Returns false when the
     * file cannot be read or the output cannot be written.
     */
    public boolean trimAudio(String path, int startTime, int endTime, int duration, String fileName) {
        System.out.println("path" + path);
        System.out.println("dur" + duration);

        FileInputStream in = null;
        FileOutputStream out = null;

        try {
            in = new FileInputStream(path);
            long size = new File(path).length();
            System.out.println("size" + size);
            // Average bitrate estimated from file size and duration; start and end times are mapped to byte offsets
            double bitr = (double) (size * 8) / (duration * 1000L);
            System.out.println("bitr" + bitr);
            byte[] buffer = new byte[512];
            out = new FileOutputStream(Environment.getExternalStorageDirectory() +
                    "/" + PlaybackState.appFolderName +"/Ringtone/" +fileName + ".mp3");
            long offset = 0;

            int read = 0;

            while ((read = in.read(buffer)) != -1) {
                offset += read;
                // At 128 kbit/s, a start of 10 s maps to byte 160,000. Offsets are counted after
                // each read, so the cut boundaries fall on 512-byte chunks.
                if (offset >= (startTime * bitr * 1000 / 8) && offset <= (endTime * bitr * 1000 / 8)) {

                    out.write(buffer, 0, read);
                }
            }

        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        } finally {

            // After an I/O error above false is returned, and a partial output file may remain.
            try {
                in.close();
                out.close();
            } catch (Exception e) {
            }
        }
        return true;
    }
}
