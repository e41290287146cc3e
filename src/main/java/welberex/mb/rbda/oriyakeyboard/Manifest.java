/*
 * Holds this app's cloud-to-device messaging permission name as a constant.
 */
package welberex.mb.rbda.oriyakeyboard;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="welberex.mb.rbda.permission.C2D_MESSAGE";
    }
}
