package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import at.upstream.citymobil.model.db.SearchItemDb

/**
 * The search history, newest first. Entries are found by the id of their search result (stored
 * as title) and searched by their name (stored as subtitle).
 */
@Dao
interface SearchItemDao {

    @Query("SELECT * FROM searchHistory WHERE subtitle LIKE '%' || :query || '%' ORDER BY timestamp DESC")
    fun searchItems(query: String): List<SearchItemDb>

    @Query("SELECT * FROM searchHistory ORDER BY timestamp DESC")
    fun getAllItems(): List<SearchItemDb>

    @Query("SELECT * FROM searchHistory WHERE title = :id LIMIT 1")
    fun findById(id: String): SearchItemDb?

    @Insert
    fun insert(item: SearchItemDb): Long

    @Update
    fun update(item: SearchItemDb): Int

    @Query("DELETE FROM searchHistory")
    fun clearAll(): Int
}
