package com.almelix.tickets.entities;

/**
 * A client's contract as the API sends it; the field names are its JSON keys.
 */
public class Contract {
    /**
     * All fields are strings, so counts such as tickets and tickets_left arrive and are shown as
     * text, never parsed here.
     */
    public String id;
    public String client_id;
    public String client_name;
    public String date;
    public String tickets;
    public String tickets_left;
    public String detail;
    public String status;

    /**
     * The text ClientContractActivity shows, a line a field.
     */
    public String viewContract() {
        // A field the JSON lacks stays null and concatenation prints it as "null"; the client
        // screen test looks for these labels.
        return "Cliente: " + client_name
                + "\nFecha: " + date
                + "\nTiquetes: " + tickets
                + "\nDisponibles: " + tickets_left
                + "\nEstado: " + status
                + "\nDetalle: " + detail;
    }
}
