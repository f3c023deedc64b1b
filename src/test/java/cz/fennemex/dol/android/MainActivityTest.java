/*
 * Starts the app through App, prints each registered plugin entry's service and class, and checks
 * that the features openmap and invitation resolve to instances of the two plugin classes.
 */
package cz.fennemex.dol.android;

import static org.junit.Assert.assertTrue;

import org.apache.cordova.PluginEntry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import talvarex.invitation;
import valsavio.openmap;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsAndHandsOutBothPlugins() {
        App app = new App();
        for (PluginEntry entry : app.pluginManager().getPluginEntries()) {
            System.out.println("plugin service " + entry.service + " -> " + entry.pluginClass);
        }
        assertTrue(app.plugin("openmap") instanceof openmap);
        assertTrue(app.plugin("invitation") instanceof invitation);
    }
}
