package at.upstream.citymobil.feature.campaigns

import android.content.Context
import app.auth.AuthSession
import app.campaigns.di.CampaignOffersRepository
import app.ui.forms.ValueStore
import at.upstream.citymobil.api.model.campaign.CodeType
import at.upstream.citymobil.api.model.campaign.FormField
import at.upstream.citymobil.di.HttpModule
import at.upstream.citymobil.feature.partner.epoxy.PartnerController
import android.os.Looper
import app.campaign.CampaignHeaderModel
import partners.PartnerGroupItemModel
import partners.PartnerItemModel
import org.robolectric.Shadows.shadowOf
import at.upstream.citymobil.feature.campaigns.epoxy.BasicFormValidator
import at.upstream.citymobil.repository.CampaignRepository
import at.upstream.common.Resource
import at.upstream.interfaces.auth.User
import dagger.Lazy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testing.StandIn

/**
 * Job 19 against the stand-in server: campaigns are listed (and count as pending until shown),
 * the server's form is filled and validated, the campaign is registered, and its offers are
 * listed with a code fetched for a user-specific coupon.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CampaignJobTest {

    private object Device : AuthSession {
        override fun isLoggedIn() = false
        override fun logout() {}
        override fun observeLoggedIn(): Observable<Boolean> = Observable.just(false)
        override fun getAuthToken(): String? = null
        override fun getUser(): User? = null
        override fun getConfig(): Completable = Completable.complete()
        override fun refreshSession() {}
    }

    @Test
    fun campaignIsRegisteredAndItsOffersShown() {
        val module = HttpModule()
        val api = module.createBaseApi(Lazy { OkHttpClient() }, module.provideMoshi(), base)
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("campaigns", Context.MODE_PRIVATE)
        val storage = CampaignStorage(prefs)
        val repository = CampaignRepository(api, storage, Device)

        val campaigns = repository.campaigns.filter { it is Resource.Success<*> }.blockingFirst().value!!
        assertTrue(campaigns.isNotEmpty())
        val campaign = campaigns[0]
        // Every listed campaign is pending until the partner list marks it as shown.
        assertEquals(campaigns.size, repository.pendingCount.blockingFirst())
        storage.markCampaignRegistered(campaign.id)
        assertEquals(campaigns.size - 1, CampaignRepository(api, storage, Device).pendingCount.blockingFirst())

        // The server's form: nothing entered is invalid, the mandatory fields filled is valid.
        val form = api.genericForm(campaign.id).blockingGet()
        val values = ValueStore()
        if (form.formFields.any { it.mandatory && !it.readonly }) {
            assertFalse(BasicFormValidator.validateForm(form.formFields, values.currentValues))
        }
        form.formFields.filter { it.mandatory && !it.readonly }.forEach { field ->
            when (field) {
                is FormField.CheckBox -> values.putValue(field.key, true)
                is FormField.TextField -> values.putValue(field.key, "demo@example.com")
                else -> {}
            }
        }
        assertTrue(BasicFormValidator.validateForm(form.formFields, values.currentValues))
        assertNotNull(repository.subscribe(campaign, values.currentValues).blockingGet())

        val registrations = repository.reloadRegistrations()
            .filter { it is Resource.Success<*> && it.value!!.isNotEmpty() }.blockingFirst().value!!
        assertTrue(registrations.any { it.campaign.id == campaign.id })

        val offersRepository = CampaignOffersRepository(api, campaign.id)
        val offers = offersRepository.offers.filter { it is Resource.Success<*> }.blockingFirst().value!!
            .groupedOffers.flatMap { it.offers }
        assertTrue(offers.isNotEmpty())
        offers.firstOrNull { it.coupon.type == CodeType.UserSpecificCode }?.let { offer ->
            val fetched = offersRepository.fetchCode(offer)
                .filter { it is Resource.Success<*> && it.value?.coupon?.code != null }.blockingFirst()
            assertNotNull(fetched.value!!.coupon.code)
        }
    }

    @Test
    fun partnersAreListedByGroupBelowTheCampaigns() {
        val module = HttpModule()
        val moshi = module.provideMoshi()
        val partners = module.createStaticApi(Lazy { OkHttpClient() }, moshi, base).getMobilityPartners().blockingGet().mobilityPartners
        val campaigns = module.createBaseApi(Lazy { OkHttpClient() }, moshi, base).getCampaigns().blockingGet().campaigns
        val controller = PartnerController({}, {}, {})
        controller.setData(Resource.success(partners), campaigns, emptyList())
        shadowOf(Looper.getMainLooper()).idle()

        val models = controller.adapter.copyOfModels
        assertEquals(campaigns.size, models.takeWhile { it is CampaignHeaderModel }.size)
        assertEquals(partners.size, models.count { it is PartnerItemModel })
        // One header per group, in ascending group priority.
        val groups = partners.map { it.group }.distinctBy { it.title }.sortedBy { it.groupPriority }.map { it.title }
        assertEquals(groups, models.filterIsInstance<PartnerGroupItemModel>().map { it.title })
    }

    companion object {
        @get:ClassRule @JvmStatic val server = StandIn()
        private val base get() = System.getProperty("upstream.server")!!.toHttpUrl()
    }
}
