// Stand-in for the Baidu location SDK's Address: city, street and street number of a location.
package com.baidu.location;

public final class Address {

    public final String city;
    public final String street;
    public final String streetNumber;

    Address(String city, String street, String streetNumber) {
        this.city = city;
        this.street = street;
        this.streetNumber = streetNumber;
    }
}
