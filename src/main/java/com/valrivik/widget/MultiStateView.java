package com.valrivik.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.valrivik.R;

/**
 * Shows one of three views: its XML child as CONTENT, and the layouts named by msv_loadingView and
 * msv_errorView as LOADING and ERROR.
 */
public class MultiStateView extends FrameLayout {

    public enum ViewState {CONTENT, LOADING, ERROR}

    private final int loadingLayout;
    private final int errorLayout;
    private final View[] views = new View[ViewState.values().length];

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        loadingLayout = a.getResourceId(R.styleable.MultiStateView_msv_loadingView, 0);
        errorLayout = a.getResourceId(R.styleable.MultiStateView_msv_errorView, 0);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        views[ViewState.CONTENT.ordinal()] = getChildAt(0);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        views[ViewState.LOADING.ordinal()] = inflater.inflate(loadingLayout, this, false);
        views[ViewState.ERROR.ordinal()] = inflater.inflate(errorLayout, this, false);
        addView(views[ViewState.LOADING.ordinal()]);
        addView(views[ViewState.ERROR.ordinal()]);
        setViewState(ViewState.CONTENT);
    }

    public View getView(ViewState state) {
        return views[state.ordinal()];
    }

    public void setViewState(ViewState state) {
        for (ViewState each : ViewState.values()) {
            views[each.ordinal()].setVisibility(each == state ? VISIBLE : GONE);
        }
    }
}
