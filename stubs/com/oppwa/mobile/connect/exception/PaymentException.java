// Stand-in for com.oppwa.mobile.connect.exception.PaymentException (OPP mobile SDK, commercial, not
// served): the checked exception of the payment calls, carrying the error object it was made with
// (the app passes its ErrorMessages).
package com.oppwa.mobile.connect.exception;

public class PaymentException extends Exception {
    private final Object error;

    public PaymentException(Object error) {
        super(String.valueOf(error));
        this.error = error;
    }

    public Object getError() {
        return error;
    }
}
