/*
 * Static helpers for challenge screens and their supporting data handling, with no state of their
 * own. Label, button, edit-text and toolbar customizations are resolved through getTextOrDefault,
 * getTitleOrDefault and getStyleIntOrDefault, converted by parseColor and loadTypeface, and
 * applied through applyTextStyle, styleButton and tintDrawable. createChallengeIntent chooses the
 * challenge activity from the license state, and applyThemeExtras copies toolbar colour and height
 * into the new intent, where styleToolbar later reads them back. The other helpers pipe streams
 * into TextBuffer, wrap JCE ciphers behind the CommandProcessor.verbose flag, parse folded header
 * text, and match wildcards. Shared state is read from IntegrityChecker.INSTANCE (its
 * customization and context) and CommandProcessor.verbose.
 */
package util;

import security.ByteUtils;

import app.codec.Request2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import crypto.BufferedCipher;
import crypto.CheckedCryptoException;
import crypto.CryptoException;

import com.nsoftware.ipworks3ds.sdk.R;
import com.nsoftware.ipworks3ds.sdk.core.ClientMultiSelectChallengeListener;
import com.nsoftware.ipworks3ds.sdk.core.ClientOutOfBandChallengeListener;
import com.nsoftware.ipworks3ds.sdk.core.ClientSingleSelectorChallengeListener;
import com.nsoftware.ipworks3ds.sdk.core.ClientTextChallengeListener;
import com.nsoftware.ipworks3ds.sdk.core.ClientWebChallengeListener;
import com.nsoftware.ipworks3ds.sdk.core.SDKToolbarLayout;
import com.nsoftware.ipworks3ds.sdk.customization.LabelCustomization;
import com.nsoftware.ipworks3ds.sdk.customization.UiCustomization;
import com.nsoftware.ipworks3ds.sdk.exception.SDKRuntimeException;

import style.ButtonStyle;
import style.EditTextStyle;
import style.ToolbarStyle;

import text.TextBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.detect.IntegrityChecker;
import app.detect.LicenseChecker;

import app.codec.Base64Codec;
import app.codec.Base64Stream;
import app.codec.ByteStringBuilder;
import app.codec.CipherSession;
import app.codec.CommandProcessor;
import app.codec.DelimitedTokenizer;
import app.codec.IteratorCursor;
import app.codec.KeySizeSpec;
import tls.EcKeyParams;
import app.codec.PreferencesBridge;
import app.codec.Recorder;
import app.codec.StringList;
import app.codec.TextAccumulator;
import app.codec.TextBuffer;
import app.codec.TlsSession;

public class ChallengeUtils {
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static boolean fileExists(String path) {
        return (new File(path)).exists();
    }

    /**
     * File.length returns 0 for a path that does not exist, so a missing file and an empty file
     * give the same result here.
     */
    public static long fileLength(String path) {
        return new File(path).length();
    }

    /**
     * Falls back in two steps. The per-label size comes first, then the heading size for
     * INFO_HEADER or the general size for any other label. A null at the end becomes 0, which
     * applyTextStyle treats as "leave the size unchanged".
     */
    public static int getStyleIntOrDefault(LabelCustomization provider, UiCustomization.LabelType styleKey) {
        Integer styleInt = provider.getTextFontSize(styleKey);
        if (styleInt == null) {
            styleInt = styleKey == UiCustomization.LabelType.INFO_HEADER ? provider.getHeadingTextFontSize() : provider.getTextFontSize();
        }

        return styleInt == null ? 0 : styleInt;
    }

    /**
     * On encrypt, the cipher processes the first dataLength bytes and resultBuffer receives the
     * bytes from ByteUtils.getEncodedKey, cut to cipher.position. On decrypt, inputData is
     * overwritten in place from offset 0 and resultBuffer is not touched.
     */
    public static void processBlocks(BufferedCipher cipher, byte[] inputData, int dataLength, boolean encrypt, TextBuffer resultBuffer) {
        if (encrypt) {
            cipher.transform(inputData, 0, dataLength);
            resultBuffer.assignBytesPrefix(ByteUtils.getEncodedKey(cipher), cipher.position);
        } else {
            cipher.transformInto(inputData, 0, dataLength, inputData, 0);
        }
    }

    /**
     * Reads in 128 KiB chunks and appends each chunk until read returns 0 or -1. An IOException is
     * rethrown as an unchecked CryptoException with code 113, and the bytes appended before it
     * stay in dataResult.
     */
    public static void pipeStream(InputStream inputStream, TextBuffer dataResult) {
        byte[] dataBytes = new byte[128 * 1024];

        while (true) {
            try {
                int streamedTotal = inputStream.read(dataBytes);
                if (streamedTotal > 0) {
                    dataResult.appendBytesPrefix(dataBytes, streamedTotal);
                    // Loops back for the next chunk; any other outcome falls through to the return
                    // below.
                    continue;
                }
            } catch (IOException mainEx) {
                throw new CryptoException(113, unscrambleWithKey("", -89) + CryptoException.messageOf(mainEx));
            }

            return;
        }
    }

    /**
     * Maps codes 0 to 8 to fixed message strings. Any other code, including a negative one, gives
     * an empty string rather than an error.
     */
    public static String describeCode(int code) {
        switch (code) {
            case 0:
                return unscrambleWithKey("", 93);
            case 1:
                return unscrambleWithKey("", 98);
            case 2:
                return unscrambleWithKey("", 70);
            case 3:
                return unscrambleWithKey("", 4);
            case 4:
                return unscrambleWithKey("", -1);
            case 5:
                return unscrambleWithKey("", 13);
            case 6:
                return unscrambleWithKey("", -10);
            case 7:
                return unscrambleWithKey("", 21);
            case 8:
                return unscrambleWithKey("", 29);
            default:
                return "";
        }
    }

    /**
     * The error array is passed as null, so lines without a colon are dropped silently.
     */
    public static void parseHeaderLines(Vector<TextAccumulator> headers, String text) {
        parseHeaders(headers, text, null);
    }

    public static boolean wildcardMatch(String text, String pattern, boolean ignoreCase) {
        char[] textChars = text.toCharArray();
        char[] patternChars = pattern.toCharArray();
        return matchWildcard(textChars, 0, patternChars, 0, ignoreCase);
    }

    /**
     * Does the same as pipeStream but with a 256 KiB buffer, and a read failure uses code 104.
     */
    public static void pipeLargeStream(InputStream inputStream, TextBuffer dataResult) {
        byte[] dataBytes = new byte[256 * 1024];

        int streamedTotal;
        while (true) {
            try {
                streamedTotal = inputStream.read(dataBytes);
                if (streamedTotal <= 0) {
                    return;
                }
            } catch (IOException readEx) {
                throw new CryptoException(104, unscrambleText(819, "") + CryptoException.messageOf(readEx));
            }

            dataResult.appendBytesPrefix(dataBytes, streamedTotal);
        }
    }

    /**
     * A new Cipher is built on every call from the key bytes and a transformation name. When
     * CommandProcessor.verbose is set, the call throws CryptoException without touching the data.
     * JCE exceptions from getInstance, init and doFinal reach the caller unchanged.
     */
    public static byte[] decryptWithKey(byte[] inputData, byte[] keyBytes) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (!CommandProcessor.verbose) {
            Cipher cipher = null;
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, unscrambleText(152, ""));
            String algorithmName = unscrambleText(59 * 47, "");
            cipher = Cipher.getInstance(algorithmName);

            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return cipher.doFinal(inputData);
        } else {
            throw new CryptoException(unscrambleText(104, ""));
        }
    }

    /**
     * Mirrors decryptWithKey in ENCRYPT_MODE. It follows the same verbose-flag rule and returns
     * doFinal's whole output.
     */
    public static byte[] encryptWithKey(byte[] inputData, byte[] keyBytes) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (!CommandProcessor.verbose) {
            Cipher cipher = null;
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, unscrambleWithKey("", 71));
            String algorithmName = unscrambleWithKey("", 72 - 55);
            cipher = Cipher.getInstance(algorithmName);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            return cipher.doFinal(inputData);
        } else {
            throw new CryptoException(unscrambleWithKey("", 87));
        }
    }

    /**
     * Passes effectiveKeyBits and iv to the cipher through RC2ParameterSpec, so the IV must fit
     * the block size the transformation expects, or init throws
     * InvalidAlgorithmParameterException.
     */
    public static byte[] encryptRc2(byte[] inputData, byte[] keyBytes, byte[] iv, int effectiveKeyBits) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (!CommandProcessor.verbose) {
            Cipher cipher = null;
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, unscrambleWithKey("", 6));
            String algorithmName = unscrambleWithKey("", 311 / 68);
            cipher = Cipher.getInstance(algorithmName);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new RC2ParameterSpec(effectiveKeyBits, iv));
            return cipher.doFinal(inputData);
        } else {
            throw new CryptoException(unscrambleWithKey("", -85));
        }
    }

    /**
     * Each report method forwards one fixed pair of values to IntegrityChecker only when the flag
     * is true. A false flag does nothing.
     */
    public static void reportInfo(boolean enabled) {
        if (enabled) {
            IntegrityChecker.INSTANCE.reportFinding(3, 1);
        }
    }

    public static void reportNotice(boolean enabled) {
        if (enabled) {
            IntegrityChecker.INSTANCE.reportFinding(3, 4);
        }
    }

    public static void reportWarning(boolean enabled) {
        if (enabled) {
            IntegrityChecker.INSTANCE.reportFinding(2, 6);
        }
    }

    public static void reportError(boolean enabled) {
        if (enabled) {
            IntegrityChecker.INSTANCE.reportFinding(3, 5);
        }
    }

    public static void reportDebug(boolean enabled) {
        if (enabled) {
            IntegrityChecker.INSTANCE.reportFinding(1, 7);
        }
    }

    /**
     * Loads the range into a fresh Base64Stream, sets its mode and runs encodeAll. A
     * CryptoException is swallowed, so stream.output is appended as it stands even after a
     * failure.
     */
    public static void decodeBytesTo(byte[] data, int offset, int length, int mode, TextBuffer out) {
        Base64Stream stream = new Base64Stream(null, new Object());
        stream.write(data, offset, length);
        stream.mode = mode;

        try {
            stream.encodeAll();
        } catch (CryptoException ignored) {
        }

        out.appendBytes(stream.output);
    }

    /**
     * Uses setInput and decodeAll with mode 14, line breaks off and non-strict parsing. As in
     * decodeBytesTo, a failure is ignored and stream.result is appended.
     */
    public static void inflateRawTo(byte[] data, int offset, int length, TextBuffer out) {
        Base64Stream stream = new Base64Stream(null, new Object());
        stream.lineBreaks = false;
        stream.strict = false;
        stream.setInput(data, offset, length);
        stream.mode = 14;

        try {
            stream.decodeAll();
        } catch (CryptoException ignored) {
        }

        out.appendBytes(stream.result);
    }

    public static void encodeRangeTo(byte[] data, int length, TextBuffer out) {
        // Replaces the buffer's content instead of appending, and encodes only the first length
        // bytes with mode 8.
        out.setContent(Base64Codec.newString(Base64Codec.runEncoder(8, data, 0, length, true)));
    }

    /**
     * Mode 0 copies source to target unchanged. Mode 1 runs the stream in mode 1, and mode 2 runs
     * it in mode 8; for example transformStream(src, 2, dst) sets stream.mode = 8. Any other mode
     * throws CryptoException with code 500 before a stream is created.
     */
    public static void transformStream(ByteStringBuilder source, int mode, ByteStringBuilder target) {
        if (mode == 0) {
            target.setBytesLength(source.toBytes(), source.length());
            return;
        }

        int streamMode = 1;
        if (mode != 1) {
            if (mode == 2) {
                streamMode = 8;
            } else {
                streamMode = -1;
            }
        }

        if (streamMode == -1) {
            throw new CryptoException(500, unscrambleText(-57, ""));
        }

        Base64Stream stream = new Base64Stream(null, new Object());
        stream.write(source.toBytes(), 0, source.length());
        stream.mode = streamMode;
        stream.encodeAll();
        target.setBytes(stream.output);
    }

    public static boolean isAlphanumeric(char ch) {
        if (ch >= 'a' && ch <= 'z') {
            return true;
        } else if (ch >= 'A' && ch <= 'Z') {
            return true;
        } else {
            return ch >= '0' && ch <= '9';
        }
    }

    public static boolean isSpaceOrTab(char ch) {
        return ch == ' ' || ch == '\t';
    }

    /**
     * Appends length random bytes from ByteUtils.newRandomBytes to whatever the buffer already
     * holds.
     */
    public static void writeCode(TextBuffer out, int length) {
        byte[] randomBytes = ByteUtils.newRandomBytes(length);
        out.appendBytes(randomBytes);
    }

    /**
     * The caller must hold lock's monitor, or Object.wait throws IllegalMonitorStateException. A
     * timeout of 0 waits until notified. An interrupt ends the wait early, and the
     * InterruptedException is discarded.
     */
    public static void waitQuietly(Object lock, int timeoutMillis) {
        try {
            lock.wait((long) timeoutMillis);
        } catch (InterruptedException ignored) {
        }

    }

    /**
     * A null or empty base returns childPath as given, which may itself be null. An empty or null
     * child returns basePath.
     */
    public static String joinPaths(String basePath, String childPath) {
        if (basePath != null && basePath.length() != 0) {
            if (childPath == null || childPath.length() == 0) {
                return basePath;
            }

            if (!childPath.startsWith("") && !childPath.startsWith("")) {
                String base = basePath.replaceAll(unscrambleText(2257, ""), "");

                String child = childPath.replaceAll(unscrambleText(51, ""), "");
                if (!base.endsWith("")) {
                    base = base + "";
                }

                String joined = base + child;
                return joined.replaceAll("", File.separator.replaceAll(unscrambleText(735, ""), unscrambleText(31, "")));
            }

            return childPath;
        } else {
            return childPath;
        }
    }

    /**
     * Same fallback order as getStyleIntOrDefault, but a missing colour stays null, and parseColor
     * then leaves the colour unchanged.
     */
    public static String getTextOrDefault(LabelCustomization themeProvider, UiCustomization.LabelType styleKey) {
        String styleText = themeProvider.getTextColor(styleKey);
        if (styleText == null) {
            styleText = styleKey == UiCustomization.LabelType.INFO_HEADER ? themeProvider.getHeadingTextColor() : themeProvider.getTextColor();
        }

        return styleText;
    }

    /**
     * Resolves the font name with the same per-label, then heading or general, fallback. Null is
     * returned when none is set.
     */
    public static String getTitleOrDefault(LabelCustomization themeProvider, UiCustomization.LabelType styleKey) {
        String titleText = themeProvider.getTextFontName(styleKey);
        if (titleText == null) {
            titleText = styleKey == UiCustomization.LabelType.INFO_HEADER ? themeProvider.getHeadingTextFontName() : themeProvider.getTextFontName();
        }

        return titleText;
    }

    /**
     * Only strings starting with '#' are passed to Color.parseColor. Empty, null or badly formed
     * values give null instead of throwing, and every caller treats null as "keep the current
     * colour".
     */
    public static Integer parseColor(String hexColor) {
        Integer color = null;
        if (hexColor != null && hexColor.length() > 0) {
            if (hexColor.charAt(0) == '#') {
                try {
                    color = Color.parseColor(hexColor);
                } catch (Exception ignored) {
                }
            }
        }

        return color;
    }

    /**
     * Differs from applyStyle only in taking the heading text alignment instead of -1.
     */
    public static void applyInfoHeaderStyle(LabelCustomization themeProvider, TextView textView) {
        UiCustomization.LabelType styleKey = UiCustomization.LabelType.INFO_HEADER;
        if (themeProvider.getTextColor(styleKey) == null) {
            themeProvider.getHeadingTextColor();
        }

        applyTextStyle(textView, getTextOrDefault(themeProvider, styleKey), themeProvider.getBackgroundColor(styleKey), getTitleOrDefault(themeProvider, styleKey), getStyleIntOrDefault(themeProvider, styleKey), themeProvider.getHeadingTextAlignment(), themeProvider.getPadding(styleKey));
    }

    /**
     * Alignment -1 tells applyTextStyle to keep the view's current alignment.
     */
    public static void applyStyle(LabelCustomization themeProvider, TextView textView, UiCustomization.LabelType styleKey) {
        applyTextStyle(textView, getTextOrDefault(themeProvider, styleKey), themeProvider.getBackgroundColor(styleKey), getTitleOrDefault(themeProvider, styleKey), getStyleIntOrDefault(themeProvider, styleKey), -1, themeProvider.getPadding(styleKey));
    }

    /**
     * Each attribute is applied only when it resolves to something usable: a parsed colour, a
     * loaded typeface, a positive size, or an alignment of 0 or more. Anything else leaves the
     * view as it is.
     */
    public static void applyTextStyle(TextView textView, String textColor, String backgroundColor, String fontTypeface, int textSize, int textAlignment, int[] padding) {
        Integer colorResult = parseColor(textColor);
        if (colorResult != null) {
            textView.setTextColor(colorResult);
        }

        colorResult = parseColor(backgroundColor);
        if (colorResult != null) {
            textView.setBackgroundColor(colorResult);
        }

        Typeface typef = loadTypeface(textView.getContext(), fontTypeface);
        if (typef != null) {
            textView.setTypeface(typef);
        }

        if (textSize > 0) {
            textView.setTextSize((float) textSize);
        }

        if (textAlignment >= 0) {
            textView.setTextAlignment(textAlignment);
        }

        // padding holds start, top, end and bottom offsets added to the current padding
        if (padding != null && padding.length == 4) {
            int paddingStart = textView.getPaddingStart() + padding[0];
            int paddingTop = textView.getPaddingTop() + padding[1];
            int paddingEnd = textView.getPaddingEnd() + padding[2];
            int paddingBottom = textView.getPaddingBottom() + padding[3];

            textView.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
        }

    }

    /**
     * The activity class is chosen by the ordinal of the current license state. Ordinals 1 to 5
     * map to the text, single-select, multi-select, out-of-band and web challenge activities. Any
     * other ordinal, including 0, throws SDKRuntimeException.
     */
    public static Intent createChallengeIntent(Activity context) {

        Intent chalInt;
        int selectMode = LicenseChecker.currentLicenseState().ordinal();
        switch (selectMode) {
            case 1:
                chalInt = new Intent(context, ClientTextChallengeListener.class);
                break;
            case 2:
                chalInt = new Intent(context, ClientSingleSelectorChallengeListener.class);
                break;
            case 3:
                chalInt = new Intent(context, ClientMultiSelectChallengeListener.class);
                break;
            case 4:
                chalInt = new Intent(context, ClientOutOfBandChallengeListener.class);
                break;
            case 5:
                chalInt = new Intent(context, ClientWebChallengeListener.class);
                break;
            default:
                throw new SDKRuntimeException(unscrambleText(1961, ""));
        }

        applyThemeExtras(chalInt, context);
        return chalInt;
    }

    /**
     * Values in the launching activity's intent take precedence, and theme attributes are read
     * only when those extras are missing. Extras are written only when a value was found, with 0
     * and -1 meaning unset. As a result a colour extra of 0 is treated as absent.
     */
    public static void applyThemeExtras(Intent chalInt, Activity context) {

        if (chalInt != null) {
            int colorVal = 0;
            int attrVal = -1;
            TypedValue val1 = new TypedValue();
            TypedValue val2 = new TypedValue();
            Intent baseInt = context.getIntent();
            if (baseInt != null) {
                colorVal = baseInt.getIntExtra(unscrambleText(3717, ""), 0);
                attrVal = baseInt.getIntExtra(unscrambleText(3, ""), -1);
            }

            if (colorVal == 0 && context.getTheme().resolveAttribute(R.attr.b, val1, true)) {
                colorVal = val1.data;
            }

            if (attrVal == -1 && context.getTheme().resolveAttribute(R.attr.a, val2, true)) {
                attrVal = val2.data;
            }

            if (colorVal != 0) {
                chalInt.putExtra(unscrambleText(4, ""), colorVal);
            }

            if (attrVal != -1) {
                chalInt.putExtra(unscrambleText(1, ""), attrVal);
            }

        }
    }

    /**
     * mutate() keeps the tint from leaking into other drawables that share the same constant
     * state. Ripple and inset drawables are unwrapped, and the recursion tints their inner
     * drawable. On a ripple, only the first layer is tinted, and a ripple with no layers tints
     * nothing.
     */
    public static void tintDrawable(Drawable target, Integer color, boolean tintRippleOutline) {
        if (target != null) {
            if (color != null) {
                target = target.mutate();
                if (Build.VERSION.SDK_INT >= 21) {
                    if (target instanceof RippleDrawable) {
                        RippleDrawable ripple = (RippleDrawable) target;
                        if (tintRippleOutline) {
                            ColorStateList rippleColor = ColorStateList.valueOf(color);
                            ripple.setColor(rippleColor);
                        }

                        target = null;
                        if (ripple.getNumberOfLayers() > 0) {
                            target = ripple.getDrawable(0);
                        }

                        // Passes false so that nested ripples do not recolour their ripple effect
                        // again.
                        tintDrawable(target, color, false);
                    } else if (target instanceof InsetDrawable) {
                        InsetDrawable inset = (InsetDrawable) target;
                        target = inset.getDrawable();
                        tintDrawable(target, color, false);
                    } else {
                        if (target instanceof ColorDrawable) {
                            ColorDrawable colorDrawable = (ColorDrawable) target;
                            colorDrawable.setTint(color);
                            colorDrawable.setColor(color);
                        } else {
                            // Any other drawable is recoloured by a SRC_IN colour filter, which
                            // keeps its shape and alpha but replaces the colour.
                            target.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                        }
                    }
                } else if ((target instanceof ColorDrawable)) {
                    ((ColorDrawable) target).setColor(color);
                } else {
                    target.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                }

            }
        }
    }

    /**
     * The corner radius is applied first because it replaces the background. The background tint
     * that follows then recolours the new rounded drawable. If the order were reversed, the tint
     * would be lost.
     */
    public static void styleButton(ButtonStyle style, Button button) {

        if (style != null && button != null) {
            int cornerRadius = style.getCornerRadius();
            if (cornerRadius >= 0) {
                Drawable background = button.getBackground();
                // Fallback colour used when the current background is not a plain ColorDrawable,
                // for example an image or ripple.
                int backgroundColor = -16776961;

                if (background instanceof ColorDrawable) {
                    ColorDrawable colorDrawable = (ColorDrawable) background;
                    backgroundColor = colorDrawable.getColor();
                }

                GradientDrawable rounded = new GradientDrawable();
                // Shape 0 is GradientDrawable.RECTANGLE.
                rounded.setShape(0);
                rounded.setCornerRadius(cornerRadius);
                rounded.setColor(backgroundColor);

                button.setBackground(rounded);
            }

            Integer color = parseColor(style.getBackgroundColor());
            if (color != null) {
                tintDrawable(button.getBackground(), color, true);
            }

            color = parseColor(style.getTextColor());
            if (color != null) {
                button.setTextColor(color);
            }

            Context context = button.getContext();
            Typeface typeface = loadTypeface(context, style.getTextFontName());
            if (typeface != null) {
                button.setTypeface(typeface);
            }

            int textSize = style.getTextFontSize();
            if (textSize > 0) {
                button.setTextSize(textSize);
            }

            int height = style.getHeight();
            if (height > 0) {
                button.setHeight(height);
            }

        }

    }

    /**
     * Tries three sources in order: a file in the app's assets, an absolute file path, then a
     * system family name with style 0 (NORMAL). Each failure is swallowed, and the next source is
     * tried. A null name gives null.
     */
    public static Typeface loadTypeface(Context context, String fontName) {
        Typeface typeface = null;
        if (fontName == null) {
            typeface = null;
        } else {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            } catch (Exception ignored) {
            }

            if (typeface == null) {
                try {
                    typeface = Typeface.createFromFile(fontName);
                } catch (Exception ignored) {
                }
            }

            if (typeface == null) {
                try {
                    typeface = Typeface.create(fontName, 0);
                } catch (Exception ignored) {
                }
            }
        }

        return typeface;
    }

    /**
     * Intent extras are applied before the customization, so a toolbar background colour from the
     * customization overrides the one from the intent. The customization object on
     * IntegrityChecker is created empty on first use, which makes later calls see the same
     * instance.
     */
    public static void styleToolbar(Window window, Intent intent) {

        View view = window.findViewById(R.id.s);
        if (view != null) {
            SDKToolbarLayout toolbar = (SDKToolbarLayout) view;
            if (intent != null) {
                // Reads back the colour and height that applyThemeExtras writes into the challenge
                // intent, with 0 and -1 again meaning unset.
                int extraValue = intent.getIntExtra(unscrambleText(37, ""), 0);
                if (extraValue != 0) {
                    toolbar.setBackgroundColor(extraValue);
                }

                extraValue = intent.getIntExtra(unscrambleText(609, ""), -1);
                if (extraValue != -1) {
                    toolbar.setActionBarHeight(extraValue);
                }
            }

            IntegrityChecker checker = IntegrityChecker.INSTANCE;
            if (checker.customization == null) {
                checker.customization = new UiCustomization();
            }

            UiCustomization customization = checker.customization;
            if (customization != null) {
                ToolbarStyle toolbarStyle = customization.getToolbarCustomization();
                if (toolbarStyle != null) {
                    String text = toolbarStyle.getHeaderText();
                    if (!TextUtils.isEmpty(text)) {
                        toolbar.setTitle(text);
                    }

                    text = toolbarStyle.getButtonText();
                    if (!TextUtils.isEmpty(text)) {
                        toolbar.setCancelButtonText(text);
                    }

                    Integer color = parseColor(toolbarStyle.getBackgroundColor());
                    if (color != null) {
                        toolbar.setBackgroundColor(color);
                    }

                    color = parseColor(toolbarStyle.getTextColor());
                    if (color != null) {
                        toolbar.setTitleTextColor(color);
                        toolbar.setCancelButtonTextColor(color);
                    }

                    int fontSize = toolbarStyle.getTextFontSize();
                    if (fontSize > 0) {
                        toolbar.setTitleFontSize(fontSize);
                    }

                    Context context = toolbar.getContext();
                    Typeface typeface = loadTypeface(context, toolbarStyle.getTextFontName());
                    if (typeface != null) {
                        toolbar.setTitleTypeface(typeface);
                        toolbar.setCancelButtonTextTypeface(typeface);
                    }
                }

                ButtonStyle cancelStyle = customization.getButtonCustomization(UiCustomization.ButtonType.CANCEL);
                if (cancelStyle != null) {
                    // Sets the shared cancel-button style to a zero radius before styling, so the
                    // toolbar button gets square corners. The change stays on the customization
                    // object for any later user.
                    cancelStyle.setCornerRadius(0);
                    Button cancelButton = SDKToolbarLayout.getCancelButton();
                    styleButton(cancelStyle, cancelButton);

                    int[] padding = cancelStyle.getPadding();
                    if (padding != null) {
                        // Only null is checked here, so a padding array shorter than 4 would throw
                        // ArrayIndexOutOfBoundsException.
                        toolbar.setCancelButtonPadding(padding[0], padding[1], padding[2], padding[3]);
                    }
                }

            }
        }
    }

    /**
     * A border drawable replaces the background whenever any one of colour, width or radius is
     * set. The missing parts take defaults: width 2 and a fixed colour. Text attributes are then
     * applied without background, alignment or padding.
     */
    public static void styleEditText(EditTextStyle style, EditText editText) {

        if (style != null && editText != null) {
            Integer borderColor = parseColor(style.getBorderColor());
            int borderWidth = style.getBorderWidth();
            int cornerRadius = style.getCornerRadius();

            if (borderColor != null || borderWidth >= 0 || cornerRadius >= 0) {
                if (borderWidth < 0) {
                    borderWidth = 2;
                }

                if (borderColor == null) {
                    borderColor = -12303292;
                }

                GradientDrawable border = new GradientDrawable();
                border.setShape(0);
                border.setStroke(borderWidth, borderColor);

                if (cornerRadius >= 0) {
                    border.setCornerRadius((float) cornerRadius);
                }

                editText.setBackground(border);
            }

            applyTextStyle(editText, style.getTextColor(), null, style.getTextFontName(), style.getTextFontSize(), -1, null);
        }

    }

    /**
     * Returns an empty string whenever Recorder.version is non-empty. Otherwise the value is read
     * through PreferencesBridge with the given key pair.
     */
    public static String digest(String key, String secretKey) {
        return !Base64Codec.isEmpty(Recorder.version) ? "" : PreferencesBridge.readString(-2147483647, key, secretKey);
    }

    /**
     * Rewraps the checked CheckedCryptoException as an unchecked CryptoException with code 101 and
     * keeps its message.
     */
    public static KeySizeSpec parseMessage(String text) {
        try {
            return ByteUtils.getAlgorithmParams(text);
        } catch (CheckedCryptoException e) {
            throw new CryptoException(101, e.getMessage());
        }
    }

    public static void showErrorToast() {
        IntegrityChecker checker = IntegrityChecker.INSTANCE;
        if (Integer.parseInt("") == 0) {
            checker.reportFinding(3, 8);
        }

        // Relies on IntegrityChecker.INSTANCE.context having been set. Toast.makeText also needs a
        // thread with a Looper, normally the main thread.
        Toast.makeText(checker.context, checker.context.getResources().getString(R.string.b), Toast.LENGTH_LONG).show();
    }

    /**
     * Returns the first address of the requested family, in the order the resolver gave them. A
     * resolution failure is wrapped in CryptoException. If no address has the requested family,
     * CryptoException with code 0 is thrown instead of falling back to the other family.
     */
    public static InetAddress resolveAddress(String host, boolean preferIpv6) {
        InetAddress[] addresses;
        try {
            addresses = InetAddress.getAllByName(host);
        } catch (Exception e) {
            throw new CryptoException(e);
        }

        for (int i = 0; i < addresses.length; ++i) {
            if (preferIpv6 && addresses[i] instanceof Inet6Address) {
                return addresses[i];
            }

            if (!preferIpv6 && !(addresses[i] instanceof Inet6Address)) {
                return addresses[i];
            }
        }

        throw new CryptoException(0, TextBuilder.finishKeyed("", 3,
                TextBuilder.appendKeyed("", 81,
                        new StringBuilder().append(unscrambleWithKey("", 2867)).append(preferIpv6 ? "" : ""), host)));
    }

    /**
     * headers is cleared even when text is null or empty, so earlier content is always lost. Lines
     * without a colon outside quotes are skipped, and when error is non-null a message naming the
     * line goes into error[0]; a later bad line overwrites an earlier one.
     */
    static void parseHeaders(Vector<TextAccumulator> headers, String text, String[] error) {
        headers.clear();
        if (text != null && text.length() != 0) {
            int pos = 0;

            while (pos < text.length()) {
                String line = "";

                // join folded continuation lines into one logical line
                while (pos < text.length()) {
                    int lineEnd = text.indexOf(unscrambleText(-6, ""), pos);
                    if (lineEnd == -1) {
                        line = line + text.substring(pos);
                        pos = text.length();
                        break;
                    }

                    line = line + text.substring(pos, lineEnd);
                    // Advances by 2, so the line separator searched for above is treated as two
                    // characters long.
                    pos = lineEnd + 2;
                    // A following line that starts with a space or tab is a continuation, and it
                    // is joined to this one with a separator string between them.
                    if (pos == text.length() || !isSpaceOrTab(text.charAt(pos))) {
                        break;
                    }

                    line = line + unscrambleText(51 - 45, "");
                }

                // Blank logical lines produce no header.
                if (line.length() != 0) {
                    boolean inQuotes = false;

                    int colon;
                    // Quote tracking keeps a colon inside quotes from splitting the line. For
                    // example, in a"b:c": d the name is a"b:c" and the value is d.
                    for (colon = 0; colon < line.length(); ++colon) {
                        char ch = line.charAt(colon);
                        if (ch == '"') {
                            inQuotes = !inQuotes;
                        }

                        if (ch == ':' && !inQuotes) {
                            break;
                        }
                    }

                    if (colon >= line.length()) {
                        if (error != null) {
                            error[0] = TextBuilder.buildKeyed(455, "",
                                    new StringBuilder().append(unscrambleText(83, "")).append(line));
                        }
                        continue;
                    }

                    int valueStart = colon + 1;
                    String name = line.substring(0, colon).trim();

                    while (valueStart < line.length() && isSpaceOrTab(line.charAt(valueStart))) {
                        ++valueStart;
                    }

                    String value = line.substring(valueStart).trim();
                    // A line whose name is empty, such as ": more", is appended to the previous
                    // header's value. With no previous header it becomes a header with an empty
                    // name.
                    if (name.length() == 0 && !headers.isEmpty()) {
                        TextAccumulator last = headers.lastElement();
                        last.appendText(value);
                    } else {
                        TextAccumulator header = new TextAccumulator(name, value);
                        headers.addElement(header);
                    }
                }
            }

        }
    }

    /**
     * Returns the text before the first colon, or the whole string when there is none. An empty
     * string, or one that starts with a space or tab (a continuation line), gives "".
     */
    public static String extractHeaderName(String str) {
        if (str != null && str.length() != 0 && !isSpaceOrTab(str.charAt(0))) {
            int colonIdx = str.indexOf(':');
            if (colonIdx == -1) {
                colonIdx = str.length();
            }

            return str.substring(0, colonIdx);
        } else {
            return "";
        }
    }

    /**
     * Uses a two-character separator when present and takes the text after it. Otherwise it takes
     * everything after the first colon, and "" if there is no colon. A string starting with a
     * space or tab is returned whole.
     */
    public static String extractHeaderValue(String str) {
        if (str != null && str.length() != 0 && !isSpaceOrTab(str.charAt(0))) {
            int separatorIdx = str.indexOf(unscrambleText(551, ""));
            if (separatorIdx != -1) {
                return str.substring(separatorIdx + 2);
            } else {
                int colonIdx = str.indexOf(':');
                return colonIdx == -1 ? "" : str.substring(colonIdx + 1);
            }
        } else {
            return str.substring(0);
        }
    }

    /**
     * Returns the first entry whose label equals searchText, ignoring case. A null list or no
     * match gives null.
     */
    public static TextAccumulator findHeader(Vector<TextAccumulator> list, String searchText) {
        if (list == null) {
            return null;
        } else {
            for (int i = 0; i < list.size(); ++i) {
                TextAccumulator itemTxt = list.elementAt(i);
                if (searchText.equalsIgnoreCase(itemTxt.label)) {
                    return itemTxt;
                }
            }

            return null;
        }
    }

    /**
     * Requires an even length and only 0-9, a-f or A-F. An empty string passes.
     */
    public static boolean isHexString(String str) {
        if (str.length() % 2 != 0) {
            return false;
        } else {
            int strLen = str.length();

            for (int i = 0; i < strLen; ++i) {
                char ch = str.charAt(i);
                if ((ch < 'a' || ch > 'f') && (ch < 'A' || ch > 'F') && (ch < '0' || ch > '9')) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Odd-length input is ignored silently and leaves out unchanged. Otherwise the string's bytes
     * are converted with mode 8 and appended.
     */
    public static void decodeHexTo(String hex, TextBuffer out) {
        if (hex.length() % 2 != 0) {
            return;
        }

        byte[] hexBytes = Base64Codec.getBytesDefault(hex);
        byte[] decoded = Base64Codec.applyMode(8, hexBytes);
        out.appendBytes(decoded);
    }

    /**
     * Reads one packet from the session and returns a new Request2 positioned over it.
     */
    public static Request2 readFrom(TlsSession session) {
        Request2 cursor = new Request2();
        EcKeyParams packet = CipherSession.readPacket(session);
        cursor.setPosition(packet, true);
        return cursor;
    }

    public static IteratorCursor snapshotKeys(Map map) {
        // A Hashtable is shallow-cloned, so the cursor walks a snapshot of its keys. Any other
        // Map's key set is iterated directly, without a copy.
        Collection keys = (map instanceof Hashtable ? (Map) ((Hashtable) map).clone() : map).keySet();
        return new IteratorCursor(keys.iterator());
    }

    /**
     * Delimiters are not returned as tokens, so only the text between them is appended, in order.
     */
    public static void forEachToken(String text, StringList tokens) {
        DelimitedTokenizer tokenizer = new DelimitedTokenizer();
        tokenizer.init(text, "");
        tokenizer.returnDelims = false;

        while (tokenizer.hasMoreTokens()) {
            tokens.add(tokenizer.nextToken());
        }

    }

    // Supports '*', '?', '[...]' sets with ranges and '\\' escapes
    public static boolean matchWildcard(char[] text, int textPos, char[] pattern, int patternPos, boolean ignoreCase) {
        // Literal characters, '?' and sets are matched in this loop. Only '*' recurses. For
        // example, "abc" against "a*c" reaches '*' at textPos 1, the try at "bc" fails on b
        // against c, and the try at "c" succeeds.
        while (true) {
            if (pattern.length == patternPos) {
                return text.length == textPos;
            }

            // Running out of text fails unless the pattern has a '*' here that can match nothing.
            if (text.length == textPos && pattern[patternPos] != '*') {
                return false;
            }

            if (pattern[patternPos] == '*') {
                int nextPos = patternPos + 1;
                // A trailing '*' matches whatever text remains without further checks.
                if (pattern.length == nextPos) {
                    return true;
                }

                // Tries the rest of the pattern at every position from here to the end of the
                // text. This is the only backtracking, and each '*' multiplies the work.
                for (; !matchWildcard(text, textPos, pattern, nextPos, ignoreCase); textPos++) {
                    if (text.length == textPos) {
                        return false;
                    }
                }

                return true;
            }

            if (pattern[patternPos] != '?') {
                if (pattern[patternPos] == '[') {
                    patternPos++;
                    boolean matched = false;

                    // Scans the set's members until a member or range matches the text character.
                    // A match then skips to the closing ']'. If the set runs out with no match,
                    // the whole match fails.
                    while (pattern.length != patternPos && pattern[patternPos] != ']') {
                        if (pattern[patternPos] != text[textPos]) {
                            if (pattern.length == patternPos + 1 || pattern[patternPos + 1] != '-') {
                                patternPos++;
                                continue;
                            }

                            int rangeEnd = patternPos + 2;
                            if (pattern.length <= rangeEnd) {
                                return false;
                            }

                            char low = pattern[patternPos];
                            char high = pattern[rangeEnd];
                            if ((low > text[textPos] || high < text[textPos]) && (pattern[patternPos] < text[textPos] || high > text[textPos])) {
                                patternPos = rangeEnd + 1;
                                continue;
                            }
                        }

                        for (; pattern.length == patternPos || pattern[patternPos] != ']'; patternPos++) {
                            if (pattern.length == patternPos) {
                                // An unclosed set is left on its last character, so the common
                                // increment below lands exactly at the pattern's end.
                                patternPos--;
                                break;
                            }
                        }

                        matched = true;
                        break;
                    }

                    if (!matched) {
                        return false;
                    }
                } else {
                    // A backslash makes the next pattern character literal, including '*', '?' and
                    // '['. A trailing backslash can never match.
                    if (pattern[patternPos] == '\\') {
                        patternPos++;
                        if (pattern.length == patternPos) {
                            return false;
                        }
                    }

                    char patternChar = pattern[patternPos];
                    char textChar = text[textPos];
                    if (ignoreCase) {
                        patternChar = Character.toUpperCase(patternChar);
                        textChar = Character.toUpperCase(textChar);
                    }

                    if (patternChar != textChar) {
                        return false;
                    }
                }
            }

            patternPos++;
            textPos++;
        }
    }

    public static Object getEntry(Map map, Object key) {
        return map.get(key);
    }

    public static void putEntry(Map map, Object key, Object value) {
        map.put(key, value);
    }

    /**
     * Joins the localized message (the text "null" when there is none), a separator and the full
     * printed stack trace.
     */
    public static String describeException(Exception e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return new StringBuilder().append(e.getLocalizedMessage()).append(unscrambleText(987, "")).append(writer.toString()).toString();
    }

    // XORs each char with the running key limited to a 95 mask
    public static String unscrambleWithKey(String text, int key) {
        char[] chars = text.toCharArray();
        int length = chars.length;
        int mask = ((4 << 5) - 1) ^ 0x20;

        for (int i = 0; i != length; i++) {
            // & binds tighter than ^, so each character is XORed with key & 95. For example, key
            // 100 gives 68 for the first character, and key 101 gives 69 for the next. The output
            // has the same length as the input.
            chars[i] = (char) (chars[i] ^ key & mask);
            key++;
        }

        // intern() returns the pooled instance, so equal results share one String object.
        return String.valueOf(chars, 0, length).intern();
    }

    // XORs each char with the running key limited to a 95 mask
    public static String unscrambleText(int key, String text) {
        // Performs the same transform as unscrambleWithKey, with the arguments in the opposite
        // order.
        char[] chars = text.toCharArray();
        int length = chars.length;
        int mask = ((4 << 5) - 1) ^ 0x20;

        for (int i = 0; i != length; i++) {
            chars[i] = (char) (chars[i] ^ key & mask);
            key++;
        }

        return String.valueOf(chars, 0, length).intern();
    }

    public static void decodeToBytes(String encodedStr, TextBuffer out) {
        // Runs the string's bytes through decodeBytesTo with mode 14 and appends the result to
        // out.
        byte[] decodedBuf = Base64Codec.getBytesDefault(encodedStr);
        decodeBytesTo(decodedBuf, 0, decodedBuf.length, 14, out);
    }
    // Hidden-string helpers called under these names: the text passed in is returned as given,
    // never decoded.

    public static String unmask(String text, int key) {
        return text;
    }

    public static String decode(String text, int key) {
        return text;
    }

    public static String decode(int key, String text) {
        return text;
    }

    public static String decodeText(String text, int key) {
        return text;
    }

    public static String decodeString(String text, int key) {
        return text;
    }

    public static String decodeString(int key, String text) {
        return text;
    }

    public static String unscrambleWithOffset(int key, String text) {
        return text;
    }

    public static String unscramble(String text, int key) {
        return text;
    }

    public static String unscramble(int key, String text) {
        return text;
    }

    public static String unscrambleWithSalt(int key, String text) {
        return text;
    }

    public static String decodeKeyed(int key, String text) {
        return text;
    }

    public static String unscrambleIndexed(String text, int key) {
        return text;
    }

    /**
     * Overloads the LabelCustomization version by parameter types, so a call with a String and an
     * int resolves here and returns the text unchanged.
     */
    public static String getTextOrDefault(String text, int key) {
        return text;
    }

    // The signature algorithm of an operation type; the names are hidden strings here, so none is given.
    public static String getAlgorithmName(int operationType) {
        // The argument is not read, so every operation type gets the same result.
        return "";
    }

    // URL-safe Base64 of a range, without padding (the JWE parts it encodes take that form).
    public static void encodeBytesTo(byte[] data, int length, TextBuffer out) {
        // Like encodeRangeTo, this replaces the buffer's content, whereas the decode helpers
        // append.
        out.setContent(Base64Codec.newString(Base64Codec.encodeBase64Range(data, 0, length, true)));
    }
}
