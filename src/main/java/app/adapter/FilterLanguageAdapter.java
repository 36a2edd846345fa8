/*
 * Binds language filter entries to rows that each hold one tappable text label. The label's
 * wording comes from the entry's language code, and its colors show whether the entry is checked.
 * The list is kept by reference, and the listener is passed to each holder when it is created. The
 * click handler is rebuilt on each bind with that row's entry.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solvino.totogo.R;
import com.solvino.totogo.entities.FilterLanguageEntity;

import app.favorites.list.LanguageClickListener;
import app.favorites.list.LanguageViewHolder;
import app.callback.LanguageListener;

import java.util.ArrayList;

public final class FilterLanguageAdapter extends RecyclerView.Adapter<LanguageViewHolder> {

    public final ArrayList<FilterLanguageEntity> languages;
    public final LanguageListener listener;

    public FilterLanguageAdapter(ArrayList<FilterLanguageEntity> languages,
                                 LanguageListener listener) {
        this.languages = languages;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LanguageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_language, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {

        FilterLanguageEntity filterLanguageEntity = languages.get(position);

        // Only the codes "ENUS" and "PTBR" set a label; any other code leaves the text the holder
        // already had.
        switch (filterLanguageEntity.language) {
            case "ENUS":
                holder.languageText.setText(holder.itemView.getContext().getString(R.string.filter_language_english));
                break;
            case "PTBR":
                holder.languageText.setText(holder.itemView.getContext().getString(R.string.filter_language_portuguese));
                break;
        }

        // A checked entry gets the holder's inactive text color over the filled tab background,
        // and an unchecked one gets the active color over the outlined background. One of the two
        // branches runs on every bind, so a recycled row does not keep its old look.
        if (filterLanguageEntity.checked) {

            holder.languageText.setTextColor(holder.inactiveTextColor);
            holder.languageText.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_totogo_border_tabs_filled));

        } else if (!filterLanguageEntity.checked) {

            holder.languageText.setTextColor(holder.activeTextColor);
            holder.languageText.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_totogo_border_tabs));
        }

        holder.languageText.setOnClickListener(new LanguageClickListener(holder, filterLanguageEntity));

    }

}
