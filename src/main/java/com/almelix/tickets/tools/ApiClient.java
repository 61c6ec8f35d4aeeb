/*
 * Declares the Retrofit interface for the helpdesk server's user, ticket and contract operations.
 * Each method is a form-encoded POST to one relative path taken from BaseApiDataSource, with the
 * application key always sent as the last field, "appkey". A returned Call does nothing until it
 * is executed, either synchronously with execute() (as the view-ticket screen does on a background
 * thread) or with enqueue. Create and edit operations declare a plain String body; login, view and
 * list operations decode into User, Ticket, Contract or lists of them.
 */
package com.almelix.tickets.tools;

import com.almelix.tickets.entities.Contract;
import com.almelix.tickets.entities.Ticket;
import com.almelix.tickets.entities.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiClient {
    @FormUrlEncoded
    @POST(BaseApiDataSource.API_ENDPOINT_CREATE_USER) Call<String> createUser(
            @Field("nit") String nit,
            @Field("password") String password,
            @Field("name") String name,
            @Field("contact") String contact,
            @Field("code") String code,
            @Field("type") String type,
            @Field("appkey") String appkey);

    /**
     * The login result is the User itself; nit, password and type are all sent, so the same nit
     * can be checked against a given user type.
     */
    @FormUrlEncoded
    @POST(BaseApiDataSource.API_ENDPOINT_AUTH_USER) Call<User> authUser(
            @Field("nit") String nit,
            @Field("password") String password,
            @Field("type") String type,
            @Field("appkey") String appkey);

    /**
     * The user is selected by id, and unlike createUser this call sends no type field.
     */
    @FormUrlEncoded
    @POST(BaseApiDataSource.API_ENDPOINT_UPDATE_USER) Call<String> editUser(
            @Field("id") String id,
            @Field("nit") String nit,
            @Field("password") String password,
            @Field("name") String name,
            @Field("contact") String contact,
            @Field("code") String code,
            @Field("appkey") String appkey);

    @FormUrlEncoded
    @POST(BaseApiDataSource.API_ENDPOINT_VIEW_USER) Call<User> viewUser(
            @Field("id") String id,
            @Field("appkey") String appkey);

    /**
     * Lists users filtered by the type value; a single call returns the whole list.
     */
    @FormUrlEncoded
    @POST(BaseApiDataSource.API_ENDPOINT_LIST_USERS) Call<List<User>> listUsers(
            @Field("type") String type,
            @Field("appkey") String appkey);

    /**
     * Every value, including ids, ticket counts, date and time, is sent as a string. Its format is
     * not checked here and must be one the server parses.
     */
    @FormUrlEncoded
    @POST(BaseApiDataSource.API_ENDPOINT_CREATE_TICKET) Call<String> createTicket(
            @Field("client_id") String client_id,
            @Field("consultant_id") String consultant_id,
            @Field("used_tickets") String used_tickets,
            @Field("detail") String detail,
            @Field("date") String date,
            @Field("time") String time,
            @Field("module") String module,
            @Field("requested_by") String requested_by,
            @Field("type") String type,
            @Field("code") String code,
            @Field("appkey") String appkey);

    /**
     * Posts to the same path as listUserTickets, sending only type and the key.
     */
    @FormUrlEncoded
    @POST(BaseApiDataSource.API_ENDPOINT_LIST_TICKETS) Call<List<Ticket>> listTickets(
            @Field("type") String type,
            @Field("appkey") String appkey);

    @FormUrlEncoded
    @POST(BaseApiDataSource.API_ENDPOINT_LIST_TICKETS) Call<List<Ticket>> listUserTickets(
            @Field("user_id") String user_id,
            @Field("user_type") String user_type,
            @Field("type") String type,
            @Field("appkey") String appkey);

    /**
     * Used by the consultant's ticket screen with the id taken from its launching intent.
     */
    @FormUrlEncoded
    @POST(BaseApiDataSource.API_ENDPOINT_VIEW_TICKET) Call<Ticket> viewTicket(
            @Field("id") String id,
            @Field("appkey") String appkey);

    @FormUrlEncoded
    @POST(BaseApiDataSource.API_ENDPOINT_CREATE_CONTRACT) Call<String> createContract(
            @Field("client_id") String client_id,
            @Field("date") String date,
            @Field("tickets") String tickets,
            @Field("detail") String detail,
            @Field("status") String status,
            @Field("appkey") String appkey);

    /**
     * Sends the same fields as createContract, preceded by the id of the contract to update.
     */
    @FormUrlEncoded
    @POST(BaseApiDataSource.API_ENDPOINT_UPDATE_CONTRACT) Call<String> editContract(
            @Field("id") String id,
            @Field("client_id") String client_id,
            @Field("date") String date,
            @Field("tickets") String tickets,
            @Field("detail") String detail,
            @Field("status") String status,
            @Field("appkey") String appkey);

    @FormUrlEncoded
    @POST(BaseApiDataSource.API_ENDPOINT_LIST_CONTRACTS) Call<List<Contract>> listContracts(
            @Field("appkey") String appkey);

    @FormUrlEncoded
    @POST(BaseApiDataSource.API_ENDPOINT_VIEW_CONTRACT) Call<Contract> viewContract(
            @Field("id") String id,
            @Field("appkey") String appkey);

    /**
     * Keyed by client_id rather than a contract id, and declared to return a single Contract.
     */
    @FormUrlEncoded
    @POST(BaseApiDataSource.API_ENDPOINT_VIEW_USER_CONTRACT) Call<Contract> viewUserContract(
            @Field("client_id") String client_id,
            @Field("appkey") String appkey);
}
