package com.almelix.tickets.entities;

/**
 * A support ticket as the API sends it; the field names are its JSON keys. viewer is the role of
 * whoever views the list ("Administrador", "Cliente" or "Asesor") and is not part of the JSON.
 */
public class Ticket {
    public String id;
    public String client_id;
    public String client_name;
    public String consultant_id;
    public String consultant_name;
    public String date;
    public String time;
    public String used_tickets;
    public String module;
    public String requested_by;
    public String detail;
    public String type;
    /**
     * Gson skips transient fields, so viewer is never read from or written to the JSON and is null
     * after parsing unless set afterwards.
     */
    public transient String viewer;

    /**
     * Every argument is a String, so swapping two of them still compiles; keep the call sites in
     * this exact order, with viewer last.
     */
    public Ticket(String id, String client_id, String client_name, String consultant_id,
                  String consultant_name, String date, String time, String used_tickets,
                  String module, String requested_by, String detail, String type, String viewer) {
        this.id = id;
        this.client_id = client_id;
        this.client_name = client_name;
        this.consultant_id = consultant_id;
        this.consultant_name = consultant_name;
        this.date = date;
        this.time = time;
        this.used_tickets = used_tickets;
        this.module = module;
        this.requested_by = requested_by;
        this.detail = detail;
        this.type = type;
        this.viewer = viewer;
    }

    public String getId() {
        return id;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getClient_name() {
        return client_name;
    }

    public String getConsultant_id() {
        return consultant_id;
    }

    public String getConsultant_name() {
        return consultant_name;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getUsed_tickets() {
        return used_tickets;
    }

    public String getModule() {
        return module;
    }

    public String getRequested_by() {
        return requested_by;
    }

    public String getDetail() {
        return detail;
    }

    public String getType() {
        return type;
    }

    /**
     * A client sees who attended the ticket; everyone else sees whose ticket it is.
     */
    public String title() {
        // Comparing from the literal side lets a null viewer fall through to client_name instead
        // of throwing.
        return "Cliente".equals(viewer) ? consultant_name : client_name;
    }

    /**
     * A null type or date prints as "null"; the lists show rows such as "Visita - 01/02/2026
     * 09:00".
     */
    public String subtitle() {
        return type + " - " + date;
    }
}
