/*
 * A plain holder for one person's details: first and last name, date of birth, gender, age and a
 * client id, plus lists of address and health records. It has no Parcelable support, unlike the
 * Individuals class. The getters and setters store and return the lists by reference, so callers
 * share them with this object.
 */
package com.talbeno.android.everomycareportal.Model;

import java.util.ArrayList;

public class IndividualInfo {
    /**
     * FirstName, LastName and ClientID begin with a capital letter, and their setters assign them
     * without this-qualification.
     */
    private String FirstName;
    private String LastName;
    private String dob;
    private String gender;
    /**
     * Age is stored on its own. Nothing here derives it from dob, so the caller must set both if
     * they are to agree.
     */
    private int age;

    private int ClientID;
    /**
     * Both lists are null until their setters run. The getters can return null, so callers should
     * check before they iterate.
     */
    private ArrayList<AddressInfo> addressInfoArrayList;
    private ArrayList<HealthInfo> healthInfoArrayList;


    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public int getClientID() {
        return ClientID;
    }

    public ArrayList<AddressInfo> getAddressInfoArrayList() {
        return addressInfoArrayList;
    }

    public ArrayList<HealthInfo> getHealthInfoArrayList() {
        return healthInfoArrayList;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAddressInfoArrayList(ArrayList<AddressInfo> arrayListAddress) {
        this.addressInfoArrayList = arrayListAddress;
    }

    public void setClientID(int clientID) {
        ClientID = clientID;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHealthInfoArrayList(ArrayList<HealthInfo> arrayListHealth) {
        this.healthInfoArrayList = arrayListHealth;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing IndividualInfo and is
     * created as info.new AddressInfo(). It holds address, phone, email and contact as free-form
     * strings with no validation.
     */
    public class AddressInfo {
        private String individualAddress;
        private String individualPhone;
        private String individualEmail;
        private String individualContact;

        public String getIndividualAddress() {
            return individualAddress;
        }

        public String getIndividualPhone() {
            return individualPhone;
        }

        public String getIndividualEmail() {
            return individualEmail;
        }

        public String getIndividualContact() {
            return individualContact;
        }

        public void setIndividualAddress(String individualAddress) {
            this.individualAddress = individualAddress;
        }

        public void setIndividualPhone(String individualPhone) {
            this.individualPhone = individualPhone;
        }

        public void setIndividualEmail(String individualEmail) {
            this.individualEmail = individualEmail;
        }

        public void setIndividualContact(String individualContact) {
            this.individualContact = individualContact;
        }
    }

    /**
     * Also a non-static inner class that needs an enclosing IndividualInfo instance. Each entry
     * holds allergy, diagnosis and diet strings, and a person can have several entries in
     * healthInfoArrayList.
     */
    public class HealthInfo {
        private String individualAllergy;
        private String individualDiagnosis;
        private String individualDiet;

        public String getIndividualAllergy() {
            return individualAllergy;
        }

        public String getIndividualDiagnosis() {
            return individualDiagnosis;
        }

        public String getIndividualDiet() {
            return individualDiet;
        }

        public void setIndividualAllergy(String individualAllergy) {
            this.individualAllergy = individualAllergy;
        }

        public void setIndividualDiagnosis(String individualDiagnosis) {
            this.individualDiagnosis = individualDiagnosis;
        }

        public void setIndividualDiet(String individualDiet) {
            this.individualDiet = individualDiet;
        }
    }


}
