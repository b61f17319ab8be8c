package app.sdk.errors;

import com.nsoftware.ipworks3ds.sdk.exception.SDKRuntimeException;

import error.WrappedException;

import util.ChallengeUtils;

public class SdkWrapperException extends SDKRuntimeException {

    public SdkWrapperException(WrappedException e) {
        super(new RuntimeException(
                e.getMessage() + ChallengeUtils.unscrambleWithKey(",V", -84) + e.errorCode + "]",
                e.getCause()));
    }
    public SdkWrapperException(String paymentMethod, WrappedException e) {
        super(new RuntimeException(
                paymentMethod + "\t" + e.getMessage() + ChallengeUtils.unscrambleText(-17, "o\u000B")
                        + e.errorCode + "]", e.getCause()));
    }
}
