package com.brisavan.zigzagapp2.util;

import android.app.Activity;
import android.view.View;

/**
 * Hides and shows the system bars for an anchor view, as the flags ask, and tells the listener of
 * each change of their visibility.
 */
public class SystemUiHider {
    /** Hides the status bar. */
    public static final int FLAG_FULLSCREEN = 0x2;
    /** Hides the navigation bar. */
    public static final int FLAG_HIDE_NAVIGATION = 0x4;

    private final View mAnchorView;
    private final int mHideFlags;
    private OnVisibilityChangeListener mListener;
    private boolean mVisible = true;

    private SystemUiHider(View anchorView, int flags) {
        mAnchorView = anchorView;
        int hideFlags = 0;
        if ((flags & FLAG_FULLSCREEN) != 0) {
            hideFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if ((flags & FLAG_HIDE_NAVIGATION) != 0) {
            hideFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        mHideFlags = hideFlags;
    }

    public static SystemUiHider getInstance(Activity activity, View anchorView, int flags) {
        return new SystemUiHider(anchorView, flags);
    }

    /**
     * Follows changes that the system makes, such as bars shown again by a swipe.
     */
    public void setup() {
        mAnchorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                setVisible((visibility & mHideFlags) == 0);
            }
        });
    }

    public void hide() {
        mAnchorView.setSystemUiVisibility(mHideFlags);
        setVisible(false);
    }

    public void show() {
        mAnchorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        setVisible(true);
    }

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
        mListener = listener;
    }

    private void setVisible(boolean visible) {
        if (mVisible == visible) {
            return;
        }
        mVisible = visible;
        if (mListener != null) {
            mListener.onVisibilityChange(visible);
        }
    }

    public interface OnVisibilityChangeListener {
        void onVisibilityChange(boolean visible);
    }
}
