/*
 * Holds the look and state of one menu button. The owning SectorMenuButton reads the drawable,
 * colour and padding while drawing, and sets pressed and owner directly from within the package.
 * Setters that change the look ask the owner to redraw. Before the item is added to a menu they
 * only store the value.
 */
package com.rennevel.hiniutrip.widget.floatbutton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One round button of a SectorMenuButton: an icon on a coloured disc. Changing it redraws the
 * menu that shows it.
 */
public class SectorMenuItem {
    private Drawable drawable;
    private int backgroundColor = Color.WHITE;
    private int padding;
    /**
     * Kept for callers; where a button appears comes from its place in the menu's list, not from
     * this value.
     */
    private int index;
    private boolean checked;
    boolean pressed;
    /** The menu that shows this item; set by SectorMenuButton.setButtonDatas. */
    View owner;

    /**
     * An item showing drawableRes with paddingDp between the disc's edge and the icon.
     */
    public static SectorMenuItem create(Context context, int drawableRes, float paddingDp) {
        SectorMenuItem item = new SectorMenuItem();
        item.drawable = context.getResources().getDrawable(drawableRes);
        // Converted to pixels once, at creation and truncated toward zero, e.g. 8 dp at density 3
        // gives 24 pixels.
        item.padding = (int) (paddingDp * context.getResources().getDisplayMetrics().density);
        return item;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setBackgroundColorRes(Context context, int colorRes) {
        backgroundColor = context.getResources().getColor(colorRes);
        redraw();
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        redraw();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Unlike the look setters, this does not ask the owner to redraw.
        this.checked = checked;
    }

    Drawable getDrawable() {
        return drawable;
    }

    int getBackgroundColor() {
        return backgroundColor;
    }

    int getPadding() {
        return padding;
    }

    private void redraw() {
        if (owner != null) {
            owner.invalidate();
        }
    }
}
