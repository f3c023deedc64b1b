package valsavio;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide holder of named objects that cannot travel in an Intent, such as the plugin's
 * CallbackContext, shared by the plugin, MapsActivity and its fragments.
 */
public class ExtendedDataHolder {
    private static final ExtendedDataHolder INSTANCE = new ExtendedDataHolder();

    private final Map<String, Object> extras = new HashMap<>();

    private ExtendedDataHolder() {
    }

    public static ExtendedDataHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void putExtra(String name, Object object) {
        extras.put(name, object);
    }

    public synchronized Object getExtra(String name) {
        return extras.get(name);
    }

    public synchronized boolean hasExtra(String name) {
        return extras.containsKey(name);
    }

    public synchronized void clear() {
        extras.clear();
    }
}
