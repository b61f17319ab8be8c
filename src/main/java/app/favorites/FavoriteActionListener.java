/*
 * Callback interface for a select-all toggle and for taps on a single favorite.
 */
package app.favorites;

public interface FavoriteActionListener {

    void onSelectAllClicked(boolean isAllSelected);

    void onFavoriteClicked(String itemId);

}
