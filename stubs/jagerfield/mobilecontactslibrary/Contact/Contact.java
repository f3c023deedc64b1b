// Stand-in for jagerfield.mobilecontactslibrary.Contact.Contact (MobileContactsLibrary, JitPack):
// one phone contact with its display name, numbers and e-mails.
package jagerfield.mobilecontactslibrary.Contact;

import jagerfield.mobilecontactslibrary.ElementContainers.EmailContainer;
import jagerfield.mobilecontactslibrary.ElementContainers.NumberContainer;

import java.util.ArrayList;

public class Contact {

    private final String displayName;
    private final ArrayList<NumberContainer> numbers = new ArrayList<>();
    private final ArrayList<EmailContainer> emails = new ArrayList<>();

    public Contact(String displayName) {
        this.displayName = displayName != null ? displayName : "";
    }

    /** The display name, or "" when the contact has none. (Spelling as in the library.) */
    public String getDisplaydName() {
        return displayName;
    }

    public ArrayList<NumberContainer> getNumbers() {
        return numbers;
    }

    public ArrayList<EmailContainer> getEmails() {
        return emails;
    }
}
