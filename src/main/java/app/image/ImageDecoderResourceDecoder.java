/*
 * Decodes an Android ImageDecoder source into a Glide resource on API 28 and later, turning
 * Glide's decode options into ImageDecoder settings. decode reads the options once and builds a
 * header listener that captures them. It hands that listener, the source and the requested size to
 * the subclass's createResource, which performs the decode. The listener runs once the image
 * header is known and sets the allocator, memory policy, target size and color space. handles
 * accepts every source.
 */
package app.image;

import android.annotation.SuppressLint;
import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.PreferredColorSpace;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;

import java.io.IOException;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

@RequiresApi(api = Build.VERSION_CODES.P)
public abstract class ImageDecoderResourceDecoder<T> implements ResourceDecoder<ImageDecoder.Source, T> {
    /**
     * Shared singleton used to decide whether a hardware allocation is allowed for the requested
     * size.
     */
    public final HardwareConfigState downsampleStrategy = HardwareConfigState.getInstance();

    @Override
    public final boolean handles(@NonNull ImageDecoder.Source source, @NonNull Options options) {
        return true;
    }

    @Nullable
    @Override
    public final Resource<T> decode(@NonNull ImageDecoder.Source source, int width, int height, @NonNull Options options) throws IOException {
        final Option<DecodeFormat> decodeFormatOption = Downsampler.DECODE_FORMAT;
        final DecodeFormat decodeFormat = options.get(decodeFormatOption);
        final DownsampleStrategy downsample = options.get(DownsampleStrategy.OPTION);
        // The option can be absent, so a null value counts as false instead of being unboxed.
        final boolean allowHardwareConfig = options.get(Downsampler.ALLOW_HARDWARE_CONFIG) != null && options.get(Downsampler.ALLOW_HARDWARE_CONFIG);
        final PreferredColorSpace colorSpace = options.get(Downsampler.PREFERRED_COLOR_SPACE);
        return createResource(source, width, height, new ImageDecoder.OnHeaderDecodedListener() {
            // Used to read the overridden size after resolving it but before decoding.
            @SuppressLint("Override")
            @Override
            public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
                final boolean isHardwareConfigSafe =
                        downsampleStrategy.isHardwareConfigAllowed(width, height, allowHardwareConfig, false);

                // Hardware memory is used only when the requested size and the caller's option
                // allow it; otherwise software memory is used.
                if (isHardwareConfigSafe) {
                    decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
                } else {
                    decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
                }

                // Only the RGB_565 preference switches to the low-RAM policy; other formats keep
                // the decoder's default.
                if (decodeFormat == DecodeFormat.PREFER_RGB_565) {
                    decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
                }

                decoder.setOnPartialImageListener(
                        new ImageDecoder.OnPartialImageListener() {
                            @Override
                            public boolean onPartialImage(
                                    @NonNull ImageDecoder.DecodeException e) {
                                // Returning false makes ImageDecoder throw on a partial or corrupt
                                // image instead of keeping the pixels it has decoded.
                                return false;
                            }
                        });

                final Size size = info.getSize();
                // Integer.MIN_VALUE requests the original size
                int targetWidth =
                        width == Integer.MIN_VALUE ? size.getWidth() : width;
                int targetHeight =
                        height == Integer.MIN_VALUE ? size.getHeight() : height;

                // Example: a 4000x3000 image requested at 1000x1000 with a strategy that returns
                // 0.25 rounds to an output of 1000x750.
                final float requestedScaleFactor =
                        downsample
                                .getScaleFactor(size.getWidth(), size.getHeight(), targetWidth, targetHeight);
                final int outWidth = Math.round(requestedScaleFactor * size.getWidth());
                final int outHeight = Math.round(requestedScaleFactor * size.getHeight());

                if (Log.isLoggable("ImageDecoder", Log.VERBOSE)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Resizing from [")
                            .append(size.getWidth())
                            .append("x")
                            .append(size.getHeight())
                            .append("] to [")
                            .append(outWidth)
                            .append("x")
                            .append(outHeight)
                            .append("] scaleFactor: ")
                            .append(requestedScaleFactor);
                    Log.v("ImageDecoder", sb.toString());
                }

                // The size is set before decoding starts, so ImageDecoder scales while it decodes.
                decoder.setTargetSize(outWidth, outHeight);

                // Display P3 is chosen only when it is requested and the source's own color space
                // is wide-gamut; a null source color space falls back to sRGB.
                final boolean isP3Eligible =
                        colorSpace == PreferredColorSpace.DISPLAY_P3
                                && info.getColorSpace() != null
                                && info.getColorSpace().isWideGamut();

                if (Build.VERSION.SDK_INT >= 28) {
                    decoder.setTargetColorSpace(
                            ColorSpace.get(
                                    isP3Eligible
                                            ? ColorSpace.Named.DISPLAY_P3
                                            : ColorSpace.Named.SRGB));
                } else if (Build.VERSION.SDK_INT >= 26) {
                    decoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB));
                }
            }
        });
    }

    /**
     * Subclasses decode from the source; the option handling above takes effect only if they
     * install the given listener. A width or height of Integer.MIN_VALUE means the original size.
     */
    public abstract Resource<T> createResource(
            ImageDecoder.Source source, int width, int height, ImageDecoder.OnHeaderDecodedListener listener)
            throws IOException;
}
