/*
 * Base for fragments that supply a layout id and three setup hooks; the layout is inflated without
 * attaching to the container, and once the view exists the hooks run in a fixed order.
 */
package com.elvazo.lib_base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 首页各 tab 的基类：加载 initLayoutId() 布局，view 创建后依次执行 initView、initListener、initData，
 * 都在 onResume 之前完成。
 */
public abstract class BaseLazyFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here would add it twice.
        return inflater.inflate(initLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // super runs before the hooks, and initView comes before initListener and initData, so the
        // later hooks can use the views the first one looked up.
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
        initData();
    }

    public abstract int initLayoutId();

    /**
     * 初始化view
     */
    public abstract void initView();

    /**
     * 初始化监听
     */
    public abstract void initListener();

    /**
     * 初始化数据
     */
    public abstract void initData();
}
