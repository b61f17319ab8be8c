package api

import at.upstream.citymobil.api.model.google.youtube.Playlist
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The YouTube Data API v3, for the tutorial video playlist.
 */
interface GoogleApi {

    @GET("youtube/v3/playlistItems?part=snippet&maxResults=50")
    fun getPlaylistItems(@Query("playlistId") playlistId: String, @Query("key") key: String): Single<Playlist>
}
