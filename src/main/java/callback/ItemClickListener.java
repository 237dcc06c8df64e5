/*
 * A callback given the tapped row's view and its adapter position.
 */
package callback;

import android.view.View;

/**
 * Click on one row of a list adapter.
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
