/*
 * Adapter for a grid of tool entries: each cell reuses the view it is given or inflates the grid
 * item layout, then shows a fixed icon picked by the cell's position and a label taken from the
 * item's toString(). Views inside the cell are looked up through BaseViewHolder.
 */
package com.privilin.wifi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilin.wifi.R;
import com.privilin.wifi.base.BaseViewHolder;
import com.privilin.wifi.base.MyBaseAdapter;

public class ToolAdapter<T> extends MyBaseAdapter<T>
{
    private Context context;
    public ToolAdapter(Context mContext)
    {
        super(mContext);
        context=mContext;
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent)
    {
        // Inflate only when no recycled view is passed in; attachToRoot is false because the grid
        // adds the cell to its parent itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, parent,
                            false);
        }
        ImageView iv = BaseViewHolder.get(convertView, R.id.imageView1);
        setImg(iv, position);
        TextView tv = BaseViewHolder.get(convertView, R.id.msg);
        tv.setText(getList().get(position).toString());
        return convertView;
    }
    private void setImg(ImageView iv,int position){
        // Only positions 0 to 4 get an icon; for any later position no image is set, so a recycled
        // cell keeps the icon it showed before.
        switch (position){
            case 0 :
                iv.setImageResource(R.drawable.selector_tool_img_1);
                break;
            case 1 :
                iv.setImageResource(R.drawable.selector_tool_img_2);
                break;
            case 2 :
                iv.setImageResource(R.drawable.selector_tool_img_3);
                break;
            case 3 :
                iv.setImageResource(R.drawable.selector_tool_img_4);
                break;
            case 4 :
                iv.setImageResource(R.drawable.selector_tool_img_5);
                break;
        }
    }
}
