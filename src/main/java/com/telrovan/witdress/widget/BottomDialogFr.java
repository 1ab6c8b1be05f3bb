/*
 * A full-width dialog fragment pinned to the bottom of the screen, with three tappable rows that
 * each call one method of the public listener. onCreateView inflates the layout and wires the
 * rows. onStart runs once the dialog window exists; it makes the window background transparent,
 * applies the bottomDialog animation style, sets bottom gravity and stretches the width to the
 * display. The listener must be set before any row is tapped.
 */
package com.telrovan.witdress.widget;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.telrovan.witdress.R;

@SuppressLint("ValidFragment")
public class BottomDialogFr extends DialogFragment {

    private View contentView;
    private Window window;
    public CallBackListen listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before content is attached to the dialog, which is
        // why it is done here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = inflater.inflate(R.layout.dialog_fr_bottom, null);
        contentView.findViewById(R.id.tv_take_photo).setOnClickListener(view -> onTakePhotoClick(view));
        contentView.findViewById(R.id.tv_get_imgs).setOnClickListener(view -> onGetImgsClick(view));
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(view -> onCancelClick(view));
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.bottomDialog);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // Display width in pixels, so the window spans the full screen width.
        params.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
    }


    private void onCancelClick(View view) {
        listener.onCancel();
    }

    private void onGetImgsClick(View view) {
        listener.onGetImgs();
    }

    private void onTakePhotoClick(View view) {
        listener.onTakePhoto();
    }

    public interface CallBackListen {
        void onTakePhoto();

        void onGetImgs();

        void onCancel();
    }
}
