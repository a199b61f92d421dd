/*
 * Shows each string of a fixed array as one letter_item row, reusing recycled rows through a view
 * holder stored in the row tag; the array is kept by reference and never changed here.
 */
package com.rennevel.hiniutrip.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;

public class LetterAdapter extends BaseAdapter {

    private String[] letters;

    public LetterAdapter(String[] letters) {
        this.letters = letters;
    }

    @Override
    public int getCount() {
        return letters.length;
    }

    @Override
    public Object getItem(int position) {
        return letters[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LetterViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.letter_item, null, false);
            viewHolder = new LetterViewHolder();
            viewHolder.letterText = (TextView) convertView.findViewById(R.id.letter_text);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (LetterViewHolder) convertView.getTag();
        }
        viewHolder.letterText.setText(letters[position]);
        return convertView;
    }

    /**
     * Holds the one text view looked up per inflated row; as a non-static inner class, each holder
     * keeps a reference to its adapter.
     */
    class LetterViewHolder {
        TextView letterText;
    }
}
