/*
 * Request methods for HttpRequest: POST sends a body, anything else GET.
 */
package app.update;

enum HttpMethod {
    GET, POST
}
