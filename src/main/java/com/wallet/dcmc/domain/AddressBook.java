/*
 * Plain mutable bean for one saved address. It holds an int id, a display name, the address text
 * and the creation date kept as a string. Each field has a getter and a setter, with no checks.
 */
package com.wallet.dcmc.domain;

/**
 * One saved address: a row of the address_book table.
 */
public class AddressBook {
    private int id;
    private String name;
    private String address;
    private String createDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
