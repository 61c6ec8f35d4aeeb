/*
 * Holds the shared constants for talking to the helpdesk API (key, reply codes, base URL and
 * endpoint paths) and requires implementers to supply the ApiClient through getService().
 * Interface fields are implicitly public static final, so implementers and callers read them
 * without qualification.
 */
package com.almelix.tickets.tools;

public interface BaseApiDataSource {
    String APP_KEY = "YOUR_APP_KEY";

    /**
     * The three reply codes are distinct strings, and the "-1" below is kept apart from all of
     * them.
     */
    String RESPONSE_SUCCESS = "0";
    String RESPONSE_DUPLICATE = "1";
    String RESPONSE_ERROR = "2";

    String NETWORK_NOT_CONNECTED = "-1";

    /**
     * As a Retrofit base URL this must end in a slash; the endpoint paths below, having no leading
     * slash, then resolve under the api/ segment.
     */
    String API_URL = "https://helpdesk.example/api/";

    String API_ENDPOINT_AUTH_USER = "usuarios/login";
    String API_ENDPOINT_CREATE_USER = "usuarios/crear";
    String API_ENDPOINT_UPDATE_USER = "usuarios/editar";
    String API_ENDPOINT_LIST_USERS = "usuarios/listar";
    String API_ENDPOINT_VIEW_USER = "usuarios/ver";

    String API_ENDPOINT_CREATE_TICKET = "tickets/crear";
    String API_ENDPOINT_LIST_TICKETS = "tickets/listar";
    String API_ENDPOINT_VIEW_TICKET = "tickets/ver";

    String API_ENDPOINT_CREATE_CONTRACT = "contratos/crear";
    String API_ENDPOINT_UPDATE_CONTRACT = "contratos/editar";
    String API_ENDPOINT_LIST_CONTRACTS = "contratos/listar";
    String API_ENDPOINT_VIEW_CONTRACT = "contratos/ver";
    String API_ENDPOINT_VIEW_USER_CONTRACT = "contratos/usuario/ver";

    ApiClient getService();
}
