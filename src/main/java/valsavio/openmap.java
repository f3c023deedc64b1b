/*
 * Cordova plugin that, for the openMap action, starts MapsActivity and puts the callback context
 * and the first two call arguments into the shared ExtendedDataHolder instance rather than the
 * Intent's extras. Other actions do nothing, and execute returns true either way.
 */
package valsavio;

import android.content.Intent;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;

import cz.fennemex.mVITAKARTA.testre.MapsActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class openmap extends CordovaPlugin {

    private ExtendedDataHolder extendedDataHolder = ExtendedDataHolder.getInstance();

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        if (action.equals("openMap")) {
            try {
                Intent intent = new Intent(cordova.getContext(), MapsActivity.class);
                // The callback is stored rather than answered, so execute itself sends no result
                // to the caller.
                this.extendedDataHolder.putExtra("callbackContext", callbackContext);

                if(args.get(0) != null) {
                  this.extendedDataHolder.putExtra("filtered", args.get(0));
                }
                // args.get(1) throws JSONException when the array has fewer than two entries, and
                // execute propagates it.
                this.extendedDataHolder.putExtra("local", args.get(1));

                this.cordova.getActivity().startActivity(intent);
            }catch (JsonSyntaxException e){
                e.printStackTrace();
                Toast.makeText(cordova.getContext(),
                        "Nastala neočekávaná chyba, zkuste to prosím později.", Toast.LENGTH_LONG).show();
            }
        }
        return true;
    }
}
