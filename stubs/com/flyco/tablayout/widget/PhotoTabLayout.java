// Stand-in for the flyco-style icon tab layout (com.flyco.tablayout.widget.PhotoTabLayout): each tab
// shows an icon loaded from a URL (the selected icon on the current tab) above its title.
package com.flyco.tablayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.BaseTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.List;

public class PhotoTabLayout extends BaseTabLayout {

    private List<CustomTabEntity> entities;

    public PhotoTabLayout(Context context) {
        super(context);
    }

    public PhotoTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitles(List<CustomTabEntity> entities) {
        this.entities = entities;
        tabs.removeAllViews();
        for (CustomTabEntity entity : entities) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, dp(6), 0, dp(2));
            tab.addView(new ImageView(getContext()), new LinearLayout.LayoutParams(dp(32), dp(32)));
            TextView label = newLabel(entity.getTabTitle());
            label.setPadding(dp(12), dp(4), dp(12), dp(4));
            tab.addView(label);
            addTab(tab);
        }
        showTab(0);
    }

    @Override
    protected void updateTab(int index, View tab, boolean selected) {
        CustomTabEntity entity = entities.get(index);
        LinearLayout layout = (LinearLayout) tab;
        Glide.with(getContext()).load(selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon())
                .into((ImageView) layout.getChildAt(0));
        ((TextView) layout.getChildAt(1)).setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
    }
}
