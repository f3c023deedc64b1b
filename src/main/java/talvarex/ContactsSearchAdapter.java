/*
 * Drives a paged contact list with per-contact invite buttons. appendData merges search results or
 * fetched pages into data, and swaps in same-named entries from alreadyInvitedContacts so their
 * invited or registered flags show. A null entry in data marks the loading row: getItemViewType
 * maps it to VIEW_TYPE_LOADING, and onCreateViewHolder inflates loading_row for it.
 * onBindViewHolder labels each button from the contact's flags, and a click hands off to
 * showOptionsDialog. That dialog launches an SMS, e-mail or share intent carrying the message text
 * read from ExtendedDataHolder under "args".
 */
package talvarex;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Objects;
import java.util.function.UnaryOperator;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

import cz.fennemex.dol.android.R;

/**
 * Rows are either ItemViewHolder (one contact) or LoadingHolder (a null placeholder), chosen by
 * getItemViewType.
 */
class ContactsSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Returned by getItemViewType; onCreateViewHolder tests only for VIEW_TYPE_ITEM, so any other
     * value gets a loading row.
     */
    final int VIEW_TYPE_LOADING = 0;
    final int VIEW_TYPE_ITEM = 1;
    final int SMS = 0;
    final int EMAIL = 1;
    final int OTHER = 2;
    public CordovaInterface cordova;
    public CordovaPlugin plugin;
    /**
     * Backing list for the rows; null entries are loading placeholders, so the item count includes
     * them.
     */
    public ArrayList<InviteContact> data;
    public Context context;
    public boolean darkmode;
    /**
     * The list starts empty; rows appear only after appendData or another writer fills data.
     */
    public ContactsSearchAdapter(Context context, CordovaInterface cordova, CordovaPlugin plugin, boolean darkmode) {
        data = new ArrayList<>();
        this.context = context;
        this.cordova = cordova;
        this.plugin = plugin;
        this.darkmode = darkmode;
    }

    /**
     * Name-deduplicated list set through setAlreadyInvitedContacts; its objects replace same-named
     * contacts in data so their flags drive the button labels.
     */
    public ArrayList<InviteContact> alreadyInvitedContacts = new ArrayList<>();
    /**
     * Set on the first paged appendData while alreadyInvitedContacts is non-empty, so the name
     * sort below runs only until then.
     */
    public boolean aicAdded = false;
    /**
     * Search calls replace the list outright; paged calls drop placeholders, append and re-add a
     * placeholder. Example: data [A,B,null], newData [C,D], maxAllowed 20, isFullCount false gives
     * [A,B] after null removal, [A,B,C,D] after adding, then [A,B,C,D,null] so a loading row
     * follows.
     */
    public void appendData(ArrayList<InviteContact> newData, @Nullable Integer maxAllowed, boolean isFullCount, boolean callFromSearchBar) {
        // The search path never appends a loading placeholder, whatever maxAllowed or isFullCount
        // say.
        if (callFromSearchBar){
            data.clear();
            data.addAll(newData);
            if (alreadyInvitedContacts.size() > 0){
                // First name match wins, and the invited object itself is put into data in place
                // of the fetched contact.
                data.replaceAll(new UnaryOperator<InviteContact>() {
                    @Override
                    public InviteContact apply(InviteContact contact) {
                        for (InviteContact alreadyInvitedContact : alreadyInvitedContacts) {
                            if (alreadyInvitedContact.getName().equals(contact.getName())) {
                                return alreadyInvitedContact;
                            }
                        }
                        return contact;
                    }
                });
            }
            return;
        }
        // A null page appends a placeholder to show the loading row while the next page is
        // fetched.
        if (newData == null) {
            data.add(data.size(), null);
        }
        else {
            data.removeIf(Objects::isNull);  // removes the trailing loading item
            if (alreadyInvitedContacts.size() > 0 && !aicAdded){
                // getName() must be non-null here, since compareTo is called on it.
                alreadyInvitedContacts.sort(new Comparator<InviteContact>() {  // Sort it before adding to data
                    @Override
                    public int compare(InviteContact o1, InviteContact o2) {
                        return o1.getName().compareTo(o2.getName());
                    }
                });
                aicAdded = true;
            }
            data.addAll(newData);
            // Runs over the whole list, not only the new page, so earlier rows also pick up
            // invited entries set since the last call.
            data.replaceAll(new UnaryOperator<InviteContact>() {
                @Override
                public InviteContact apply(InviteContact contact) {
                    for (InviteContact alreadyInvitedContact : alreadyInvitedContacts) {
                        if (alreadyInvitedContact.getName().equals(contact.getName())) {
                            return alreadyInvitedContact;
                        }
                    }
                    return contact;
                }
            });
            // A placeholder is appended only when a positive limit exists and the count is not
            // full; a null or zero maxAllowed leaves no loading row.
            if (maxAllowed != null && maxAllowed > 0 && !isFullCount) {
                data.add(data.size(), null);
            }
        }
    }
    /**
     * Only the stored list changes; data is updated by the next appendData call.
     */
    public void setAlreadyInvitedContacts(ArrayList<InviteContact> alreadyInvitedContacts){
        this.alreadyInvitedContacts = removeDuplicates(alreadyInvitedContacts);
    }

    /**
     * Keeps the first contact per name and preserves order; names.contains is a linear scan.
     * Example: [Ann(a), Bob, Ann(b)] gives [Ann(a), Bob].
     */
    public ArrayList<InviteContact> removeDuplicates(ArrayList<InviteContact> input){
        ArrayList<InviteContact> newArray = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (InviteContact contact : input){
            if (!names.contains(contact.getName())) {
                newArray.add(contact);
                names.add(contact.getName());
            }
        }
        return newArray;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            // Inflated without attaching; RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_row, parent, false);
            return new LoadingHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Loading rows have nothing to bind.
        if (holder instanceof ItemViewHolder) {
            final ExtendedDataHolder extendedDataHolder = ExtendedDataHolder.getInstance();
            // invitation.readContacts puts the plugin args there under "args". optString(2) yields
            // the message text, or an empty string if index 2 is missing.
            JSONArray args = (JSONArray) extendedDataHolder.getExtra("args");
            final String messageText = args.optString(2);
            // Non-null here, because only non-null positions get an ItemViewHolder.
            final InviteContact contact = data.get(position);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            TextView textView = itemViewHolder.nameTextView;
            textView.setText(contact.getName());
            // A new ColorManager is built on every bind to pick the text colour for the current
            // dark mode.
            ColorManager colorManager = new ColorManager(context);
            textView.setTextColor(colorManager.getColorFor(ViewElement.cellText, darkmode));
            final Button inviteButton = itemViewHolder.inviteButton;
            // If the invite button was pressed, let the user choose type of invitation
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.P)
                @Override
                public void onClick(View v) {
                    Button theButton = (Button) v;
                    // The action is chosen by the button's current label, so the texts compared
                    // here must match exactly the labels set further down.
                    if (theButton.getText().equals("Pozvat")){ // If the invite isn't send yet
                        showOptionsDialog(extendedDataHolder, contact, messageText, false);
                    } else if (theButton.getText().equals("Registorván")) {
                        Toast.makeText(cordova.getContext(),"Tento kontakt je již ve Vitakartě zaregistorván.", Toast.LENGTH_LONG).show();
                    } else if (theButton.getText().equals("Již pozván")){
                        showOptionsDialog(extendedDataHolder, contact, messageText, true);
                    }
                }
            };
            // Setup invitation button
            if (contact.getRegistred() != null) {
                if (contact.getRegistred()) {
                    inviteButton.setBackgroundResource(R.drawable.invite_button);
                    inviteButton.setText("Registorván");
                    inviteButton.setOnClickListener(onClickListener);
                } else {
                    inviteButton.setBackgroundResource(R.drawable.registred_button);
                    inviteButton.setText("Pozvat");
                    inviteButton.setOnClickListener(onClickListener);
                }
            } else {
                inviteButton.setBackgroundResource(R.drawable.registred_button);
                inviteButton.setText("Pozvat");
                inviteButton.setOnClickListener(onClickListener);
            }
            // Applied after the registered check, so invited=true overrides it. Example:
            // registered true and invited true ends with the "Již pozván" label and the re-invite
            // confirmation on click.
            if (contact.getInvited() != null) { // Already got send invitation
                if (contact.getInvited()) {
                    inviteButton.setBackgroundResource(R.drawable.invited_button);
                    inviteButton.setText("Již pozván");
                    inviteButton.setOnClickListener(onClickListener);
                }
            }
        }
    }

    /**
     * With wasInvited, a confirmation dialog comes first, and its positive button builds the same
     * option list as the else branch.
     */
    private void showOptionsDialog(final ExtendedDataHolder extendedDataHolder, final InviteContact contact, final String messageText, boolean wasInvited) {
        if (wasInvited) {
            AlertDialog.Builder warningBuilder = new AlertDialog.Builder(context);
            warningBuilder.setTitle("Pozvat ještě jednou");
            warningBuilder.setMessage("Tento kontakt jste již dříve pozvali, přejete si odeslat pozvánku znovu?");
            warningBuilder.setPositiveButton("Ano",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ArrayList<String> dialogOptions = new ArrayList<>();
                            // Phone and e-mail must be non-null, as equals is called on them; an
                            // empty value hides that option.
                            if (!contact.getPhoneNumber().equals("")) dialogOptions.add("SMS");
                            if (!contact.getEmail().equals("")) dialogOptions.add("E-Mail");
                            dialogOptions.add("Jiné");

                            // The list always holds at least "Jiné", so toArray returns an array
                            // exactly as long as the list.
                            final String[] options = dialogOptions.toArray(new String[1]);

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            alertDialogBuilder.setTitle("Sdílet přes:");
                            // Example: empty phone with an e-mail set gives options ["E-Mail",
                            // "Jiné"], so index 0 is e-mail.
                            alertDialogBuilder.setItems(options, new DialogInterface.OnClickListener() {
                                @TargetApi(Build.VERSION_CODES.P)
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Options are matched by label, since missing phone or e-mail shifts the indices
                                    if (options[i].equals("SMS")) {
                                        // Above API 28 an smsto: SENDTO intent is used. At 28 or
                                        // below, ACTION_VIEW is used with an sms: URI and an
                                        // "address" extra.
                                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                                            sendIntent.setData(Uri.parse("smsto:" + contact.getPhoneNumber()));
                                            sendIntent.putExtra("sms_body", messageText);
                                            // Unlike the e-mail branch, the SMS and other-app
                                            // branches store the contact as currentContact in the
                                            // shared holder before launching.
                                            extendedDataHolder.putExtra("currentContact", contact);
                                            cordova.getContext().startActivity(sendIntent);
                                        }
                                        else {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse("sms:" + contact.getPhoneNumber()));
                                            intent.putExtra("address", contact.getPhoneNumber());
                                            intent.putExtra(Intent.EXTRA_TEXT, messageText);
                                            extendedDataHolder.putExtra("currentContact", contact);
                                            cordova.getContext().startActivity(intent);
                                        }
                                    }
                                    // E-Mail option
                                    else if (options[i].equals("E-Mail")) {
                                        // The mailto: selector limits resolution to apps that
                                        // handle mailto, while the ACTION_SEND intent carries the
                                        // recipient, subject and text extras.
                                        Intent emailSelectorIntent = new Intent(Intent.ACTION_SENDTO);
                                        emailSelectorIntent.setData(Uri.parse("mailto:"));
                                        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{contact.getEmail()});
                                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Pozvánka do Vitakarty");
                                        emailIntent.putExtra(Intent.EXTRA_TEXT, messageText);
                                        emailIntent.setSelector(emailSelectorIntent);
                                        // The e-mail chooser starts from the activity; the other
                                        // branches start from cordova.getContext().
                                        cordova.getActivity().startActivity(Intent.createChooser(emailIntent, "Odeslat pozvánku do Vitakarty"));
                                    }
                                    // Other option like in messages, etc
                                    else if (options[i].equals("Jiné")) {
                                        // Default export
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_SEND);
                                        intent.putExtra(Intent.EXTRA_TEXT, messageText);
                                        intent.setType("text/plain");
                                        extendedDataHolder.putExtra("currentContact", contact);
                                        cordova.getContext().startActivity(Intent.createChooser(intent, "Sdílet pozvánku přes:"));
                                    }
                                }
                            });
                            AlertDialog alert = alertDialogBuilder.create();
                            alert.show();
                        }
                    }
            );
            // Cancelling only closes the confirmation; no options dialog is built.
            warningBuilder.setNegativeButton("Zrušit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog warningDialog = warningBuilder.create();
            warningDialog.show();
        } else {
            // This is the same option logic as the confirmed re-invite path, so changes to labels
            // or intents must be made in both places.
            ArrayList<String> dialogOptions = new ArrayList<>();
            if (!contact.getPhoneNumber().equals("")) dialogOptions.add("SMS");
            if (!contact.getEmail().equals("")) dialogOptions.add("E-Mail");
            dialogOptions.add("Jiné");

            final String[] options = dialogOptions.toArray(new String[1]);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle("Sdílet přes: ");
            alertDialogBuilder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Options are matched by label, since missing phone or e-mail shifts the indices
                    if (options[i].equals("SMS")) {
                        // Same version split as the re-invite path: smsto: with sms_body above API
                        // 28, sms: with address and EXTRA_TEXT at 28 or below.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                            sendIntent.setData(Uri.parse("smsto:" + contact.getPhoneNumber()));
                            sendIntent.putExtra("sms_body", messageText);
                            extendedDataHolder.putExtra("currentContact", contact);
                            cordova.getContext().startActivity(sendIntent);
                        }
                        else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("sms:" + contact.getPhoneNumber()));
                            intent.putExtra("address", contact.getPhoneNumber());
                            intent.putExtra(Intent.EXTRA_TEXT, messageText);
                            extendedDataHolder.putExtra("currentContact", contact);
                            cordova.getContext().startActivity(intent);
                        }
                    } else if (options[i].equals("E-Mail")) {
                        Intent emailSelectorIntent = new Intent(Intent.ACTION_SENDTO);
                        emailSelectorIntent.setData(Uri.parse("mailto:"));
                        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{contact.getEmail()});
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Pozvánka do Vitakarty");
                        emailIntent.putExtra(Intent.EXTRA_TEXT, messageText);
                        emailIntent.setSelector(emailSelectorIntent);
                        cordova.getActivity().startActivity(Intent.createChooser(emailIntent, "Odeslat pozvánku do Vitakarty"));
                    }
                    else if (options[i].equals("Jiné")) {
                        // Default export
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, messageText);
                        intent.setType("text/plain");
                        extendedDataHolder.putExtra("currentContact", contact);
                        cordova.getContext().startActivity(Intent.createChooser(intent, "Sdílet pozvánku přes:"));
                    }
                }
            });
            AlertDialog alert = alertDialogBuilder.create();
            alert.show();
        }
    }

    /**
     * Shown for null entries in data; it binds nothing.
     */
    public class LoadingHolder extends RecyclerView.ViewHolder {
        public LoadingHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the name text and invite button found in item_row once per holder, so
     * onBindViewHolder doesn't search the view tree.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTextView;
        public Button inviteButton;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // Find items for item_row.xml
            nameTextView = itemView.findViewById(R.id.textView);
            inviteButton = itemView.findViewById(R.id.inviteButton);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading placeholder appended by appendData.
        if (data.get(position) == null){
            return VIEW_TYPE_LOADING;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        if (data == null && data.get(0) == null) return 0;
        // The count includes placeholder nulls, so the loading row takes a position.
        return data.size();
    }
}
