package transaction;

// The authentication values of a transaction (app.detect.TextValue).
public interface Result2 {
    String getValue();
}
