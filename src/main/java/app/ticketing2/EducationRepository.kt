/*
 * Wraps EducationApi for callers that observe results instead of handling each request. Validation
 * is passed straight through. Institution loading pushes each outcome into a BehaviorSubject,
 * which replays the latest Resource to new subscribers. A subscriber that arrives before, during
 * or after a load sees a value at once.
 */
package app.ticketing2

import at.upstream.common.Resource
import at.upstream.common.test.EspressoIdlingResource
import at.upstream.ticketing.model.education.EducationalInstitutionResponse
import at.upstream.ticketing.model.education.EnrollmentRequest
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject

class EducationRepository constructor(
    private val api: EducationApi,
) {
    /**
     * Seeded with an empty Resource, so a subscriber gets a value before loadInstitutions has ever
     * run.
     */
    private val institutionsSubject = BehaviorSubject.createDefault<Resource<EducationalInstitutionResponse>>(Resource.Companion.empty())

    val institutions: BehaviorSubject<Resource<EducationalInstitutionResponse>>
        get() = institutionsSubject

    /**
     * No schedulers are applied here, so the subscriber decides which thread the request runs on.
     */
    fun validateEnrollment(request: EnrollmentRequest): Completable =
        api.validateEnrollment(request)

    /**
     * The result of subscribe is returned so the caller can hold it. On error the previous institutions
     * are dropped, since no previous data is passed.
     */
    fun loadInstitutions(): Disposable {
        // doOnSubscribe raises the Espresso idling counter when the request starts, and doFinally
        // lowers it on success or error, so UI tests wait for the request.
        return api.getEducationalInstitutions()
            .subscribeOn(Schedulers.io())
            .doFinally { EspressoIdlingResource.decrement() }
            .doOnSubscribe { EspressoIdlingResource.increment() }
            .subscribe(
                { success ->
                    institutionsSubject.onNext(Resource.Companion.success(success))
                },
                { error ->
                    institutionsSubject.onNext(Resource.Companion.error(error))
                }
            )
    }
}
