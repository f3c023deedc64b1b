// Stand-in for jagerfield.mobilecontactslibrary.ElementContainers.EmailContainer
// (MobileContactsLibrary, JitPack): one e-mail address of a contact.
package jagerfield.mobilecontactslibrary.ElementContainers;

public class EmailContainer {

    private final String email;

    public EmailContainer(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
