/*
 * Room entity for the searchHistory table. Each row holds one remembered search item and the time
 * it was saved or last touched.
 */
package at.upstream.citymobil.model.db

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import at.upstream.citymobil.feature.search.result.SearchItemModel

@Entity(tableName = "searchHistory")
class SearchItemDb {

    constructor()

    @Ignore
    constructor(itemModel: SearchItemModel) {
        timestamp = System.currentTimeMillis()
        this.item = itemModel
        this.title = itemModel.id
        this.subtitle = itemModel.name
    }

    /**
     * Left at 0 so that Room assigns a new id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    var displayName: String? = null

    var timestamp: Long? = null

    var item: SearchItemModel? = null

    var title: String? = null

    var subtitle: String? = null

    fun updateTimestamp() {
        timestamp = System.currentTimeMillis()
    }

    companion object

}
