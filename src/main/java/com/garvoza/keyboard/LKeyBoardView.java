package com.garvoza.keyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The in-app keyboard view that KeyboardController drives. The board type tells which layout is
 * shown: 1 letters, 2 numbers, 3 symbols.
 */
public class LKeyBoardView extends KeyboardView {

    private int boardType = 2;

    public LKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBoardType(int boardType) {
        this.boardType = boardType;
    }
}
