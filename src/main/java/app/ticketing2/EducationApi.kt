/*
 * Retrofit endpoints for the educational institutions service. One call validates a student
 * enrollment and only signals success or failure. The other lists the institutions.
 */
package app.ticketing2

import at.upstream.common.MessageModel
import at.upstream.ticketing.model.education.EducationalInstitutionResponse
import at.upstream.ticketing.model.education.EnrollmentErrorResponse
import at.upstream.ticketing.model.education.EnrollmentRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface EducationApi {

    /**
     * Completable carries no payload, so a failure reaches the subscriber only as an error; the
     * MessageModel annotation ties EnrollmentErrorResponse to this call.
     */
    @POST("educational-institutions-service/validations/enrollment")
    @MessageModel(type = EnrollmentErrorResponse::class)
    fun validateEnrollment(@Body enrollmentRequest: EnrollmentRequest?): Completable

    @GET("educational-institutions-service/institutions")
    fun getEducationalInstitutions(
    ): Single<EducationalInstitutionResponse>
}
