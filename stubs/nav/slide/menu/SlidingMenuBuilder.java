// Stand-in for the sliding drawer library, which is not served here: builds the drawer into an activity.
package nav.slide.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

public class SlidingMenuBuilder {

    private final Activity activity;
    private Toolbar toolbar;
    private boolean menuOpened;
    private boolean menuLocked;
    private int menuLayout;

    public SlidingMenuBuilder(Activity activity) {
        this.activity = activity;
    }

    public SlidingMenuBuilder withToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public SlidingMenuBuilder withMenuOpened(boolean opened) {
        this.menuOpened = opened;
        return this;
    }

    public SlidingMenuBuilder withMenuLocked(boolean locked) {
        this.menuLocked = locked;
        return this;
    }

    // The open state is not kept across re-creation; the menu opens as withMenuOpened says.
    public SlidingMenuBuilder withSavedState(Bundle savedState) {
        return this;
    }

    public SlidingMenuBuilder withMenuLayout(int layout) {
        this.menuLayout = layout;
        return this;
    }

    /**
     * Moves the activity's content into a SlidingMenu that holds the menu first, so that
     * Activity.findViewById meets the menu's views before the content's.
     */
    public SlidingMenu build() {
        ViewGroup root = activity.findViewById(android.R.id.content);
        View content = root.getChildAt(0);
        root.removeView(content);
        View menu = LayoutInflater.from(activity).inflate(menuLayout, root, false);
        final SlidingMenu slidingMenu = new SlidingMenu(activity, menu, content);
        root.addView(slidingMenu);
        if (toolbar != null) {
            if (toolbar.getNavigationIcon() == null) {
                toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!menuLocked) {
                        slidingMenu.openMenu();
                    }
                }
            });
        }
        if (menuOpened) {
            slidingMenu.openMenu();
        }
        return slidingMenu;
    }
}
