/*
 * Feeds artist names to a list or grid view: each row shows an artist title with its subtitle and
 * a fixed artist icon, and a tap stores the artist in the shared PlaybackState fields and opens
 * the artist detail. titles and subtitles are parallel lists read at one index. Rows reuse views
 * through a holder kept in each view's tag, and they take their layout and text color from the
 * "mypref" preferences.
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

import com.seltevik.info.photomusicplayersec.ArtistFragment;
import com.seltevik.info.photomusicplayersec.PlaybackState;
import com.seltevik.info.photomusicplayersec.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class ArtistAdapter extends BaseAdapter {
    private Context context;
    public ArrayList<String> titles;
    public ArrayList<String> subtitles;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    ArtistViewHolder holder;

    static class ArtistViewHolder{
        View root;
        TextView titleText;
        RoundedImageView icon;
        ImageView more;
    }

    public ArtistAdapter(Context context, ArrayList<String> titles, ArrayList<String> subtitles) {
        super();
        this.context = context;
        this.titles=titles;
        this.subtitles = subtitles;
        prefs =  context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    @Override
    public int getCount() {
        // Only titles sets the row count, while subtitles is read at the same index, so it must be
        // at least as long as titles.
        return titles.size();
    }

    @Override
    public Object getItem(int i) {
        return titles.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view==null){
            holder=new ArtistViewHolder();

            // The layout is picked only at inflation, so a recycled row keeps whichever layout it
            // was made with.
            if(prefs.getBoolean("grid_list", false) == false){
                view= inflater.inflate(R.layout.item_main, null);
            }else {
                view= inflater.inflate(R.layout.grid_item_artist, null);
            }

            holder.root=view;
            // These ids are searched in either layout, so each layout has to define all three.
            holder.titleText = view.findViewById(R.id.tv_num);
            holder.icon = view.findViewById(R.id.iv_icon);
            holder.more = view.findViewById(R.id.iv_more);
            view.setTag(holder);
        }
        else {
            holder=(ArtistViewHolder) view.getTag();
        }
        holder.titleText.setTextColor(prefs.getInt("text_color", ContextCompat.getColor(context, R.color.white)));
        // Titles longer than 15 characters are cut: "Red Hot Chili Peppers" with subtitle "8"
        // shows "Red Hot Chili P..." above "8 Music".
        if(titles.get(i).length() > 15){
            holder.titleText.setText(titles.get(i).substring(0, 15) +"...\n" + subtitles.get(i) + " Music");
        }else {
            holder.titleText.setText(titles.get(i) +"\n" + subtitles.get(i) + " Music");
        }

        // Artist rows have no menu, so the more icon is set to GONE on each bind, including
        // recycled rows.
        holder.more.setVisibility(View.GONE);
        holder.icon.setBackgroundResource(R.drawable.iv_artist);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type, level and selected artist are set first, so they hold this artist by
                // the time showArtistDetail is called.
                PlaybackState.listType = "artist";
                PlaybackState.listLevel = 1;
                PlaybackState.selectedArtist = titles.get(i);
                ArtistFragment.showArtistDetail();

            }
        });
        return view;
    }

}
