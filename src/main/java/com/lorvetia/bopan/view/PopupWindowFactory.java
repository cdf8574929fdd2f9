/*
 * Builds PopupWindows that show the same one-wheel and two-wheel pickers as the dialogs, but
 * without a Dialog. Each builder inflates the layout and, if asked, swaps in the right-cornered
 * background. It then fills the wheels using either a caller-supplied adapter factory or
 * MArrayWheelAdapter, and wires the buttons to the dialogs' MButtonListener types. The returned
 * window is sized to its content, has a transparent window background and accepts outside touches;
 * the caller must show it. The shorter overloads pass a null adapter factory and false for the
 * background flag.
 */
package com.lorvetia.bopan.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lorvetia.bopan.OnWheelScrollListener;
import com.lorvetia.bopan.R;
import com.lorvetia.bopan.WheelView;
import com.lorvetia.bopan.adapter.AbstractWheelAdapter;
import com.lorvetia.bopan.adapter.MArrayWheelAdapter;
import com.lorvetia.bopan.model.DoubleWheelRelavanceModel;
import com.lorvetia.bopan.model.WheelModel;

import java.util.List;

public class PopupWindowFactory {

    /**
     * 自定义一个调整类
     */
    public interface SettingBounds {
        int getWinWidth();

        int getWinHeight();
    }

    /**
     * 双适配器工厂方法
     */
    public interface DoubleWheelRelavanceAdapterFactory {
        /**
         * 返回一个左适配器
         *
         * @param con         the context
         * @param leftModels 之间的关系模型和leftWheelView
         * @return
         */
        public AbstractWheelAdapter getLeftWheelAdapter(Context con, WheelModel[] leftModels);

        /**
         *  返回一个适配器右
         *
         * @param con          content
         * @param rightModels 之间的关系模型和rightWheelView
         * @return
         */
        public AbstractWheelAdapter getRightWheelAdapter(Context con, WheelModel[] rightModels);
    }

    //单轮适配器工厂方法
    public interface SingleWheelAdapterFactory {
        /**
         * 返回一个适配器
         *
         * @param con            content
         * @param wheelModels 之间的关系模型和leftWheelView
         * @return
         */
        public AbstractWheelAdapter getWheelAdapter(Context con, WheelModel[] wheelModels);
    }

    public static PopupWindow getDoubleWheelRelevanceWindow(Context context,
                                                            final List<DoubleWheelRelavanceModel> relavanceModels, final IosDoubleWheelDialog.MButtonListener buttonListener) {
        // Uses the default adapters and the plain background.
        return getDoubleWheelRelevanceWindow(context, relavanceModels, buttonListener, false);
    }

    public static PopupWindow getDoubleWheelRelevanceWindow(Context context,
                                                            final List<DoubleWheelRelavanceModel> relavanceModels, final IosDoubleWheelDialog.MButtonListener buttonListener, DoubleWheelRelavanceAdapterFactory adapterFactory) {
        // Keeps the plain background.
        return getDoubleWheelRelevanceWindow(context, relavanceModels, buttonListener, adapterFactory, false);
    }

    public static PopupWindow getDoubleWheelRelevanceWindow(Context context,
                                                            final List<DoubleWheelRelavanceModel> relavanceModels, final IosDoubleWheelDialog.MButtonListener buttonListener, boolean haveRightLable) {
        // Uses MArrayWheelAdapter for both wheels.
        return getDoubleWheelRelevanceWindow(context, relavanceModels, buttonListener, null, haveRightLable);
    }

    /**
     * @param context
     * @param relavanceModels    左边的值
     * @param buttonListener     回调
     * @param adapterFactory     适配器工厂
     * @param haveRightLable 是否使用带右角的背景
     * @return
     */
    public static PopupWindow getDoubleWheelRelevanceWindow(Context context,
                                                            final List<DoubleWheelRelavanceModel> relavanceModels, final IosDoubleWheelDialog.MButtonListener buttonListener, DoubleWheelRelavanceAdapterFactory adapterFactory, boolean haveRightLable) {

        // A null list yields no window at all, while an empty list still yields a window whose
        // wheels get no adapter.
        if (relavanceModels == null) {
            return null;
        }
        // Created with only a context; content, size and background are set at the end, just
        // before returning.
        PopupWindow pWindow = new PopupWindow(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // Inflated with no parent, so the root carries no layout params and the window size comes
        // from the WRAP_CONTENT settings below.
        View rootView = layoutInflater.inflate(R.layout.win_double_wheel_relevance, null);
        // When true, replaces the layout's own background with the right-cornered one.
        if (haveRightLable) {
            rootView.setBackgroundResource(R.drawable.bopan_background_youjiao);
        }
        Button completeButton = (Button) rootView.findViewById(R.id.win_double_wheel_relevance_complete_button);
        Button cancelButton = (Button) rootView.findViewById(R.id.win_double_wheel_relevance_cancel_button);

        final WheelView leftWheelView = (WheelView) rootView.findViewById(R.id.win_double_wheel_relevance_left);
        final WheelView rightWheelView = (WheelView) rootView.findViewById(R.id.win_double_wheel_relevance_right);

        //初始化数据
        if (relavanceModels != null && relavanceModels.size() > 0) {
            // Left entries are copied in list order, so left wheel index N is element N of
            // relavanceModels.
            WheelModel[] leftModels = new WheelModel[relavanceModels.size()];
            int index = 0;
            for (DoubleWheelRelavanceModel relavanceModel : relavanceModels) {
                leftModels[index++] = relavanceModel.getLeftModel();
            }
            // When a factory is given it supplies the adapters for both the left and right wheels;
            // otherwise each wheel gets an MArrayWheelAdapter.
            if (adapterFactory != null) {
                leftWheelView.setViewAdapter(adapterFactory.getLeftWheelAdapter(context, leftModels));
            } else {
                MArrayWheelAdapter arrayWheelAdapter = new MArrayWheelAdapter(context, leftModels);
                leftWheelView.setViewAdapter(arrayWheelAdapter);
            }
            leftWheelView.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    // After left scrolling ends, the right wheel gets a new adapter built from the
                    // selected pair's list; a null list leaves it as it was.
                    int position = wheel.getCurrentItem();
                    if (position >= 0 && position < relavanceModels.size()) {
                        List<WheelModel> rightModels = relavanceModels.get(position).getRightModelList();
                        if (rightModels != null) {
                            if (adapterFactory != null) {
                                rightWheelView.setViewAdapter(adapterFactory.getRightWheelAdapter(context, rightModels.toArray(new WheelModel[rightModels.size()])));
                            } else {
                                rightWheelView.setViewAdapter(new MArrayWheelAdapter(context, rightModels.toArray(new WheelModel[rightModels.size()])));
                            }
                        }
                    }
                }
            });
            // Selects the first left entry, then fills the right wheel from that entry directly
            // instead of waiting for a scroll to finish.
            leftWheelView.setCurrentItem(0);

            List<WheelModel> rightModels = relavanceModels.get(0).getRightModelList();
            if (rightModels != null) {
                if (adapterFactory != null) {
                    rightWheelView.setViewAdapter(adapterFactory.getRightWheelAdapter(context, rightModels.toArray(new WheelModel[rightModels.size()])));
                } else {
                    rightWheelView.setViewAdapter(new MArrayWheelAdapter(context, rightModels.toArray(new WheelModel[rightModels.size()])));
                }
            }
        }
        // Final copy so the click listeners can dismiss the window they belong to.
        final PopupWindow window = pWindow;
        //设置按钮的反应
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    // Example: with the left wheel at 1 and the right wheel at 3, the listener
                    // gets onComplete(relavanceModels.get(1), 3); an out-of-range index, as with
                    // an empty list, gives (null, 0).
                    int position = leftWheelView.getCurrentItem();
                    if (position >= 0 && position < relavanceModels.size()) {
                        buttonListener.onComplete(relavanceModels.get(position),
                                rightWheelView.getCurrentItem());
                    } else {
                        buttonListener.onComplete(null, 0);
                    }
                }
                // The listener is called first, then the window closes if it is showing.
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the window; unlike in the dialogs, onCancel is never called
                // here.
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
            }
        });

        pWindow.setContentView(rootView);
        // WRAP_CONTENT lets the window take the measured size of the inflated layout, since no
        // fixed size is applied.
        pWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        pWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Makes the window's own background drawable fully transparent, so only the inflated
        // layout's background shows.
        pWindow.getBackground().setAlpha(0);

        pWindow.setOutsideTouchable(true);
        // Returned unshown; the caller positions and shows it.
        return pWindow;
    }


    ///////////////////////////////////////SingleWheel代码/////////////////////////////////////////////

    public static PopupWindow getSingleWheelRelevanceWindow(Context context,
                                                            final List<WheelModel> wheelModels, final IosSingleWheelDialog.MButtonListener buttonListener) {
        // Uses the default adapter and the plain background.
        return getSingleWheelRelevanceWindow(context, wheelModels, buttonListener, null, false);
    }


    public static PopupWindow getSingleWheelRelevanceWindow(Context context,
                                                            final List<WheelModel> wheelModels, final IosSingleWheelDialog.MButtonListener buttonListener, boolean haveRightLable) {

        // Uses MArrayWheelAdapter for the wheel.
        return getSingleWheelRelevanceWindow(context, wheelModels, buttonListener, null, haveRightLable);
    }


    public static PopupWindow getSingleWheelRelevanceWindow(Context context,
                                                            final List<WheelModel> wheelModels, final IosSingleWheelDialog.MButtonListener buttonListener, SingleWheelAdapterFactory adapterFactory) {

        // Keeps the plain background.
        return getSingleWheelRelevanceWindow(context, wheelModels, buttonListener, adapterFactory, false);
    }

    /**
     * 单独的微调
     *
     * @param context
     * @param wheelModels        的所有的选项
     * @param buttonListener     回调
     * @param adapterFactory     适配器
     * @param haveRightLable 是否使用带右角的背景
     */
    public static PopupWindow getSingleWheelRelevanceWindow(Context context,
                                                            final List<WheelModel> wheelModels, final IosSingleWheelDialog.MButtonListener buttonListener, SingleWheelAdapterFactory adapterFactory, boolean haveRightLable) {

        // A null list yields no window, while an empty list yields a window whose wheel gets no
        // adapter.
        if (wheelModels == null) {
            return null;
        }
        PopupWindow pWindow = new PopupWindow(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // Inflated with no parent, so the size comes from the WRAP_CONTENT settings below.
        View rootView = layoutInflater.inflate(R.layout.win_single_wheel, null);
        if (haveRightLable) {
            rootView.setBackgroundResource(R.drawable.bopan_background_youjiao);
        }
        Button completeButton = (Button) rootView.findViewById(R.id.win_single_wheel_complete_button);
        Button cancelButton = (Button) rootView.findViewById(R.id.win_single_wheel_cancel_button);

        final WheelView wheelView = (WheelView) rootView.findViewById(R.id.win_single_wheel_left);

        //初始化数据
        if (wheelModels != null && wheelModels.size() > 0) {
            // This copy feeds only the default adapter; a supplied factory gets its own array from
            // toArray, in the same order.
            WheelModel[] models = new WheelModel[wheelModels.size()];
            int index = 0;
            for (WheelModel wheelModel : wheelModels) {
                models[index++] = wheelModel;
            }
            if (adapterFactory != null) {
                wheelView.setViewAdapter(adapterFactory.getWheelAdapter(context, wheelModels.toArray(new WheelModel[wheelModels.size()])));
            } else {
                MArrayWheelAdapter arrayWheelAdapter = new MArrayWheelAdapter(context, models);
                wheelView.setViewAdapter(arrayWheelAdapter);
            }
        }
        final PopupWindow window = pWindow;
        //设置按钮的反应
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    // Reports the selected model, or null when the index is outside the list, for
                    // example on an empty list.
                    int position = wheelView.getCurrentItem();
                    if (position >= 0 && position < wheelModels.size()) {
                        buttonListener.onComplete(wheelModels.get(position));
                    } else {
                        buttonListener.onComplete(null);
                    }
                }
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the window; onCancel is never called here.
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
            }
        });

        pWindow.setContentView(rootView);
        pWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        pWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // As in the double window, the window's own background becomes fully transparent.
        pWindow.getBackground().setAlpha(0);

        pWindow.setOutsideTouchable(true);
        return pWindow;
    }
}
