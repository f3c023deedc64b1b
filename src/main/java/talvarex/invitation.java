package talvarex;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PermissionHelper;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Cordova entry point. Only the "invite" action does anything.
 */
public class invitation extends CordovaPlugin {
    ExtendedDataHolder extendedDataHolder = ExtendedDataHolder.getInstance();
    private CallbackContext callbackContext;

    /**
     * This request code identifies the contacts request in onRequestPermissionResult.
     */
    private final int READ_CONTACTS_REQUEST = 1111;
    private JSONArray args;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // These are kept because readContacts may run later from the permission callback.
        this.args = args;
        this.callbackContext = callbackContext;
        if (action.equals("invite")) {
            // Check permission to read contacts
            if (ContextCompat.checkSelfPermission(cordova.getContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted, proceed with reading contacts
                readContacts();
            } else {
                // Permission has not been granted, request it from the user
                PermissionHelper.requestPermission(this, READ_CONTACTS_REQUEST, Manifest.permission.READ_CONTACTS);
            }
        }
        // Returns true for every action, so unknown actions are not reported as invalid.
        return true;
    }

    // Hands the plugin state over and opens the contacts activity
    public void readContacts(){
        // Plugin objects are not placed in the Intent but in the ExtendedDataHolder singleton. It
        // must be filled before the activity starts.
        Intent intent = new Intent(cordova.getActivity().getApplicationContext(), PozvankyActivity.class);
        extendedDataHolder.putExtra("cordova", cordova);
        extendedDataHolder.putExtra("args", args);
        extendedDataHolder.putExtra("callback", callbackContext);
        extendedDataHolder.putExtra("plugin", this);
        cordova.getActivity().startActivity(intent);
    }

    // Show single lined warning in Czech language
    public void showWarning(){
        Toast.makeText(cordova.getContext().getApplicationContext(),"Pokud chcete pozvat své kontatky, povolte v nastavení aplikaci přístup ke kontatkům.", Toast.LENGTH_LONG).show();
        Log.e("ERROR", "NO ACCESS TO CONTACTS");
    }

    // Handles the requests result
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException
    {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        if (requestCode == READ_CONTACTS_REQUEST){
            // Each grant result is handled separately. With one requested permission, this starts
            // the activity, or warns and answers the page with an error, at most once.
            for (int permission : grantResults){
                if (permission == PackageManager.PERMISSION_GRANTED){
                    readContacts();
                }
                else {
                    showWarning();
                    callbackContext.error("NO ACCESS TO CONTACTS");
                }
            }
        }
    }
}
