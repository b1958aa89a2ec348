// Stand-in for the WheelView library's WheelView (not served by any registry): a scrolling wheel
// of the adapter's items, built on the platform's NumberPicker. The selected item is drawn in the
// style's selected colour and size, the others in its text colour (text styling needs Android 10
// or later), and an extra text such as a unit is drawn beside the selection.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

public class WheelView extends NumberPicker {

    public enum Skin {
        Holo
    }

    public static class WheelViewStyle {
        public int textColor;
        public int selectedTextColor;
        /** In sp. */
        public int selectedTextSize;
    }

    private ArrayWheelAdapter adapter;
    private boolean loop;
    private String extraText;
    private int extraMargin;
    private final Paint extraPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayWheelAdapter(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setWheelAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    /** Holo, the only skin, is the two divider lines around the selection that NumberPicker draws. */
    public void setSkin(Skin skin) {
    }

    public void setWheelData(List<?> data) {
        adapter.setData(data);
        refresh();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        setWrapSelectorWheel(loop);
    }

    public void setStyle(WheelViewStyle style) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        setTextColor(style.textColor);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTextColor(style.selectedTextColor);
                ((EditText) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, style.selectedTextSize);
            }
        }
    }

    /** Text drawn margin pixels right of the centre, in the colour and pixel size given. */
    public void setExtraText(String text, int textColor, int textSize, int margin) {
        extraText = text;
        extraMargin = margin;
        extraPaint.setColor(textColor);
        extraPaint.setTextSize(textSize);
        invalidate();
    }

    public void setSelection(int index) {
        setValue(index);
    }

    /** The selected item, or null when the wheel is empty. */
    public Object getSelectionItem() {
        return adapter.getCount() == 0 ? null : adapter.getItem(getValue());
    }

    private void refresh() {
        int count = adapter.getCount();
        String[] texts = new String[Math.max(count, 1)];
        texts[0] = "";
        for (int i = 0; i < count; i++) {
            texts[i] = adapter.getText(i);
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        setWrapSelectorWheel(loop);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (extraText != null) {
            canvas.drawText(extraText, getWidth() / 2f + extraMargin, (getHeight() + extraPaint.getTextSize()) / 2f, extraPaint);
        }
    }
}
