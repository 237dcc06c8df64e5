package app.suggest;

import android.database.Cursor;
import android.util.Log;
import android.widget.Filter;

import androidx.appcompat.widget.SuggestionsAdapter;

/**
 * The owner passed in must be a SuggestionsAdapter, because every method casts it.
 */
public class CursorFilter extends Filter {
   public CursorFilter.SuggestionOwner adapter;

   public CursorFilter(CursorFilter.SuggestionOwner adapter) {
      this.adapter = adapter;
   }

   @Override
   public CharSequence convertResultToString(Object result) {
      return ((SuggestionsAdapter)this.adapter).convertToString((Cursor)result);
   }

   @Override
   public FilterResults performFiltering(CharSequence constraint) {
      SuggestionsAdapter suggestions = (SuggestionsAdapter)this.adapter;
      String query;
      if (constraint == null) {
         query = "";
      } else {
         query = constraint.toString();
      }

      Cursor cursor;
      // 0 is View.VISIBLE: query only while both the view and its window are shown; otherwise the
      // result is empty.
      if (suggestions.mSearchView.getVisibility() == 0 && suggestions.mSearchView.getWindowVisibility() == 0) {
         try {
            cursor = suggestions.getSearchManagerSuggestions(suggestions.mSearchable, query, 50);
            if (cursor != null) {
               // Reading the count here means a failing query throws inside this try, not later.
               cursor.getCount();
            }
         } catch (RuntimeException e) {
            Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
            cursor = null;
         }
      } else {
         cursor = null;
      }

      FilterResults results = new FilterResults();
      // A null cursor becomes zero results with null values.
      if (cursor != null) {
         results.count = cursor.getCount();
         results.values = cursor;
      } else {
         results.count = 0;
         results.values = null;
      }

      return results;
   }

   @Override
   public void publishResults(CharSequence constraint, FilterResults results) {
      CursorFilter.SuggestionOwner owner = this.adapter;
      Cursor current = ((SuggestionAdapter)owner).cursor;
      Object values = results.values;
      // Null results keep the current cursor, and the same cursor is never swapped in again.
      if (values != null) {
         if (values != current) {
            Cursor cursor = (Cursor)values;
            ((SuggestionsAdapter)owner).changeCursor(cursor);
         }
      }
   }

   public interface SuggestionOwner {
   }
}
