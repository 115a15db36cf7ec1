// Stand-in for the sliding drawer library, which is not served here: the menu lies under the content,
// and opening slides the content aside to uncover it.
package nav.slide.menu;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    private final View menu;
    private final View content;
    private boolean opened;

    SlidingMenu(Context context, View menu, View content) {
        super(context);
        this.menu = menu;
        this.content = content;
        addView(menu);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        menu.setVisibility(INVISIBLE);
    }

    public void openMenu() {
        opened = true;
        menu.setVisibility(VISIBLE);
        content.post(new Runnable() {
            @Override
            public void run() {
                if (opened) {
                    content.animate().translationX(getWidth() * 0.7f);
                }
            }
        });
    }

    public void closeMenu() {
        opened = false;
        content.animate().translationX(0).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!opened) {
                    menu.setVisibility(INVISIBLE);
                }
            }
        });
    }

    // While open, a touch on the uncovered edge of the content closes the menu instead.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (opened && event.getActionMasked() == MotionEvent.ACTION_DOWN
                && event.getX() >= content.getTranslationX()) {
            closeMenu();
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }
}
