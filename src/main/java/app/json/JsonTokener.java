package app.json;

import lombok.SneakyThrows;

import java.text.MessageFormat;

/**
 * Lenient JSON reader over a fixed string; position is the index of the next unread character and
 * only moves forward except for single-character pushbacks.
 */
public class JsonTokener {

    public final String text;
    public int position;

    public JsonTokener(String text) {
        // A leading byte order mark is dropped so the first token starts at index 0; a null text
        // is kept and fails on the first read.
        if (text != null && text.startsWith("\ufeff")) {
            text = text.substring(1);
        }
        this.text = text;
    }

    /**
     * Skips whitespace, '#' and '//' line comments and block comments, then returns the next
     * character with position past it, or -1 at the end of the text.
     */
    public final int nextClean() throws JsonException {
        while (position < text.length()) {
            char c = text.charAt(position++);
            switch (c) {
            case '\t':
            case '\n':
            case '\r':
            case ' ':
                continue;
            case '#':
                skipToLineEnd();
                break;
            case '/':
                // A '/' as the last character is returned as an ordinary character rather than
                // read as a comment start.
                if (position == text.length()) {
                    return c;
                }
                char peek = text.charAt(position);
                if (peek == '*') {
                    ++position;
                    String commentEndTag = JsonStrings.get(9);
                    int commentEnd = text.indexOf(commentEndTag, position);
                    if (commentEnd == -1) {
                        throw syntaxError(JsonStrings.get(10));
                    }
                    // Jumps past the two-character end tag, so the search result plus 2 lands on
                    // the first character after the comment.
                    position = commentEnd + 2;
                } else if (peek == '/') {
                    ++position;
                    skipToLineEnd();
                } else {
                    return c;
                }
                break;
            default:
                return c;
            }
        }
        return -1;
    }

    /**
     * Reads up to the matching quote, which is already consumed by the caller; the result excludes
     * both quotes and position ends just past the closing one.
     */
    public String nextString(char quote) throws JsonException {

        int start = position;
        // Stays null while no escape is seen, so a plain string is one substring with no builder.
        StringBuilder result = null;

        while (position < text.length()) {
            int c = text.charAt(position++);
            if (c == quote) { // c is never -1 because it was produced by charAt
                if (result == null) {
                    return text.substring(start, position - 1);
                }
                return result.append(text, start, position - 1).toString();
            }

            if (c == '\\') {
                // A backslash as the last character has nothing to escape and is a syntax error.
                if (position == text.length()) {
                    throw syntaxError(JsonStrings.get(11));
                }
                if (result == null) {
                    result = new StringBuilder();
                }
                // Flushes the raw run before the escape, then restarts the run after the escape
                // sequence.
                result.append(text, start, position - 1);
                result.append(readEscape());
                start = position;
            }
        }
        // Reaching the end without the closing quote is an error.
        throw syntaxError(JsonStrings.get(12));
    }

    /**
     * Returns the run up to the first line break or excluded character, leaving position on that
     * character; to the end of the text if none is found.
     */
    public final String nextTo(String excluded) {
        int start = position;
        while (position < text.length()) {
            char c = text.charAt(position);
            if (c == '\r' || c == '\n' || excluded.indexOf(c) != -1) {
                return text.substring(start, position);
            }
            position++;
        }
        return text.substring(start);
    }

    /**
     * Reads one value of any kind; anything that is not a container or quoted string is read as a
     * bare literal.
     */
    @SneakyThrows
    public Object nextValue() {
        int c = nextClean();

        switch (c) {

        case -1:
            throw syntaxError(JsonStrings.get(8));

        case '{':
            return readObject();

        case '[':
            return readArray();

        case '\'':
        case '"':
            return nextString((char) c);
        }
        // Pushes back the character nextClean consumed so nextLiteral sees the whole literal.
        position--;
        return nextLiteral();
    }

    /**
     * Expects the opening '[' already consumed; ',' and ';' both separate, and a missing element
     * becomes a null entry, so "[,]" gives two nulls.
     */
    public final JsonArrayBuilder readArray() throws JsonException {
        JsonArrayBuilder result = new JsonArrayBuilder();

        boolean hasTrailingSeparator = false;
        while (true) {
            int c = nextClean();
            switch (c) {
            case -1:
                throw syntaxError(JsonStrings.get(20));
            case ',':
            case ';':
                hasTrailingSeparator = true;
                result.put(null);
                continue;
            case ']':
                // A separator directly before ']' adds one trailing null, so "[1,]" gives 1 and
                // null.
                if (hasTrailingSeparator) {
                    result.put(null);
                }
                return result;
            default:
                // Pushes back the first character of the element for nextValue.
                position--;
            }
            result.put(nextValue());
            switch (nextClean()) {
            case ',':
            case ';':
                hasTrailingSeparator = true;
                continue;
            case ']':
                return result;
            default:
                throw syntaxError(JsonStrings.get(20));
            }
        }
    }

    /**
     * Expects position just past the backslash; unknown escapes yield the character itself, so
     * "\/" gives '/'.
     */
    public final char readEscape() throws JsonException {
        char escaped = text.charAt(position++);
        switch (escaped) {
        case 'u':
            if (position + 4 > text.length()) {
                throw syntaxError(JsonStrings.get(11));
            }
            String hex = text.substring(position, position + 4);
            position += 4;
            try {
                // Four hex digits fit a char exactly, e.g. "0041" gives 'A'.
                return (char) Integer.parseInt(hex, 16);
            } catch (NumberFormatException nfe) {
                throw syntaxError(MessageFormat.format(JsonStrings.get(13), hex));
            }
        case 'b':
            return '\b';
        case 't':
            return '\t';
        case 'n':
            return '\n';
        case 'f':
            return '\f';
        case 'r':
            return '\r';
        default:
            return escaped;
        }
    }

    /**
     * Order matters: keywords first, then integers, then doubles, and anything else is returned as
     * the raw text.
     */
    public final Object nextLiteral() throws JsonException {
        String literal = nextTo(JsonStrings.get(25));

        if (literal.length() == 0) {
            throw syntaxError(JsonStrings.get(14));
        }
        if (JsonStrings.get(15).equalsIgnoreCase(literal)) {
            return JsonObject.NULL;
        }
        if (JsonStrings.get(2).equalsIgnoreCase(literal)) {
            return true;
        }
        if (JsonStrings.get(3).equalsIgnoreCase(literal)) {
            return false;
        }

        // Only dot-free literals are tried as integers; a leading 0 means octal, so "010" gives 8
        // and "0x1F" gives 31.
        if (literal.indexOf('.') == -1) {
            int base = 10;
            String number = literal;
            if (number.startsWith("0x") || number.startsWith("0X")) {
                number = number.substring(2);
                base = 16;
            } else if (number.startsWith("0") && number.length() > 1) {
                number = number.substring(1);
                base = 8;
            }
            try {
                long longValue = Long.parseLong(number, base);
                // Values in int range come back as Integer, larger ones as Long; a long overflow
                // falls through to the double parse.
                if (longValue <= Integer.MAX_VALUE && longValue >= Integer.MIN_VALUE) {
                    return (int) longValue;
                }
                return longValue;
            } catch (NumberFormatException ignored) {
            }
        }
        try {
            return Double.valueOf(literal);
        } catch (NumberFormatException ignored) {
        }
        // An unparsable literal becomes a plain string rather than an error.
        return literal;
    }

    /**
     * Expects '{' already consumed; an empty object returns at once, and end of text falls into
     * the loop where nextValue throws.
     */
    public final JsonObject readObject() throws JsonException {
        JsonObject result = new JsonObject();

        int first = nextClean();
        if (first == '}') {
            return result;
        } else if (first != -1) {
            position--;
        }

        while (true) {
            Object name = nextValue();
            // Keys must come back as strings, so quoted or bare non-numeric keys pass and a
            // numeric key like 1 is rejected.
            if (!(name instanceof String)) {
                if (name == null) {
                    throw syntaxError(JsonStrings.get(16));
                }
                throw syntaxError(MessageFormat.format(JsonStrings.get(17),
                        name, name.getClass().getName()));
            }

            int separator = nextClean();
            // Both ':' and '=' separate key and value, so "=>" is also accepted with the help of
            // the step below.
            if (separator != ':' && separator != '=') {
                throw syntaxError(MessageFormat.format(JsonStrings.get(19), name));
            }
            // a '>' directly after the separator is skipped
            if (position < text.length() && text.charAt(position) == '>') {
                position++;
            }

            // A repeated key goes to the same put on the result, so its handling follows
            // JsonObject.put.
            result.put((String) name, nextValue());
            switch (nextClean()) {
            case ',':
            case ';':
                break;
            case '}':
                return result;
            default:
                throw syntaxError(JsonStrings.get(18));
            }
        }
    }

    /**
     * Advances past the next line break, or to the end of the text if there is none.
     */
    public final void skipToLineEnd() {
        while (position < text.length()) {
            char c = text.charAt(position);
            if (c == '\r' || c == '\n') {
                position++;
                break;
            }
            position++;
        }
    }

    /**
     * The message is followed by this tokener's description with position and text.
     */
    public JsonException syntaxError(String message) {
        return new JsonException(message + this);
    }

    @Override
    public String toString() {
        return MessageFormat.format(JsonStrings.get(21),
                position, text);
    }

}
