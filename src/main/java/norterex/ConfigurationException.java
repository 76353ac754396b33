/*
 * Checked exception that is built from a message only.
 */
package norterex;

class ConfigurationException extends Exception {

    ConfigurationException(String message) {
        super(message);
    }
}
