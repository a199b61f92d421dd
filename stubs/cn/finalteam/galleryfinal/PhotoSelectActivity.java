// Stand-in for the GalleryFinal picker screen (cn.finalteam.galleryfinal.PhotoSelectActivity): a
// grid of the images in the device's picture folder. Tapping one checks or unchecks it (up to the
// configured number; the photos already chosen start checked); "完成" hands the checked ones to
// the callback, Back hands nothing.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class PhotoSelectActivity extends Activity {

    private final List<String> paths = new ArrayList<String>();

    private GridView grid;

    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only image files lying directly in the public Pictures folder are listed, newest first
        // and matched by extension. The real GalleryFinal picker instead reads the device's images
        // through MediaStore and groups them by folder.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)")) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(PhotoSelectActivity.this);
                image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int border = grid.isItemChecked(position) ? size / 16 : 0;
                image.setPadding(border, border, border, border);
                image.setBackgroundColor(0xFF00BAAD);
                Glide.with(PhotoSelectActivity.this).load(new File(paths.get(position))).centerCrop().into(image);
                return image;
            }
        };
        grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        grid.setAdapter(adapter);
        for (PhotoInfo photo : GalleryFinal.config.selected) {
            int index = paths.indexOf(photo.getPhotoPath());
            if (index >= 0) {
                grid.setItemChecked(index, true);
            }
        }
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (grid.getCheckedItemCount() > GalleryFinal.config.maxSize) {
                    grid.setItemChecked(position, false);
                    Toast.makeText(PhotoSelectActivity.this, "最多选择" + GalleryFinal.config.maxSize + "张图片",
                            Toast.LENGTH_SHORT).show();
                }
                adapter.notifyDataSetChanged();
            }
        });
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void finishWithSelection() {
        List<PhotoInfo> result = new ArrayList<PhotoInfo>();
        for (int i = 0; i < paths.size(); i++) {
            if (grid.isItemChecked(i)) {
                result.add(photoFor(paths.get(i)));
            }
        }
        GalleryFinal.callback.onHanlderSuccess(GalleryFinal.requestCode, result);
        finish();
    }

    /**
     * A photo chosen before keeps its PhotoInfo, so the app does not compress it again.
     */
    private PhotoInfo photoFor(String path) {
        for (PhotoInfo photo : GalleryFinal.config.selected) {
            if (path.equals(photo.getPhotoPath())) {
                return photo;
            }
        }
        PhotoInfo photo = new PhotoInfo();
        photo.setPhotoPath(path);
        return photo;
    }
}
