/*
 * Lists related subjects as selectable labels, in two modes chosen by providerId. When providerId
 * equals "0", an extra first row shows the all label and every subject shifts down one position.
 * In that mode, rows are marked when their id is in selectedIds, and the all row is marked only
 * when selectedIds is null or empty. For any other providerId there is no extra row, and only the
 * subject whose id equals providerId is marked. Labels longer than four characters are cut to four
 * plus "...".
 */
package com.rennevel.hiniutrip.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.bean.HomeType;
import com.rennevel.hiniutrip.util.ResourceUtils;

import java.util.List;

/**
* 相关主题
*/
public class RelateSubjectAdapter2 extends BaseAdapter {

    static class RelateSubjectViewHolder {
        TextView label;
        ImageView checkMark;
    }

    private List<HomeType.Data.PageData.RelateSubject> subjects;
    /**
     * Ids of the chosen subjects, held by reference and read only in the "0" mode.
     */
    private List<String> selectedIds;
    /**
     * Selects the mode; outside the "0" mode it must be non-null, because getView calls
     * providerId.equals.
     */
    private String providerId;

    public RelateSubjectAdapter2(List<HomeType.Data.PageData.RelateSubject> subjects, List<String> selectedIds, String providerId) {
        this.subjects = subjects;
        this.selectedIds = selectedIds;
        this.providerId = providerId;
    }

    @Override
    public int getCount() {
        // In the "0" mode the count includes the all row, so 5 subjects give 6 rows.
        if ("0".equals(providerId)) {
            return subjects.size()+1;
        } else {
            return subjects.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if ("0".equals(providerId)) {
            // Position 0 is the all row and has no subject, so null is returned; any other
            // position p maps to subject p - 1.
            return position == 0 ? null : subjects.get(position - 1);
        }
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RelateSubjectViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.layout_home_type_all_tab_item, null, false);
            viewHolder = new RelateSubjectViewHolder();
            viewHolder.label = (TextView) convertView.findViewById(R.id.city);
            viewHolder.checkMark = (ImageView) convertView.findViewById(R.id.home_type_tab_item_select);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (RelateSubjectViewHolder) convertView.getTag();
        }

        // Reset first because rows are recycled; each branch below sets the color, selection and
        // mark again.
        viewHolder.checkMark.setVisibility(View.GONE);

        // 空行全部  0
        if ("0".equals(providerId)) {
            if (position == 0){ // 第一行增加一行全部
                viewHolder.label.setText("全部");
            } else {
                HomeType.Data.PageData.RelateSubject relateSubject = subjects.get(position-1);
                String value = relateSubject.getLabel();
                String key = relateSubject.getId();

                // getLabel must not return null. A six-character label becomes its first four
                // characters followed by "...", while a label of four or fewer is shown whole.
                if (value.length() > 4) {
                    value = value.substring(0, 4) + "...";
                }
                viewHolder.label.setText(value);
            }
            // For a subject row, the id at position - 1 is looked up in selectedIds. A match gets
            // the 00baad color, selected state and check mark; no match, or no selection at all,
            // gets 666666 and no mark.
            if (position > 0) {
                if (selectedIds != null && selectedIds.size() > 0) {
                    if (selectedIds.contains(subjects.get(position-1).getId())) {
                        viewHolder.label.setTextColor(ResourceUtils.getColor2(R.color.color_00baad));
                        viewHolder.label.setSelected(true);
                        viewHolder.checkMark.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.label.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
                        viewHolder.checkMark.setVisibility(View.GONE);
                        viewHolder.label.setSelected(false);
                    }
                } else {
                    viewHolder.label.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
                    viewHolder.checkMark.setVisibility(View.GONE);
                    viewHolder.label.setSelected(false);
                }
            } else {
                // The all row is marked exactly when nothing is selected, so it and the subject
                // rows are never marked together.
                if (selectedIds == null || selectedIds.size() == 0) {
                    viewHolder.label.setTextColor(ResourceUtils.getColor2(R.color.color_00baad));
                    viewHolder.checkMark.setVisibility(View.VISIBLE);
                    viewHolder.label.setSelected(true);
                } else if (selectedIds != null && selectedIds.size() > 0) {
                    viewHolder.label.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
                    viewHolder.checkMark.setVisibility(View.GONE);
                    viewHolder.label.setSelected(false);
                } else {
                    viewHolder.label.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
                    viewHolder.checkMark.setVisibility(View.GONE);
                    viewHolder.label.setSelected(false);
                }

            }
        } else {
            HomeType.Data.PageData.RelateSubject relateSubject = subjects.get(position);
            String value = relateSubject.getLabel();
            String key = relateSubject.getId();
            viewHolder.checkMark.setVisibility(View.GONE);
            // Single choice: only the row whose id equals providerId gets the highlight, and all
            // others use 333333 with no mark.
            if (providerId.equals(key)) {
                viewHolder.label.setSelected(true);
                viewHolder.checkMark.setVisibility(View.VISIBLE);
                viewHolder.label.setTextColor(ResourceUtils.getColor2(R.color.color_00baad));
            } else {
                viewHolder.label.setSelected(false);
                viewHolder.label.setTextColor(ResourceUtils.getColor2(R.color.color_333333));
                viewHolder.checkMark.setVisibility(View.GONE);
            }
            if (value.length() > 4) {
                value = value.substring(0, 4) + "...";
            }

            viewHolder.label.setText(value);
        }


        return convertView;
    }

}
