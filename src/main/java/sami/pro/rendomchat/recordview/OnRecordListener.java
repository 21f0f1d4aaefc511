package sami.pro.rendomchat.recordview;

/**
 * What the record button reports: pressed, released, slid away, or the gesture cancelled.
 */
public interface OnRecordListener {
    void requestRecordPermission();

    void sendRecording();

    void discardRecording();

    void onCancel();
}
