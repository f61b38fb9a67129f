/*
 * Checked exception that AppConfig.getString throws for a missing key.
 */
package app.update;

class ConfigException extends Exception {
    ConfigException(String message) {
        super(message);
    }
}
