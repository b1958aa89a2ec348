// Stand-in for the WheelView library's ArrayWheelAdapter (not served by any registry): holds a
// wheel's items and gives the text each one shows.
package com.wx.wheelview.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ArrayWheelAdapter {

    private List<?> data = new ArrayList<Object>();

    public ArrayWheelAdapter(Context context) {
    }

    public void setData(List<?> data) {
        this.data = data;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public String getText(int position) {
        return String.valueOf(data.get(position));
    }
}
