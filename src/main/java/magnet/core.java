/*
 * Delegates Object methods and the program entry point to functions in the magnet.core Clojure
 * namespace, which the static initializer loads when the class initializes. Each method reads a
 * private Var named with a leading dash. If the Var is bound to a non-null value, it is cast to
 * IFn and called with this (plus the other object for equals). Otherwise the inherited Object
 * behavior runs, except main, which throws.
 */
package magnet;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

public class core {
    /**
     * internPrivate creates the Var if it is absent, so these references exist before the
     * namespace defines them, and isBound tells undefined ones apart.
     */
    private static final Var mainVar = Var.internPrivate("magnet.core", "-main");
    private static final Var equalsVar = Var.internPrivate("magnet.core", "-equals");
    private static final Var toStringVar = Var.internPrivate("magnet.core", "-toString");
    private static final Var hashCodeVar = Var.internPrivate("magnet.core", "-hashCode");
    private static final Var cloneVar = Var.internPrivate("magnet.core", "-clone");

    // Loads the Clojure namespace that supplies the method implementations.
    static {
        RT.var("clojure.core", "load").invoke("/magnet/core");
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        Object fn = cloneVar.isBound() ? cloneVar.get() : null;
        if (fn != null) {
            return ((IFn) fn).invoke(this);
        } else {
            return super.clone();
        }
    }

    @Override
    public int hashCode() {
        Object fn = hashCodeVar.isBound() ? hashCodeVar.get() : null;
        if (fn != null) {
            // The function must return a Number; intValue narrows it, so a long above the int
            // range wraps.
            return ((Number) ((IFn) fn).invoke(this)).intValue();
        } else {
            return super.hashCode();
        }
    }

    @Override
    public String toString() {
        Object fn = toStringVar.isBound() ? toStringVar.get() : null;
        if (fn != null) {
            return (String) ((IFn) fn).invoke(this);
        } else {
            return super.toString();
        }
    }

    @Override
    public boolean equals(Object that) {
        Object fn = equalsVar.isBound() ? equalsVar.get() : null;
        if (fn != null) {
            // A non-Boolean result throws ClassCastException and a nil result throws
            // NullPointerException on unboxing.
            return (Boolean) ((IFn) fn).invoke(this, that);
        } else {
            return super.equals(that);
        }
    }

    public static void main(String[] args) {
        Object fn = mainVar.isBound() ? mainVar.get() : null;
        // applyTo passes each command-line string as a separate argument; an empty array gives a
        // null seq, meaning no arguments.
        if (fn != null) {
            ((IFn) fn).applyTo(RT.seq(args));
        } else {
            throw new UnsupportedOperationException("magnet.core/-main not defined");
        }
    }
}
