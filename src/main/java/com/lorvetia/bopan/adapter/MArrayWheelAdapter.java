/*
 * Shows an array of WheelModel entries on a wheel: each entry's getName1 is the item text and the
 * array length is the item count.
 */
package com.lorvetia.bopan.adapter;

import android.content.Context;

import com.lorvetia.bopan.model.WheelModel;

public class MArrayWheelAdapter extends AbstractWheelTextAdapter {

    private WheelModel[] items;

    public MArrayWheelAdapter(Context context,  WheelModel[] items) {
        super(context);

        //创建时的初始化值
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        CharSequence text = null;
        // An index outside the array gives null, while a null entry inside the range shows as an
        // empty string.
        if (index >= 0 && index < items.length) {
        	WheelModel wheelModel = items[index];
            text = (wheelModel == null ? "" : wheelModel.getName1());
        }
        return text;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
