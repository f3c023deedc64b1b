package cz.fennemex.dol.android;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

/**
 * The app's start: Cordova loads the plugins that res/xml/config.xml names and the page they
 * serve.
 */
public class MainActivity extends CordovaActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // launchUrl is set by <content src="..."/> in config.xml
        loadUrl(launchUrl);
    }
}
