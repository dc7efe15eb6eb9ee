/*
 * A movable text editor laid over the annotation canvas. show places it at a point, clears its
 * text, focuses it and asks for the soft keyboard; hide removes it and dismisses the keyboard.
 * When the keyboard's Done action fires, onEditorAction works out the centre of the typed text in
 * the parent's coordinates and reports it through TextEditDoneListener. A touch listener on the
 * drag button moves the whole view by the finger's movement. The view does nothing with finished
 * text itself: the listener set through setDoneListener decides where it ends up.
 */
package com.fennovel.android.activities.post.annotate;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnEditorAction;

import com.fennovel.android.R;

public class AddTextView extends RelativeLayout {

    @Bind(R.id.editText) public EditText editText;
    /**
     * Stays null until setDoneListener is called, and while it is null the Done action is still
     * consumed but the text goes nowhere.
     */
    TextEditDoneListener doneListener;
    @Bind(R.id.dragBtn) public ImageButton dragBtn;
    private final InputMethodManager inputMethodManager;
    
    public AddTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.annotate_add_text_view, this, true);
        // Binding has to come after inflation, because editText and dragBtn only exist once the
        // layout is attached to this view, and the next lines use them.
        ButterKnife.bind(this);

        editText.setDrawingCacheEnabled(true);

        dragBtn.setOnTouchListener(new DragTouchListener());

        inputMethodManager = (InputMethodManager)context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
    }

    /**
     * x and y are in the parent's coordinates and become this view's top-left corner, not the
     * caret position. Any text left from an earlier edit is cleared.
     */
    public void show(float x, float y) {
        setX(x);
        setY(y);
        editText.setText("");
        setVisibility(VISIBLE);
        editText.requestFocus();
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hide() {
        setVisibility(GONE);
        // The window token comes from the edit text, which stays attached to the window after the
        // view is set to GONE.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void setDoneListener(TextEditDoneListener doneListener) {
        this.doneListener = doneListener;
    }

    public void setTextColor(int color) {
        editText.setTextColor(color);
    }

    @OnEditorAction(R.id.editText)
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (doneListener != null) {
                String text = editText.getText().toString();
                // The centre is found by adding the edit text's offset inside this view to this
                // view's offset in its parent, plus half the measured text width. For example,
                // with the view at x=100, the edit text at x=10 and text 80 pixels wide, centerX
                // is 100+10+40 = 150.
                float centerX = editText.getX() + getX() + (editText.getPaint().measureText(text) / 2);
                // The vertical centre uses half the edit text's height, not the text's own bounds.
                float centerY = editText.getY() + getY() + (editText.getHeight()/2);
                doneListener.onTextEditDone(text, centerX, centerY);
            }
            // Done is reported as handled even when no listener is set. Every other action returns
            // false and is left to the default handling.
            return true;
        }
        return false;
    }

    public interface TextEditDoneListener {
        void onTextEditDone(String text, float positionX, float positionY);
    }

    /**
     * Drags the whole AddTextView by following a single active pointer on the drag button. If that
     * pointer lifts while another finger is still down, tracking moves to the other finger.
     */
    private final class DragTouchListener implements OnTouchListener {

        private int activePointerId;
        private float lastTouchX;
        private float lastTouchY;

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            final int action = MotionEventCompat.getActionMasked(event);
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    final int pointerIndex = MotionEventCompat.getActionIndex(event);
                    final float x = MotionEventCompat.getX(event, pointerIndex);
                    final float y = MotionEventCompat.getY(event, pointerIndex);
                    lastTouchX = x;
                    lastTouchY = y;
                    // On ACTION_DOWN the only pointer is at index 0, so this id belongs to the
                    // same finger whose coordinates were just read.
                    activePointerId = MotionEventCompat.getPointerId(event, 0);
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    final int pointerIndex = MotionEventCompat.findPointerIndex(event,
                            activePointerId);
                    final float x = MotionEventCompat.getX(event, pointerIndex);
                    final float y = MotionEventCompat.getY(event, pointerIndex);
                    // lastTouch is not updated on move, and it does not need to be. The
                    // coordinates are relative to the drag button, which moves along with this
                    // view, so each delta is measured from the original grab point. For example,
                    // grabbing at 20 and moving the view 5 pixels brings the finger back to 20
                    // relative to the button.
                    final float dx = x - lastTouchX;
                    final float dy = y - lastTouchY;
                    setX(getX() + dx);
                    setY(getY() + dy);
                    invalidate();
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    activePointerId = -1;
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    activePointerId = -1;
                    break;
                }

                case MotionEvent.ACTION_POINTER_UP: {
                    final int pointerIndex = MotionEventCompat.getActionIndex(event);
                    final int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);

                    if (pointerId == activePointerId) {
                        // Picks another remaining pointer by taking index 1 when index 0 lifted,
                        // otherwise index 0. The last position is reset to that finger so that the
                        // next move does not jump.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        lastTouchX = MotionEventCompat.getX(event, newPointerIndex);
                        lastTouchY = MotionEventCompat.getY(event, newPointerIndex);
                        activePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
                    }
                    break;
                }
            }
            // Always consuming the event keeps the rest of the gesture coming to this listener.
            return true;
        }
    }
}
