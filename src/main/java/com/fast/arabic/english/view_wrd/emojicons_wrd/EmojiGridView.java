/*
 * A seven-column grid that builds one Emoji for each entry of Emoji.CODE_POINTS, in order, and
 * shows each one as centred text in the given colour. A tap looks up the emoji at that position
 * and passes it to the listener that the owning popup holds at that moment.
 */
package com.fast.arabic.english.view_wrd.emojicons_wrd;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.fast.arabic.english.view_wrd.emojicons_wrd.emoji.Emoji;

/**
 * A grid of the shipped emoji. A tap hands that emoji to the popup's click listener.
 */
public class EmojiGridView extends GridView {

    public interface OnEmojiClickListener {
        void onEmojiClick(Emoji emoji);
    }

    public EmojiGridView(Context context, final EmojiPopup popup, final int textColor) {
        super(context);
        setNumColumns(7);
        // Built once per grid, so positions in the adapter and the click handler refer to the same
        // array.
        final Emoji[] emojis = new Emoji[Emoji.CODE_POINTS.length];
        for (int i = 0; i < emojis.length; i++) {
            emojis[i] = new Emoji(Emoji.CODE_POINTS[i]);
        }
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return emojis.length;
            }

            @Override
            public Object getItem(int position) {
                return emojis[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused, and every property is set again, so no state from the
                // earlier item remains.
                TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
                view.setGravity(Gravity.CENTER);
                view.setTextSize(26);
                view.setTextColor(textColor);
                view.setText(emojis[position].getEmoji());
                return view;
            }
        });
        setOnItemClickListener((parent, view, position, id) -> {
            // The listener is read from the popup at tap time, so one set after the grid is built
            // still applies; a null listener ignores the tap.
            if (popup.onEmojiClickListener != null) {
                popup.onEmojiClickListener.onEmojiClick(emojis[position]);
            }
        });
    }
}
