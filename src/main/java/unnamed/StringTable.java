package unnamed;

final class StringTable {

    private final int[] keys;
    private final String[] values;

    public StringTable(int[] keys, String[] values) {
        this.keys = keys;
        this.values = values;
    }

    public final String[] lookup(int db, int key) {

        // Only table 564 is served; return all strings when the key is known
        if (db == 564) {
            for (int i = 0; i < keys.length; i++) {
                if (keys[i] == key) {
                    return values;
                }
            }
        }

        // By default, there is no resource string available
        return null;
    }
}
