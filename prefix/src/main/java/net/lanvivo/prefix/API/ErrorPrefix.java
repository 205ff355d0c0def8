/*
 * Checked exception for a prefix lookup; creating one prints its stack trace straight away.
 */
package net.lanvivo.prefix.API;

public class ErrorPrefix extends Exception {
    public ErrorPrefix(String message){
        super(message);
        printStackTrace();
    }
}
