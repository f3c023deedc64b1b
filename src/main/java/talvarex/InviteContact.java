package talvarex;

import com.google.gson.Gson;

/**
 * One phone contact offered for invitation. args[0] of the plugin carries already invited
 * contacts in this form as JSON, and getJSON gives it back to the page.
 */
public class InviteContact {
    private String name;
    private String phoneNumber;
    private String email;
    private Boolean registred;
    private Boolean invited;

    public InviteContact(String name, String phoneNumber, String email, Boolean registred, Boolean invited) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.registred = registred;
        this.invited = invited;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public Boolean getRegistred() {
        return registred;
    }

    public void setRegistred(Boolean registred) {
        this.registred = registred;
    }

    public Boolean getInvited() {
        return invited;
    }

    public void setInvited(Boolean invited) {
        this.invited = invited;
    }

    public String getJSON() {
        return new Gson().toJson(this);
    }
}
