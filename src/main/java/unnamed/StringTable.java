package unnamed;

final class StringTable {

    private final int[] keys;
    private final String[] values;

    public StringTable(int[] keys, String[] values) {
        this.keys = keys;
        this.values = values;
    }

    public final String[] lookup(int mcc, int mnc) {

        // Only MCC 564 is served; return all strings when the MNC is known
        if (mcc == 564) {
            for (int i = 0; i < keys.length; i++) {
                if (keys[i] == mnc) {
                    return values;
                }
            }
        }

        // By default, there is no resource string available
        return null;
    }
}
