/*
 * Base fragment that inflates the layout named by getLayoutId, then in onActivityCreated calls
 * initView followed by initData. Subclasses therefore look up views first and fill them second.
 * findView caches lookups by id, and visibility changes reported through setUserVisibleHint are
 * forwarded to onVisible and onInvisible.
 */
package com.tortator.sec.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 是否可见
     */
    protected boolean isUserVisible;
    /**
     * view 根View
     */
    protected View rootView;

    /**
     * view缓存  提高获取view的速度
     */
    protected SparseArray<View> viewCache = new SparseArray<>();



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // The cache is emptied each time the root is inflated, so a recreated view hierarchy is
        // never served stale views from the previous one.
        viewCache.clear();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView, while rootView is still null, so overrides of
        // onVisible and onInvisible should not assume views exist.
        if (this.getUserVisibleHint()) {
            isUserVisible = true;
            onVisible();
        } else {
            isUserVisible = false;
            onInvisible();
        }
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    /**
     * 显示时调用
     */
    protected abstract void onVisible();

    /**
     * 隐藏时调用
     */
    protected abstract void onInvisible();

    public <T extends View> T findView(int resId) {
        View view = viewCache.get(resId);
        if (view == null) {
            // A missing id is cached as null, so the next get returns null again and the lookup
            // repeats.
            view = rootView.findViewById(resId);
            viewCache.put(resId, view);
        }
        // Unchecked cast: T is whatever type the caller assigns to, so a wrong type fails with
        // ClassCastException at that assignment.
        return (T) view;
    }

    public void setClickListeners(View.OnClickListener onClickListener, int... viewIds) {
        for (int viewId : viewIds) {
            // Looks views up directly, bypassing the cache; an id not in the layout throws
            // NullPointerException here.
            rootView.findViewById(viewId).setOnClickListener(onClickListener);
        }
    }
}
