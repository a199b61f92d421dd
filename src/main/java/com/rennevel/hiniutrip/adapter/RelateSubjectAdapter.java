/*
 * Shows related subjects as tabs, with a check icon on each subject whose id is in selectedIds.
 * When selectedId is "0", the list gains a leading "全部" entry at position 0, so every count,
 * lookup and bind shifts subjects by one. Otherwise positions map to subjects directly. The
 * leading entry is marked only while selectedIds is null or empty, which makes it the default when
 * nothing specific is picked.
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

public class RelateSubjectAdapter extends BaseAdapter {
    private List<HomeType.Data.PageData.RelateSubject> relateSubjects;
    private List<String> selectedIds;
    /**
     * Only compared with "0"; any other value, including null, means there is no leading entry.
     */
    private String selectedId;

    public RelateSubjectAdapter(List<HomeType.Data.PageData.RelateSubject> relateSubjects, List<String> selectIds, String selectedId){
        this.relateSubjects = relateSubjects;
        this.selectedIds = selectIds;
        this.selectedId = selectedId;
    }

    @Override
    public int getCount() {
        // Example: three subjects with selectedId "0" give four rows, the first being the leading
        // entry.
        return "0".equals(this.selectedId) ?  this.relateSubjects.size() + 1 : this.relateSubjects.size();
    }

    @Override
    public Object getItem(int i) {
        if ("0".equals(this.selectedId)) {
            // Position 0 has no backing subject, so callers must handle a null item there.
            return i == 0 ? null : relateSubjects.get(i - 1);
        }
        return relateSubjects.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.layout_home_type_all_tab_item, null, false);
            holder = new ViewHolder();
            holder.textView = (TextView) view.findViewById(R.id.city);
            holder.checkIcon = (ImageView) view.findViewById(R.id.home_type_tab_item_select);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Reset first because a recycled row may still show the icon from its previous position.
        holder.checkIcon.setVisibility(View.GONE);
        if("0".equals(this.selectedId)){//第一个显示‘全部’
            if( i == 0 ){
                holder.textView.setText("全部");
            }else{
                HomeType.Data.PageData.RelateSubject subject = this.relateSubjects.get(i - 1);
                String name = subject.getLabel();
                subject.getId();
                String nameShow = name.length() > 4 ? name.substring(0,4) + "..." : name;
                holder.textView.setText(nameShow);
            }
            // Subject rows are matched by id against selectedIds; reading relateSubjects.get(i -
            // 1) undoes the one-row shift.
            if(i > 0 && this.selectedIds != null && this.selectedIds.size() > 0){
                if(this.selectedIds.contains(relateSubjects.get(i - 1).getId())){
                    holder.textView.setTextColor(ResourceUtils.getColor2(R.color.color_00baad));
                    holder.textView.setSelected(true);
                    holder.checkIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.textView.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
                    holder.checkIcon.setVisibility(View.GONE);
                    holder.textView.setSelected(false);
                }
            }else if((this.selectedIds == null || this.selectedIds.size() == 0) && i == 0){
                holder.textView.setTextColor(ResourceUtils.getColor2(R.color.color_00baad));
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.textView.setSelected(true);
            }else if((this.selectedIds != null && this.selectedIds.size() > 0) && i == 0){
                holder.textView.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
                holder.checkIcon.setVisibility(View.GONE);
                holder.textView.setSelected(false);
            }else{
                holder.textView.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
                holder.checkIcon.setVisibility(View.GONE);
                holder.textView.setSelected(false);
            }
        }else{//不显示“全部”
            HomeType.Data.PageData.RelateSubject subject = this.relateSubjects.get(i);
            String name = subject.getLabel();
            String id = subject.getId();
            holder.checkIcon.setVisibility(View.GONE);
            // Without a leading entry, unselected rows use color_333333 rather than color_666666.
            // When selectedIds is null or empty, only the selection and icon are reset here, and
            // the text colour is left unchanged.
            if(this.selectedIds != null && this.selectedIds.size() > 0){
                if(this.selectedIds.contains(id)){
                    holder.textView.setSelected(true);
                    holder.checkIcon.setVisibility(View.VISIBLE);
                    holder.textView.setTextColor(ResourceUtils.getColor2(R.color.color_00baad));
                }else{
                    holder.textView.setSelected(false);
                    holder.textView.setTextColor(ResourceUtils.getColor2(R.color.color_333333));
                    holder.checkIcon.setVisibility(View.GONE);
                }
            }else{
                holder.textView.setSelected(false);
                holder.checkIcon.setVisibility(View.GONE);
            }
            // The same four-character cut as the shifted branch, so "ABCDEF" becomes "ABCD...".
            String nameShow = name.length() > 4 ? name.substring(0,4) + "..." : name;
            holder.textView.setText(nameShow);
        }
        return view;
    }
    static class ViewHolder {
        TextView textView;
        ImageView checkIcon;
    }
}
