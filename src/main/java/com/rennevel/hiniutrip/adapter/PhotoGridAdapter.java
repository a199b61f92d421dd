/*
 * Backs a grid for picking photos for a comment, showing up to MAX_COUNT local pictures plus a
 * trailing add cell. Picture cells load their file through ImageLoader and carry a delete badge
 * that removes that photo and redraws. The add cell calls the OnAddClickListener. setPhotos
 * refills the list received from the constructor and redraws.
 */
package com.rennevel.hiniutrip.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.widget.ImageBackgroundAware;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {
    private List<PhotoInfo> photos;
    private Context context;
    private OnAddClickListener listener;
    /**
     * Upper limit on pictures: once the list reaches this size, getCount leaves out the add cell.
     */
    public static final int MAX_COUNT = 10;

    public PhotoGridAdapter(List<PhotoInfo> photos, Context context) {
        this.photos = photos;
        this.context = context;
    }

    @Override
    public int getCount() {
        // With 3 photos the grid has 4 cells, the last being the add cell; with 10 photos it has
        // exactly 10 and no add cell.
        return photos.size() == MAX_COUNT ? photos.size() : photos.size() + 1;//photos+1
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        com.rennevel.hiniutrip.util.LogUtils.log("wanderapp", "getView" + position);
        PhotoHolder holder;
        if (convertView == null) {
            convertView = View.inflate(RenneVelApplication.getInstance(), R.layout.layout_comment_photo_item, null);
            holder = new PhotoHolder();
            holder.photo = (ImageView) convertView.findViewById(R.id.comment_photo_item_iv);
            holder.delete = (ImageView) convertView.findViewById(R.id.comment_photo_item_delete);
            convertView.setTag(holder);
        } else {
            holder = (PhotoHolder) convertView.getTag();
        }
        // Binding happens only when the parent holds exactly `position` children, that is, while
        // the grid adds cells in order. On other calls the view is returned as it was.
        if (parent.getChildCount() == position) {
            // 图片是否之前增加数据
            if (photos != null && photos.size() != 0) {
                // 当前位置是否是photos+1
                if (position == photos.size()) {
                    com.rennevel.hiniutrip.util.LogUtils.log("wanderapp", position + "===position");
                    holder.photo.setVisibility(View.VISIBLE);
                    holder.photo
                            .setBackgroundResource(R.drawable.comment_photo_default);
                    holder.delete.setVisibility(View.GONE);
                    // 点击默认图片的点击事件
                    holder.photo.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 点击回调函数
                            if (listener != null) {
                                listener.onAddClick();
                            }
                        }
                    });
                    // 达到上限时隐藏
                    if (position == MAX_COUNT) {
                        holder.photo.setVisibility(View.GONE);
                        holder.delete.setVisibility(View.GONE);
                    }
                } else {// 绑定数据
                    com.rennevel.hiniutrip.util.LogUtils.log("wanderapp", "===position" + position);
                    holder.delete.setVisibility(View.VISIBLE);
                    // 加载本地图片
                    PhotoInfo info = photos.get(position);
                    // The "file:/" prefix makes the local path a file URI for ImageLoader, which
                    // renders into holder.photo through ImageBackgroundAware.
                    ImageLoader.getInstance()
                            .displayImage("file:/" + info.getPhotoPath(),
                                    new ImageBackgroundAware(holder.photo));
                    holder.photo.setVisibility(View.VISIBLE);
                    // Picture cells are made non-clickable, so on them only the delete badge
                    // reacts.
                    holder.photo.setClickable(false);
                }
            } else {// 数据为空的时候，添加默认图片
                holder.photo.setVisibility(View.VISIBLE);
                holder.photo.setBackgroundResource(R.drawable.comment_photo_default);
                holder.delete.setVisibility(View.GONE);
                // 点击默认图片的点击事件
                holder.photo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 点击回调函数
                        if (listener != null) {
                            listener.onAddClick();
                        }
                    }
                });
            }
            // 设置删除图片的点击事件
            holder.delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PhotoInfo remove = photos.get(position);
                    photos.remove(remove);
                    // 刷新界面
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    static class PhotoHolder {
        ImageView photo;
        ImageView delete;
    }

    public interface OnAddClickListener {
        public void onAddClick();
    }

    /**
     * 重新设置图片集合
     */
    public void setPhotos(List<PhotoInfo> list) {
        // Clears and refills the list the adapter already holds, so the list object passed to the
        // constructor is the one that changes.
        photos.clear();
        photos.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Without a listener, taps on the add cell do nothing.
     */
    public void setListener(OnAddClickListener listener) {
        this.listener = listener;
    }


}
