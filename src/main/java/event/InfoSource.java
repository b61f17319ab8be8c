package event;

// An error message of the 3-D Secure protocol (app.detect.InfoItem).
public interface InfoSource {
    String getCode();

    String getDescription();

    String getDetail();
}
