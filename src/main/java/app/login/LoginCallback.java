package app.login;

/**
 * Receives the result of a third-party sign-in; a failed one has a null code and install.
 */
public interface LoginCallback {
    void onLoginResult(String type, String code, String install);
}
