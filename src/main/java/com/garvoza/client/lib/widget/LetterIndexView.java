/*
 * Shows a vertical index bar of 28 equal-height labels: a star, "#", then A to Z. Nothing is built
 * until setLetterListener runs, which styles the layout, creates the labels and installs the touch
 * handler. Pressing or dragging turns the finger's y position into a slot and reports that slot's
 * label to the listener while the bar is highlighted. Lifting the finger restores the colors and
 * calls onTouchEnd.
 */
package com.garvoza.client.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvoza.client.lib.R;

public class LetterIndexView extends LinearLayout {
    
    /**
     * There are two symbol slots followed by 26 letter slots.
     */
    private TextView[] letterViews = new TextView[28];
    private Context context;
    private OnLetterChangeListener listener;

    public LetterIndexView(Context context) {
        super(context);
        this.context = context;
    }

    public LetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * The labels and the touch handler are created here rather than in the constructors, so the
     * bar stays empty until this is called.
     */
    public void setLetterListener(OnLetterChangeListener listener) {
        this.listener = listener;
        
        setBackgroundColor(getResources().getColor(R.color.translucent));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        
        for (int index = 0; index < letterViews.length; index++) {
            letterViews[index] = new TextView(context);
            letterViews[index].setGravity(Gravity.CENTER);
            // Adding the index to 63 gives 'A' (65) at index 2 and 'Z' (90) at index 27. The
            // values for indexes 0 and 1 are replaced by the symbols below.
            char displayLetter = (char) (63 + index);
            if(index==0){
            	letterViews[index].setText("★");
            }else if(index==1){
            	letterViews[index].setText("#");
            }else{
            	letterViews[index].setText(displayLetter + "");
            }
            letterViews[index].setPadding(10, 0, 10, 0);
            // The alpha is zero, so each label is fully transparent and the bar's own background
            // shows through.
            letterViews[index].setBackgroundColor(0x00FF0000);
            letterViews[index].setTextSize(12);
            letterViews[index].setTextColor(Color.BLACK);
            // A height of 0 with weight 1 divides the bar's height evenly among the 28 labels.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, 0);
            params.weight = 1;
            letterViews[index].setLayoutParams(params);
            addView(letterViews[index]);
        }
        
        setOnTouchListener(new OnTouchListener() {
            // These fields live in the handler and persist between events, so letter keeps its
            // last value.
            private int y;
            private int h;
            private String letter;
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // While pressed, the labels turn white on gray.
                        setTextColor(Color.WHITE);
                        setBackgroundColor(Color.rgb(124, 124, 124));
                        // fall through: a press also selects the letter under the finger
                    case MotionEvent.ACTION_MOVE:
                        y = (int) event.getY();
                        h = getHeight();
                        // The division is done on whole numbers. For example, h = 560 gives slots
                        // 20 px tall, and y = 47 gives 47 / 20 = 2, which is 'A'.
                        int index = (int) (0.5f + y / (h / letterViews.length));
                        if(index==0){
                        	letter = "★";
                        }else if(index==1){
                        	letter = "#";
                        }else if(index>0 && index<=27){
                        	// Slots 2 to 27 are mapped to 'A' to 'Z' with the same offset of 63
                        	// used when the labels were built.
                        	index = index+63;
                        	letter = String.valueOf((char)index);
                        }
                        
                        if (LetterIndexView.this.listener != null) {
                            LetterIndexView.this.listener.onLetterChanged(letter);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // On release, the translucent background and black text are restored.
                        setBackgroundColor(getResources().getColor(R.color.translucent));
                        if (LetterIndexView.this.listener != null) {
                            LetterIndexView.this.listener.onTouchEnd();
                        }
                        setTextColor(Color.BLACK);
                        break;
                }
                // Returning true consumes the DOWN event, which keeps MOVE and UP events coming to
                // this handler.
                return true;
            }
        });
    }
    
    /**
     * Applies one color to all 28 labels at once.
     */
    private void setTextColor(int color) {
        for (int i = 0; i < letterViews.length; i++) {
            letterViews[i].setTextColor(color);
        }
    }
    
    /**
     * The listener receives the selected label's text on each press or move, and one call when the
     * finger lifts.
     */
    public interface OnLetterChangeListener {
        void onLetterChanged(String letter);
        void onTouchEnd();
    }
}
