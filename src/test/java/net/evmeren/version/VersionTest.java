/*
 * Pins how Version reads version.properties beside a class, when it is invalid, the strings built
 * from it, its ordering and how it survives serialization.
 */
package net.evmeren.version;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

/**
 * The version job rests on reading version.properties and on the texts built from it.
 */
class VersionTest {

    @Test
    void readsTheFileBesideTheClassOrIsInvalid() {
        // The Notice package carries version.properties with short string "1.0"; String.class has
        // none, so it is invalid with an empty regular string.
        Version v = Version.getInstance(net.evmeren.frui.Notice.class);
        assertTrue(v.isValid());
        assertEquals("1.0", v.getShortString());
        assertFalse(Version.getInstance(String.class).isValid());
        assertEquals("", Version.getInstance(String.class).getRegularString());
        assertFalse(Version.getInstance(-1, 0).isValid());
        // The label follows the numbers in the regular string, and the full string adds the build
        // number 7.
        Version noted = Version.getInstance(2, 1, 3, "beta", 7, 0L);
        assertEquals("2.1.3 beta", noted.getRegularString());
        assertTrue(noted.getFullString().startsWith("2.1.3 beta [build #7 "));
        // A valid version sorts before an invalid one.
        assertTrue(noted.compareTo(Version.getInstance(-1, 0)) < 0);
    }

    @Test
    void staysInvalidThroughSerialization() throws Exception {
        Version invalid = Version.getInstance(String.class);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(invalid);
        }
        Version back = (Version) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertFalse(back.isValid());
        // The deserialized copy must stay invalid and equal to the original.
        assertEquals(invalid, back);
    }

}
