/*
 * Declares one Room insert for a favorite's directions; a row that conflicts with an existing one
 * replaces it.
 */
package app.favorites.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import at.upstream.citymobil.feature.favorites.db.FavoriteDirectionDb

@Dao
interface FavoriteDirectionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(directions: List<FavoriteDirectionDb>)
}
