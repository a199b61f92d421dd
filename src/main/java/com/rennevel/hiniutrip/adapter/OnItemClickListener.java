/*
 * Callback that receives the tapped view and its position in the list.
 */
package com.rennevel.hiniutrip.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
