/*
 * Objects RecordStoreHolder persists: read must consume fields in the exact order write emits
 * them.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface RecordSerializable {
    public void read(DataInputStream dis) throws IOException;
    public void write(DataOutputStream dos) throws IOException;
}
