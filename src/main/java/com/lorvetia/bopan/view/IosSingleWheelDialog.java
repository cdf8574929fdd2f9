/*
 * Shows a dialog with one wheel listing the given models. onCreate sizes the root view to fit the
 * screen, binds the buttons and then calls init, which fills the wheel and selects the first item.
 * Complete reports the selected model through MButtonListener and cancel calls onCancel; in both
 * cases the dialog is dismissed afterwards.
 */
package com.lorvetia.bopan.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorvetia.bopan.OnWheelScrollListener;
import com.lorvetia.bopan.R;
import com.lorvetia.bopan.WheelView;
import com.lorvetia.bopan.adapter.AbstractWheelAdapter;
import com.lorvetia.bopan.adapter.MArrayWheelAdapter;
import com.lorvetia.bopan.model.WheelModel;

import java.util.List;

public class IosSingleWheelDialog extends BaseDialog {

    Button cancelButton;
    Button completeButton;

    WheelView wheelView;


    List<WheelModel> wheelModels;
    /**
     * May be null, in which case the buttons only dismiss the dialog.
     */
    MButtonListener buttonListener;

    /**
     * @param context
     * @param wheelModels 所有模型
     * @param buttonListener 回调
     */
    public IosSingleWheelDialog(Context context, List<WheelModel> wheelModels, MButtonListener buttonListener) {
        super(context, R.style.lib_bopan_dialog);
        this.wheelModels = wheelModels;
        this.buttonListener = buttonListener;
    }

    /**
     * 滚轮适配器
     *
     * @param context
     * @param wheelModels
     * @return
     */
    public AbstractWheelAdapter getWheelAdapter(Context context, WheelModel[] wheelModels) {
        // Called once from init with a copy of the list in list order; a subclass can override it
        // to supply another adapter.
        return new MArrayWheelAdapter(context, wheelModels);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_single_wheel);
        View rootView = this.findViewById(R.id.win_single_wheel_root);

        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        int margin = 10;
        int winWidth = getViewWidth();//dp
        int winHeight = getViewHeight();//dp

        // 窗口超出屏幕时缩小到屏幕以内
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        // Same clamp as the double dialog: the display size in dp against the window size, minus
        // 10 and 20.
        int displayWidth = px2dip(getContext(), display.getWidth());//dp
        int displayHeight = px2dip(getContext(), display.getHeight());//dp
        // Example: a 400 dp width on a 360 dp display becomes 350, and a 640 dp height on a 600 dp
        // display becomes 580; a window that fits keeps its size.
        if (displayWidth < winWidth) {
            winWidth = displayWidth - margin;
        }
        if (displayHeight < winHeight) {
            winHeight = displayHeight - margin * 2;
        }
        // Converted back to pixels for the layout params.
        layoutParams.width = dip2px(getContext(),winWidth);
        layoutParams.height = dip2px(getContext(),winHeight);
        rootView.setLayoutParams(layoutParams);

        cancelButton = (Button) this.findViewById(R.id.win_single_wheel_cancel_button);
        completeButton = (Button) this.findViewById(R.id.win_single_wheel_complete_button);

        wheelView = (WheelView) this.findViewById(R.id.win_single_wheel_left);


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    buttonListener.onCancel();
                }
                dismiss();
            }
        });
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null list or a null listener, the click only dismisses the dialog.
                if (wheelModels != null && buttonListener != null) {

                    int position = wheelView.getCurrentItem();
                    // An index outside the list, as on an empty list, calls no callback at all,
                    // whereas the popup version reports null.
                    if (position >= 0 && position < wheelModels.size()) {
                        buttonListener.onComplete(wheelModels.get(position));
                    }
                }
                dismiss();
            }
        });

        // Runs after the wheel is looked up, because init uses that field.
        init();
    }

    /**
     * A null or empty list leaves the wheel with no adapter set by this dialog.
     */
    private void init() {
        if (wheelModels != null && wheelModels.size() > 0) {
            // Copies the list into an array in list order, so wheel index N matches element N.
            WheelModel[] models = new WheelModel[wheelModels.size()];
            int index = 0;
            for (WheelModel wheelModel : wheelModels) {
                models[index++] = wheelModel;
            }
            wheelView.setViewAdapter(getWheelAdapter(getContext(), models));
            // Both scroll callbacks are empty, so scrolling triggers nothing here.
            wheelView.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                }
            });
            wheelView.setCurrentItem(0);
        }
    }

    /**
     * Each callback runs before the dialog dismisses.
     */
    public interface MButtonListener {
        /**
         *  完成
         *
         * @param wheelModel
         */
        void onComplete(WheelModel wheelModel);

        void onCancel();
    }
}
