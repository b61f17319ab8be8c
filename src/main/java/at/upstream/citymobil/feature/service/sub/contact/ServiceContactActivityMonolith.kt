/*
 * Shows the contact details of one configured location group and lets the user call, mail or route
 * to it. onCreate injects the dependencies, sets the layout and wires two rows that open
 * sub-screens. It then fetches locations on an io thread and handles the result on the main
 * thread. showLocation fills the views from the first feature and keeps that feature in
 * selectedFeature, which routeToLocation later hands to the map state. Sub-screens and the route
 * action ask the calling screen to close through a "parentShouldFinish" extra in the result
 * intent.
 */
package at.upstream.citymobil.feature.service.sub.contact

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.contact.presenter.UpstreamApi
import at.upstream.citymobil.App
import at.upstream.citymobil.api.factory.LocationFactory
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.LocationAttributeProperty
import at.upstream.citymobil.api.model.location.LocationAttributes
import at.upstream.citymobil.api.model.location.LocationResponse
import at.upstream.citymobil.api.model.location.Properties
import at.upstream.citymobil.common.IntentUtil
import at.upstream.citymobil.feature.service.sub.contact.infopoint.ServiceContactInfoPointActivity
import at.upstream.citymobil.feature.service.sub.contact.lostproperty.ServiceContactLostPropertyActivity
import at.upstream.citymobil.model.ui.FeatureUiModel
import at.upstream.citymobil.repository.MapRepository
import at.upstream.citymobil.repository.MapStateHolder
import at.upstream.common.SnackbarUtil
import at.upstream.common.base.BaseActivity
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.common.test.EspressoIdlingResource
import at.upstream.linzmobil.R
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

class ServiceContactActivityMonolith : BaseActivity() {

    /**
     * Inflated without locking on first access, which happens in onCreate at setContentView.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE, ViewBindingFactory(this))

    @Inject
    lateinit var upstreamApi: UpstreamApi

    @Inject
    lateinit var uiRepository: MapStateHolder

    @Inject
    lateinit var mapRepository: MapRepository

    /**
     * Set only by showLocation, so it stays null when the request fails or returns no features,
     * and routeToLocation then only logs.
     */
    var selectedFeature: Feature? = null

    /**
     * Hides the progress bar before showing the error, and the snackbar callback closes the
     * activity, so a failed load ends the screen.
     */
    fun showErrorSnackbar(error: Throwable) {
        binding.pbServiceContact.setGone()
        SnackbarUtil.showThrowableError(
            view = binding.root,
            throwable = error,
            callback = { finish() }
        )
    }

    fun showLocation(response: LocationResponse) {
        binding.pbServiceContact.setGone()
        // Only the first feature is used. If locations or features are null or the list is empty,
        // nothing is filled in and no click listeners are attached.
        response.locations?.features?.firstOrNull()
            ?.also { feature: Feature ->
                selectedFeature = feature
                val properties: Properties? = feature.properties
                val locationAttributes: LocationAttributes? = properties?.locationAttributes
                val metaDescription: List<LocationAttributeProperty>? = locationAttributes?.metaDescription
                // Each value is looked up by entry name in metaDescription. A missing entry leaves
                // the TextView empty.
                binding.tvServiceContactPhone.text = metaDescription?.find { m -> m.name == "phone" }?.value
                binding.tvServiceContactEmail.text = metaDescription?.find { m -> m.name == "email" }?.value
                // Null parts are written into the template as the text "null", e.g. street "Main
                // St " with no house number shows "Main St null".
                binding.tvServiceContactAddress1.text = "${properties?.street?.trim()} ${properties?.houseNumber?.trim()}"
                binding.tvServiceContactAddress2.text = "${properties?.zip?.trim()} ${properties?.city?.trim()}"
                // Each literal "<br/>" becomes a newline, so "Mo-Fr 8-18<br/>Sa 9-12" shows on two
                // lines.
                binding.tvServiceContactOpeningHours.text = metaDescription?.find { m -> m.name == "openingTimes" }?.value?.replace("<br/>", "\n")
                binding.tvServiceContactDescription.text = properties?.description
                // The number to dial prefers the "phoneNumber" entry of
                // locationAttributes.properties. Without it, dialing falls back to the displayed
                // phone text.
                val phoneNumber: String = properties
                    ?.locationAttributes
                    ?.properties?.find { m ->
                        m.name == "phoneNumber"
                    }
                    ?.value ?: binding.tvServiceContactPhone.text.toString()

                // With touch exploration on, whole row groups become the click targets; otherwise
                // only the icons are clickable.
                if (uiRepository.isTouchExplorationEnabled()) {
                    binding.vgServiceContactPhone.setOnClickListener { callNumber(phoneNumber = phoneNumber) }
                    // The address is read from the TextView at click time, not from the feature.
                    binding.vgServiceContactMail.setOnClickListener { sendEmail(email = binding.tvServiceContactEmail.text.toString()) }
                    binding.vgServiceContactRoute.setOnClickListener { routeToLocation() }
                    binding.vServiceContactRoute.setOnClickListener { routeToLocation() }
                } else {
                    binding.ivServiceContactPhone.setOnClickListener { callNumber(phoneNumber = phoneNumber) }
                    binding.ivServiceContactMail.setOnClickListener { sendEmail(email = binding.tvServiceContactEmail.text.toString()) }
                    binding.ivServiceContactRoute.setOnClickListener { routeToLocation() }
                }
            }
    }

    /**
     * Started for a result so onActivityResult can see a "parentShouldFinish" request from the
     * sub-screen.
     */
    fun openInfoPoint() =
        startActivityForResult(ServiceContactInfoPointActivity.createIntent(this), REQUEST_CODE_INFO_POINT)

    fun openLostProperty() {
        startActivityForResult(
            ServiceContactLostPropertyActivity.createIntent(this),
            REQUEST_CODE_LOST_PROPERTY
        )
    }

    fun sendEmail(email: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "plain/text"
            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            putExtra(Intent.EXTRA_SUBJECT, getString(R.string.service_email_mail_title))
            putExtra(Intent.EXTRA_TEXT, "")
        }
        // Wrapped in a chooser so the user picks the app each time.
        startActivity(Intent.createChooser(intent, getString(R.string.service_email_external_app_title)))
    }

    fun callNumber(phoneNumber: String) {
        IntentUtil.dialPhone(this, phoneNumber)
    }

    fun routeToLocation() {
        if (selectedFeature == null) {
            Timber.e("Error routing to location: $selectedFeature")
        } else {
            uiRepository.setDestinationFeature(selectedFeature)
            // The origin is reset to the default feature model unless the second element of the
            // latest locationUpdates value is true. This also happens when no value exists yet.
            if (mapRepository.locationUpdates.value?.second != true) {
                uiRepository.setOriginFeatureModel(FeatureUiModel.createDefault())
            }
            uiRepository.setRouteState(MapStateHolder.MapScreen.Route)
            // The extra tells the calling screen to close as well after this one finishes.
            setResult(Activity.RESULT_OK, Intent().putExtra("parentShouldFinish", true))
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode in listOf(REQUEST_CODE_INFO_POINT, REQUEST_CODE_ON_CALL, REQUEST_CODE_LOST_PROPERTY)) {
            if (data?.getBooleanExtra("parentShouldFinish", false) == true) {
                // The close request is passed one level further up, always with RESULT_CANCELED,
                // whatever result code the sub-screen returned.
                setResult(Activity.RESULT_CANCELED, Intent().putExtra("parentShouldFinish", true))
                finish()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as App).appComponent.activityComponent().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setTitle(R.string.service_contact_title)
        setDefaultNavigation()
        binding.vgServiceContactInfoPoint.name.setText(R.string.service_contact_locations_title)
        binding.vgServiceContactInfoPoint.root.setOnClickListener { openInfoPoint() }
        binding.vgServiceContactLostProperty.name.setText(R.string.service_contact_lost_title)
        binding.vgServiceContactLostProperty.root.setOnClickListener { openLostProperty() }
        val customerCenterGroupId: Int = resources.getInteger(R.integer.id_customer_center)
        // The value -1 means the resource was not configured, and check then throws
        // IllegalStateException, ending the activity.
        check(customerCenterGroupId != -1) { "id_customer_center is not configured" }
        val locationGroupRequest = LocationFactory.createLocationGroupRequest(customerCenterGroupId.toLong())
        binding.pbServiceContact.setVisible()
        // The idling counter is incremented on subscribe and decremented in doFinally. doFinally
        // also runs on dispose, so the counter stays balanced when destroyDisposables cancels the
        // request.
        upstreamApi.getLocations(locationGroupRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { EspressoIdlingResource.increment() }
            .doFinally(EspressoIdlingResource::decrement)
            .subscribe(this::showLocation, this::showErrorSnackbar)
            .also(destroyDisposables::plusAssign)
    }

    override fun onResume() {
        super.onResume()
        trackScreen("Contact")
    }

    companion object {
        /**
         * These codes let onActivityResult tell the sub-screens apart.
         */
        private const val REQUEST_CODE_INFO_POINT = 1
        private const val REQUEST_CODE_ON_CALL = 2
        private const val REQUEST_CODE_LOST_PROPERTY = 3

        fun createIntent(context: Context) = Intent(context, ServiceContactActivityMonolith::class.java)
    }
}
