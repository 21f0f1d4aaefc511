package sami.pro.rendomchat.recordview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The bar beside the record button: shown while a recording runs, and holds the listener.
 */
public class RecordView extends AppCompatTextView {
    OnRecordListener onRecordListener;

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRecordListener(OnRecordListener onRecordListener) {
        this.onRecordListener = onRecordListener;
    }
}
