/*
 * Declares the Room operations on favorites: insert or replace, update, lookup and delete by uuid,
 * and a read of every favorite together with its directions.
 */
package app.favorites.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import at.upstream.citymobil.feature.favorites.db.FavoriteDb
import relation.FavoriteWithDirections

/**
 * The favorites; deleting one deletes its directions (foreign key cascade).
 */
@Dao
interface FavoriteDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFavorite(favorite: FavoriteDb)

    @Update
    fun updateFavorite(favorite: FavoriteDb): Int

    @Query("SELECT * FROM favorite WHERE uuid = :uuid LIMIT 1")
    fun findById(uuid: String): FavoriteDb?

    @Query("DELETE FROM favorite WHERE uuid = :uuid")
    fun deleteFavorite(uuid: String): Int

    @Transaction
    @Query("SELECT * FROM favorite")
    fun allFavorites(): List<FavoriteWithDirections>
}
