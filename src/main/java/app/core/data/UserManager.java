package app.core.data;

/**
 * Stand-in for the store's sign-in service, which is not rebuilt here: it holds the id of the
 * signed-in shopper, null until someone signs in.
 */
public final class UserManager {
    private static String currentUser;

    private UserManager() {
    }

    public static String getCurrentUser() {
        return currentUser;
    }

    /** null signs out. */
    public static void setCurrentUser(String userId) {
        currentUser = userId;
    }
}
