package com.google.android.material.theme.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

/**
 * Builds a themed context from the style and theme attributes read off a view's XML and default
 * style.
 */
public class MaterialThemeOverlay {
    /**
     * Index order matters: obtainAndroidThemeOverlayId() reads index 0 as android:theme and
     * index 1 as the overlay attribute.
     */
    private static final int[] ANDROID_THEME_OVERLAY_ATTRS = {android.R.attr.theme, R.attr.theme};
    /**
     * A single attribute, read back at index 0.
     */
    private static final int[] MATERIAL_THEME_OVERLAY_ATTR = {R.attr.materialThemeOverlay};

    /**
     * Returns android:theme when set, otherwise the overlay attribute, otherwise 0.
     */
    private static int obtainAndroidThemeOverlayId(Context context, AttributeSet attrs) {
        // Without a default style, only the XML attributes and the context's theme can supply
        // these.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ANDROID_THEME_OVERLAY_ATTRS);
        int theme = typedArray.getResourceId(0, 0);
        int themeOverlay = typedArray.getResourceId(1, 0);
        // The array must not be read after recycle(), so both ids are copied out first.
        typedArray.recycle();

        // An explicit android:theme wins over the overlay attribute when both are present.
        return theme == 0 ? themeOverlay : theme;
    }

    /**
     * Resolves the single attribute in MATERIAL_THEME_OVERLAY_ATTR from XML, then defStyleAttr,
     * then defStyleRes; 0 when none supplies it.
     */
    private static int obtainMaterialThemeOverlayId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, MATERIAL_THEME_OVERLAY_ATTR, defStyleAttr, defStyleRes);
        // 0 when neither the XML nor either default style sets the attribute.
        int styleId = typedArray.getResourceId(0, 0);
        typedArray.recycle();

        return styleId;
    }

    // Wraps the context in the overlay style unless it already carries that style
    public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int styleId = obtainMaterialThemeOverlayId(context, attrs, defStyleAttr, defStyleRes);
        // Skips wrapping when the context is already a ContextThemeWrapper built with the same style, so repeated
        // calls do not stack wrappers.
        boolean viewAlreadyHasTheme = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == styleId;

        // A styleId of 0 means there is no overlay, and the context is returned unchanged.
        if (styleId == 0 || viewAlreadyHasTheme) {
            return context;
        }

        // The wrapper's theme starts from the base context's theme with styleId applied over it.
        ContextThemeWrapper themeOverlayingContext = new ContextThemeWrapper(context, styleId);
        // Read from the original context's attributes, and applied after the wrapper so it
        // overrides the style with force=true.
        int themeOverlayId = obtainAndroidThemeOverlayId(context, attrs);
        if (themeOverlayId != 0) {
            themeOverlayingContext.getTheme().applyStyle(themeOverlayId, true);
        }
        // This is a new context; the caller's context is not changed.
        return themeOverlayingContext;
    }
}
