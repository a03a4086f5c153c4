package com.google.a;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

/**
 * Converts Java objects to and from JSON.
 */
public abstract class t<T> {
    /**
     * Writes one JSON value for {@code value}.
     */
    public abstract void a(JsonWriter out, T value) throws IOException;

    /**
     * Returns an adapter that writes a JSON null for a null value and reads a JSON null
     * as null, without calling this adapter in either case.
     */
    public final t<T> a() {
        // Non-null values and non-null tokens pass straight to the enclosing adapter.
        return new t<T>() {
            @Override
            public void a(JsonWriter out, T value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    t.this.a(out, value);
                }
            }

            @Override
            public T b(JsonReader in) throws IOException {
                // On a null token, this path returns null without calling the enclosing adapter's
                // b.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                } else {
                    return t.this.b(in);
                }
            }
        };
    }

    /**
     * Converts {@code value} to a JSON tree.
     */
    public final JsonElement a(T value) {
        // No real I/O happens here. Any IOException is rethrown unchecked, so this method declares
        // no throws clause.
        try {
            JsonTreeWriter jsonWriter = new JsonTreeWriter();
            a(jsonWriter, value);
            return jsonWriter.get();
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
    }

    /**
     * Reading starts at the reader's current position. The reader is not closed here.
     */
    public final T a(Reader in) throws IOException {
        JsonReader reader = new JsonReader(in);
        // Only what b consumes is read. Any text after it is not checked here.
        return b(reader);
    }

    public final T a(String json) throws IOException {
        // The whole string is wrapped in a reader and handed to the Reader overload.
        return a(new StringReader(json));
    }

    /**
     * Reads one JSON value and converts it to a Java object.
     */
    public abstract T b(JsonReader in) throws IOException;
}
