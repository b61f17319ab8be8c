package api

import at.upstream.citymobil.api.model.location.DataSetResponse
import io.reactivex.rxjava3.core.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Streaming

/**
 * The map data backend: the data sets, and the map pins and icons as one zip per screen scale.
 */
interface MdlApi {

    @GET("mdl/datasets")
    fun getDataSets(): Single<DataSetResponse>

    /**
     * A 304 answers an unchanged zip when lastModified (the Last-Modified of the last download)
     * is given.
     */
    @Streaming
    @GET("mdl/resources/{scale}")
    fun getResources(
        @Path("scale") scale: String,
        @Header("If-Modified-Since") lastModified: String?
    ): Single<Response<ResponseBody>>
}
