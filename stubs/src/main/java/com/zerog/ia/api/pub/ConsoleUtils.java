// Stand-in for the installer framework that loads the custom code (com.zerog.ia.api.pub), which
// no registry serves: a plain replacement with only the members the custom code calls.
package com.zerog.ia.api.pub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;

/** Console prompts on the host's terminal; the answer "back" asks for the previous step. */
public class ConsoleUtils {
    private final BufferedReader in;
    private final PrintStream out;

    public ConsoleUtils(BufferedReader in, PrintStream out) {
        this.in = in;
        this.out = out;
    }

    public void wprintln(String text) {
        out.println(text);
    }

    public String promptAndGetValue(String prompt) throws PreviousRequestException {
        out.print(prompt + ": ");
        out.flush();
        String answer;
        try {
            answer = in.readLine();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (answer == null) {
            throw new IllegalStateException("no more console input");
        }
        if (IASys.isPreviousEnabled() && answer.trim().equalsIgnoreCase("back")) {
            throw new PreviousRequestException();
        }
        return answer;
    }

    /** Asks until one of the two choices is given and returns it. */
    public String promptAndBilateralChoice(String prompt, String first, String second) throws PreviousRequestException {
        while (true) {
            String answer = promptAndGetValue(prompt + " (" + first + "/" + second + ")");
            if (answer.equalsIgnoreCase(first)) {
                return first;
            }
            if (answer.equalsIgnoreCase(second)) {
                return second;
            }
        }
    }
}
