/*
 * Binds one theme card: its background is the theme's preview drawable and its text is the theme's
 * number. A tap passes that same theme to the callback given at construction.
 */
package com.fast.arabic.english.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.arabic.english.keyboard_francais.R;
import com.fast.arabic.english.Model_wrd.ThemeModels;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A theme's card. A tap hands the theme to the click callback.
 */
public class ThemeViewHolder extends RecyclerView.ViewHolder {
    private final Function1<? super ThemeModels, Unit> onThemeClick;
    private final TextView name;

    public ThemeViewHolder(View itemView, Function1<? super ThemeModels, Unit> onThemeClick) {
        super(itemView);
        this.onThemeClick = onThemeClick;
        name = itemView.findViewById(R.id.theme_name);
    }

    public void bind(final ThemeModels theme, int position) {
        name.setBackgroundResource(theme.getPreview());
        // The index counts from 0, so the label counts from 1: theme index 0 is formatted as
        // number 1.
        name.setText(itemView.getResources().getString(R.string.theme_name, theme.getIndex() + 1));
        // Set again on every bind, so a recycled card reports the theme it now shows, not an
        // earlier one.
        itemView.setOnClickListener(v -> onThemeClick.invoke(theme));
    }
}
