/*
 * Shows saved travellers for management, each row inside a SwipeListLayout that slides open to
 * reveal a delete action. Rows hide the name, phone and card blocks when their fields are empty,
 * and format phone and card number through HtmlUtil. The edit icon and the row body both pass the
 * tapped entry to an OnEditListener. Deleting removes the entry locally, redraws, then reports its
 * id to the MessageGroupAdapter listener. A shared set of open swipe layouts, kept by
 * SwipeStatusListener, closes other rows when one opens.
 */
package com.rennevel.hiniutrip.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.bean.CommonPeople;
import com.rennevel.hiniutrip.util.HtmlUtil;
import com.rennevel.hiniutrip.widget.swipelayout.SwipeListLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommonPeopleManageAdapter extends BaseAdapter {
    private List<CommonPeople.People.Info> people;
    /**
     * Set through setOnEditListener after construction; while null, a tap on the edit icon only
     * redraws the list.
     */
    private OnEditListener listener;
    private MessageGroupAdapter.MessageItemClickListener deleteListener;
    private List<CommonPeople.People.Info> items = new ArrayList<>();
    /**
     * Swipe rows currently open: SwipeStatusListener adds a row when it opens and removes it when
     * it closes.
     */
    private Set<SwipeListLayout> openedLayouts = new HashSet<SwipeListLayout>();

    public CommonPeopleManageAdapter(List<CommonPeople.People.Info> people,
                                     MessageGroupAdapter.MessageItemClickListener deleteListener) {
        this.people = people;
        this.deleteListener = deleteListener;
    }

    @Override
    public int getCount() {
        return people.size();
    }

    @Override
    public Object getItem(int i) {
        return people.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(RenneVelApplication.getInstance(),
                    R.layout.mine_commonpeople_item, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.commonpeople_item_name);
            holder.cardNoText = (TextView) convertView.findViewById(R.id.commonpeople_item_card);
            holder.cardLayout = (LinearLayout) convertView.findViewById(R.id.commonpeople_item_ll_card);
            holder.phoneLayout = (LinearLayout) convertView.findViewById(R.id.commonpeople_item_ll_phone);
            holder.container = (LinearLayout) convertView.findViewById(R.id.common_people_ll);
            holder.phoneText = (TextView) convertView.findViewById(R.id.commonpeople_item_phone);
            holder.cardTypeText = (TextView) convertView.findViewById(R.id.commonpeople_card_type);
            holder.editIcon = (ImageView) convertView.findViewById(R.id.commonpeople_item_edit);
            holder.swipeLayout = (SwipeListLayout) convertView.findViewById(R.id.sll_main);
            holder.deleteText = (TextView) convertView.findViewById(R.id.tv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Ties a listener to this row's swipe layout so its open and close changes update
        // openedLayouts.
        holder.swipeLayout.setOnSwipeStatusListener(new SwipeStatusListener(holder.swipeLayout));
        // 绑定数据
        final CommonPeople.People.Info info = people.get(position);
        if (!TextUtils.isEmpty(info.getName())) {
            holder.nameText.setText(info.getName());
            holder.nameText.setVisibility(View.VISIBLE);
        } else {
            holder.nameText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.getTel())) {
            holder.phoneText.setText(HtmlUtil.formatTel(info.getTel()));
            holder.phoneLayout.setVisibility(View.VISIBLE);
        } else {
            holder.phoneLayout.setVisibility(View.GONE);
        }

        // The type label shows the card block here, but the card-number check below sets its
        // visibility again, so the block ends visible only when a card number exists.
        if (!TextUtils.isEmpty(info.getCard_type_label())) {
            holder.cardTypeText.setText(info.getCard_type_label() + "：");
            holder.cardLayout.setVisibility(View.VISIBLE);
        } else {
            holder.cardTypeText.setText("");
            holder.cardLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.getCard_no())) {
            holder.cardNoText.setText(HtmlUtil.formatCardNo(info.getCard_no()));
            holder.cardLayout.setVisibility(View.VISIBLE);
        } else {
            holder.cardLayout.setVisibility(View.GONE);
        }
        // 编辑icon的point事件
        holder.editIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 刷新界面
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onEdit(info);
                }
            }
        });

        // A final copy lets the delete click reach this row's swipe layout.
        final ViewHolder holder2 = holder;
        holder.deleteText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The swipe is closed first, then the entry at this position is dropped from the
                // backing list and the list redraws. The id reported afterwards comes from the
                // captured entry, so it is the deleted one.
                holder2.swipeLayout.setStatus(SwipeListLayout.Status.Close, true);
                people.remove(position);
                notifyDataSetChanged();
                if (deleteListener != null) {
                    deleteListener.onItemClick(info.getId());
                }
            }
        });

        // Tapping the row body calls the edit listener like the icon does, but without redrawing
        // first.
        holder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onEdit(info);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView nameText;
        TextView cardNoText;// 身份证号
        TextView phoneText;
        TextView cardTypeText;
        ImageView editIcon;
        LinearLayout cardLayout;
        LinearLayout phoneLayout;
        LinearLayout container;
        SwipeListLayout swipeLayout;
        TextView deleteText;
    }

    /**
     * Receives the entry whose edit icon or row body was tapped.
     */
    public interface OnEditListener {
        public void onEdit(CommonPeople.People.Info info);
    }

    /**
     * When a row opens, each row recorded as open is told to close and is dropped from the set
     * before the new row is added. When a row closes, it is removed from the set.
     */
    class SwipeStatusListener implements SwipeListLayout.OnSwipeStatusListener {
        private SwipeListLayout swipeLayout;

        public SwipeStatusListener(SwipeListLayout swipeLayout) {
            this.swipeLayout = swipeLayout;
        }

        @Override
        public void onStartCloseAnimation() {
        }

        @Override
        public void onStartOpenAnimation() {
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            if (status == SwipeListLayout.Status.Open) {
                if (openedLayouts.size() > 0) {
                    for (SwipeListLayout layout : openedLayouts) {
                        layout.setStatus(SwipeListLayout.Status.Close, true);
                        openedLayouts.remove(layout);
                    }
                }
                openedLayouts.add(swipeLayout);
            } else {
                if (openedLayouts.contains(swipeLayout)) {
                    openedLayouts.remove(swipeLayout);
                }
            }
        }
    }

    /**
     * Appends a further page to the backing list and redraws.
     */
    public void addPeople(List<CommonPeople.People.Info> list) {
        people.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Until this is called, edit-icon and row taps have no callback.
     */
    public void setOnEditListener(OnEditListener listener) {
        this.listener = listener;
    }
}
