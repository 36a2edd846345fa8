package app.favorites.list;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.solvino.totogo.R;
import com.solvino.totogo.entities.FilterLanguageEntity;

/**
 * Toggles a language chip with its text color as state. From active it turns inactive on the
 * filled background and reports the language selected. From inactive it reverses and reports it
 * deselected. Other colors ignore the click.
 */
public final class LanguageClickListener implements View.OnClickListener {
    public final LanguageViewHolder viewHolder;
    public final FilterLanguageEntity languageEntity;

    public LanguageClickListener(LanguageViewHolder viewHolder, FilterLanguageEntity languageEntity) {
        this.viewHolder = viewHolder;
        this.languageEntity = languageEntity;
    }

    @Override
    public final void onClick(View view) {
        if (viewHolder.languageText.getCurrentTextColor() == viewHolder.activeTextColor) {
            viewHolder.languageText.setTextColor(viewHolder.inactiveTextColor);
            viewHolder.languageText.setBackground(ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.drawable.ic_totogo_border_tabs_filled));
            viewHolder.listener.onLanguageChecked(languageEntity.language);
        } else if (viewHolder.languageText.getCurrentTextColor() == viewHolder.inactiveTextColor) {
            viewHolder.languageText.setTextColor(viewHolder.activeTextColor);
            viewHolder.languageText.setBackground(ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.drawable.ic_totogo_border_tabs));
            viewHolder.listener.onLanguageUnchecked(languageEntity.language);
        }
    }
}
