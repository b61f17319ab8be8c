package app.ticketing2

import at.upstream.common.Resource
import at.upstream.common.test.EspressoIdlingResource
import at.upstream.ticketing.model.education.EducationalInstitutionResponse
import at.upstream.ticketing.model.education.EnrollmentRequest
import io.reactivex.rxjava3.schedulers.Schedulers
import q9.b_2
import r9.d_2

class EducationRepository constructor(
    private val api: EducationApi,
) {
    /**
     * Seeded with an empty resource, unlike TicketRepository, whose subjects start as success
     * values.
     */
    private val institutionsSubject = ja.a_2.V0(Resource.Companion.empty<EducationalInstitutionResponse>())

    val institutions: ja.a_2<Resource<EducationalInstitutionResponse>>
        get() = institutionsSubject

    fun validateEnrollment(request: EnrollmentRequest): b_2 =
        api.validateEnrollment(request)

    /**
     * The result of A is returned so the caller can hold it. On error the previous institutions
     * are dropped, since no previous data is passed.
     */
    fun loadInstitutions(): d_2 {
        return api.getEducationalInstitutions()
            .C(Schedulers.b())
            .i { EspressoIdlingResource.decrement() }
            .f { EspressoIdlingResource.increment() }
            .A(
                { success ->
                    institutionsSubject.b(Resource.Companion.success(success))
                },
                { error ->
                    institutionsSubject.b(Resource.Companion.error(error))
                }
            )
    }
}
