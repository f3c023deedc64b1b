/*
 * Feeds a RecyclerView with contacts that can be invited. A null entry in the data list stands for
 * a trailing loading row, and every other entry is drawn as a name with an invite button. Callers
 * push pages or search results through appendData, which swaps in matching entries from the
 * already-invited list by name, so setAlreadyInvitedContacts should run before any data that must
 * show invite state. Binding reads the invite message from the shared ExtendedDataHolder "args"
 * array. On click, the button's current label decides whether to show a toast, the share options,
 * or a confirm-then-share dialog, and the SMS and generic share paths also store the contact under
 * "currentContact" in that holder.
 */
package talvarex;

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
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Objects;
import java.util.function.UnaryOperator;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

import cz.fennemex.dol.android.R;

// Adapter for RecyclerView
class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Values used in ViewType determination
    final int VIEW_TYPE_LOADING = 0;
    /**
     * getItemViewType returns the loading type for null entries, and onCreateViewHolder inflates
     * the loading layout for any type other than the item type.
     */
    final int VIEW_TYPE_ITEM = 1;


    // Integer to define how the contact is invited
    final int SMS = 0;
    final int EMAIL = 1;
    final int OTHER = 2;

    /**
     * Used to build the dialogs and the ColorManager; toasts and activity starts go through
     * cordova instead.
     */
    public Context context;
    public CordovaInterface cordova;
    public CordovaPlugin plugin;
    /**
     * Passed to ColorManager on every bind, so a change through setDarkmode shows only on rows
     * bound afterwards.
     */
    public boolean darkmode;
    // Data to display
    public ArrayList<InviteContact> data = new ArrayList<>();
    // Contacts that are already invited
    public ArrayList<InviteContact> alreadyInvitedContacts =  new ArrayList<>();

    /**
     * Set once the already-invited list has been sorted by name during a non-search append, so
     * later appends skip the sort. Nothing in this class resets it, so a list given later through
     * setAlreadyInvitedContacts is not sorted by appendData.
     */
    public boolean aicAdded = false;

    // Constructor
    public ContactsAdapter(Context context, CordovaInterface cordova, CordovaPlugin plugin, boolean darkmode) {
        this.context = context;
        this.cordova = cordova;
        this.plugin = plugin;
        this.darkmode = darkmode;
    }

    // Append data
    public void appendData(ArrayList<InviteContact> data, Integer contactsLength, boolean blockLoading, boolean fromSearch) {
        // Searching
        if (fromSearch) {
            // Add found data
            this.data.clear();
            // The search path replaces the whole list with the results and appends no null, so no
            // loading row follows search results; contactsLength and blockLoading are ignored
            // here.
            this.data.addAll(data);
            if (alreadyInvitedContacts.size() > 0) {
                // Each result whose name equals an already-invited contact's name is replaced by
                // that invited object, taking the first match, so the row is bound with its
                // invited and registered flags. For example, a result "Jana" becomes the stored
                // invited "Jana" entry.
                this.data.replaceAll(new UnaryOperator<InviteContact>() {
                    @Override
                    public InviteContact apply(InviteContact dataItem) {
                        for (InviteContact aic : alreadyInvitedContacts) {
                            if (aic.getName().equals(dataItem.getName())) return aic;
                        }
                        return dataItem;
                    }
                });
            }
        } else {
            // Has these contain any contacts?
            if (data != null) {
                // Yes, add data to the addapter
                this.data.removeIf(value -> Objects.isNull(value));
                // The removeIf just above drops the previous trailing null, so the old loading row
                // does not end up between the earlier and the new entries.
                if (alreadyInvitedContacts.size() > 0 && !aicAdded) {
                    alreadyInvitedContacts.sort(new Comparator<InviteContact>() {
                        @Override
                        public int compare(InviteContact o1, InviteContact o2) {
                            return o1.getName().compareTo(o2.getName());
                        }
                    });
                    aicAdded = true;
                }
                // The new page is appended, and then the whole list is remapped, not just the new
                // page. Each append therefore costs list size times invited-list size name
                // comparisons.
                this.data.addAll(data);
                this.data.replaceAll(new UnaryOperator<InviteContact>() {
                    @Override
                    public InviteContact apply(InviteContact dataItem) {
                        for (InviteContact aic : alreadyInvitedContacts) {
                            if (aic.getName().equals(dataItem.getName())) return aic;
                        }
                        return dataItem;
                    }
                });
                // A loading row is added only when more contacts are announced and loading is not
                // blocked. For example, contactsLength 50 with blockLoading false ends the list
                // with a null; a null or zero length, or blockLoading true, leaves it without one.
                if (contactsLength != null && contactsLength > 0 && !blockLoading) {
                    this.data.add(this.data.size(), null);
                }
            } else {
                // No, just add the loading row
                this.data.add(this.data.size(), null);
            }
        }
    }

    // Fill the already invited contacts
    public void setAlreadyInvitedContacts(ArrayList<InviteContact> contacts) {
        // Names are de-duplicated before storing, so each name in appendData's lookup maps to a
        // single invited entry; the previous list is replaced, not merged.
        alreadyInvitedContacts = removeDuplicates(contacts);
    }

    // Remove duplicates from list of contacts
    public ArrayList<InviteContact> removeDuplicates(ArrayList<InviteContact> list) {
        // Keeps the first contact for each name in input order: [A(1), B, A(2)] gives [A(1), B].
        // An empty input gives an empty list. The linear contains check makes this quadratic in
        // list length.
        ArrayList<InviteContact> resList = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (InviteContact item : list) {
            if (!names.contains(item.getName())) {
                resList.add(item);
                names.add(item.getName());
            }
        }
        return resList;
    }

    // Set the darkmode
    public void setDarkmode(boolean darkmode) {
        // Does not notify the adapter; rows already on screen keep their old text colour until
        // they are rebound.
        this.darkmode = darkmode;
    }

    // ViewHolder (the loading one)
    public class LoadingHolder extends  RecyclerView.ViewHolder {
        /**
         * Loading rows hold no view references because onBindViewHolder binds nothing into them.
         */
        public LoadingHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    // ViewHolder
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTextView;
        public Button inviteButton;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            // The name view and button are looked up once per holder and reused on each rebind.
            nameTextView = itemView.findViewById(R.id.textView);
            inviteButton = itemView.findViewById(R.id.inviteButton);
        }
    }

    // OnCreate viewHolder
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == VIEW_TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row,parent,false);
            return new ItemViewHolder(v);
        }else{
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_row, parent,false);
            return new LoadingHolder(v);
        }
    }

    // BindViewHolder
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Loading rows fall through and are left as inflated.
        if (holder instanceof ItemViewHolder) {
            // Extended Data holder
            ExtendedDataHolder edh = ExtendedDataHolder.getInstance();
            // Get the arguments
            JSONArray args = (JSONArray) edh.getExtra("args");
            // The invite message is element 2 of the "args" array kept in the shared holder;
            // optString yields an empty string when that element is missing.
            String message = args.optString(2);

            // Get the contact
            InviteContact contact = data.get(position);
            // Set the data
            ContactsAdapter.ItemViewHolder mHolder = (ContactsAdapter.ItemViewHolder)holder;

            TextView nameTextView = mHolder.nameTextView;
            nameTextView.setText(contact.getName());
            // The text colour comes from ColorManager for the cell-text element in the current
            // dark-mode setting.
            nameTextView.setTextColor(new ColorManager(this.context).getColorFor(ViewElement.cellText, this.darkmode));
            Button button = mHolder.inviteButton;

            // The listener branches on the button text at click time, not on the contact's flags,
            // so the labels set below must match the strings compared here exactly.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Button b = (Button) v;
                    if (b.getText().equals("Pozvat")) {
                        showOptionsDialog(edh, contact, message, false);
                    } else if (b.getText().equals("Registorván")) {
                        Toast.makeText(cordova.getContext(),"Tento kontakt je již ve Vitakartě zaregistorván.", Toast.LENGTH_LONG).show();
                    } else if (b.getText().equals("Již pozván")) {
                        showOptionsDialog(edh, contact, message, true);
                    }
                }
            };

            // Set correct button type
            if (contact.getRegistred() != null) {
                if(contact.getRegistred()) {
                    button.setBackgroundResource(R.drawable.invite_button);
                    button.setText("Registorván");
                    button.setOnClickListener(onClickListener);
                }else {
                    button.setBackgroundResource(R.drawable.registred_button);
                    button.setText("Pozvat");
                    button.setOnClickListener(onClickListener);
                }
            } else {
                button.setBackgroundResource(R.drawable.registred_button);
                button.setText("Pozvat");
                button.setOnClickListener(onClickListener);
            }

            // Is the contact invited?
            if (contact.getInvited() != null) {
                if(contact.getInvited()) {
                    button.setBackgroundResource(R.drawable.invited_button);
                    button.setText("Již pozván");
                    button.setOnClickListener(onClickListener);
                }
            }
        }
    }

    // Show the sharing option dialog
    private void showOptionsDialog(ExtendedDataHolder edh, InviteContact contact, String message, boolean showAgainInviteMsg) {
        // With the flag set, a confirm dialog comes first; its positive button builds the same
        // options dialog as the other branch, and its negative button only dismisses.
        if (showAgainInviteMsg) {
            AlertDialog.Builder againDialog = new AlertDialog.Builder(this.context);
            againDialog.setTitle("Pozvat ještě jednou");
            againDialog.setMessage("Tento kontakt jste již dříve pozvali, přejete si odeslat pozvánku znovu?");
            againDialog.setPositiveButton("Ano", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ArrayList<String> options = new ArrayList<>();

                    // Options depend on which contact fields are non-empty, with the generic
                    // option always last. For example, a contact with a phone number but no email
                    // gives [SMS, generic], so index 1 is the generic option; this is why onClick
                    // picks the action by label rather than by position.
                    if (!contact.getPhoneNumber().equals("")) options.add("SMS");
                    if (!contact.getEmail().equals("")) options.add("E-Mail");
                    options.add("Jiné");

                    // The list always holds at least the generic option, so toArray returns an
                    // array exactly as long as the list.
                    String[] optArr = options.toArray(new String[1]);

                    AlertDialog.Builder optionsDialog = new AlertDialog.Builder(context);
                    optionsDialog.setTitle("Sdílet přes:");
                    optionsDialog.setItems(optArr, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int index) {
                            // Options may be missing, so decide by the chosen label
                            if (optArr[index].equals("SMS")) {
                                // On SDK above 28 the number goes into an smsto: URI with an
                                // sms_body extra. Older versions use ACTION_VIEW with an sms: URI
                                // and an address extra instead.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                                    sendIntent.setData(Uri.parse("smsto:" + contact.getPhoneNumber()));
                                    sendIntent.putExtra("sms_body", message);
                                    // The contact is stored in the shared holder before the SMS
                                    // activity is started.
                                    edh.putExtra("currentContact", contact);
                                    cordova.getContext().startActivity(sendIntent);
                                } else {
                                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                                    sendIntent.setData(Uri.parse("sms:" + contact.getPhoneNumber()));
                                    sendIntent.putExtra("address", contact.getPhoneNumber());
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, message);

                                    edh.putExtra("currentContact", contact);
                                    cordova.getContext().startActivity(sendIntent);
                                }
                            } else if (optArr[index].equals("E-Mail")) {
                                // The mailto: SENDTO intent is set as the selector of an
                                // ACTION_SEND carrying the recipient, subject and message, so the
                                // chooser lists apps that handle mailto. Unlike the SMS and
                                // generic paths, this path does not store the contact in the
                                // holder.
                                Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                                sendIntent.setData(Uri.parse("mailto:"));

                                Intent sIntent = new Intent(Intent.ACTION_SEND);
                                sIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{contact.getEmail()});
                                sIntent.putExtra(Intent.EXTRA_SUBJECT, "Pozvánka do Vitakarty");
                                sIntent.putExtra(Intent.EXTRA_TEXT, message);
                                sIntent.setSelector(sendIntent);
                                cordova.getActivity().startActivity(Intent.createChooser(sIntent, "Odeslat pozvánku do Vitakarty"));
                            } else if (optArr[index].equals("Jiné")) {
                                // A plain-text share through the system chooser carries only the
                                // message; it has no recipient, so the user picks both the app and
                                // the contact.
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                                sendIntent.setType("text/plain");
                                edh.putExtra("currentContact", contact);
                                cordova.getContext().startActivity(Intent.createChooser(sendIntent, "Sdílet pozvánku přes:"));
                            }
                        }
                    });
                    // Shown from inside the confirm dialog's positive callback, after that dialog
                    // closes on the tap.
                    optionsDialog.create().show();
                }
            });

            againDialog.setNegativeButton("Zrušit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            againDialog.create().show();
        } else {
            // The same options and intents as the confirm path, without the confirm step; a change
            // to the options or intents must be made in both places.
            ArrayList<String> options = new ArrayList<>();

            if (!contact.getPhoneNumber().equals("")) options.add("SMS");
            if (!contact.getEmail().equals("")) options.add("E-Mail");
            options.add("Jiné");

            // At least the generic option is present, so the array length equals the option count.
            String[] optArr = options.toArray(new String[1]);

            AlertDialog.Builder optionsDialog = new AlertDialog.Builder(this.context);
            optionsDialog.setTitle("Sdílet přes: ");

            optionsDialog.setItems(optArr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int index) {
                    // Options may be missing, so decide by the chosen label
                    if (optArr[index].equals("SMS")) {
                        // SDK above 28 uses an smsto: URI; older versions use ACTION_VIEW with an
                        // sms: URI and an address extra.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                            sendIntent.setData(Uri.parse("smsto:" + contact.getPhoneNumber()));
                            sendIntent.putExtra("sms_body", message);
                            // Stored before starting the SMS activity, as in the confirm path.
                            edh.putExtra("currentContact", contact);
                            cordova.getContext().startActivity(sendIntent);
                        } else {
                            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                            sendIntent.setData(Uri.parse("sms:" + contact.getPhoneNumber()));
                            sendIntent.putExtra("address", contact.getPhoneNumber());
                            sendIntent.putExtra(Intent.EXTRA_TEXT, message);

                            edh.putExtra("currentContact", contact);
                            cordova.getContext().startActivity(sendIntent);
                        }
                    } else if (optArr[index].equals("E-Mail")) {
                        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                        sendIntent.setData(Uri.parse("mailto:"));

                        Intent sIntent = new Intent(Intent.ACTION_SEND);
                        sIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{contact.getEmail()});
                        sIntent.putExtra(Intent.EXTRA_SUBJECT, "Pozvánka do Vitakarty");
                        sIntent.putExtra(Intent.EXTRA_TEXT, message);
                        sIntent.setSelector(sendIntent);
                        // The selector limits the chooser to mail apps, and the message is sent
                        // with a fixed subject to the single contact address.
                        cordova.getActivity().startActivity(Intent.createChooser(sIntent, "Odeslat pozvánku do Vitakarty"));
                    } else if (optArr[index].equals("Jiné")) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                        sendIntent.setType("text/plain");
                        // The contact is stored in the holder before the generic chooser opens.
                        edh.putExtra("currentContact", contact);
                        cordova.getContext().startActivity(Intent.createChooser(sendIntent, "Sdílet pozvánku přes:"));
                    }
                }
            });

            optionsDialog.create().show();
        }
    }

    // Item view type
    @Override
    public int getItemViewType(int position) {
        // Null entries are the loading row added by appendData; all others are contact rows.
        if (data.get(position) == null) {
            return VIEW_TYPE_LOADING;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    // Item count
    @Override
    public int getItemCount() {
        if (data == null && data.get(0) == null) {
            return 0; }
        // The count includes the trailing null entry, so the loading row takes its own position at
        // the end of the list.
        return data.size();
    }
}
