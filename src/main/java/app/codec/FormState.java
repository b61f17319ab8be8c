/*
 * Holds ten text buffers that collect the parts of an RSA key and copies them into a BlockInfo.
 * The constructor creates every buffer and then clears them through reset, so reset must only run
 * once all ten exist. copyTo maps first to the modulus, second to the public exponent and, only
 * for the private form, the remaining six buffers to the private fields. isEmpty and copyTo both
 * ignore tail and reserve.
 */
package app.codec;

import security.ByteUtils;

public class FormState extends BaseCipher {
    public TextBuffer first;
    public TextBuffer second;
    public TextBuffer seventh;
    public TextBuffer third;
    public TextBuffer fourth;
    public TextBuffer fifth;
    public TextBuffer sixth;
    public TextBuffer eighth;
    public TextBuffer tail;
    public TextBuffer reserve;
    /**
     * Set to zero by the constructor; no method in this class reads or changes it.
     */
    public int index;

    public FormState() {
        this.first = new TextBuffer();
        this.second = new TextBuffer();
        this.third = new TextBuffer();
        this.fourth = new TextBuffer();
        this.fifth = new TextBuffer();
        this.sixth = new TextBuffer();
        this.seventh = new TextBuffer();
        this.eighth = new TextBuffer();
        this.tail = new TextBuffer();
        this.reserve = new TextBuffer();
        // Must come after all ten buffers are created, because reset calls reset on each of them.
        reset();
        this.index = 0;
    }

    // Copy the non-empty buffers into the RSA key, in its field order (modulus, public exponent, then the
    // private exponent and CRT parts only when isForm is set)
    public void copyTo(BlockInfo param, boolean isForm) {
        // A buffer with no content leaves the matching BlockInfo field as it was. Repeated calls
        // can therefore fill a key in parts: if only second holds data, the modulus already in
        // param is kept.
        if (this.first.length() > 0) {
            param.modulus = this.first.toBytes();
        }
        if (this.second.length() > 0) {
            param.publicExponent = this.second.toBytes();
        }
        // The buffer order is not the field order: eighth is the private exponent, third and
        // fourth are the primes, fifth and sixth their exponents, and seventh the coefficient.
        if (isForm) {
            if (this.eighth.length() > 0) {
                param.privateExponent = this.eighth.toBytes();
            }
            if (this.third.length() > 0) {
                param.primeP = this.third.toBytes();
            }
            if (this.fourth.length() > 0) {
                param.primeQ = this.fourth.toBytes();
            }
            if (this.fifth.length() > 0) {
                param.primeExponentP = this.fifth.toBytes();
            }
            if (this.sixth.length() > 0) {
                param.primeExponentQ = this.sixth.toBytes();
            }
            if (this.seventh.length() > 0) {
                param.crtCoefficient = this.seventh.toBytes();
            }
        }
        // Runs on every call, even when no buffer had content and nothing was copied.
        ByteUtils.alignKeyFields(param);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    // Check if the first eight buffers are empty
    public boolean isEmpty() {
        // tail and reserve are not checked, so a state whose only data is in tail still reports
        // empty.
        if (this.second.length() > 0) return false;
        if (this.first.length() > 0) return false;
        if (this.third.length() > 0) return false;
        if (this.fourth.length() > 0) return false;
        if (this.fifth.length() > 0) return false;
        if (this.sixth.length() > 0) return false;
        if (this.seventh.length() > 0) return false;
        if (this.eighth.length() > 0) return false;
        return true;
    }

    public void reset() {
        this.first.reset();
        // parseInt of "0" yields 0, so every guarded reset runs and all ten buffers are cleared;
        // index is not touched here.
        if (Integer.parseInt("0") == 0) {
            this.second.reset();
        }
        if (Integer.parseInt("0") == 0) {
            this.third.reset();
        }
        if (Integer.parseInt("0") == 0) {
            this.fourth.reset();
        }
        if (Integer.parseInt("0") == 0) {
            this.fifth.reset();
        }
        if (Integer.parseInt("0") == 0) {
            this.sixth.reset();
        }
        if (Integer.parseInt("0") == 0) {
            this.seventh.reset();
        }
        if (Integer.parseInt("0") == 0) {
            this.eighth.reset();
        }
        if (Integer.parseInt("0") == 0) {
            this.tail.reset();
        }
        this.reserve.reset();
    }
}
