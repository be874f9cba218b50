package com.fast.arabic.english.view_wrd.customView_wrd;

import android.content.Context;
import android.widget.LinearLayout;

import com.fast.arabic.english.services_wrd.InputMethodService;

/**
 * The content of the framework's candidates view, a row of words for the service.
 */
public class WordsPopup extends LinearLayout {
    private InputMethodService service;

    public WordsPopup(Context context) {
        super(context);
    }

    public void setService(InputMethodService service) {
        this.service = service;
    }

    public void clearWords() {
        removeAllViews();
    }
}
