/*
 * Displays one string in a text view and shows it again as a toast when the view is tapped; the
 * string reaches the view through the fragment's arguments bundle.
 */
package fragments.text;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.seltevik.info.photomusicplayersec.R;

public class TextFragment extends Fragment {

    /**
     * Stores the text under the "text" key, which onViewCreated reads back, so the value is kept
     * when the framework re-creates the fragment.
     */
    public static TextFragment newInstance(String text) {
        TextFragment f = new TextFragment();

        Bundle args = new Bundle();
        args.putString("text", text);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        String string = getArguments().getString("text");
        TextView tv = (TextView) view.findViewById(R.id.text);
        tv.setText(string);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the captured argument string, not the view's current text.
                Toast.makeText(v.getContext(), string, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
