/*
 * Events come from SectorMenuButton's touch handling as a tap ends; onExpand and onCollapse fire
 * when the open or close animation starts.
 */
package com.rennevel.hiniutrip.widget.floatbutton;

/**
 * Events of a SectorMenuButton; index is the button's place in its list, 0 being the main button.
 */
public interface SectorMenuListener {
    /**
     * A sub-button was tapped while the menu is open; the menu stays open.
     */
    void onButtonClicked(int index);

    void onExpand();

    void onCollapse();
}
