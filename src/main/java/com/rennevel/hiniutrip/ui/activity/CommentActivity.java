/*
 * Lets a user rate a finished order as good, normal or low, write a comment, attach photos from
 * the camera or gallery, and upload it all in one multipart request. Photos flow from onAddClick's
 * bottom dialog through handleClick to GalleryFinal, whose callback fills photoList, compresses
 * each new photo once and refreshes the grid adapter built on that same list. On submit,
 * handleClick reads the selected rating image, builds the form parameters and parallel file lists,
 * and hands them to CommentSubmitRequest. Through the ProgressView callbacks, hideProgress
 * re-enables the submit button and onSkip returns a result and closes the screen. Leaving by the
 * back key or the title's left button first asks for confirmation.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.adapter.PhotoGridAdapter;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.OrderInfo;
import com.rennevel.hiniutrip.callback.ProgressView;
import com.rennevel.hiniutrip.net.HttpHelper;
import com.rennevel.hiniutrip.presenter.CommentSubmitRequest;
import com.rennevel.hiniutrip.util.DateUtil;
import com.rennevel.hiniutrip.util.ImageCompressor;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.util.ToastUtil;
import com.rennevel.hiniutrip.widget.BottomDialog;
import com.rennevel.hiniutrip.widget.ConfirmDialog;
import com.rennevel.hiniutrip.widget.NoScrollGridView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 评论界面
 */
public class CommentActivity extends BaseActivity implements
        PhotoGridAdapter.OnAddClickListener, ProgressView {

    private TextView commentCommitTV;
    private TextView commentDateFromToTV;
    private NoScrollGridView commentGridView;
    private TextView commentMoneyTV;
    private TextView commentTimeTV;
    private TextView commentNameTV;
    private ImageView goodImg;
    private ImageView normalImg;
    private ImageView lowImg;
    private EditText editText;

    private OrderInfo.Data.Order data;

    /**
     * One list instance backs the grid adapter, the gallery's preselection and the upload; it is
     * only cleared or appended in place, never reassigned.
     */
    private List<PhotoInfo> photoList = new ArrayList<>();
    private PhotoGridAdapter photoAdapter;
    private CommentSubmitRequest request;
    private Map<String, PhotoInfo> papersMap = new TreeMap<>();

    private ConfirmDialog confirmDialog;

    /**
     * Receives picks from both the camera (535) and the multi-select gallery (536) opened in
     * handleClick.
     */
    private cn.finalteam.galleryfinal.GalleryFinal.OnHanlderResultCallback mOnPhotoResultListener = new cn.finalteam.galleryfinal.GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {

            if (resultList != null && photoAdapter != null) {
                // a gallery pick (536) replaces the current selection, the camera (535) adds to it
                if (requestCode == 536) {
                    photoList.clear();
                }
                photoList.addAll(resultList);
                // The zip flag is set before compressing, so each PhotoInfo object is compressed
                // at most once even though the loop walks the whole list after every pick.
                for (PhotoInfo p : photoList) {
                    if (!p.isZip()) {
                        p.setZip(true);
                        ImageCompressor.compressAndSave(p.getPhotoPath());
                    }
                }
                photoAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };

    @Override
    protected void initViews() {
        // Must run before initEvents, which reads data to fill the order summary; a missing extra
        // leaves data null and skips that block.
        data = (OrderInfo.Data.Order) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void initData() {
        request = new CommentSubmitRequest(this, this);
    }

    @Override
    public void initListeners() {
        // The views are looked up in initEvents, so this must run after it or these calls hit null
        // fields.
        commentCommitTV.setOnClickListener(this);
        goodImg.setOnClickListener(this);
        lowImg.setOnClickListener(this);
        normalImg.setOnClickListener(this);
    }

    @Override
    public void initEvents() {

        commentCommitTV = (TextView) findViewById(R.id.comment_commit);
        commentDateFromToTV = (TextView) findViewById(R.id.comment_date_fromto);
        commentGridView = (NoScrollGridView) findViewById(R.id.comment_gridview);
        commentMoneyTV = (TextView) findViewById(R.id.comment_money);
        commentTimeTV = (TextView) findViewById(R.id.comment_time);
        commentNameTV = (TextView) findViewById(R.id.comment_name);
        goodImg = (ImageView) findViewById(R.id.comment_good);
        // Preselecting "good" means a rating is always chosen unless the selection logic is
        // changed, which is why validateRating rarely fails.
        goodImg.setSelected(true);
        normalImg = (ImageView) findViewById(R.id.comment_normal);
        lowImg = (ImageView) findViewById(R.id.comment_low);
        editText = (EditText) findViewById(R.id.comment_comment_edit);

        if (data != null) {
            commentMoneyTV.setText("￥" + data.getTotal_pay_need());
            commentNameTV.setText(data.getTour_name());
            commentTimeTV.setText(data.getTour_day_night_label());
            // The order's start and end fields are Unix seconds as strings, scaled to
            // milliseconds, e.g. "1500000000" becomes 1500000000000; non-numeric text throws
            // NumberFormatException.
            String from = DateUtil.formatMonthDay(Long.parseLong(data
                    .getBatch_start_at()) * 1000);
            String to = DateUtil.formatMonthDay(Long.parseLong(data
                    .getBatch_end_at()) * 1000);
            commentDateFromToTV.setText(from + "-" + to);
        }
        // The activity is also the adapter's add listener, so tapping the add cell reaches
        // onAddClick.
        photoAdapter = new PhotoGridAdapter(photoList, this);
        photoAdapter.setListener(this);
        commentGridView.setAdapter(photoAdapter);
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void onRetryLoad() {
    }

    @Override
    public void setTitleView(TextView tv) {
        tv.setText("发表评论");
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            // The three rating images behave as a radio group: selecting one clears the other two,
            // and tapping the already selected one changes nothing, so exactly one stays selected.
            case R.id.comment_good:
                if (!goodImg.isSelected()) {
                    goodImg.setSelected(true);
                    lowImg.setSelected(false);
                    normalImg.setSelected(false);
                }
                break;

            case R.id.comment_normal:
                if (!normalImg.isSelected()) {
                    normalImg.setSelected(true);
                    goodImg.setSelected(false);
                    lowImg.setSelected(false);
                }
                break;

            case R.id.comment_low:
                if (!lowImg.isSelected()) {
                    lowImg.setSelected(true);
                    goodImg.setSelected(false);
                    normalImg.setSelected(false);
                }
                break;

            case R.id.comment_commit:
                if (validateRating()) {
                    // Disabled to block double submission until hideProgress turns it back on.
                    commentCommitTV.setClickable(false);
                    request.setUrl("my/order-comment-add");
                    Map<String, String> params = new HashMap<>();
                    String content = editText.getText().toString();
                    String rating = "";
                    // Maps the selected image to the rate code: good "1", normal "2", low "3"; the
                    // empty default only remains if none is selected, which validateRating rules
                    // out.
                    if (lowImg.isSelected()) {
                        rating = "3";
                    }
                    if (goodImg.isSelected()) {
                        rating = "1";
                    }
                    if (normalImg.isSelected()) {
                        rating = "2";
                    }
                    params.put("rate", rating);
                    params.put("content", content);
                    params.put("order_id", data.getId());
                    params.put("pic_count", photoList.size() + "");
                    request.setParams(params);
                    ArrayList<File> files = new ArrayList<>();
                    ArrayList<String> names = new ArrayList<>();
                    ArrayList<String> fileNames = new ArrayList<>();
                    // Builds three index-aligned lists; with two photos the files are their paths,
                    // the names are "temp0.jpg" and "temp1.jpg", the field names are "pic1" and
                    // "pic2", and pic_count is "2".
                    for (int i = 0; i < photoList.size(); i++) {
                        files.add(new File(photoList.get(i).getPhotoPath()));
                        names.add("temp" + i + ".jpg");
                        fileNames.add("pic" + (i + 1));
                    }
                    request.uploadFiles(true, files, names, fileNames);
                }
                break;

            case R.id.dialog_bottom_carmea:
                // Camera results come back with code 535 and are appended to the current photos.
                cn.finalteam.galleryfinal.GalleryFinal.openCamera(535, mOnPhotoResultListener);
                if (bottomDialog != null) {
                    bottomDialog.dismiss();
                }
                break;

            case R.id.dialog_bottom_pic:
                // The gallery allows up to 10 picks and opens with the current photos already
                // ticked.
                cn.finalteam.galleryfinal.GalleryFinal.openGalleryMuti(536,
                        new cn.finalteam.galleryfinal.FunctionConfig.Builder().setMutiSelectMaxSize(10).setSelected(photoList).build(),
                        mOnPhotoResultListener);
                if (bottomDialog != null) {
                    bottomDialog.dismiss();
                }
                break;

            case R.id.dialog_bottom_cancel:
                // The three bottom-dialog buttons were wired to this activity in onAddClick; each
                // path dismisses the stored dialog.
                if (bottomDialog != null) {
                    bottomDialog.dismiss();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Returns false and shows a toast only when no rating image is selected.
     */
    private boolean validateRating() {
        boolean isValidate = true;
        boolean isLow = lowImg.isSelected();
        boolean isGood = goodImg.isSelected();
        boolean isNormal = normalImg.isSelected();
        if (!isLow && !isGood && !isNormal) {
            isValidate = false;
            ToastUtil.showTextToast("请选择评价").show();
        }
        return isValidate;
    }

    @Override
    public void onAddClick() {
        // A new dialog is built on every tap and kept in bottomDialog so handleClick can dismiss
        // it after a choice.
        bottomDialog = new BottomDialog() {
            @Override
            public View createContentView() {
                View view = View.inflate(RenneVelApplication.getInstance(),
                        R.layout.personal_photo_bottom, null);
                TextView cancel = (TextView) view.findViewById(R.id.dialog_bottom_cancel);
                TextView carmea = (TextView) view.findViewById(R.id.dialog_bottom_carmea);
                TextView pic = (TextView) view.findViewById(R.id.dialog_bottom_pic);
                cancel.setOnClickListener(CommentActivity.this);
                carmea.setOnClickListener(CommentActivity.this);
                pic.setOnClickListener(CommentActivity.this);
                return view;
            }
        };
        bottomDialog.createDialog(this).show();
    }

    BottomDialog bottomDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog held statically by HttpHelper so it does not stay on screen
        // once this activity is gone.
        if (HttpHelper.progressDialog != null) {
            HttpHelper.progressDialog.dismiss();
        }
    }

    @Override
    public void onSkip() {
        // tells the caller that the comment was posted
        setResult(537);
        finish();
    }

    @Override
    public void hideProgress() {
        // Re-enables submit so the user can retry after the request ends.
        commentCommitTV.setClickable(true);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void leftButton(View v) {
        // Cancel keeps the user on the page; OK closes it without setting a result, unlike onSkip.
        confirmDialog = ConfirmDialog.create(this, new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancel:
                        confirmDialog.dismiss();
                        break;

                    case R.id.btn_ok:
                        confirmDialog.dismiss();
                        finish();
                        break;
                }
            }
        });
        confirmDialog.onWindowFocusChanged(true);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setOkText("确定");
        confirmDialog.setCancelText("取消");
        confirmDialog.setMessage("您的评价尚未完成\n是否确定要离开当前页面？");
        confirmDialog.setOkTextColor(ResourceUtils.getColor2(R.color.dialog_green));
        confirmDialog.setCancelTextColor(ResourceUtils.getColor2(R.color.dialog_green));
        confirmDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Same confirmation as leftButton; super is not called, so the back key never closes the
        // screen without the user choosing OK.
        confirmDialog = ConfirmDialog.create(this, new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancel:
                        confirmDialog.dismiss();
                        break;

                    case R.id.btn_ok:
                        confirmDialog.dismiss();
                        finish();
                        break;
                }
            }
        });
        confirmDialog.onWindowFocusChanged(true);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setOkText("确定");
        confirmDialog.setCancelText("取消");
        confirmDialog.setMessage("您的评价尚未完成\n是否确定要离开当前页面？");
        confirmDialog.setOkTextColor(ResourceUtils.getColor2(R.color.dialog_green));
        confirmDialog.setCancelTextColor(ResourceUtils.getColor2(R.color.dialog_green));
        confirmDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking, paired with the onPageEnd/onPause calls in onPause.
        MobclickAgent.onPageStart("CommentActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CommentActivity");
        MobclickAgent.onPause(this);
    }
}
