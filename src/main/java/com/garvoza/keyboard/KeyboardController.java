/*
 * Drives an in-app keyboard built from android.inputmethodservice.Keyboard layouts on an
 * LKeyBoardView, typing into one attached EditText. The constructor loads three layouts (letters,
 * numbers, symbols) and the input method manager. attachEditText then shows the numeric layout and
 * installs the key listener, so it must run before any key is pressed. Mode keys swap layouts and
 * pass a board type to the view, shift rewrites the letter keys' labels and codes in place, and
 * other keys edit the text at the cursor.
 */
package com.garvoza.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

public class KeyboardController {
    private LKeyBoardView keyboardView;
    private Keyboard alphaKeyboard;
    private Keyboard numericKeyboard;
    private Keyboard symbolKeyboard;
    private InputMethodManager inputMethodManager;
    /**
     * True while the letter keys show upper case. toggleCase flips it after rewriting the keys.
     */
    private boolean shiftOn = false;
    /**
     * Set by attachEditText; every key edit works on this field's text and selection.
     */
    private EditText editText;

    /**
     * 初始化键盘
     */
    public KeyboardController(Fragment fragment, View rootView) {
        LKeyBoardView keyBoardView = (LKeyBoardView) rootView.findViewById(R.id.keyboard_view);
        initKeyboards(fragment.getContext(), keyBoardView);
    }

    /**
     * With a null context or view it returns early and leaves every field null, so later calls
     * need both to be present here.
     */
    private void initKeyboards(Context context, LKeyBoardView _keyboardView) {
        if (context == null || _keyboardView == null) {
            return;
        }

        keyboardView = _keyboardView;
        // Each layout is loaded once and reused; switching modes only passes one of these objects
        // to setKeyboard.
        alphaKeyboard = new Keyboard(context, R.xml.symbols_abc);
        symbolKeyboard = new Keyboard(context, R.xml.symbols_symbol);
        numericKeyboard = new Keyboard(context, R.xml.symbols_num_abc);
        inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    void attachEditText(EditText _editText) {
        this.editText = _editText;

        // The board type given with each layout is 2 for numeric, 1 for letters and 3 for symbols,
        // the same pairing onKey keeps.
        keyboardView.setBoardType(2);
        keyboardView.setKeyboard(numericKeyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(keyActionListener);
    }

    void hideSoftInput(View editText) {
        // Uses the passed view's window token, so that view must already be attached to a window.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    /**
     * 显示键盘
     */
    public void show() {
        if (keyboardView.getVisibility() != View.VISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏键盘
     */
    public void hide() {
        if (keyboardView.getVisibility() == View.VISIBLE) {
            // INVISIBLE keeps the view's layout space, so surrounding views do not shift when the
            // keyboard hides.
            keyboardView.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isLetter(String str) {
        String wordStr = "abcdefghijklmnopqrstuvwxyz";

        // Matches a single letter in either case; for example "Q" lowercases to "q", which the
        // alphabet string contains.
        return wordStr.contains(str.toLowerCase());
    }

    /**
     * Each letter key's code moves by 32, the gap between ASCII cases: 'a' (97) becomes 'A' (65)
     * when shift turns on, and back when it turns off. The change is made on the shared
     * alphaKeyboard object, so the new case lasts across layout switches.
     */
    private void toggleCase() {
        List<Keyboard.Key> keyList = alphaKeyboard.getKeys();
        if(shiftOn){
            for (Keyboard.Key key: keyList) {
                if(key.label != null && isLetter(key.label.toString())){
                    key.label = key.label.toString().toLowerCase();
                    key.codes[0] = key.codes[0] + 32;
                }
            }
        }else{
            for (Keyboard.Key key: keyList) {
                if(key.label != null && isLetter(key.label.toString())){
                    key.label = key.label.toString().toUpperCase();
                    key.codes[0] = key.codes[0] - 32;
                }
            }
        }
        shiftOn = !shiftOn;
    }

    private KeyboardView.OnKeyboardActionListener keyActionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = editText.getText();
            // start is the cursor, or the start of the selection; inserts and deletes happen
            // there.
            int start = editText.getSelectionStart();
            switch (primaryCode) {
                case 123123: // change to number
                    keyboardView.setBoardType(2);
                    keyboardView.setKeyboard(numericKeyboard);
                    break;
                case 456456: // change to alpha
                case 741741: // change to a,b,c
                    keyboardView.setBoardType(1);
                    keyboardView.setKeyboard(alphaKeyboard);
                    break;
                case 789789: // change to symbol
                    keyboardView.setBoardType(3);
                    keyboardView.setKeyboard(symbolKeyboard);
                    break;
                case Keyboard.KEYCODE_DONE:  // ok
                case Keyboard.KEYCODE_CANCEL:
                    hide();
                    break;
                case Keyboard.KEYCODE_DELETE: // delete
                    // Only the character before the cursor is removed. With the cursor at 0
                    // nothing happens, even if there is text.
                    if (editable != null && editable.length() > 0) {
                        if (start > 0) {
                            editable.delete(start - 1, start);
                        }
                    }
                    break;
                case Keyboard.KEYCODE_SHIFT:
                    // Shift also switches to the letter layout, so pressing it from another layout
                    // shows the re-cased letters.
                    toggleCase();
                    keyboardView.setBoardType(1);
                    keyboardView.setKeyboard(alphaKeyboard);
                    break;
                default:
                    // Any other code is treated as a character; for example code 97 inserts "a" at
                    // the cursor.
                    editable.insert(start, Character.toString((char) primaryCode));
                    break;
            }
        }

        @Override
        public void onText(CharSequence charSequence) {
            if (editText == null) {
                return;
            }
            Editable editable = editText.getText();
            int start = editText.getSelectionStart();
            StringBuilder builder = new StringBuilder();
            // The text is rebuilt around the cursor: for "abc" with the cursor at 1, inserting
            // "xy" gives "axybc".
            builder.append(editable.subSequence(0, start))
                    .append(charSequence.toString())
                    .append(editable.subSequence(start, editable.length()));
            // setText replaces the whole content and does not keep the cursor, so the selection is
            // set again; in the example above it ends at 3.
            editText.setText(builder.toString());
            // 光标移到插入文本之后
            Selection.setSelection(editText.getText(), start + charSequence.length());
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };
}
