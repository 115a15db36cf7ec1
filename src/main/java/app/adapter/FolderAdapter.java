/*
 * Lists music folders for a ListView or GridView, each entry showing the folder name, its song
 * count and a folder icon. Folder names, song counts and paths are parallel lists read at the same
 * position, with the names list setting the count. A tap records the folder in the shared
 * PlaybackState and then asks FolderFragment to show that folder's contents.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.seltevik.info.photomusicplayersec.FolderFragment;
import com.seltevik.info.photomusicplayersec.PlaybackState;
import com.seltevik.info.photomusicplayersec.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class FolderAdapter extends BaseAdapter {

    public ArrayList<String> songCounts, folderNames, folderPaths;
    private Context context;
    /**
     * Working slot for the holder of the view being built in getView; it carries no state from one
     * call to the next.
     */
    FolderViewHolder holder;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;


    public FolderAdapter(Context context,  ArrayList<String> names,ArrayList<String>  songCounts, ArrayList<String> paths) {
        this.context = context;
        this.folderNames =names;
        this.songCounts = songCounts;
        this.folderPaths = paths;
        prefs = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    @Override
    public int getCount() {
        return folderNames.size();
    }

    @Override
    public Object getItem(int position) {
        return folderNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            if (convertView == null) {

                holder = new FolderViewHolder();

                // The "grid_list" preference picks the layout only when a view is first inflated;
                // recycled views keep the layout they were created with.
                if (prefs.getBoolean("grid_list", false))
                    convertView = inflater.inflate(R.layout.grid_item_artist, null);
                else convertView = inflater.inflate(R.layout.item_main, null);

                holder.root = convertView;

                holder.title = (TextView) convertView.findViewById(R.id.tv_num);
                holder.albumArt = (RoundedImageView) convertView.findViewById(R.id.iv_icon);
                holder.moreIcon = (ImageView) convertView.findViewById(R.id.iv_more);
                convertView.setTag(holder);
            }
            else {
                // The holder stored as the view's tag saves repeating the findViewById lookups for
                // a recycled view.
                holder = (FolderViewHolder) convertView.getTag();
            }
            holder.title.setTextColor(prefs.getInt("text_color", ContextCompat.getColor(context,R.color.white)));

        // Names over 15 characters are cut to 15 plus "...", and the count goes on a second line,
        // so a folder named Downloads with count "12" shows as two lines, Downloads and 12 Music.
        if (folderNames.get(position).length() > 15) {
            String shortText = folderNames.get(position).substring(0, 15);
            holder.title.setText(shortText + "...\n" + songCounts.get(position) + " Music");
        } else holder.title.setText( folderNames.get(position) + "\n" + songCounts.get(position) + " Music");

        holder.moreIcon.setVisibility(View.GONE);
        holder.albumArt.setBackgroundResource(R.drawable.iv_folder);

        holder.root.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // All three PlaybackState fields are written before showFolderDetail is
                    // called, so PlaybackState already holds this folder's path, at list level 1,
                    // during that call.
                    PlaybackState.listType = "folder";
                    PlaybackState.listLevel = 1;
                    PlaybackState.selectedFolder = folderPaths.get(position);
                     FolderFragment.showFolderDetail();
                }
            });

 return convertView;
    }

    static class FolderViewHolder {

        View root;
        TextView title;
        ImageView moreIcon;
        RoundedImageView albumArt;

    }
}
