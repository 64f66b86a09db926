/*
 * Tests the generated class core, whose methods defer to vars in the magnet.core namespace: main
 * prints through the thread-bound out writer, and Object methods keep default behaviour until the
 * matching var holds a function. Var roots are swapped inside try/finally blocks.
 */
package magnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import clojure.lang.RT;
import clojure.lang.Var;
import java.io.StringWriter;
import org.junit.Test;

public class coreTest {
    @Test
    public void mainPrintsEachArgumentOrFailsWithoutMain() {
        StringWriter out = new StringWriter();
        // Binding RT.OUT captures the output; popThreadBindings must run even on failure, or the
        // binding stays on this thread.
        Var.pushThreadBindings(RT.map(RT.OUT, out));
        try {
            core.main(new String[] {"a", "b c"});
        } finally {
            Var.popThreadBindings();
        }
        assertEquals("a\nb c\n", out.toString());

        Var main = RT.var("magnet.core", "-main");
        Object root = main.getRawRoot();
        // With a null root, main has nothing to call and throws.
        main.bindRoot(null);
        try {
            Exception e = assertThrows(UnsupportedOperationException.class, () -> core.main(new String[0]));
            assertEquals("magnet.core/-main not defined", e.getMessage());
        } finally {
            main.bindRoot(root);
        }
    }

    @Test
    public void objectMethodsFallBackToObjectOrCallTheNamespace() {
        core c = new core();
        assertTrue(c.equals(c));
        assertFalse(c.equals(new core()));
        assertTrue(c.toString().startsWith("magnet.core@"));
        assertThrows(CloneNotSupportedException.class, c::clone);

        Var constantly = RT.var("clojure.core", "constantly");
        Var hashCode = RT.var("magnet.core", "-hashCode");
        Var equals = RT.var("magnet.core", "-equals");
        try {
            // 4294967297 is 2^32+1, which the test expects narrowed to the int 1.
            hashCode.bindRoot(constantly.invoke(4294967297L));
            assertEquals(1, c.hashCode());
            equals.bindRoot(constantly.invoke(null));
            // A nil result from -equals cannot become a boolean, so equals throws.
            assertThrows(NullPointerException.class, () -> c.equals(c));
        } finally {
            hashCode.bindRoot(null);
            equals.bindRoot(null);
        }
    }
}
