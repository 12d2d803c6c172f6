package com.jalvatia.plugin.helper;

/**
 * A bet, draw or ticket code that a plugin refuses. The message says why; the code is the
 * plugin's error number and the source the refused text.
 */
public class CodeFormatException extends Exception {
    private final int code;
    private final String source;

    public CodeFormatException(int code, String message, String source) {
        super(message);
        this.code = code;
        this.source = source;
    }
}
