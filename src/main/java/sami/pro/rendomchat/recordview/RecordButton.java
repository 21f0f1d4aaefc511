/*
 * Drives RecordView from raw touches. A press stores the start x, shows the bar and asks the
 * listener to record. The recording flag lets only the first of three events end the gesture: a
 * move past the threshold, a release or a cancel. That event hides the bar and calls its listener
 * method once. setRecordView must be called before any touch arrives.
 */
package sami.pro.rendomchat.recordview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * Hold to record: pressing asks for the permission and starts, releasing sends, sliding away past
 * the threshold discards, and a cancelled gesture cancels.
 */
public class RecordButton extends AppCompatImageButton {
    /**
     * This distance is in dp: at density 2.0, a slide of more than 200 px in either direction
     * discards the recording.
     */
    private static final float DISCARD_DISTANCE_DP = 100;
    private RecordView recordView;
    private float downX;
    private boolean recording;

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecordView(RecordView recordView) {
        this.recordView = recordView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when the button is disabled or has no listener lets the touch go to
        // other handlers.
        if (!isEnabled() || recordView.onRecordListener == null) {
            return false;
        }
        OnRecordListener listener = recordView.onRecordListener;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                recording = true;
                recordView.setVisibility(View.VISIBLE);
                listener.requestRecordPermission();
                break;
            case MotionEvent.ACTION_MOVE:
                if (recording && Math.abs(event.getRawX() - downX) > DISCARD_DISTANCE_DP * getResources().getDisplayMetrics().density) {
                    stop();
                    listener.discardRecording();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (recording) {
                    stop();
                    listener.sendRecording();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (recording) {
                    stop();
                    listener.onCancel();
                }
                break;
        }
        // Consuming every event keeps the following moves and the release coming to this button.
        return true;
    }

    private void stop() {
        recording = false;
        recordView.setVisibility(View.GONE);
    }
}
