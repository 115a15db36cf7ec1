package com.seltevik.info.Status;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seltevik.info.photomusicplayersec.MSHomeActivity;
import com.seltevik.info.photomusicplayersec.R;

import java.util.ArrayList;

/**
 * Binds a RecyclerView of status texts, each row showing a shortened preview with copy and share
 * buttons. Tapping a row stores its position in QuoteBank.index and opens ViewStatusActivity,
 * which pages over QuoteBank.messages. The statuses list must therefore line up index for index
 * with that list. Row text colors come from a counter kept across binds, not from the position.
 */
public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {

    private Context context;
    public ArrayList<String> statuses;
    /**
     * Counts binds modulo 5 and picks the next row's text color; it advances once per bind call,
     * not per position.
     */
    int colorIndex= 0;

    public StatusAdapter(Context context, ArrayList<String> statuses) {
        this.context = context;
        this.statuses = statuses;
    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_status_all_item, viewGroup, false);
        return new StatusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StatusViewHolder statusViewHolder, final int position) {

        // Five binds give white, theme, white, theme, white, and then the counter wraps to 0, so
        // the fifth and sixth binds are both white; scrolling back rebinds rows and can give them
        // a different color.
        if(colorIndex == 0 ) {
            statusViewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.white));
            colorIndex++;
        }
        else if(colorIndex == 1 ) {
            statusViewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.selected_theme));
            colorIndex++;
        }

        else if(colorIndex == 2 ) {
            statusViewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.white));
            colorIndex++;
        }

        else if(colorIndex == 3 ) {
            statusViewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.selected_theme));
            colorIndex++;
        }

        else if(colorIndex == 4 ) {
            statusViewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.white));
            colorIndex=0;
        }




        // A text over 60 characters shows its first 60 plus an ellipsis, so a 75-character status
        // displays as 63 characters; texts of 60 or fewer show unchanged.
        if(statuses.get(position).length() > 60) {
            statusViewHolder.statusText.setText(statuses.get(position).substring(0, 60) + "...");
        }

        else
            statusViewHolder.statusText.setText(statuses.get(position));

        statusViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is fixed at bind time, and NEW_TASK is needed when the stored context
                // is not an Activity.
                QuoteBank.index = position;

                Intent intent = new Intent(context, ViewStatusActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK  | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });

        statusViewHolder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the full status, not the truncated preview shown in the row.
                ClipData clip = ClipData.newPlainText("status", statuses.get(position));
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "text copied into clipboard", Toast.LENGTH_SHORT).show();
            }
        });

        statusViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text comes from QuoteBank.messages, while copy reads this adapter's
                // statuses list; the chooser is started from the static MSHomeActivity.instance.
                sendIntent.putExtra(Intent.EXTRA_TEXT, QuoteBank.messages.get(position));
                sendIntent.setType("text/plain");
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK  | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                MSHomeActivity.instance.startActivity(Intent.createChooser(sendIntent, "Share Via"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    class StatusViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView statusText;
        ImageView copyButton, shareButton;

        public StatusViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            // Looked up once per holder, so each later bind reuses these references.
            statusText = (TextView) rootView.findViewById(R.id.tv_num);
            copyButton = (ImageView) rootView.findViewById(R.id.iv_copy);
            shareButton = (ImageView) rootView.findViewById(R.id.iv_share);
        }
    }
}
