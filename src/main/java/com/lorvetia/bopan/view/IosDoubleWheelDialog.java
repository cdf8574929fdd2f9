/*
 * Shows a dialog with two linked wheels. The left wheel lists each pair's left entry, and the
 * right wheel lists the entries tied to the selected left entry. onCreate sizes the root view to
 * fit the screen, binds the buttons and then calls init. init fills the left wheel and swaps the
 * right wheel's adapter whenever left scrolling finishes. The buttons report through
 * MButtonListener and then close the dialog; complete passes the selected pair together with the
 * right wheel's index.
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
import com.lorvetia.bopan.model.DoubleWheelRelavanceModel;
import com.lorvetia.bopan.model.WheelModel;

import java.util.List;

public class IosDoubleWheelDialog extends BaseDialog {

    Button cancelButton;
    Button completeButton;

    WheelView leftWheelView;
    WheelView rightWheelView;

    /**
     * Shared by init, the scroll listener and the complete button.
     */
    List<DoubleWheelRelavanceModel> relavanceModels;

    /**
     * May be null, in which case the buttons only dismiss the dialog.
     */
    MButtonListener buttonListener;

    /***
     * @param context
     * @param relavanceModels 左轮的值与对应的右轮值
     * @param buttonListener 回调
     */
    public IosDoubleWheelDialog(Context context, List<DoubleWheelRelavanceModel> relavanceModels, MButtonListener buttonListener) {
        super(context, R.style.lib_bopan_dialog);
        this.relavanceModels = relavanceModels;
        this.buttonListener = buttonListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_double_wheel_relevance);
        
        View rootView = this.findViewById(R.id.win_double_wheel_root);

        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // Margin in dp; when the window is shrunk, the width loses it once and the height loses it
        // twice.
        int margin = 10;
        int winWidth = getViewWidth();//dp
        int winHeight = getViewHeight();//dp

        // 窗口超出屏幕时缩小到屏幕以内
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        // The display size is in pixels, so it is turned into dp before it is compared.
        int displayWidth = px2dip(getContext(), display.getWidth());//dp
        int displayHeight = px2dip(getContext(), display.getHeight());//dp
        // Only a window larger than the display is shrunk: a 400 dp width on a 360 dp display
        // becomes 350, and a 640 dp height on a 600 dp display becomes 580, while a window that
        // fits keeps its size.
        if (displayWidth < winWidth) {
            winWidth = displayWidth - margin;
        }
        if (displayHeight < winHeight) {
            winHeight = displayHeight - margin * 2;
        }
        // Converted back to pixels, because layout params take pixel sizes.
        layoutParams.width = dip2px(getContext(),winWidth);
        layoutParams.height = dip2px(getContext(),winHeight);

        rootView.setLayoutParams(layoutParams);

        cancelButton = (Button) this.findViewById(R.id.win_double_wheel_relevance_cancel_button);
        completeButton = (Button) this.findViewById(R.id.win_double_wheel_relevance_complete_button);

        leftWheelView = (WheelView) this.findViewById(R.id.win_double_wheel_relevance_left);
        rightWheelView = (WheelView) this.findViewById(R.id.win_double_wheel_relevance_right);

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
                if (buttonListener != null) {

                    // Example: with the left wheel at 2 and the right wheel at 1, the listener
                    // gets onComplete(relavanceModels.get(2), 1).
                    int position = leftWheelView.getCurrentItem();
                    // The left wheel may have no adapter when the list is empty, so its index is
                    // range-checked before use; a null list reports as out of range.
                    if (relavanceModels != null && position >= 0 && position < relavanceModels.size()) {
                        buttonListener.onComplete(relavanceModels.get(position),
                                rightWheelView.getCurrentItem());
                    } else {
                        // An out-of-range left index, including any index on an empty list,
                        // reports no pair and a right index of 0.
                        buttonListener.onComplete(null, 0);
                    }
                }
                dismiss();
            }
        });


        // Runs last because init and its scroll listener use the wheel fields found above.
        init();
    }

    /**
     * 左轮适配器
     *
     * @param context
     * @param leftModels
     * @return
     */
    public AbstractWheelAdapter getLeftWheelAdapter(Context context, WheelModel[] leftModels) {
        // init calls this once with all left entries; a subclass can override it to supply another
        // adapter.
        return new MArrayWheelAdapter(context, leftModels);
    }

    /**
     *  右轮适配器
     *
     * @param context
     * @param wheelModels
     * @return
     */
    public AbstractWheelAdapter getRightWheelAdapter(Context context, WheelModel[] wheelModels) {
        // Called from init and again after each left scroll finishes, each time with a fresh array
        // of right entries, so every call builds a new adapter.
        return new MArrayWheelAdapter(context, wheelModels);
    }

    /**
     * For a null or empty list this sets no adapter on either wheel.
     */
    private void init() {
        if (relavanceModels != null && relavanceModels.size() > 0) {
            // The left array keeps list order, so left wheel index N is element N of
            // relavanceModels.
            WheelModel[] leftModels = new WheelModel[relavanceModels.size()];
            int index = 0;
            for (DoubleWheelRelavanceModel relavanceModel : relavanceModels) {
                leftModels[index++] = relavanceModel.getLeftModel();
            }
            leftWheelView.setViewAdapter(getLeftWheelAdapter(getContext(), leftModels));
            leftWheelView.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    // Reads the left position once scrolling ends and rebuilds the right wheel
                    // from that pair's list; a null list leaves the right wheel unchanged.
                    int position = wheel.getCurrentItem();
                    if (position >= 0 && position < relavanceModels.size()) {
                        List<WheelModel> rightModels = relavanceModels.get(position).getRightModelList();
                        if (rightModels != null) {
                            rightWheelView.setViewAdapter(getRightWheelAdapter(getContext(), rightModels.toArray(new WheelModel[rightModels.size()])));
                        }
                    }
                }
            });
            // Selects the first left entry, then fills the right wheel from that entry directly
            // below instead of waiting for a scroll to finish.
            leftWheelView.setCurrentItem(0);

            List<WheelModel> rightModels = relavanceModels.get(0).getRightModelList();
            if (rightModels != null) {
                rightWheelView.setViewAdapter(getRightWheelAdapter(getContext(), rightModels.toArray(new WheelModel[rightModels.size()])));
            }
        }
    }

    /**
     * Callback for the two buttons; each callback runs before the dialog dismisses.
     */
    public interface MButtonListener {
        /**
         * 完成。 左轮中的一个，终于选择了权利车轮
         *
         * @param relavanceModel
         * @param rightIndex
         */
        void onComplete(DoubleWheelRelavanceModel relavanceModel, int rightIndex);

        void onCancel();
    }
}
