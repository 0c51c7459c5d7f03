package net.sf.brarevel.db;

/**
 * Data holder for columns of a table. The column attributes are name and type.
 */
public final class MediaDBColumnDiscriptor {

    public final String name;
    public final String type;

    /**
     * Both fields are final, so a descriptor cannot change after construction.
     */
    public MediaDBColumnDiscriptor(final String name, final String type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public String toString() {
        final StringBuilder buffer = new StringBuilder();
        buffer.append("\nMediaDBColumnDiscriptor\n");
        buffer.append("name: ");
        buffer.append(name);
        buffer.append("\n");
        buffer.append("type: ");
        buffer.append(type);
        return buffer.toString();
    }
}
