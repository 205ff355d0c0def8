/*
 * Checked exception for a player lookup; creating one prints its stack trace straight away.
 */
package net.lanvivo.prefix.API;

public class ErrorPlayer extends Exception {
    public ErrorPlayer(String message){
        super(message);
        printStackTrace();
    }
}
