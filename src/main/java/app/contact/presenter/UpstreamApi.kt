/*
 * Declares the Retrofit calls of the transit backend, each returning an RxJava Single that runs
 * the request on subscription. Most are POSTs under beam/ with a typed request body. The tenant
 * user and the minimum app version are GETs, the latter with the app id in the path. Two pairs of
 * methods share one endpoint and request type.
 */
package app.contact.presenter

import at.upstream.citymobil.api.model.user.response.TenantUserResponse
import at.upstream.citymobil.api.model.lines.request.LinebeadRequest
import at.upstream.citymobil.api.model.lines.request.LinesRequest
import at.upstream.citymobil.api.model.lines.response.LinebeadResponse
import at.upstream.citymobil.api.model.lines.response.LinesResponse
import at.upstream.citymobil.api.model.location.LocationResponse
import at.upstream.citymobil.api.model.location.detail.request.LocationDetailRequest
import at.upstream.citymobil.api.model.location.detail.response.LocationDetailResponse
import at.upstream.citymobil.api.model.location.request.LocationRequest
import at.upstream.citymobil.api.model.trafficinfos.request.TrafficInfoRequest
import at.upstream.citymobil.api.model.trafficinfos.response.TrafficInfoResponse
import at.upstream.citymobil.api.model.user.response.MinAppVersionResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The transit backend: locations, departures, lines, traffic infos and the minimum app version.
 * Paths are relative to the base URL.
 */
interface UpstreamApi {

    @POST("beam/location")
    fun getLocations(@Body request: LocationRequest): Single<LocationResponse>

    /**
     * Sends the same request type to the same beam/location path as getLocations; any difference
     * lies in the LocationRequest the caller builds.
     */
    @POST("beam/location")
    fun getLostProperty(@Body request: LocationRequest): Single<LocationResponse>

    @POST("beam/locationDetail")
    fun getLocationDetail(@Body request: LocationDetailRequest): Single<LocationDetailResponse>

    /**
     * Same endpoint, request and response types as getLocationDetail.
     */
    @POST("beam/locationDetail")
    fun getLocationDetails(@Body request: LocationDetailRequest): Single<LocationDetailResponse>

    @POST("beam/lines")
    fun getLines(@Body request: LinesRequest): Single<LinesResponse>

    @POST("beam/linebead")
    fun getLinebead(@Body request: LinebeadRequest): Single<LinebeadResponse>

    @POST("beam/trafficInfos")
    fun getTrafficInfos(@Body request: TrafficInfoRequest): Single<TrafficInfoResponse>

    /**
     * A GET with no parameters or body.
     */
    @GET("beam/initTenant")
    fun fetchTenantUser(): Single<TenantUserResponse>

    /**
     * appId fills the path segment, e.g. appId "x" requests beam/minAppVersion/x.
     */
    @GET("beam/minAppVersion/{appId}")
    fun minAppVersion(@Path("appId") appId: String): Single<MinAppVersionResponse>
}
