/*
 * onCreateView inflates getLayoutResourceId and runs initData with the arguments, then initView,
 * setListener and initData before checking for a lazy load. onLazyLoad fires only when the view is
 * prepared and setUserVisibleHint has reported the fragment visible. Whichever of the two happens
 * last triggers it, and it fires again on every later visible hint.
 */
package com.fensarel.nwapp.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fensarel.nwapp.util.ToastUtil;

public abstract class BaseFragment extends Fragment {
    protected String TAG = "BaseFragment";
    /**
     * Fragment当前状态是否可见
     */
    protected boolean mIsVisible;
    /**
     * 视图是否已初始化
     */
    protected boolean mIsPrepare = false;

    protected FragmentActivity mActivity;
    protected View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mView = inflater.inflate(getLayoutResourceId(), container, false);
        initData(getArguments());
        initView();
        mIsPrepare = true;
        setListener();
        initData();
        onVisibleToUser();
        return mView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    public abstract int getLayoutResourceId();

    protected void initData(Bundle arguments) {
    }

    protected void initView() {
    }

    protected void setListener() {
    }

    protected void initData() {
    }

    protected void onVisibleToUser() {
        if (mIsPrepare && mIsVisible) {
            onLazyLoad();
        }
    }

    protected void onLazyLoad() {
    }

    protected <T extends View> T $(int id) {
        // Returns null instead of throwing when called before onCreateView has inflated the view.
        if (mView == null) return null;
        return mView.findViewById(id);
    }

    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.mIsVisible = isVisibleToUser;
        if (isVisibleToUser)
            onVisibleToUser();
    }
}
