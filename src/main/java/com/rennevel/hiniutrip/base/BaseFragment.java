/*
 * Gives fragments a fixed setup sequence in onCreateView and two ways to report a network error: a
 * dialog with a retry button and a toast. By default initViews calls loadData, so a subclass that
 * overrides initViews without calling super does not load. The root view comes from
 * createEmptyView, not from the inflater.
 */
package com.rennevel.hiniutrip.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.util.ToastUtil;

/**
 * 所有 Fragment 的基类。onCreateView 中依次调用 createEmptyView → initViews → initData → initListener。
 */
public abstract class BaseFragment extends Fragment {

    protected Dialog networkDialog;
    protected boolean dialogShowing;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is created before the init hooks run, so they can look up its children.
        View view = createEmptyView();
        initViews();
        initData();
        initListener();
        return view;
    }

    /**
     * 创建根布局
     */
    public abstract View createEmptyView();

    /**
     * 初始化控件；默认加载数据，切换回此页时也会调用
     */
    public void initViews() {
        loadData();
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    public void loadData() {
    }

    public void showNetworkErrorDialog() {
        // A new dialog is built on every call, replacing the reference to any earlier one.
        networkDialog = new Dialog(getActivity(), R.style.CustomProgressDialog);
        networkDialog.setContentView(R.layout.layout_fail_view);
        networkDialog.findViewById(R.id.fail_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry only closes the dialog; it does not call loadData.
                networkDialog.dismiss();
            }
        });
        networkDialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface dialog) {
                // Reset on any dismissal, including the back key.
                dialogShowing = false;
            }
        });
        networkDialog.show();
    }

    public void showNoNetwork() {
        ToastUtil.showToast(getActivity(), getString(R.string.network_error));
    }
}
