/*
 * A Keyboard built from an XML layout. While keys are parsed, it remembers the key whose first
 * code is the newline character. setImeOptions() later relabels that key for the action the editor
 * asks for. Layouts with no such key are left unchanged.
 */
package com.fast.arabic.english.view_wrd.customView_wrd;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import com.arabic.english.keyboard_francais.R;

/**
 * A keyboard sheet loaded from res/xml, whose enter key (code 10) is labelled for the field's
 * action.
 */
public class LatinKeyboard extends Keyboard {
    /**
     * Has no initializer on purpose: it is set during the superclass constructor, and an explicit
     * "= null" would run afterwards and erase it.
     */
    private Key enterKey;

    public LatinKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        Key key = super.createKeyFromXml(res, parent, x, y, parser);
        // '\n' is code 10; if several keys have it, the last one parsed wins.
        if (key.codes[0] == '\n') {
            enterKey = key;
        }
        return key;
    }

    /**
     * Labels the enter key Go, Next, Search, Send or Done for those actions, else with the return
     * label.
     */
    public void setImeOptions(Resources res, int options) {
        // No enter key was parsed, so there is nothing to relabel.
        if (enterKey == null) {
            return;
        }
        int label;
        // The mask keeps IME_FLAG_NO_ENTER_ACTION, so a flagged action matches no case:
        // IME_ACTION_SEARCH (3) with the flag gives 0x40000003, which falls through to the return
        // label, as do NONE and UNSPECIFIED.
        switch (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
            case EditorInfo.IME_ACTION_GO:
                label = R.string.label_go_key;
                break;
            case EditorInfo.IME_ACTION_NEXT:
                label = R.string.label_next_key;
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                label = R.string.label_search_key;
                break;
            case EditorInfo.IME_ACTION_SEND:
                label = R.string.label_send_key;
                break;
            case EditorInfo.IME_ACTION_DONE:
                label = R.string.label_done_key;
                break;
            default:
                label = R.string.label_return_key;
        }
        // Drops any icon from the XML, so only the label is left on the key.
        enterKey.icon = null;
        enterKey.label = res.getText(label);
    }
}
