// Stand-in for jagerfield.mobilecontactslibrary.ElementContainers.NumberContainer
// (MobileContactsLibrary, JitPack): one phone number of a contact.
package jagerfield.mobilecontactslibrary.ElementContainers;

public class NumberContainer {

    private final String number;

    public NumberContainer(String number) {
        this.number = number;
    }

    public String elementValue() {
        return number;
    }
}
