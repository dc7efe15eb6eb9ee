package com.fennovel.android.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

/**
 * A menu that opens around the finger after a long press on a target view, in the way of the
 * Pinterest pin menu. Its items fan out on a half circle above the touch point; the item under the
 * finger is selected while dragging, and lifting the finger on it clicks it. While shown the menu
 * covers the activity's content view, and it is removed from there once hidden.
 */
public class PinterestView extends FrameLayout {

    final Handler handler = new Handler();
    final Runnable longPressRunnable = new PinterestShowRunnable(this);

    /**
     * Item bounds by child index, in this view's coordinates, cached on every layout.
     */
    final SparseArray<Rect> rects = new SparseArray<>();

    boolean showing;
    boolean longPressTriggered;

    /**
     * Screen position of the press, the centre the items fan out from.
     */
    float touchX;
    float touchY;

    /**
     * Position of the press in the target view.
     */
    float downX;
    float downY;
    long touchDownTime;

    /**
     * Lifts the fan above the finger, so the items are not hidden under it.
     */
    final int touchOffset;

    private final int radius;
    private View targetView;
    private View selectedView;

    public PinterestView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        touchOffset = (int) (60 * density);
        radius = (int) (90 * density);
        setBackgroundColor(0x80000000);
        setVisibility(View.GONE);
    }

    /**
     * Adds a menu item. Its own click listener does the action when it is picked.
     */
    public void addItem(View item) {
        addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        item.getViewTreeObserver().addOnGlobalLayoutListener(new PinterestLayoutListener(this, item, getChildCount() - 1));
    }

    /**
     * Opens this menu on a long press of the target. A short tap still clicks the target.
     */
    public void setTargetView(View target) {
        this.targetView = target;
        target.setOnTouchListener(new PinterestTouchListener(this));
    }

    /**
     * Where the child goes: child i of n sits on a half circle around the press, from the left
     * (i = 0) over the top to the right (i = n - 1). A single child sits straight above.
     */
    Rect getRect(View child) {
        int index = indexOfChild(child);
        int count = getChildCount();
        int[] location = new int[2];
        getLocationOnScreen(location);
        float cx = touchX - location[0];
        float cy = touchY - location[1];
        double angle = count > 1 ? Math.PI * index / (count - 1) : Math.PI / 2;
        int x = (int) (cx - radius * Math.cos(angle));
        int y = (int) (cy - radius * Math.sin(angle));
        int halfWidth = child.getMeasuredWidth() / 2;
        int halfHeight = child.getMeasuredHeight() / 2;
        return new Rect(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
    }

    void layoutView(View child, Rect rect) {
        child.layout(rect.left, rect.top, rect.right, rect.bottom);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            layoutView(child, getRect(child));
        }
    }

    /**
     * Selects the item under the given screen position, or none when no item is there.
     */
    void findNewSelected(float x, float y) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        int localX = (int) x - location[0];
        int localY = (int) y - location[1];
        for (int i = 0; i < getChildCount(); i++) {
            Rect rect = rects.get(i);
            if (rect != null && rect.contains(localX, localY)) {
                View child = getChildAt(i);
                if (child != selectedView) {
                    unselectCurrentComment();
                    selectedView = child;
                    selectedView.setSelected(true);
                    selectedView.animate().scaleX(1.3f).scaleY(1.3f).setDuration(100).setListener(null);
                }
                return;
            }
        }
        unselectCurrentComment();
    }

    void unselectCurrentComment() {
        if (selectedView != null) {
            selectedView.setSelected(false);
            selectedView.animate().scaleX(1f).scaleY(1f).setDuration(100).setListener(null);
            selectedView = null;
        }
    }

    /**
     * Follows the press after the touch listener: moves select items while the menu shows, and
     * lifting the finger clicks the selected item and hides the menu. A lift before the long press
     * triggered is a tap on the target.
     */
    void handleGestureTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (showing) {
                    findNewSelected(event.getRawX() - touchOffset / 3, event.getRawY() - touchOffset / 3);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressRunnable);
                if (showing) {
                    View selected = selectedView;
                    unselectCurrentComment();
                    switchState(false);
                    if (selected != null && event.getAction() == MotionEvent.ACTION_UP) {
                        selected.performClick();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP && targetView != null
                        && System.currentTimeMillis() - touchDownTime < ViewConfiguration.getLongPressTimeout()) {
                    targetView.performClick();
                }
                longPressTriggered = false;
                break;
        }
    }

    /**
     * Shows the menu over the activity's content and grows its items out, or shrinks them and
     * removes the menu once they are gone.
     */
    void switchState(boolean show) {
        showing = show;
        int count = getChildCount();
        if (show) {
            longPressTriggered = true;
            if (getParent() == null) {
                ViewGroup root = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
                root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            requestLayout();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                child.setScaleX(0f);
                child.setScaleY(0f);
                child.animate().scaleX(1f).scaleY(1f).setDuration(250)
                        .setInterpolator(new QuinticEaseOutInterpolator()).setListener(null);
            }
        } else if (count == 0) {
            removeRootView();
            setVisibility(View.GONE);
        } else {
            for (int i = 0; i < count; i++) {
                ViewPropertyAnimator animator = getChildAt(i).animate().scaleX(0f).scaleY(0f).setDuration(150);
                // The last item to shrink takes the menu away.
                animator.setListener(i == count - 1 ? new PinterestHideAnimatorListener(this) : null);
            }
        }
    }

    void removeRootView() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
