/*
 * Renders orders in a ListView. Each order's status code chooses a status image and one action
 * button, and the order's flags add a cancel or delete button. Rows are recycled through
 * OrderViewHolder, so every bind must reset whatever the previous order set. Button taps go to the
 * OrderActionListener set with setListener. Cancel and delete first pass through a confirm dialog
 * built by showConfirmDialog, which calls back only on its OK button. addOrders appends to the
 * list given at construction and refreshes the rows.
 */
package com.rennevel.hiniutrip.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.bean.OrderInfo;
import com.rennevel.hiniutrip.util.DateUtil;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.widget.ConfirmDialog;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

    /**
     * Context the confirm dialog is created with.
     */
    private Context context;
    private List<OrderInfo.Data.Order> orders;
    /**
     * Optional: every callback checks it for null, so with none set the buttons do nothing.
     */
    private OrderActionListener listener;

    public OrderAdapter(List<OrderInfo.Data.Order> orders, Context context) {
        this.orders = orders;
        this.context = context;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        // Only a new row inflates the layout and looks up its views; a recycled row brings its
        // holder in the tag.
        if (convertView == null) {
            convertView = View.inflate(RenneVelApplication.getInstance(), R.layout.layout_order_item, null);
            holder = new OrderViewHolder();
            holder.orderId = (TextView) convertView.findViewById(R.id.order_id);
            holder.dateFromTo = (TextView) convertView.findViewById(R.id.order_date_fromto);
            holder.description = (TextView) convertView.findViewById(R.id.order_des);
            holder.detail = (TextView) convertView.findViewById(R.id.order_detail);
            holder.image = (ImageView) convertView.findViewById(R.id.order_image);
            holder.time = (TextView) convertView.findViewById(R.id.order_time);
            holder.money = (TextView) convertView.findViewById(R.id.order_money);
            holder.name = (TextView) convertView.findViewById(R.id.order_name);
            holder.leftButton = (TextView) convertView.findViewById(R.id.order_left_bottom);
            holder.rightButton = (TextView) convertView.findViewById(R.id.order_right_bottom);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        OrderInfo.Data.Order order = orders.get(position);
        holder.orderId.setText(order.getUid());
        // total_amount is shown as given, after the yen sign.
        holder.money.setText("￥" + order.getTotal_amount());
        holder.description.setText(order.getTour_name());
        holder.time.setText(order.getTour_day_night_label());
        // Start and end are read as Unix seconds and scaled to milliseconds, so "90" becomes
        // 90000. A non-numeric or null value throws NumberFormatException while the row is bound.
        holder.dateFromTo.setText(DateUtil.formatMonthDay(Long.parseLong(order.getBatch_start_at())*1000)+"-"+DateUtil.formatMonthDay(Long.parseLong(order.getBatch_end_at())*1000));
        // parseInt throws on a non-numeric status. A code not listed below clears the image and
        // hides the right button.
        switch (Integer.parseInt(order.getStatus())) {
            // Status 101 sends the tap to onPay with the order id alone.
            case 101:
                holder.image.setImageResource(R.drawable.order_pay);
                holder.rightButton.setVisibility(View.VISIBLE);
                holder.rightButton.setText("立即支付");
                // The click handler is replaced on each bind, since a recycled row would otherwise
                // keep the previous order's handler.
                holder.rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks the order up at tap time, using the position captured in this
                        // bind.
                        if (listener != null)
                            listener.onPay(orders.get(position).getId());
                    }
                });
                break;
            // Statuses 102 and 104 both route to onViewItinerary with the whole order and differ
            // only in the image.
            case 102:
                holder.image.setImageResource(R.drawable.order_travel);
                holder.rightButton.setVisibility(View.VISIBLE);
                holder.rightButton.setText("查看行程");
                holder.rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onViewItinerary(orders.get(position));
                    }
                });
                break;
            // Status 103 hands the whole order to onReview.
            case 103:
                holder.image.setImageResource(R.drawable.order_evaluation);
                holder.rightButton.setVisibility(View.VISIBLE);
                holder.rightButton.setText("立即评价");
                holder.rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onReview(orders.get(position));
                    }
                });
                break;
            case 104:
                holder.image.setImageResource(R.drawable.order_complete);
                holder.rightButton.setVisibility(View.VISIBLE);
                holder.rightButton.setText("查看行程");
                holder.rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onViewItinerary(orders.get(position));
                    }
                });
                break;
            // Codes 202, 302, 402, 503 and 504 share order_cancel and a hidden right button.
            case 202:
                holder.image.setImageResource(R.drawable.order_cancel);
                holder.rightButton.setVisibility(View.INVISIBLE);
                break;
            case 302:
                holder.image.setImageResource(R.drawable.order_cancel);
                holder.rightButton.setVisibility(View.INVISIBLE);
                break;
            case 402:
                holder.image.setImageResource(R.drawable.order_cancel);
                holder.rightButton.setVisibility(View.INVISIBLE);
                break;
            case 503:
                holder.image.setImageResource(R.drawable.order_cancel);
                holder.rightButton.setVisibility(View.INVISIBLE);
                break;
            case 504:
                holder.image.setImageResource(R.drawable.order_cancel);
                holder.rightButton.setVisibility(View.INVISIBLE);
                break;
            default:
                holder.image.setImageDrawable(null);
                holder.rightButton.setVisibility(View.INVISIBLE);
                holder.rightButton.setOnClickListener(null);
                break;
        }
        // The label text comes straight from the order, apart from the code handled above.
        holder.name.setText(order.getStatus_label_short());
        String userCanCancel = order.getUser_can_cancel();
        String canBeDeleted = order.getUser_can_delete();
        // The flags are compared with "1", so null or any other value counts as false. Cancel
        // takes precedence, so an order with both flags shows only the cancel button.
        if ("1".equals(userCanCancel)) {
            holder.leftButton.setVisibility(View.VISIBLE);
            holder.leftButton.setText("取消订单");
            holder.leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is sent until the dialog's OK button is pressed.
                    showConfirmDialog("是否取消订单", "cancel", order.getId());
                }
            });
        } else if ("1".equals(canBeDeleted)) {
            holder.leftButton.setVisibility(View.VISIBLE);
            holder.leftButton.setText("删除订单");
            holder.leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConfirmDialog("是否删除订单", "delete", order.getId());
                }
            });
        } else {
            // INVISIBLE hides the button but keeps its space in the layout.
            holder.leftButton.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Builds a confirm dialog for message and, on OK, routes orderId to onDelete or onCancel
     * according to the action string. Any other action or button leads to no callback here.
     */
    private void showConfirmDialog(String message, final String action, final String orderId) {
        ConfirmDialog confirmDialog = ConfirmDialog.create(context, new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(View view) {
                int id = view.getId();
                switch (id) {
                    case R.id.btn_ok:
                        if (action.equals("delete")) {
                            if (listener != null)
                                listener.onDelete(orderId);
                        } else if (action.equals("cancel")) {
                            if (listener != null)
                                listener.onCancel(orderId);
                        }
                        break;
                }
            }
        });
        confirmDialog.onWindowFocusChanged(true);
        // Touches outside the dialog don't dismiss it.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setOkText("确定");
        confirmDialog.setCancelText("取消");
        confirmDialog.setMessage(message);
        // Both buttons use the same dialog_green color.
        confirmDialog.setOkTextColor(ResourceUtils.getColor2(R.color.dialog_green));
        confirmDialog.setCancelTextColor(ResourceUtils.getColor2(R.color.dialog_green));
        confirmDialog.show();
    }

    /**
     * Appends to the list passed to the constructor, which the caller shares, then rebinds the
     * visible rows.
     */
    public void addOrders(List<OrderInfo.Data.Order> more) {
        orders.addAll(more);
        notifyDataSetChanged();
    }

    /**
     * Caches one row's view lookups and is stored as that row view's tag.
     */
    static class OrderViewHolder {
        ImageView image;
        TextView orderId;
        TextView time;
        TextView description;
        TextView money;
        TextView detail;
        TextView dateFromTo;
        TextView leftButton;
        TextView rightButton;
        TextView name;
    }

    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Actions a row can trigger. Pay, cancel and delete receive the order id, while itinerary and
     * review receive the whole order.
     */
    public interface OrderActionListener {
        void onPay(String id);

        void onViewItinerary(OrderInfo.Data.Order order);

        void onReview(OrderInfo.Data.Order order);

        void onCancel(String id);

        void onDelete(String id);
    }
}
