/*
 * Holds a language chip's text view and listener, and resolves turquoise_blue and white to color
 * ints once per holder. LanguageClickListener compares the text's current color with these values
 * to decide which way a tap toggles the chip, so the two must differ.
 */
package app.favorites.list;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.LanguageListener;

import com.solvino.totogo.R;

public final class LanguageViewHolder extends RecyclerView.ViewHolder {
    public final TextView languageText;
    public final int activeTextColor;
    public final int inactiveTextColor;
    public final LanguageListener listener;

    public LanguageViewHolder(View itemView, LanguageListener listener) {
        super(itemView);
        this.listener = listener;
        this.languageText = itemView.findViewById(R.id.textLanguage);
        this.activeTextColor = ContextCompat.getColor(itemView.getContext(), R.color.turquoise_blue);
        this.inactiveTextColor = ContextCompat.getColor(itemView.getContext(), R.color.white);
    }
}
