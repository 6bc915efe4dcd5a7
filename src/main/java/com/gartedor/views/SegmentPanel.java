/*
 * A horizontal row of radio-button segments separated by divider images. It tracks the checked
 * segment itself rather than through a RadioGroup: on a click it unchecks the previous child,
 * checks the new one and tells a listener the segment index. Because each divider is also a child,
 * segment i sits at child position 2*i, and lastIndex stores that child position rather than the
 * segment index.
 */
package com.gartedor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.gartedor.ui.R;

/**
 * 分段式操作面板
 */
public class SegmentPanel extends LinearLayout implements View.OnClickListener {
    /**
     * Child position of the checked segment; it starts at 0, the first segment.
     */
    int lastIndex = 0;
    private OnSegmentPanelItemChangeListener onSegmentPanelItemChangeListener;

    public SegmentPanel(Context context) {
        super(context);
    }

    public SegmentPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Appends to any existing children; for three items the children are button, divider, button,
     * divider, button.
     */
    public void setItems(String[] items) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int length = items.length;
        for (int i = 0; i < length; i++) {
            RadioButton btnItem = (RadioButton) inflater.inflate(R.layout.segmentpanel_item, null);
            btnItem.setText(items[i]);
            // The tag holds the segment index that onClick reads back.
            btnItem.setTag(i);
            btnItem.setOnClickListener(this);
            btnItem.setGravity(Gravity.CENTER);
            // A weight of 1 splits the width equally among the segments, and the dividers take
            // only their own width.
            btnItem.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
            addView(btnItem);
            if (i != length - 1) {
                ImageView img_sp = new ImageView(getContext());
                img_sp.setBackgroundResource(R.drawable.menu_sp);
                img_sp.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                addView(img_sp);
            }
        }
    }

    /**
     * Maps a segment index to its child position, so segment 2 becomes child 4, the third button.
     */
    public void setDefaultItem(int defaultIndex){
        if (defaultIndex != 0) {
            defaultIndex *= 2;
        }
        ((RadioButton) SegmentPanel.this.getChildAt(lastIndex)).setChecked(false);
        ((RadioButton) SegmentPanel.this.getChildAt(defaultIndex)).setChecked(true);
        lastIndex = defaultIndex;
    }

    /**
     * Returns the stored child position, so the third segment reports 4.
     */
    public int getCurItem() {
        return lastIndex;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        // Halving the stored child position recovers the segment index, so clicking the already
        // selected segment does nothing. The listener is called before the check states change.
        if (lastIndex / 2 != index) {
            onSegmentPanelItemChangeListener.OnSegmentPanelItemChange(index);
            if (index != 0) {
                index *= 2;
            }
            ((RadioButton) SegmentPanel.this.getChildAt(lastIndex)).setChecked(false);
            ((RadioButton) SegmentPanel.this.getChildAt(index)).setChecked(true);
            lastIndex = index;
        }
    }

    public void setOnSegmentPanelItemChangeListener(
            OnSegmentPanelItemChangeListener onSegmentPanelItemChangeListener) {
        this.onSegmentPanelItemChangeListener = onSegmentPanelItemChangeListener;
    }

    /**
     * Receives the segment index counted from 0, with dividers not counted.
     */
    public interface OnSegmentPanelItemChangeListener {
        public void OnSegmentPanelItemChange(int index);
    }
}
