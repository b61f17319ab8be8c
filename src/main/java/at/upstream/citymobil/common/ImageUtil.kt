/*
 * Builds one Android ColorMatrix from four adjustments (contrast, brightness, sepia and hue
 * rotation) and draws a bitmap through it into a new bitmap. applyFilters starts from an identity
 * matrix and passes it to each private apply step in turn. Each step clamps its input, returns
 * early when the result is zero, and otherwise post-concatenates its own matrix, so later steps
 * act on the output of earlier ones. Contrast reads the contrastCurve table for positive values,
 * while the other steps compute their matrices directly.
 */
package at.upstream.citymobil.common

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import kotlin.math.cos
import kotlin.math.sin

object ImageUtil {
    private fun applyContrast(matrix:ColorMatrix, contrast: Float){
        // Clamped to [-100, 100] and then truncated toward zero, so a contrast of 0.7 becomes 0
        // and leaves the matrix unchanged, and 42.9 becomes 42.
        val c = clampToRange(contrast, 100f).toInt()
        if (c == 0) {return}

        // Negative values scale linearly down from 127: c = -50 gives index 63.5, hence scale 0.5
        // and offset 31.75 below.
        val index = if (c < 0) {
             127f + (c / 100.0f) * 127f
        } else {
            val frac = (c % 1).toFloat()
            // Positive values look up contrastCurve, whose 101 entries cover c = 0..100; c = 50
            // reads 1.0, giving index 254, scale 2 and offset -63.5.
            val v = if(frac == 0f) { contrastCurve[c].toFloat()} else {
                contrastCurve[c shl 0].toFloat()*(1-frac) +  contrastCurve[(c shl 0) + 1].toFloat()*frac
            }
            127f + v * 127f
        }

        // Each RGB channel becomes scale * channel + t, with t in 0..255 colour units, and alpha
        // passes through.
        val scale = index / 127f
        val t = (127f - index) * 0.5f

        val array = floatArrayOf(
                scale, 0f, 0f, 0f, t,
                0f, scale, 0f, 0f, t,
                0f, 0f, scale, 0f, t,
                0f, 0f, 0f, 1f, 0f,
                0f, 0f, 0f, 0f, 1f)

         // postConcat places this matrix after whatever the passed-in matrix already holds, so
         // earlier steps are applied first.
         matrix.postConcat(ColorMatrix(array))
    }

    private fun applySepia(matrix: ColorMatrix, sepia: Float){
        val s = clampToRange(sepia, 100f)
        if(s == 0f) {return}

        // f is 1 when s is near zero, 4 at +100 and 0 at -100; f = 1 would be the identity, and f
        // = 0 sets every channel to the same weighted sum 0.3086 R + 0.6094 G + 0.0820 B, turning
        // the image grey.
        val f = 1 + if(s > 0f) {  (s * 3)/100 } else { s/100 }
        val r = (1 - f) * 0.3086f
        val g = (1 - f) * 0.6094f
        val b = (1 - f) * 0.0820f

        val array = floatArrayOf(
                r + f, g, b, 0f, 0f,
                r, g + f, b, 0f, 0f,
                r, g, b + f, 0f, 0f,
                0f, 0f, 0f, 1f, 0f,
                0f, 0f, 0f, 0f, 1f)
         matrix.postConcat(ColorMatrix(array))
    }

    private fun applyBrightness(matrix: ColorMatrix, brightness: Float) {
        // Maps -100..100 to an additive offset of -255..255 on each RGB channel, so 100 adds 255
        // to every channel.
        val v = clampToRange(brightness, 100f) * 2.55f
        if (v == 0f) {return}
        val array = floatArrayOf(
                1f, 0f, 0f, 0f, v,
                0f, 1f, 0f, 0f, v,
                0f, 0f, 1f, 0f, v,
                0f, 0f, 0f, 1f, 0f,
                0f, 0f, 0f, 0f, 1f)
         matrix.postConcat(ColorMatrix(array))
    }

    private fun applyHueRotation(matrix: ColorMatrix, hue: Float){
        // Hue is clamped to ±180 degrees and converted to radians; 90 gives π/2, so cosVal is 0
        // and sinVal is 1.
        val angle = clampToRange(hue, 180f) / 180f * Math.PI.toFloat()
        if(angle == 0f) {return}
        val cosVal = cos(angle.toDouble()).toFloat()
        val sinVal = sin(angle.toDouble()).toFloat()
        val lumR = 0.213f
        val lumG = 0.715f
        val lumB = 0.072f
        // For any angle each row's coefficients sum to 1, because the luminance weights add up to
        // 1 and the sine terms cancel, so grey pixels keep their value while colours rotate.
        val array = floatArrayOf(
            lumR + cosVal * (1 - lumR) + sinVal * -lumR,  lumG + cosVal * -lumG + sinVal * -lumG, lumB + cosVal * -lumB + sinVal * (1 - lumB), 0f, 0f,
            lumR + cosVal * -lumR + sinVal * 0.143f, lumG + cosVal * (1 - lumG) + sinVal * 0.140f, lumB + cosVal * -lumB + sinVal * -0.283f, 0f, 0f,
            lumR + cosVal * -lumR + sinVal * -(1 - lumR), lumG + cosVal * -lumG + sinVal * lumG, lumB + cosVal * (1 - lumB) + sinVal * lumB, 0f, 0f,
            0f, 0f, 0f, 1f, 0f,
            0f, 0f, 0f, 0f, 1f)
         matrix.postConcat(ColorMatrix(array))
    }

    //clips value in range: [-maxValue,maxValue]
    private fun clampToRange(value: Float, maxValue: Float): Float {
        return value.coerceIn(-maxValue, maxValue)
    }
    fun applyFilters(bmp: Bitmap, contrast: Float = 0f, brightness: Float = 0f,
                     sepia: Float = 0f, hue: Float = 0f): Bitmap{
        // Starts as the identity; the order of the four calls below fixes the order in which the
        // adjustments are applied.
        val matrix = ColorMatrix()
        applyContrast(matrix, contrast)
        applyBrightness(matrix, brightness)
        applySepia(matrix, sepia)
        applyHueRotation(matrix, hue)
        //return the result in a new bitmap
        val resultBitmap = Bitmap.createBitmap(bmp.width, bmp.height, bmp.config)
        val resultCanvas = Canvas(resultBitmap)
        val paint = Paint()
        // Drawing through a Paint that carries this colour filter applies the combined matrix to
        // every source pixel once.
        paint.colorFilter = ColorMatrixColorFilter(matrix)
        resultCanvas.drawBitmap(bmp, 0f, 0f, paint)
        return resultBitmap
    }

    // contrast factors for positive contrast values, indexed by the contrast value
    private val contrastCurve =  doubleArrayOf(
            0.0, 0.01, 0.02, 0.04, 0.05, 0.06, 0.07, 0.08, 0.1, 0.11,
            0.12, 0.14, 0.15, 0.16, 0.17, 0.18, 0.2, 0.21, 0.22, 0.24,
            0.25, 0.27, 0.28, 0.3, 0.32, 0.34, 0.36, 0.38, 0.4, 0.42,
            0.44, 0.46, 0.48, 0.5, 0.53, 0.56, 0.59, 0.62, 0.65, 0.68,
            0.71, 0.74, 0.77, 0.8, 0.83, 0.86, 0.89, 0.92, 0.95, 0.98,
            1.0, 1.06, 1.12, 1.18, 1.24, 1.3, 1.36, 1.42, 1.48, 1.54,
            1.60, 1.66, 1.72, 1.78, 1.84, 1.90, 1.96, 2.0, 2.12, 2.25,
            2.37, 2.50, 2.62, 2.75, 2.87, 3.0, 3.2, 3.4, 3.6, 3.8,
            4.0, 4.3, 4.7, 4.9, 5.0, 5.5, 6.0, 6.5, 6.8, 7.0,
            7.3, 7.5, 7.8, 8.0, 8.4, 8.7, 9.0, 9.4, 9.6, 9.8,
            10.0)
}
