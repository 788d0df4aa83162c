package unnamed;

/**
 * A string builder with chained appends.
 */
public class TextBuilder {
    public StringBuilder builder;

    public static TextBuilder create(String start) {
        TextBuilder textBuilder = new TextBuilder();
        textBuilder.builder = new StringBuilder(start);
        return textBuilder;
    }

    public static TextBuilder startWith(String start) {
        return create(start);
    }

    public TextBuilder append(Object value) {
        builder.append(value);
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
