package com.raltadex.phz;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

// The recording dialog of the voice button: a label telling the state, and the input's level, 1 to 7.
public class DialogManager {

    private final Dialog mDialog;
    final TextView mLabel;
    final ProgressBar mVoice;

    private DialogManager(Activity activity) {
        mDialog = new Dialog(activity);
        mLabel = new TextView(activity);
        mVoice = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        mVoice.setMax(7);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(mLabel);
        layout.addView(mVoice);
        mDialog.setContentView(layout);
    }

    public static DialogManager getInstanc(Activity activity) {
        return new DialogManager(activity);
    }

    public void showRecordingDialog() {
        recording();
        mDialog.show();
    }

    public void dimissDialog() {
        mDialog.dismiss();
    }

    public void recording() {
        mLabel.setText("手指上滑，取消发送");
        mVoice.setVisibility(View.VISIBLE);
    }

    public void wantToCancel() {
        mLabel.setText("松开手指，取消发送");
        mVoice.setVisibility(View.GONE);
    }

    public void tooShort() {
        mLabel.setText("录音时间过短");
        mVoice.setVisibility(View.GONE);
    }

    public void updateVoiceLevel(int level) {
        mVoice.setProgress(level);
    }
}
