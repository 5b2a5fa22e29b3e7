// Stand-in for the installer framework that loads the custom code (com.zerog.ia.api.pub), which
// no registry serves: a plain replacement with only the members the custom code calls.
package com.zerog.ia.api.pub;

/** Thrown by a console prompt when the user asks to go back. */
public class PreviousRequestException extends Exception {
}
