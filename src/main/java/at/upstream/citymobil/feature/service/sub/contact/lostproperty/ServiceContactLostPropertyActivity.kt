/*
 * Shows the lost-property office: onCreate requests one location group, whose id comes from an
 * integer resource, and the first returned feature fills the title, description, address, opening
 * times, phone and link views. That feature is kept in selectedFeature so the route button can
 * make it the map destination, switch the map to route mode and finish with a result. The progress
 * bar shown while loading is hidden on both success and error.
 */
package at.upstream.citymobil.feature.service.sub.contact.lostproperty

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.contact.presenter.UpstreamApi
import at.upstream.citymobil.App
import at.upstream.citymobil.api.factory.LocationFactory
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.LocationResponse
import at.upstream.citymobil.common.IntentUtil
import at.upstream.citymobil.model.ui.FeatureUiModel
import at.upstream.citymobil.repository.MapRepository
import at.upstream.citymobil.repository.MapStateHolder
import at.upstream.common.SnackbarUtil
import at.upstream.common.base.BaseActivity
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.common.test.EspressoIdlingResource
import at.upstream.linzmobil.R
import databinding.ServiceContactLostPropertyBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import io.reactivex.rxjava3.kotlin.plusAssign
import timber.log.Timber

class ServiceContactLostPropertyActivity : BaseActivity() {

	private val binding: ServiceContactLostPropertyBinding by lazy(LazyThreadSafetyMode.NONE) {
		ServiceContactLostPropertyBinding.inflate(layoutInflater)
	}

	@Inject lateinit var upstreamApi: UpstreamApi
	@Inject lateinit var uiRepository: MapStateHolder
	@Inject lateinit var mapRepository: MapRepository

	private var selectedFeature: Feature? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		(application as App).appComponent.activityComponent().inject(this)
		// Injection happens before super.onCreate, so the injected fields are already assigned
		// when base-class setup runs.
		super.onCreate(savedInstanceState)
		setContentView(binding.root)
		setTitle(R.string.service_contact_lost_title)
		setDefaultNavigation()

		// A resource value of -1 means no id is configured; error then throws
		// IllegalStateException and the screen fails to start instead of sending a request.
		val lostPropertiesLocationId = resources.getInteger(R.integer.id_lost_property).takeIf {
			it != -1
		} ?: error("id_lost_property is not configured")
		val request = LocationFactory.createLocationGroupRequest(lostPropertiesLocationId.toLong())

		binding.pbServiceLostProperty.setVisible()
		// The idling counter goes up on subscribe and down in doFinally, so Espresso waits for the
		// request whether it succeeds, fails or is disposed with destroyDisposables.
		destroyDisposables += upstreamApi.getLostProperty(request)
			.subscribeOn(Schedulers.io())
			.doOnSubscribe { EspressoIdlingResource.increment() }
			.doFinally { EspressoIdlingResource.decrement() }
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(::bindLocation, ::showError)
	}

	override fun onResume() {
		super.onResume()
		trackScreen("ContactLostAndFound")
	}

	private fun showError(e: Throwable) {
		binding.pbServiceLostProperty.setGone()

		SnackbarUtil.showThrowableError(binding.vgServiceLostPropertyRoot, e)
	}

	private fun bindLocation(response: LocationResponse) {
		binding.pbServiceLostProperty.setGone()

		// With no features the method returns here, leaving every text view and button unbound
		// while the progress bar stays hidden.
		selectedFeature = response.locations?.features?.firstOrNull() ?: return

		val selectedProperty = selectedFeature?.properties
		val props = selectedProperty?.locationAttributes?.metaDescription
		binding.tvServiceLostPropertyTitle.text = selectedProperty?.title
		binding.tvServiceLostPropertyDescription.text = selectedProperty?.description

		// Null parts print as the word null, e.g. street "Main", houseNumber null, zip "1010",
		// city "Town" gives "Main null, 1010 Town".
		val address = "${selectedProperty?.street} ${selectedProperty?.houseNumber}, ${selectedProperty?.zip} ${selectedProperty?.city}"
		binding.tvServiceLostPropertyAddress.text = address
		// Each <br/> in the openingTimes entry becomes a newline so the TextView shows one line
		// per entry.
		val openingTimeText = props?.firstOrNull { it.name == "openingTimes" }?.value?.replace("<br/>", "\n")
		binding.tvServiceLostPropertyOpeningTimes.text = openingTimeText
		binding.tvServiceLostPropertyPhone.text = props?.firstOrNull { it.name == "phone" }?.value
		// The dialed number prefers the phoneNumber attribute and falls back to the displayed
		// phone text, which may be empty.
		val phone = selectedProperty?.locationAttributes?.properties?.firstOrNull { it.name == "phoneNumber" }?.value
			?: binding.tvServiceLostPropertyPhone.text.toString()
		binding.btnServiceLostPropertyCall.setOnClickListener { dialPhoneNumber(phone) }
		val webPage = props?.firstOrNull { it.name == "url" }?.value
		binding.tvServiceLostPropertyUrl.text = webPage
		// The URL is read from the view's text at click time, not from webPage.
		binding.tvServiceLostPropertyUrl.setOnClickListener { openUrl(binding.tvServiceLostPropertyUrl.text.toString()) }
		binding.btnServiceLostPropertyRoute.setOnClickListener { navigateToRoute() }
	}

	private fun dialPhoneNumber(phone: String) {
		IntentUtil.dialPhone(this, phone)
	}

	private fun navigateToRoute() {
		if (selectedFeature == null) {
			Timber.w("Can't route to lost property (feature is null)")
			return
		}

		uiRepository.setDestinationFeature(selectedFeature)
		val location = mapRepository.locationUpdates.value
		// With no location update yet, or when its second flag is false, a default origin is set;
		// otherwise the origin is left unchanged.
		if (location == null || !location.second) {
			uiRepository.setOriginFeatureModel(FeatureUiModel.createDefault())
		}

		uiRepository.setRouteState(MapStateHolder.MapScreen.Route)

		// The result carries parentShouldFinish = true for whichever screen started this one for a
		// result.
		setResult(Activity.RESULT_OK, Intent().putExtra("parentShouldFinish", true))
		finish()
	}

	private fun openUrl(url: String) {
		IntentUtil.openWebView(this, url, true)
	}

	companion object {
		fun createIntent(context: Context): Intent = Intent(context, ServiceContactLostPropertyActivity::class.java)
	}
}
