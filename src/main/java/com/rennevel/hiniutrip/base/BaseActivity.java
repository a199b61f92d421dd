/*
 * Builds every screen's content from the subclass layout inside a vertical root. It adds the
 * common title bar when needed, then a hidden fail page with a retry button, then the loading
 * layout on top. The activity registers itself in ActivityStack on create and leaves it on
 * destroy. The init hooks run only after setContentView, so subclasses can find their views in
 * them. Clicks on views that use the activity as their listener are passed to handleClick.
 */
package com.rennevel.hiniutrip.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.util.ActivityStack;
import com.rennevel.hiniutrip.util.ToastUtil;

/**
 * 所有页面的基类：标题栏、加载中和加载失败页，以及各初始化步骤。
 * onCreate 中依次调用 initIntent → initViews → setTitleView → initEvents → initListeners → initData。
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Set in onCreate, so showFailView and hideFailView need onCreate to have run.
     */
    private View failView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(this);
        // The subclass layout is inflated into content first, so its own btn_back can be found
        // before deciding whether the common bar is needed.
        View.inflate(this, getLayoutId(), content);
        if (hasTitleBar()) {
            // A layout that draws its own title bar keeps it; the others get the common one.
            View back = content.findViewById(R.id.btn_back);
            if (back == null) {
                // The common bar goes into root before content is added, so it sits above the
                // page; layout_title_bar has to contain btn_back, or back stays null.
                back = View.inflate(this, R.layout.layout_title_bar, root).findViewById(R.id.btn_back);
            }
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    leftButton(v);
                }
            });
        }
        failView = View.inflate(this, R.layout.layout_fail_view, null);
        failView.setVisibility(View.GONE);
        failView.findViewById(R.id.fail_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFailView();
                onRetryLoad();
            }
        });
        // Added after the page so that it draws over it when visible.
        content.addView(failView, new FrameLayout.LayoutParams(-1, -1));
        // Added last, so the loading layout is content's topmost child.
        View.inflate(this, R.layout.layout_loading_view, content);
        // A height of 0 with a weight of 1 lets content fill whatever space the title bar leaves.
        root.addView(content, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);

        initIntent();
        initViews();
        // tv_title is looked up after initViews, in either the common bar or the subclass layout;
        // screens without one skip setTitleView.
        TextView title = (TextView) findViewById(R.id.tv_title);
        if (title != null) {
            setTitleView(title);
        }
        initEvents();
        initListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
    }

    public abstract int getLayoutId();

    public boolean hasTitleBar() {
        return true;
    }

    /**
     * 读取 Intent 中的参数
     */
    protected void initIntent() {
    }

    protected void initViews() {
    }

    /**
     * 设置标题栏文字，参数为 R.id.tv_title
     */
    public void setTitleView(TextView titleView) {
    }

    public void initEvents() {
    }

    public void initListeners() {
    }

    protected void initData() {
    }

    /**
     * 加载失败页点击重试
     */
    protected void onRetryLoad() {
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    public void handleClick(View v) {
    }

    /**
     * 标题栏返回键
     */
    public void leftButton(View v) {
        finish();
    }

    public void showFailView() {
        failView.setVisibility(View.VISIBLE);
        // Needed because the loading layout was added after the fail view and would otherwise
        // cover it.
        failView.bringToFront();
    }

    public void hideFailView() {
        failView.setVisibility(View.GONE);
    }

    public void showLoading() {
        // Looked up on each call; when no view with loading_view_ll is found, nothing happens.
        View loading = findViewById(R.id.loading_view_ll);
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        View loading = findViewById(R.id.loading_view_ll);
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    public void showNetworkErrorDialog() {
        ToastUtil.showToast(this, getString(R.string.network_error));
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // With no focused view there is no window token, so the keyboard is left as it is.
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void startActivityOf(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivityWithExtras(Bundle extras, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(extras);
        startActivity(intent);
    }
}
