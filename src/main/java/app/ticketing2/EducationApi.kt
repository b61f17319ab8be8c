package app.ticketing2

import at.upstream.common.Typed
import at.upstream.ticketing.model.education.EducationalInstitutionResponse
import at.upstream.ticketing.model.education.EnrollmentErrorResponse
import at.upstream.ticketing.model.education.EnrollmentRequest
import app.net.annotation.a_2
import app.net.annotation.f_2
import app.net.annotation.o_2
import q9.b_2
import q9.v

interface EducationApi {

    @o_2("educational-institutions-service/validations/enrollment")
    @Typed(type = EnrollmentErrorResponse::class)
    fun validateEnrollment(@a_2 enrollmentRequest: EnrollmentRequest?): b_2

    @f_2("educational-institutions-service/institutions")
    fun getEducationalInstitutions(
    ): v<EducationalInstitutionResponse>
}
