package com.almelix.tickets.entities;

/**
 * A client, consultant or administrator as the API sends it; the field names are its JSON keys.
 */
public class User {
    public String id;
    public String nit;
    public String password;
    public String name;
    public String contact;
    public String code;
    public String type;

    /**
     * All arguments are Strings, so swapping nit and password, for example, compiles without
     * complaint.
     */
    public User(String id, String nit, String password, String name, String contact, String code, String type) {
        this.id = id;
        this.nit = nit;
        this.password = password;
        this.name = name;
        this.contact = contact;
        this.code = code;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    /**
     * The client spinners are plain ArrayAdapters, which show this.
     */
    @Override
    public String toString() {
        // The contract tests read the selected client as this text, for example "Ana".
        return name;
    }
}
