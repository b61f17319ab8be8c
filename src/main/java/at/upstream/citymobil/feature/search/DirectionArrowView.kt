/*
 * An image view that turns its drawable about the view centre by bearing minus azimuth, so it
 * points toward a target while the device turns. onLayout builds a base matrix that centres the
 * drawable and scales it to fit inside the padding. Each change to azimuth or bearing reapplies
 * that base plus the rotation, sets it as the image matrix and publishes the angle on
 * rotationSubject.
 */
package at.upstream.citymobil.feature.search

import android.content.Context
import android.graphics.Matrix
import android.location.Location
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.jakewharton.rxrelay3.BehaviorRelay
import kotlin.math.min

class DirectionArrowView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var azimuth = 0.0
        set(azimuth) {
            // Unchanged values are ignored, so repeated identical sensor readings cause no matrix
            // work or emission.
            if (field != azimuth) {
                field = azimuth
                updateRotation()
            }
        }

    var bearing = 0f
        set(bearing) {
            if (field != bearing) {
                field = bearing
                updateRotation()
            }
        }

    private val baseMatrix: Matrix = Matrix()
    private val drawMatrix: Matrix = Matrix()
    val rotationSubject: BehaviorRelay<Float> = BehaviorRelay.create<Float>()
    private val currentLocation: Location = Location("current")
    private val targetLocation: Location = Location("target")

    private fun updateRotation() {
        // Starting from the base each time keeps rotations from piling up across updates.
        drawMatrix.set(baseMatrix)

        // With bearing 90 and azimuth 30, the arrow turns 60 degrees about the centre.
        val rotation = bearing - azimuth.toFloat()
        drawMatrix.postRotate(rotation, width / 2f, height / 2f)

        rotationSubject.accept(rotation)
        imageMatrix = drawMatrix
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Without a drawable the base matrix is left as it was and no rotation is applied.
        val d = drawable ?: return

        // Offsets that centre the drawable: a 200 px wide view with a 100 px drawable gives 50.
        val velocityX = (width - d.intrinsicWidth) / 2f
        val velocityY = (height - d.intrinsicHeight) / 2f

        baseMatrix.setTranslate(velocityX, velocityY)
        // The smaller ratio keeps the aspect ratio and fits the drawable inside the padded area.
        val scale = min(
            (width - paddingLeft - paddingRight) / d.intrinsicWidth.toFloat(),
            (height - paddingTop - paddingBottom) / d.intrinsicHeight.toFloat()
        )
        baseMatrix.postScale(scale, scale, width / 2f, height / 2f)

        updateRotation()
    }

    init {
        // MATRIX scale type is needed for imageMatrix to take effect.
        scaleType = ImageView.ScaleType.MATRIX
    }
}
