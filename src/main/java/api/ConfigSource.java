package api;

import java.util.List;
import java.util.Map;

// The configuration that the SDK service is initialised with (app.detect.ConfigReader reads it).
public interface ConfigSource {
    String getValue(String group, String name);

    List<String> getList(String name);

    Map<String, String> getMap(String name);
}
