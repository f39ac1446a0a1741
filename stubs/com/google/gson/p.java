// Stand-in for JsonSyntaxException (shortened name com.google.gson.p). Gson's own JsonSyntaxException is a
// final class, so this extends its parent.
package com.google.gson;

public class p extends JsonParseException {
    public p(String message) {
        super(message);
    }
}
